/*
 * Turns two back presses within 2 s into an app exit. The first press shows a toast, sets
 * isOnKeyBacking and posts onBackTimeRunnable, which clears the flag and the toast after 2000 ms.
 * A press while the flag is still set removes that runnable and calls the application's exit.
 */
package com.alvizo.jiaoshenmamaster.util;

import android.app.Activity;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alvizo.jiaoshenmamaster.activity.JsmApplication;

/**
 * 双击返回键退出：第一次提示，2 秒内再按一次关闭所有页面
 */
public class DoubleClickExitHelper {

    private final Activity mActivity;
    private boolean isOnKeyBacking = false;
    private Handler mHandler = new Handler();
    private Toast mBackToast;

    private Runnable onBackTimeRunnable = new Runnable() {
        @Override
        public void run() {
            isOnKeyBacking = false;
            mBackToast.cancel();
        }
    };

    public DoubleClickExitHelper(Activity activity) {
        mActivity = activity;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isOnKeyBacking) {
            mHandler.removeCallbacks(onBackTimeRunnable);
            mBackToast.cancel();
            isOnKeyBacking = false;
            JsmApplication.getInstance().exit();
        } else {
            isOnKeyBacking = true;
            mBackToast = Toast.makeText(mActivity, "再按一次退出程序", Toast.LENGTH_SHORT);
            mBackToast.show();
            mHandler.postDelayed(onBackTimeRunnable, 2000);
        }
        // Always true, so an activity can return this value to consume every back key press.
        return true;
    }
}
