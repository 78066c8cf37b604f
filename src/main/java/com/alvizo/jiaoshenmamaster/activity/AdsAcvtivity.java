/*
 * Shows an advertisement page in a WebView for three seconds, then moves on to the main screen or
 * the login screen. initView must run before initData, because initData loads into the WebView
 * that initView sets up. The Act read from the intent's "act" extra supplies the link that is
 * appended to the fixed server base. A delayed Runnable on the activity's Handler performs the
 * jump, and onDestroy clears that Handler so the jump cannot fire after the page is gone.
 */
package com.alvizo.jiaoshenmamaster.activity;

import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.activity.login.LoginActivity;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;
import com.alvizo.jiaoshenmamaster.bean.Act;
import com.alvizo.jiaoshenmamaster.util.SharedPreUtil;

/**
Page Function: 广告页
 */

public class AdsAcvtivity extends BaseActivity {

    private WebView webView;

    private Act act = new Act();

    private Handler handler = new Handler();

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ads);
    }

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.activity_ads_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
    }

    @Override
    public void initData() {
        act = (Act) getIntent().getSerializableExtra("act");
        webView.loadUrl("http://api.carservice.example/app-server" + act.getActLink());

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //根据sharepreference判断是否已经登录过(uuid)
                if(SharedPreUtil.get(AdsAcvtivity.this,"info","uuid",String.class)!=null){
                    startActivity(MainActivity.class);
                    finish();
                }else{
                    startActivity(LoginActivity.class);
                    finish();
                }
            }
        }, 3000);

    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Keeps each followed link inside this same WebView; returning true tells the system
            // the load was handled here.
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }

    @Override
    public void setListener() {


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
