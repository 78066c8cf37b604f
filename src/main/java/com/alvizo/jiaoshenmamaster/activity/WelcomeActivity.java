/*
 * Plays a fade animation on the splash image and, when it ends, decides where the app goes next.
 * Meanwhile initData asks the server for ads of type 1. If at least one ad comes back, the first
 * ad's link is loaded in an offscreen WebView, and the end of that load sets WebViewLoaded.
 * jumpActivity reads that flag and the stored "first" preference. A first launch records the flag,
 * asks the launcher for a home-screen shortcut and opens GuideActivity. Later launches open the ad
 * page if it loaded in time, and otherwise the main or login screen.
 */
package com.alvizo.jiaoshenmamaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.activity.login.LoginActivity;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;
import com.alvizo.jiaoshenmamaster.bean.Act;
import com.alvizo.jiaoshenmamaster.http.BaseResponse;
import com.alvizo.jiaoshenmamaster.http.RequestListener;
import com.alvizo.jiaoshenmamaster.util.CommonUtil;
import com.alvizo.jiaoshenmamaster.util.SharedPreUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Page Function: 欢迎页
 */

public class WelcomeActivity extends BaseActivity {

    private ImageView mWelcomeIv;

    /**
     * Broadcast action that launchers listening for it treat as a request to add a home-screen
     * shortcut.
     */
    private final String ACTION_ADD_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    public static WebView webView = null;
    /**
     * Written by the ad WebView's onPageFinished and read once in jumpActivity; it stays false if
     * the ad request fails, returns no items, or finishes loading after the animation ends.
     */
    private boolean WebViewLoaded = false;
    public List<Act> act = null;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_welcome);
    }

    @Override
    public void initView() {
        mWelcomeIv = (ImageView) findViewById(R.id.welcome_iv);
        startAnimation();
    }

    private void startAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.aplash_alpha);
        mWelcomeIv.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                jumpActivity();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //验证是否第一次打开APP，是就显示引导页，不是就进入主页
    private void jumpActivity() {
        // A stored true marks a launch after the first; the else branch below is where it gets
        // written.
        boolean isFirst = (boolean) SharedPreUtil.get(this, "jsmfirst", "first", Boolean.class);
        if (isFirst) {
            if (WebViewLoaded)
            {
                Bundle bundle = new Bundle();
                // Only reached when the page for act.get(0) finished loading, which needs a
                // non-empty ad list, so index 0 exists here.
                bundle.putSerializable("act", act.get(0));
                startActivity(AdsAcvtivity.class,bundle);
                finish();
            } else {
                //根据sharepreference判断是否已经登录过(uuid)
                if(SharedPreUtil.get(this,"info","uuid",String.class)!=null){
                    startActivity(MainActivity.class);
                    finish();
                }else{
                    startActivity(LoginActivity.class);
                    finish();
                }
            }
        } else {
            SharedPreUtil.put(this, "jsmfirst", "first", true);
            //发送桌面快捷方式
            Intent addShortcut = new Intent(ACTION_ADD_SHORTCUT);

            Parcelable icon = Intent.ShortcutIconResource.fromContext(this, R.mipmap.ic_launcher);

            addShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, "\u53eb\u795e\u9a6c\u6280\u5e08\u7aef");

            addShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

            // Asks the launcher not to add a second shortcut when one with this name already
            // exists.
            addShortcut.putExtra("duplicate", false);

            // The shortcut relaunches this app through its own launch intent.
            Intent targetIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());

            addShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, targetIntent);


            //准备发送的意图
            sendBroadcast(addShortcut);

            startActivity(GuideActivity.class);
            finish();
        }
    }

    @Override
    public void initData() {
        initPush();
        loadAds();
    }

    private void initPush() {

    }

    //广告请求(欢迎页使用的广告图片)
    private void loadAds() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "1");
        // A failed request leaves act unset and WebViewLoaded false, so jumpActivity skips the ad
        // page.
        client.post("/Activity/ActTake", CommonUtil.getInstance().getParams(params, "/Activity/ActTake"), new RequestListener() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                act = baseResponse.getList(Act.class);
                if (act != null) {
                    if (act.size() > 0) {
                        String sHttp = "http://api.carservice.example/app-server" + act.get(0).getActLink();
                        initAdsContent(sHttp);
                    }
                }
            }

            @Override
            public void onFail(int code, String err) {
            }

            @Override
            public void onExit() {

            }

        },false);
    }

    @Override
    public void setListener() {
    }

    private void initAdsContent(String url) {
        webView = new WebView(this);
        WebSettings webSettings = webView.getSettings();
        //设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                WebViewLoaded = true;
                super.onPageFinished(view, url);
            }
        });
        webView.loadUrl(url);
    }
}
