/*
 * Read-only screen that shows the maintenance suggestion text passed by the caller in the suggest
 * extra, with a back icon that closes it.
 */
package com.alvizo.jiaoshenmamaster.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;

/**
 * 保养建议：显示订单详情传来的 "suggest" 文字
 */
public class MaintainSuggestActivity extends BaseActivity {

    private ImageView back;
    private TextView title;
    private TextView suggestTv;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_maintain_suggest);
    }

    @Override
    public void initView() {
        back = (ImageView) findViewById(R.id.scan_back);
        title = (TextView) findViewById(R.id.tv_main_title);
        title.setText("保养建议");
        suggestTv = (TextView) findViewById(R.id.maintain_suggest_tv);
    }

    @Override
    public void initData() {
        // Without a suggest extra this is null, and TextView shows empty text for null.
        suggestTv.setText(getIntent().getStringExtra("suggest"));
    }

    @Override
    public void setListener() {
        // Closing simply finishes the activity; nothing is returned to the caller.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
