/*
 * Shows the installed app's version name, with a back icon that closes the screen.
 */
package com.alvizo.jiaoshenmamaster.activity.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;

/**
 * 关于：应用名称与版本号
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    ImageView iv_back;
    TextView tv_version;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.about_back);
        tv_version = (TextView) findViewById(R.id.about_version);
    }

    @Override
    public void initData() {
        try {
            // Reads this package's own versionName through PackageManager; flags 0 asks for no
            // extra package details.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tv_version.setText("版本 " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon uses this listener, so other ids are ignored.
        if (v.getId() == R.id.about_back) {
            finish();
        }
    }
}
