/*
 * Wraps a system AlertDialog with two buttons that report to one OnItemClickListener through
 * Click: -1 for the negative button and 0 for the positive one. Setters return this for chaining,
 * and show and dismiss pass straight to the dialog.
 */
package com.alvizo.jiaoshenmamaster.util.mydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框（基于系统 AlertDialog）：取消按钮回调 -1，确定按钮（destructive[0]）回调 0
 */
public class AlertView {

    public enum Style {
        Alert
    }

    private AlertDialog dialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener onItemClickListener) {
        // Only destructive[0] labels a button, so destructive must hold at least one element or
        // this line throws.
        dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setNegativeButton(cancel, new Click(onItemClickListener, -1))
                .setPositiveButton(destructive[0], new Click(onItemClickListener, 0))
                .create();
    }

    public AlertView setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public AlertView setOnDismissListener(final OnDismissListener onDismissListener) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The listener receives this AlertView, not the DialogInterface, so callers can
                // tell which of their AlertViews closed.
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

    /**
     * Carries the position fixed at construction; the platform's which argument is not used.
     */
    private class Click implements DialogInterface.OnClickListener {
        private OnItemClickListener listener;
        private int position;

        Click(OnItemClickListener listener, int position) {
            this.listener = listener;
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface d, int which) {
            // AlertDialog dismisses itself after a button click, so any dismiss listener runs
            // after this item callback.
            listener.onItemClick(AlertView.this, position);
        }
    }
}
