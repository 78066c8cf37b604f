/*
 * Validates a phone number and password, posts them to /Mechanic/Login and, on success, opens the
 * main screen. When the response carries a uuid, it registers the device for XG push under that
 * uuid and saves the uuid, phone and a push flag in the "info" preferences. The same click handler
 * also opens the forgotten-password and registration screens.
 */
package com.alvizo.jiaoshenmamaster.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.activity.MainActivity;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;
import com.alvizo.jiaoshenmamaster.bean.UserBean;
import com.alvizo.jiaoshenmamaster.http.BaseResponse;
import com.alvizo.jiaoshenmamaster.http.RequestListener;
import com.alvizo.jiaoshenmamaster.util.CommonUtil;
import com.alvizo.jiaoshenmamaster.util.SharedPreUtil;
import com.alvizo.jiaoshenmamaster.util.ToastUtils;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    EditText et_phone, et_pwd;
    TextView tv_forget, tv_resgiter;
    Button btn_login;

    /**
     * Bound to the same view id as tv_resgiter; this field is the one that gets the click
     * listener.
     */
    TextView main_resgiter;
    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initView() {

        et_phone = (EditText) findViewById(R.id.main_phone);
        et_pwd = (EditText) findViewById(R.id.main_pwd);
        tv_forget = (TextView) findViewById(R.id.main_forget);
        tv_resgiter = (TextView) findViewById(R.id.main_resgiter);
        btn_login = (Button) findViewById(R.id.main_login);
        main_resgiter = (TextView) findViewById(R.id.main_resgiter);

    }

    @Override
    public void initData() {
    }

    @Override
    public void setListener() {
        btn_login.setOnClickListener(this);
        main_resgiter.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_login:
                String s_phone = et_phone.getText().toString().trim();
                String s_password = et_pwd.getText().toString().trim();


                // Checks stop at the first failure, in this order: empty phone, phone format,
                // empty password, then password format via CommonUtil.isPWD. Each failure shows a
                // centred toast for 1000 ms and sends no request.
                if (TextUtils.isEmpty(s_phone)) {
                    ToastUtils.showCenterBeautifulToast(this, "手机号不能为空", 1000).show();
                } else if (!CommonUtil.isMobileNO(s_phone)) {
                    ToastUtils.showCenterBeautifulToast(this, "手机号格式不正确", 1000).show();
                } else if (TextUtils.isEmpty(s_password)) {
                    ToastUtils.showCenterBeautifulToast(this, "密码不能为空", 1000).show();
                } else if (!CommonUtil.isPWD(s_password)) {
                    ToastUtils.showCenterBeautifulToast(this, "密码格式不正确", 1000).show();
                } else {
                    doLogin(s_phone, s_password);
                }

                break;

            case R.id.main_forget:
                startActivity(ForgetActivity.class);
                break;
            case R.id.main_resgiter:
                startActivity(RegisterActivity.class);
                break;
        }
    }

    private void doLogin(String phone, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("password", password);
        client.post("/Mechanic/Login", util.getParams(params, "/Mechanic/Login"), new RequestListener() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // The response body is read as a UserBean, of which only the uuid and mobile are
                // used.
                UserBean bean = baseResponse.getObj(UserBean.class);
                // With an empty uuid nothing is registered or stored, but the main screen is still
                // opened.
                if (!TextUtils.isEmpty(bean.getUuid())) {
                    // The uuid is handed to XGPushManager as the account, so pushes can reach this
                    // user on this device.
                    XGPushManager.registerPush(LoginActivity.this, bean.getUuid());
                    //同时存储此设备的uuid以及登录手机号 存储登录状态
                    SharedPreUtil.put(LoginActivity.this, "info", "uuid", bean.getUuid());
                    SharedPreUtil.put(LoginActivity.this, "info", "phone", bean.getMobile());
                    SharedPreUtil.put(LoginActivity.this, "info", "push", true);
                }
                startActivity(MainActivity.class);
                // Finishing removes the login screen from the back stack, so pressing back from
                // the main screen does not return to it.
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                // The server message appears in the same centred 1000 ms toast as the local
                // checks, and the user stays on this screen.
                ToastUtils.showCenterBeautifulToast(LoginActivity.this, msg.toString(), 1000).show();
            }

            @Override
            public void onExit() {

            }
        }, true);
    }
}
