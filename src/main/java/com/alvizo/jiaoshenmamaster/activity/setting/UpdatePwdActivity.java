/*
 * Changes the account password: it checks that the new entry matches its confirmation, then posts
 * the stored mobile number, the old password and the new one to "/Mechanic/ChangePassword". On
 * success it saves the new password, sets the "state" preference to false and opens LoginActivity.
 * onClick stores the trimmed inputs in fields that updatePwd and its callback read later, so
 * updatePwd depends on onClick having filled them first.
 */
package com.alvizo.jiaoshenmamaster.activity.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.activity.login.LoginActivity;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;
import com.alvizo.jiaoshenmamaster.http.BaseResponse;
import com.alvizo.jiaoshenmamaster.http.RequestListener;

import java.util.HashMap;
import java.util.Map;

public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {
    ImageView iv_back;
    EditText et_againPwd,et_newPwd,et_oldPwd;
    Button btn_update;
    private String pwd;
    /**
     * These hold the trimmed values captured at submit time; the success callback reads s_newPwd
     * from here after the request returns.
     */
    private String s_oldPwd,s_newPwd,s_againPwd;
    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_pwd);
    }

    @Override
    public void initView() {
        iv_back=(ImageView)findViewById(R.id.forget_back);
        et_againPwd=(EditText)findViewById(R.id.update_again_pwd);
        et_newPwd=(EditText)findViewById(R.id.update_new_pwd);
        et_oldPwd=(EditText)findViewById(R.id.update_phone);

        btn_update=(Button)findViewById(R.id.update_submit);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        btn_update.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.forget_back:
                finish();
                //返回
                break;
            case R.id.update_submit:
                //修改密码
                s_oldPwd=et_oldPwd.getText().toString().trim();
                s_newPwd=et_newPwd.getText().toString().trim();
                s_againPwd=et_againPwd.getText().toString().trim();
                // This is the only check made before the request. Two empty entries are equal, so
                // they also pass and reach updatePwd.
                if (s_newPwd.equals(s_againPwd)){
                    updatePwd();
                }else{
                    //提示再确认密码是否一致
                    Toast.makeText(this,"两次输入密码不一致",Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * The request runs asynchronously; the listener decides the outcome, and nothing here waits
     * for it.
     */
    public void updatePwd(){
        Map<String,String>params=new HashMap<String,String>();
        SharedPreferences sp=getSharedPreferences("info", MODE_PRIVATE);
        //修改密码得用到手机号，原密码，新密码
        String phone=sp.getString("phone","");
        params.put("mobile",phone);
        params.put("old",s_oldPwd);
        params.put("newPassword",s_newPwd);
        client.post("/Mechanic/ChangePassword",util.getParams(params,"/Mechanic/ChangePassword"),new RequestListener() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                Toast.makeText(UpdatePwdActivity.this,"您的密码已更改成功，请妥善保存",Toast.LENGTH_SHORT).show();
                //重新登录
                SharedPreferences sp=getSharedPreferences("info", MODE_PRIVATE);
                // commit() writes synchronously, so the new password and the cleared state are
                // stored before LoginActivity is started below.
                SharedPreferences.Editor editor=sp.edit();
                //保存密码
                editor.putString("password",s_newPwd);
                editor.putBoolean("state",false);
                editor.commit();
                Intent i=new Intent(UpdatePwdActivity.this, LoginActivity.class);
                startActivity(i);
                // Finishing removes this screen from the back stack, so going back from the login
                // screen does not return here.
                finish();
            }

            @Override
            public void onFail(int failCode, String failMsg) {
                // On failure nothing is saved locally and the fields keep their contents, so the
                // user can correct them and retry.
                Toast.makeText(UpdatePwdActivity.this,failMsg,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onExit() {

            }
        },true);


    }


}
