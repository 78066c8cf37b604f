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
     * Seconds left; decremented on the timer thread and read on the main thread through the
     * handler.
     */
    int i = 5;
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
                    tv_time.setText(i + "");
                    // Only the tick that brings the counter to 0 navigates; the timer is cancelled
                    // first so no further ticks arrive.
                    if (i == 0) {
                        timer.cancel();
                        // Requires the "sf" extra to be present; only "0" counts as success, any
                        // other value goes to the failure screen.
                        if(getIntent().getStringExtra("sf").equals("0")){
                            intent = new Intent(RobbingActivity.this, OrderDetailActivity.class);
                            intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                            // The detail screen is opened with status 3 for an order just grabbed.
                            intent.putExtra("orderStatus", 3);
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
            i--;
            // 需要做的事:发送消息
            Message message = new Message();
            message.what = 1;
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
        // First tick after 1 s, then every 1 s; with i starting at 5, navigation happens on the
        // fifth tick, about 5 s after start.
        timer.schedule(task, 1000, 1000);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Compares the key code with ACTION_DOWN (0); any other key returns false without calling
        // super.
        if (keyCode == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return false;
    }
}
