/*
 * Runs the forgotten-password flow: the user requests an SMS code for a phone number, then submits
 * the code with a new password typed twice. One click handler routes the back, get-code and submit
 * buttons. Get-code posts to /Mechanic/Code and, on success, starts a 60-second countdown that
 * locks the button. Submit posts to /Mechanic/ReplacePassword and opens the login screen on
 * success. The countdown timer is the only state kept between clicks, and it is stopped in
 * onDestroy.
 */
package com.alvizo.jiaoshenmamaster.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;
import com.alvizo.jiaoshenmamaster.http.BaseResponse;
import com.alvizo.jiaoshenmamaster.http.RequestListener;
import com.alvizo.jiaoshenmamaster.util.CommonUtil;
import com.alvizo.jiaoshenmamaster.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ForgetActivity extends BaseActivity implements View.OnClickListener {
    ImageView iv_back;
    EditText et_phone, et_code, et_newPwd, et_againPwd;
    Button btn_getCode, btn_sumbit;
    /**
     * Null until the first successful code request; each later success replaces it with a new
     * timer.
     */
    CountDownTimer timer;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forget_pwd);
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.forget_back);
        et_phone = (EditText) findViewById(R.id.forget_phone);
        et_code = (EditText) findViewById(R.id.forget_check);
        et_newPwd = (EditText) findViewById(R.id.foeget_new_pwd);
        et_againPwd = (EditText) findViewById(R.id.forget_again_pwd);
        btn_getCode = (Button) findViewById(R.id.forget_get_check);
        btn_sumbit = (Button) findViewById(R.id.forget_submit);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        btn_getCode.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_sumbit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All four fields are read on every click, even for back, and a fresh params map is built,
        // so nothing from an earlier request carries over.
        String s_phone = et_phone.getText().toString().trim();
        String s_pwd = et_newPwd.getText().toString().trim();
        String s_again_pwd = et_againPwd.getText().toString().trim();
        String s_code = et_code.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        switch (v.getId()) {
            case R.id.forget_back:
                finish();
                break;
            case R.id.forget_get_check:
                // An empty phone and a badly formatted one get separate messages; getCode then
                // repeats both checks itself.
                if (s_phone.length() != 0) {
                    if (!CommonUtil.isMobileNO(s_phone)) {
                        Toast.makeText(this, "手机号格式不对", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    getCode(s_phone, params);
                } else {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.forget_submit:
                // Checks run in order: all four fields filled, phone format, password format via
                // CommonUtil.isPWD, then the two passwords equal. The first failure shows a toast
                // and returns without sending a request.
                if (s_phone.length() != 0 && s_pwd.length() != 0 && s_again_pwd.length() != 0 && s_code.length() != 0) {
                    if (!CommonUtil.isMobileNO(s_phone)) {
                        Toast.makeText(this, "手机号格式不对", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!CommonUtil.isPWD(s_pwd)) {
                        Toast.makeText(this, "密码格式不对，有数字字母6-18位组成", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!s_pwd.equals(s_again_pwd)) {
                        Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    params.put("mobile", s_phone);
                    params.put("code", s_code);
                    params.put("password", s_pwd);
                    // The request path is passed to util.getParams as well as to post, together
                    // with the mobile, code and password entries.
                    client.post("/Mechanic/ReplacePassword", util.getParams(params, "/Mechanic/ReplacePassword"), new RequestListener() {
                        @Override
                        public void onSuccess(BaseResponse baseResponse) {
                            Toast.makeText(ForgetActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(ForgetActivity.this, LoginActivity.class);
                            // LoginActivity is started on top without finishing this screen, so
                            // pressing back from login returns here.
                            startActivity(intent);
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            Toast.makeText(ForgetActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onExit() {

                        }
                    }, true);
                } else {
                    Toast.makeText(this, "手机号、密码或验证码不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    private void getCode(String s_phone, Map<String, String> params) {
        if (s_phone.length() != 0) {
            if (!CommonUtil.isMobileNO(s_phone)) {
                Toast.makeText(this, "手机号格式不对", Toast.LENGTH_SHORT).show();
                return;
            }
            params.put("mobile", s_phone);
            // The button is locked only after the server accepts the request, inside onSuccess,
            // not when it is tapped.
            client.post("/Mechanic/Code", util.getParams(params, "/Mechanic/Code"), new RequestListener() {
                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    refreshTime();
                }

                @Override
                public void onFail(int code, String msg) {
                    // On failure the server message is shown and the button stays enabled, so the
                    // user can retry.
                    ToastUtils.showBottomToast(ForgetActivity.this, msg);
                }

                @Override
                public void onExit() {

                }
            }, true);

        } else {
            Toast.makeText(this, "手机号格不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    private void refreshTime() {
        btn_getCode.setEnabled(false);
        // The timer is cancelled when the activity is destroyed.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished is cut down to whole seconds for the re_get_code string,
                // e.g. 42,900 ms shows 42, so the label counts from about 60 down to 1.
                btn_getCode.setText(getString(R.string.re_get_code, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Once the 60 seconds are over, the button is unlocked and gets its original label
                // back.
                btn_getCode.setEnabled(true);
                btn_getCode.setText(getString(R.string.get_auth_code));
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this cancel the timer would keep ticking and writing to the button of an
        // activity that no longer exists.
        if (timer != null) {
            timer.cancel();
        }
    }
}
