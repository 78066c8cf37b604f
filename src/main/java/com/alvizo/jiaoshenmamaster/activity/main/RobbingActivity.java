package com.alvizo.jiaoshenmamaster.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.activity.order.OrderDetailActivity;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;
import com.alvizo.jiaoshenmamaster.util.Const;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Counts down five seconds, then opens either the order detail or the failure screen based on the
 * "sf" extra.
 */
public class RobbingActivity extends BaseActivity {
    private TextView tv_time;
    Timer timer = new Timer();
    /**
     * Seconds left; decremented on the timer thread, which hands each tick's value to the handler
     * in the message.
     */
    int secondsLeft = 5;
    /**
     * Timer ticks run off the main thread, so view updates and navigation are posted back here.
     */
    final Handler handler = new Handler() {
        private Intent intent;

        // 重写消息处理函数
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    tv_time.setText(msg.arg1 + "");
                    // Only the tick that brings the counter to 0 navigates, even when later ticks
                    // have already run; the timer is cancelled first so no further ticks arrive.
                    if (msg.arg1 == 0) {
                        timer.cancel();
                        // Requires the "sf" extra to be present; only "0" counts as success, any
                        // other value goes to the failure screen.
                        if(getIntent().getStringExtra("sf").equals("0")){
                            intent = new Intent(RobbingActivity.this, OrderDetailActivity.class);
                            intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                            // The detail screen is opened with status 3 for an order just grabbed.
                            intent.putExtra("orderStatus", Const.ORDERSTATUS_WAIT_SPEND);
                            startActivity(intent);
                            finish();
                        }else{
                            intent = new Intent(RobbingActivity.this, RobFaileActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }
                    break;
            }
        }
    };
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            secondsLeft--;
            // 需要做的事:发送消息
            Message message = new Message();
            message.what = 1;
            message.arg1 = secondsLeft;
            handler.sendMessage(message);
        }
    };

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_robbing);
    }

    @Override
    public void initView() {
        tv_time = (TextView) findViewById(R.id.robbing_time);
        // First tick after 1 s, then every 1 s; with secondsLeft starting at 5, navigation happens
        // on the fifth tick, about 5 s after start.
        timer.schedule(task, 1000, 1000);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen destroyed before the countdown ends neither ticks nor navigates any more.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed while the countdown runs; any other key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
