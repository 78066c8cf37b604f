/*
 * Shows one shared confirmation dialog held in a static field. A new dialog is built only when
 * none exists or the current one is hidden, so calls made while one is showing are ignored. The OK
 * button dismisses the dialog and then calls the listener. The cancel button only dismisses, and
 * it is hidden when its label is null.
 */
package com.alvizo.jiaoshenmamaster.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.R;

public class DialogUtil {

    /**
     * Holds the latest dialog, and through it the Context it was built with, until the next call
     * replaces it.
     */
    static Dialog tipsDialog=null;
    /**
     * onSureClickListener must be non-null, because the OK click calls it unconditionally.
     */
    public static void showTipsDialog(Context context,int tipsStringId,String buttonOk,String buttonCancle,final String content,final OnSureClickListener onSureClickListener){
        if (tipsDialog==null||!tipsDialog.isShowing()){
            tipsDialog=new Dialog(context,R.style.prompt_progress_dailog_dimenabled);
            tipsDialog.setContentView(R.layout.address_msg_dialog_layout);
            TextView contentTv=(TextView)tipsDialog.getWindow().getDecorView().findViewById(R.id.tv_content);
            contentTv.setText(content);
            TextView sure=(TextView)tipsDialog.getWindow().getDecorView().findViewById(R.id.tv_ok);
            sure.setText(buttonOk);
            TextView cancle=(TextView)tipsDialog.getWindow().getDecorView().findViewById(R.id.tv_cancle);
            if (buttonCancle==null){
                cancle.setVisibility(View.GONE);
            }else {
                cancle.setVisibility(View.VISIBLE);
                cancle.setText(buttonCancle);
            }
            sure.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (tipsDialog!=null&&tipsDialog.isShowing()){
                        tipsDialog.dismiss();
                    }
                    // Runs after dismissal, so the callback can open a new dialog through this
                    // same method.
                    onSureClickListener.onSureClickListener();
                }
            });
            cancle.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (tipsDialog!=null&&tipsDialog.isShowing()){
                        tipsDialog.dismiss();
                    }
                }
            });
            tipsDialog.show();
        }else if (tipsDialog!=null&&!tipsDialog.isShowing()){
            tipsDialog.show();
        }
    }

    public interface OnSureClickListener{
        public void onSureClickListener();
    }
}
