/*
 * Shows local image files, one thumbnail per row, with each data entry being a file path and row
 * views reused through a tag-held holder. A tap opens ImagePagerActivity on the whole list,
 * starting at the tapped image. A long press asks for confirmation in a dialog and, if confirmed,
 * removes that path from the shared data list and refreshes the rows.
 */
package com.alvizo.jiaoshenmamaster.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.activity.loacalimage.ImagePagerActivity;
import com.alvizo.jiaoshenmamaster.base.MBaseAdapter;
import com.alvizo.jiaoshenmamaster.util.CommonUtil;

import java.io.File;
import java.util.List;

public class HorListAdapter extends MBaseAdapter<String> {

    public HorListAdapter(Context context, List<String> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Helper h;
        // Only a new row is inflated and searched for its image view; a recycled row brings its
        // holder back through the tag, so the lookup is done once per row view.
        if (convertView == null) {
            h = new Helper();
            convertView = LayoutInflater.from(context).inflate(R.layout.hlist_item, null);
            h.hIV = (SimpleDraweeView) convertView.findViewById(R.id.h_image);
            convertView.setTag(h);
        } else {
            h = (Helper) convertView.getTag();
        }
        // The entry is read as a local path, so "/sdcard/a.jpg" becomes a file URI for the drawee
        // view.
        h.hIV.setImageURI(Uri.fromFile(new File(dataList.get(position))));
        h.hIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context,
                        ImagePagerActivity.class);
                // The viewer gets every path with the file scheme added, not just this one; with
                // three paths and a tap on the second it receives three URLs and index 1.
                String[] uils = new String[dataList.size()];
                for (int i = 0; i < dataList.size(); i++) {
                    uils[i] = "file://" + dataList.get(i);
                }
                intent.putExtra("image_urls", uils);
                intent.putExtra("image_index", position);
                // Starting an activity from a context that is not an Activity needs the new task
                // flag, so this launch works whatever context the adapter holds.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        h.hIV.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                final Dialog dialog = new Dialog(context, R.style.prompt_progress_dailog_dimenabled);
                dialog.setContentView(R.layout.reload_data_dialog_layout);
                TextView titleView = (TextView) dialog.getWindow().getDecorView().findViewById(R.id.tv_title);
                titleView.setText("确定要删除吗");
                Button btnCancel = (Button) dialog.getWindow().getDecorView().findViewById(R.id.btn_cancel);
                Button btnSure = (Button) dialog.getWindow().getDecorView().findViewById(R.id.btn_sure);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
                btnSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                            // The position was captured when this row was bound;
                            // notifyDataSetChanged makes the list rebind its rows, so later taps
                            // use the shifted positions.
                            dataList.remove(position);
                            notifyDataSetChanged();
                        }
                    }
                });
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // The dialog sits at the top of the screen and is pushed down by 180 dp, converted
                // to pixels for this device.
                dialogWindow.setGravity(Gravity.TOP);
                lp.y = CommonUtil.dip2px(context,180);
                dialogWindow.setAttributes(lp);
                dialog.show();
                // Returning true consumes the long press, so the normal click listener does not
                // fire afterwards.
                return true;
            }
        });
        return convertView;
    }

    class Helper {
        SimpleDraweeView hIV;
    }

}
