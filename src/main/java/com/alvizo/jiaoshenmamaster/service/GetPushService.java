/*
 * Polls the push endpoint for new orders in the background and posts one notification per order.
 * Each start removes any pending run and queues one at once. The run sends the stored uuid to the
 * endpoint, then requeues itself on the same Handler 10 s later. Each order number in a reply that
 * is new to seenOrders gets a high-importance notification that opens MainActivity. seenOrders
 * belongs to this service instance, so a recreated service notifies current orders again.
 * onDestroy removes the runnable, and the request's exit callback calls stopSelf, which ends the
 * loop through onDestroy.
 */
package com.alvizo.jiaoshenmamaster.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.activity.MainActivity;
import com.alvizo.jiaoshenmamaster.bean.OrderSimpleMapper;
import com.alvizo.jiaoshenmamaster.http.BaseResponse;
import com.alvizo.jiaoshenmamaster.http.RequestListener;
import com.alvizo.jiaoshenmamaster.http.VolleyHttpClient;
import com.alvizo.jiaoshenmamaster.util.CommonUtil;
import com.alvizo.jiaoshenmamaster.util.Const;
import com.alvizo.jiaoshenmamaster.util.SharedPreUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 接单服务：开启期间每 10 秒查询推送订单，新订单发通知
 */
public class GetPushService extends Service {

    private static final String CHANNEL_ID = "order";
    private Handler handler = new Handler();
    /**
     * Order numbers already notified by this instance; it only grows, and add() returning false is
     * what filters repeats.
     */
    private Set<String> seenOrders = new HashSet<String>();

    private Runnable runnable = new Runnable() {
        public void run() {
            getPush();
            // The next run is queued as soon as getPush returns, whatever the request's outcome,
            // so a failed poll simply waits for the next tick.
            handler.postDelayed(this, 10000);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing first keeps a second startService from running two loops side by side, which
        // would double the polls.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private void getPush() {
        Map<String, String> params = new HashMap<String, String>();
        // Read from the "info" preferences file; SharedPreUtil gives null when no login stored a
        // uuid.
        params.put("uuid", (String) SharedPreUtil.get(this, "info", "uuid", String.class));
        VolleyHttpClient.getInstance().post(Const.GET_PUSH, CommonUtil.getInstance().getParams(params, Const.GET_PUSH), new RequestListener() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.getData() == null) {
                    return;
                }
                List<OrderSimpleMapper> list = baseResponse.getList(OrderSimpleMapper.class);
                for (OrderSimpleMapper o : list) {
                    // A number seen in an earlier reply is skipped, so one order in three
                    // consecutive polls yields one notification.
                    if (seenOrders.add(o.getOrderNo())) {
                        notifyOrder(o);
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // 下一轮再查
            }

            @Override
            public void onExit() {
                stopSelf();
            }
        }, false);
    }

    private void notifyOrder(OrderSimpleMapper o) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "新订单", NotificationManager.IMPORTANCE_HIGH));
        // Request code 0 with the same intent means every notification shares one PendingIntent
        // that opens MainActivity.
        PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("新订单")
                .setContentText(o.getServiceTypeName() + o.getPackagesName() + " " + o.getPlace())
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build();
        // The id comes from the order number, so notifying the same order again replaces its entry
        // instead of adding one.
        manager.notify(o.getOrderNo().hashCode(), notification);
    }
}
