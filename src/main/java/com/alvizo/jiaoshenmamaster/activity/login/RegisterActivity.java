/*
 * Registers a new account: the user asks for an SMS code for a phone number, then submits the code
 * with a password typed twice. A single click handler routes the back, get-code and submit
 * buttons, plus one that opens OfflineDataActivity directly. getCode posts to /Mechanic/Code and
 * on success starts a 60-second countdown that locks its button. resgiter validates the form,
 * posts to /Mechanic/Register and on success moves to OfflineDataActivity and closes this screen.
 * The countdown timer is stopped in onDestroy.
 */
package com.alvizo.jiaoshenmamaster.activity.login;

import android.content.Context;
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

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    ImageView image_btn;
    EditText et_phone, et_check, et_pwd, et_again_pwd;
    Button btn_get_cod, btn_sumbit;
    public Context context;
    Button btn_offline;
    /**
     * Null until a code request first succeeds; each later success replaces it with a new timer.
     */
    CountDownTimer timer;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_resgiter);
    }

    @Override
    public void initView() {

        image_btn = (ImageView) findViewById(R.id.resgiter_back);
        et_phone = (EditText) findViewById(R.id.resgiter_phone);
        et_check = (EditText) findViewById(R.id.resgiter_check);
        et_pwd = (EditText) findViewById(R.id.resgiter_pwd);
        et_again_pwd = (EditText) findViewById(R.id.resgiter_again_pwd);
        btn_get_cod = (Button) findViewById(R.id.resgiter_get_check);
        btn_sumbit = (Button) findViewById(R.id.resgiter_submit);
        btn_offline = (Button) findViewById(R.id.resgiter_look_process);
    }

    @Override
    public void initData() {


    }

    @Override
    public void setListener() {
        btn_offline.setOnClickListener(this);
        btn_get_cod.setOnClickListener(this);
        btn_sumbit.setOnClickListener(this);
        image_btn.setOnClickListener(this);
        // Puts the cursor in the phone field once the listeners are set.
        et_phone.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // Fields are read and a fresh params map is built on every click, whichever button it was,
        // so each request starts from an empty map.
        String s_phone = et_phone.getText().toString().trim();
        String s_pwd = et_pwd.getText().toString().trim();
        String s_again_pwd = et_again_pwd.getText().toString().trim();
        String s_code = et_check.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        switch (v.getId()) {
            case R.id.resgiter_back:
                finish();
                break;
            case R.id.resgiter_get_check:
                getCode(s_phone, params);
                break;
            case R.id.resgiter_submit:
                resgiter(s_phone, s_pwd, s_again_pwd, s_code, params);
                break;
            case R.id.resgiter_look_process:
                // Opens the same screen that a successful registration leads to, without
                // registering.
                Intent intent = new Intent(this, OfflineDataActivity.class);
                startActivity(intent);
                break;
        }

    }

    private void resgiter(String s_phone, String s_pwd, String s_again_pwd, String s_code, Map<String, String> params) {
        // All four fields are first checked together for emptiness. Then, one at a time, come
        // phone format, password format via CommonUtil.isPWD and matching passwords. The first
        // failure shows a toast and sends nothing.
        if (s_phone.length() != 0 && s_pwd.length() != 0 && s_again_pwd.length() != 0 && s_code.length() != 0) {
            if (!CommonUtil.isMobileNO(s_phone)) {
                Toast.makeText(this, "手机号格式不对", Toast.LENGTH_SHORT).show();
            } else if (!CommonUtil.isPWD(s_pwd)) {
                Toast.makeText(this, "密码格式不对，有数字字母6-18位组成", Toast.LENGTH_SHORT).show();
            } else if (!s_pwd.equals(s_again_pwd)) {
                Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
            } else {
                params.put("mobile", s_phone);
                params.put("code", s_code);
                params.put("password", s_pwd);
                client.post("/Mechanic/Register", util.getParams(params, "/Mechanic/Register"), new RequestListener() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        ToastUtils.showBottomToast(RegisterActivity.this, "注册成功");
                        Intent intent = new Intent(RegisterActivity.this, OfflineDataActivity.class);
                        startActivity(intent);
                        // Finishing here keeps the registration form out of the back stack once
                        // the account exists.
                        finish();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // The server message is shown and the form keeps what was typed, so the
                        // user can correct it and resubmit.
                        ToastUtils.showBottomToast(RegisterActivity.this, msg);
                    }

                    @Override
                    public void onExit() {

                    }
                }, true);
            }
        } else {
            Toast.makeText(this, "手机号、密码或验证码不能为空", Toast.LENGTH_SHORT).show();
        }

    }

    private void getCode(String s_phone, Map<String, String> params) {
        // Unlike the submit path, this checks only the phone, so a code can be requested before
        // any password is typed.
        if (s_phone.length() != 0) {
            if (!CommonUtil.isMobileNO(s_phone)) {
                Toast.makeText(this, "手机号格式不对", Toast.LENGTH_SHORT).show();
                return;
            }
            params.put("mobile", s_phone);
            client.post("/Mechanic/Code", util.getParams(params, "/Mechanic/Code"), new RequestListener() {
                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    // The countdown begins only once the server has accepted the request; until
                    // then the button stays enabled.
                    refreshTime();
                }

                @Override
                public void onFail(int code, String msg) {
                    ToastUtils.showBottomToast(RegisterActivity.this, msg);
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
        btn_get_cod.setEnabled(false);
        // This timer is cancelled when the activity is destroyed.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left fill the re_get_code string, e.g. 31,400 ms shows 31.
                btn_get_cod.setText(getString(R.string.re_get_code, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // After 60 seconds the button is usable again with its get_auth_code label.
                btn_get_cod.setEnabled(true);
                btn_get_cod.setText(getString(R.string.get_auth_code));
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks from reaching the button after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }
}
