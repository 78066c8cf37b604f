package com.alvizo.jiaoshenmamaster.util.mydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 提示对话框（基于系统 AlertDialog）：取消按钮回调 -1，其余按钮依 destructive、others 的顺序回调 0、1
 */
public class AlertView {

    public enum Style {
        Alert
    }

    private AlertDialog dialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener onItemClickListener) {
        List<String> buttons = new ArrayList<String>();
        if (destructive != null) {
            buttons.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            buttons.addAll(Arrays.asList(others));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg);
        builder.setNegativeButton(cancel, new Click(onItemClickListener, -1));
        if (buttons.size() > 0) {
            builder.setPositiveButton(buttons.get(0), new Click(onItemClickListener, 0));
        }
        if (buttons.size() > 1) {
            builder.setNeutralButton(buttons.get(1), new Click(onItemClickListener, 1));
        }
        dialog = builder.create();
    }

    public AlertView setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public AlertView setOnDismissListener(final OnDismissListener onDismissListener) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                onDismissListener.onDismiss(AlertView.this);
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private class Click implements DialogInterface.OnClickListener {
        private OnItemClickListener listener;
        private int position;

        Click(OnItemClickListener listener, int position) {
            this.listener = listener;
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface d, int which) {
            listener.onItemClick(AlertView.this, position);
        }
    }
}
