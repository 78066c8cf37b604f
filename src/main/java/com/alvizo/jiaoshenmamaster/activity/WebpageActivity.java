/*
 * Opens a server page in a WebView: either a scanned package detail or a fixed service guide page,
 * chosen by whether the intent carries a "url" extra. setView reads the "url" and "no" extras
 * before initData needs them. initView reads "number", which decides where the back button goes.
 * init must run after allUrl is set, since it loads that address.
 */
package com.alvizo.jiaoshenmamaster.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.activity.order.OrderDetailActivity;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;
import com.alvizo.jiaoshenmamaster.util.Const;

/**

 *Page Function:服务导航和扫码详情使用此webactivity

 */
public class WebpageActivity extends BaseActivity {
    private WebView mWebView;
    private String url;
    String allUrl;
    ImageView iv_back;
    TextView tv_title;
    private String orderNo;
    private int number;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webpage);
        url = getIntent().getStringExtra("url");
        orderNo = getIntent().getStringExtra("no");
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.guide_back);
        tv_title = (TextView) findViewById(R.id.guide_title);

        number = getIntent().getIntExtra("number", 1);

    }

    @Override
    public void initData() {
        // A present url is appended to the GetPackage path of the server and titled as scan
        // detail; a null one falls back to the service guide page.
        if (url != null) {
            tv_title.setText("扫码详情");
            allUrl = "http://api.carservice.example/app-server/GetPackage/" + url;
        } else {
            tv_title.setText("服务导航");
            allUrl = "http://api.carservice.example/app-server/si.html";
        }
        init();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // number defaults to 1 when absent, so only callers passing 0 are sent to
                // OrderDetailActivity with the mechanic-get status and the order number; every
                // other value just closes the page.
                switch (number) {
                    case 0:
                        Intent intent = new Intent(getApplicationContext(),
                                OrderDetailActivity.class);
                        intent.putExtra("orderStatus", Const.ORDERSTATUS_MECHANIC_GET);
                        intent.putExtra("orderNo", orderNo);
                        startActivity(intent);
                        finish();
                        break;
                    default:
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    public void setListener() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        mWebView = (WebView) findViewById(R.id.guide_webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.loadUrl(allUrl);

    }


    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads each followed link in this same WebView and returns true so the system does
            // not open it elsewhere.
            mWebView.loadUrl(url);
            return true;
        }

    }


}
