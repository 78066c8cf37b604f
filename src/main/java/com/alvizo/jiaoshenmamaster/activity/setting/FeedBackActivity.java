/*
 * Collects a feedback message and posts it to "/FeedBack/Push" along with the stored uuid, the
 * user type from Const and the current network type. The click handler rejects empty input before
 * any request is sent. On success the screen closes; on failure it stays open. setListener
 * dereferences the view fields that initView fills, so it relies on initView having run first.
 */
package com.alvizo.jiaoshenmamaster.activity.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;
import com.alvizo.jiaoshenmamaster.http.BaseResponse;
import com.alvizo.jiaoshenmamaster.http.RequestListener;
import com.alvizo.jiaoshenmamaster.util.CommonUtil;
import com.alvizo.jiaoshenmamaster.util.Const;
import com.alvizo.jiaoshenmamaster.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    ImageView iv_back;
    EditText et_feed;
    TextView sumbit;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feed_back);
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.feed_back);
        et_feed = (EditText) findViewById(R.id.feed_content);
        sumbit = (TextView) findViewById(R.id.feed);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        sumbit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the submit text view get this listener in setListener, so these
        // two ids are the only ones expected here.
        switch (v.getId()){
            case R.id.feed_back://返回
                finish();
                break;
            case R.id.feed://提交
                // Trimming first means whitespace-only input counts as empty, e.g. "   " becomes
                // "" and is rejected with a toast before any request is built.
                String feed = et_feed.getText().toString().trim();
                if (TextUtils.isEmpty(feed)){
                    ToastUtils.showBottomToast(getApplicationContext(),"反馈内容不能为空");
                    return;
                }

                // The uuid comes from the private "info" preferences; if none was saved, an empty
                // string is sent rather than the request being skipped.
                SharedPreferences sp = getSharedPreferences("info",MODE_PRIVATE);
                String uuid = sp.getString("uuid","");
                Map<String,String>params = new HashMap<>();
                params.put("uuid",uuid);
                params.put("userType",Const.userType);
                params.put("summary",feed);
                params.put("deviceNetwork", CommonUtil.getInstance().getNetWorkType(getApplicationContext()));
                // The same path string goes both to the post and to util.getParams, so a change to
                // the endpoint has to be made in both places.
                client.post("/FeedBack/Push", util.getParams(params, "/FeedBack/Push"), new RequestListener() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // The input is cleared and the server's own message is shown before the
                        // screen closes.
                        et_feed.setText("");
                        ToastUtils.showBottomToast(FeedBackActivity.this, baseResponse.getMsg());
                        finish();
                    }

                    @Override
                    public void onFail(int failCode, String failMsg) {
                        // On failure the activity stays open with the typed text intact, so the
                        // user can submit again.
                        ToastUtils.showBottomToast(FeedBackActivity.this, failMsg);
                    }

                    @Override
                    public void onExit() {
                    }
                }, true);
                break;
            default:
                break;
        }
    }
}
