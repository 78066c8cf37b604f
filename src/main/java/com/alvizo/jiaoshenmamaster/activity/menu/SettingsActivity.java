/*
 * Settings screen: each row opens another screen, the app's store page, a share popup or an update
 * action, and the checkbox turns push news on or off. initView starts an asynchronous update check
 * whose callback fills installInfo or updateInfo and marks the version row. The version row's
 * click reads those fields, so a tap before the callback arrives does nothing. The exit button
 * writes state=false, then posts a logout. Only a successful reply clears the "info" preferences
 * and returns to LoginActivity. Share targets go through shareClickListener, and onActivityResult
 * passes sign-on results back to the sharing library.
 */
package com.alvizo.jiaoshenmamaster.activity.menu;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.activity.JsmApplication;
import com.alvizo.jiaoshenmamaster.activity.login.LoginActivity;
import com.alvizo.jiaoshenmamaster.activity.setting.AboutActivity;
import com.alvizo.jiaoshenmamaster.activity.setting.FeedBackActivity;
import com.alvizo.jiaoshenmamaster.activity.setting.UpdatePwdActivity;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;
import com.alvizo.jiaoshenmamaster.http.BaseResponse;
import com.alvizo.jiaoshenmamaster.http.RequestListener;
import com.alvizo.jiaoshenmamaster.util.SharePopupWindow;
import com.alvizo.jiaoshenmamaster.util.ShareUtil;
import com.alvizo.jiaoshenmamaster.util.SharedPreUtil;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Rows found in initView; setListener routes each of them to onClick, except rl_push, which is
     * never bound here.
     */
    RelativeLayout rl_update, rl_feed, rl_about, rl_app, rl_share,rl_version,rl_push;
    ImageView iv_back;
    /**
     * Reused by the password and feedback cases; the about case declares its own local intent
     * instead.
     */
    Intent intent;
    Button btn_exit;
    CheckBox cb_push;
    TextView text_version;
    private ProgressDialog dialog;
    /**
     * Both stay null until MyCPCheckUpdateCallback runs, and that callback sets at most one of
     * them per check.
     */
    private AppUpdateInfo updateInfo = null;
    private AppUpdateInfoForInstall installInfo = null;
    ShareUtil shareUtil;
    /**
     * Handed to ShareUtil in setView; onActivityResult reads ShareUtil.mController instead of this
     * field.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    SharePopupWindow shareWindow;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settings);
        // Share platforms are configured as soon as the layout is set, before any share row can be
        // tapped.
        shareUtil = new ShareUtil(this,mController);
        shareUtil.configPlatforms();
    }

    @Override
    public void initView() {
        rl_update = (RelativeLayout) findViewById(R.id.rl_update);
        rl_feed = (RelativeLayout) findViewById(R.id.rl_feed);
        rl_about = (RelativeLayout) findViewById(R.id.rl_about);
        rl_app = (RelativeLayout) findViewById(R.id.rl_app);
        rl_share = (RelativeLayout) findViewById(R.id.rl_share);
        rl_version = (RelativeLayout) findViewById(R.id.rl_version);
        iv_back = (ImageView) findViewById(R.id.set_back);
        btn_exit = (Button) findViewById(R.id.setting_exit);
        cb_push = (CheckBox)findViewById(R.id.cb_gesture_lock);
        text_version = (TextView) findViewById(R.id.version_detail);
        // Indeterminate spinner shown while the update UI runs; MyUICheckUpdateCallback dismisses
        // it.
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        // The box is set from the stored "push" flag here, while onCheck is attached only in
        // setListener; if setListener runs later, restoring the state does not fire onCheck.
        boolean push = (boolean) SharedPreUtil.get(getApplicationContext(), "info", "push", Boolean.class);
        if (push) {
            cb_push.setChecked(true);
        } else {
            cb_push.setChecked(false);
        }
        // Starts an asynchronous update check. Its callback fills installInfo or updateInfo, which
        // the version row uses when tapped.
        checkVersion();
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        rl_feed.setOnClickListener(this);
        rl_update.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        rl_app.setOnClickListener(this);
        rl_share.setOnClickListener(this);
        rl_version.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
        cb_push.setOnCheckedChangeListener(onCheck);
    }

    /**
     * Keeps the push tag and the stored flag in step: checking adds the "News" tag and stores
     * true, unchecking deletes the tag and stores false.
     */
    CompoundButton.OnCheckedChangeListener onCheck = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked){
                XGPushManager.setTag(getApplicationContext(), "News");
                SharedPreUtil.put(getApplicationContext(), "info", "push", true);
            }else {
                XGPushManager.deleteTag(getApplicationContext(), "News");
                SharedPreUtil.put(getApplicationContext(), "info", "push", false);
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_back:
                finish();
                break;
            case R.id.rl_update:
                intent = new Intent(this, UpdatePwdActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_version:
                // A ready install path takes priority over plain update info. If neither is set,
                // because the check has not answered or nothing is newer, the tap does nothing.
                if (installInfo != null){
                    BDAutoUpdateSDK.cpUpdateInstall(getApplicationContext(),installInfo.getInstallPath());
                }else if (updateInfo != null){
                    // The dialog is shown before the update action starts, so onCheckComplete has
                    // something to dismiss.
                    dialog.show();
                    BDAutoUpdateSDK.uiUpdateAction(this, new MyUICheckUpdateCallback());
                }
                break;
            case R.id.rl_feed:
                intent = new Intent(this, FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_about: {
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.rl_app:
                // Opens the app's own store page through a market scheme URI; without an app
                // store to handle it, a toast says so.
                String mAddress = "market://details?id=" + getPackageName();
                Intent marketIntent = new Intent("android.intent.action.VIEW");
                marketIntent.setData(Uri.parse(mAddress));
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "未找到应用市场", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_share:
                // A new popup is created on each tap and kept in shareWindow so the cancel branch
                // can dismiss it; it is anchored through the rl_update view at the bottom centre.
                shareWindow = new SharePopupWindow(this, shareClickListener);
                shareWindow.showAtLocation((View) findViewById(R.id.rl_update), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.setting_exit:
                // The state flag is committed before the logout request, so it stays false even if
                // that request then fails.
                SharedPreferences sp = getSharedPreferences("info", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("state", false);
                editor.commit();
                LoginOut();
                break;
        }

    }

    private void checkVersion() {
        BDAutoUpdateSDK.cpUpdateCheck(SettingsActivity.this, new MyCPCheckUpdateCallback());
    }

    private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {

        @Override
        public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {
            // An install path that is null or empty falls through to the info branch. Both
            // branches show the same white NEW badge, and only the first keeps installInfo. When
            // both arguments are null, the row shows that the current version is the latest.
            if (infoForInstall != null && !TextUtils.isEmpty(infoForInstall.getInstallPath())) {
                text_version.setText("NEW");
                text_version.setTextColor(getResources().getColor(R.color.white));
                text_version.setPadding(getResources().getDimensionPixelSize(R.dimen.dimen_15), getResources().getDimensionPixelSize(R.dimen.dimen_2),
                        getResources().getDimensionPixelSize(R.dimen.dimen_15), getResources().getDimensionPixelSize(R.dimen.dimen_2));
                text_version.setBackgroundResource(R.drawable.check_radius_rect);
                installInfo = infoForInstall;
            } else if(info != null) {
                updateInfo = info;
                text_version.setText("NEW");
                text_version.setTextColor(getResources().getColor(R.color.white));
                text_version.setPadding(getResources().getDimensionPixelSize(R.dimen.dimen_15), getResources().getDimensionPixelSize(R.dimen.dimen_2),
                        getResources().getDimensionPixelSize(R.dimen.dimen_15), getResources().getDimensionPixelSize(R.dimen.dimen_2));
                text_version.setBackgroundResource(R.drawable.check_radius_rect);
            }else {
                text_version.setText("当前已是最新版本");
            }

        }
    }

    private class MyUICheckUpdateCallback implements UICheckUpdateCallback {
        @Override
        public void onCheckComplete() {
            dialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The handler is looked up by requestCode; for results that belong to no sign-on flow it
        // is null and nothing more happens.
        UMSsoHandler ssoHandler = ShareUtil.mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.share_sina:
                    shareUtil.share(SHARE_MEDIA.SINA);
                    break;
                case R.id.share_weichat:
                    shareUtil.share(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.share_friend:
                    shareUtil.share(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.rl_share_qq:
                    shareUtil.share(SHARE_MEDIA.QQ);
                    break;
                case R.id.rl_share_qzone:
                    shareUtil.share(SHARE_MEDIA.QZONE);
                    break;
                case R.id.share_cancle:
                    // Cancel sets the window alpha back to fully opaque before closing the popup.
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f; // 0.0-1.0
                    getWindow().setAttributes(lp);
                    shareWindow.dismiss();
                    break;
            }
        }
    };

    public void LoginOut() {
        SharedPreferences sp = getSharedPreferences("info", MODE_PRIVATE);
        // The uuid comes from the "info" preferences, defaulting to an empty string when none is
        // stored.
        String id = sp.getString("uuid", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("uuid", id);
        client.post("/Mechanic/LoginOut", util.getParams(params, "/Mechanic/LoginOut"), new RequestListener() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // On success, in order: exit through JsmApplication, broadcast the logout action
                // with a message extra, clear the "info" preferences, toast, start LoginActivity
                // and finish this screen.
                JsmApplication.getInstance().exit();
                Intent intent = new Intent();
                intent.putExtra("mess","你的账号在别一台设备登录");
                intent.setAction("退出登录");
                sendBroadcast(intent);
                SharedPreUtil.clearSharePre(getApplicationContext(),"info");
                Toast.makeText(SettingsActivity.this, "退出成功", Toast.LENGTH_SHORT).show();
                Intent loginIntent = new Intent(SettingsActivity.this,
                        LoginActivity.class);
                startActivityForResult(loginIntent, 1);
                finish();

            }

            @Override
            public void onFail(int code, String msg) {
                // A failure only shows the server message; the user stays on this screen with the
                // state flag already false.
                Toast.makeText(SettingsActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            // No action is taken on exit, so nothing is cleared or restarted along this path.
            @Override
            public void onExit() {

            }
        }, true);

    }
}
