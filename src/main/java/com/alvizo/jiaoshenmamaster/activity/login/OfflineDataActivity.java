/*
 * Static information screen. After the views are bound, initData fills in a fixed title and a
 * fixed list of offline steps that a newly registered technician must finish before taking orders,
 * and the back icon closes the screen.
 */
package com.alvizo.jiaoshenmamaster.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;

/**
 * 线下流程：注册后还需线下完成的步骤，完成后才能接单
 */
public class OfflineDataActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title, tv_steps;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_offline_data);
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.offline_back);
        tv_title = (TextView) findViewById(R.id.offline_title);
        tv_steps = (TextView) findViewById(R.id.offline_steps);
    }

    @Override
    public void initData() {
        tv_title.setText("线下流程");
        // The text is hard-coded here rather than taken from resources or the server, so changing
        // the steps means editing this string.
        tv_steps.setText("注册成功后，还需到线下完成以下步骤才能接单：\n\n"
                + "1. 携带身份证及技师资格证书原件，到服务中心提交资料审核；\n"
                + "2. 参加平台培训并通过考核；\n"
                + "3. 签订合作协议，领取工装和工具；\n"
                + "4. 审核通过后账号开通，登录后即可开启服务接单。");
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, so no other ids arrive here.
        switch (v.getId()) {
            case R.id.offline_back:
                finish();
                break;
        }
    }
}
