/*
 * Builds toasts through make, which turns a millisecond duration into the platform's two lengths
 * and centres only CENTER toasts.
 */
package com.alvizo.jiaoshenmamaster.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 返回 Toast 的方法只创建，由调用者 show()；void 方法直接显示
 */
public class ToastUtils {

    private static Toast make(Context context, String msg, int duration, int gravity) {
        // Only durations over 2000 ms give LENGTH_LONG: 3000 gives long, 2000 or the 0 passed by
        // the void methods gives short.
        Toast toast = Toast.makeText(context, msg, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // BOTTOM is not applied explicitly; those toasts keep the system's default position.
        if (gravity == Gravity.CENTER) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        return toast;
    }

    public static Toast showCenterBeautifulToast(Context context, String msg, int duration) {
        return make(context, msg, duration, Gravity.CENTER);
    }

    public static Toast showCenterDurationToast(Context context, String msg, int duration) {
        return make(context, msg, duration, Gravity.CENTER);
    }

    public static Toast showBottomDurationToast(Context context, String msg, int duration) {
        return make(context, msg, duration, Gravity.BOTTOM);
    }

    public static void showBottomToast(Context context, String msg) {
        make(context, msg, 0, Gravity.BOTTOM).show();
    }

    public static void showCenterToast(Context context, String msg) {
        make(context, msg, 0, Gravity.CENTER).show();
    }
}
