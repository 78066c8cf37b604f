/*
 * Base for the app's screens. onCreate fetches the shared HTTP client and utility, then calls the
 * four hooks in a fixed order; helper methods start another activity by class with optional
 * extras.
 */
package com.alvizo.jiaoshenmamaster.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alvizo.jiaoshenmamaster.http.VolleyHttpClient;
import com.alvizo.jiaoshenmamaster.util.CommonUtil;

/**
 * 所有页面的基类：依次调用 setView、initView、initData、setListener
 */
public abstract class BaseActivity extends FragmentActivity {

    protected VolleyHttpClient client;

    protected CommonUtil util;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        client = VolleyHttpClient.getInstance();
        util = CommonUtil.getInstance();
        // The order matters: views must exist before initView finds them, and initData and
        // setListener use the views bound there.
        setView(savedInstanceState);
        initView();
        initData();
        setListener();
    }

    public abstract void setView(Bundle savedInstanceState);

    public abstract void initView();

    public abstract void initData();

    public abstract void setListener();

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle adds no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
