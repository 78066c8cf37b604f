/*
 * Shows the screen for a failed order grab, which RobbingActivity opens when its "sf" extra is not
 * "0". The single button closes this screen; RobbingActivity has already finished itself, so
 * nothing returns to the countdown.
 */
package com.alvizo.jiaoshenmamaster.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;

public class RobFaileActivity extends BaseActivity{
    Button btn_againRob;


    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rob_faile);
    }

    @Override
    public void initView() {
        btn_againRob= (Button) findViewById(R.id.faile_again);
        // The listener only finishes the activity; there is no retry request here.
        btn_againRob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//关闭当前Activity
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }


}
