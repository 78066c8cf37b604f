// Stand-in for com.zbar.lib.CaptureActivity (camera preview + ZBar QR decoder, not available here):
// the owner's code is typed into a text field instead of being read by the camera.
package com.zbar.lib;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.activity.WebpageActivity;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;
import com.alvizo.jiaoshenmamaster.http.BaseResponse;
import com.alvizo.jiaoshenmamaster.http.RequestListener;
import com.alvizo.jiaoshenmamaster.util.CommonUtil;
import com.alvizo.jiaoshenmamaster.util.Const;
import com.alvizo.jiaoshenmamaster.util.SharedPreUtil;
import com.alvizo.jiaoshenmamaster.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫码收货：读出车主二维码的内容，报给 Const.ScanCode。
 * 带 "no" 启动（订单详情）时成功后打开扫码详情页；否则（侧边菜单）以结果码 5 和 "result" 返回。
 */
public class CaptureActivity extends BaseActivity {

    private EditText codeEt;
    private Button sureBtn;
    private String no;
    private int number;

    @Override
    public void setView(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("扫一扫");
        title.setTextSize(18);
        title.setTextColor(0xFF333333);
        codeEt = new EditText(this);
        codeEt.setHint("输入车主二维码的内容");
        sureBtn = new Button(this);
        sureBtn.setText("确定");
        layout.addView(title);
        layout.addView(codeEt);
        layout.addView(sureBtn);
        setContentView(layout);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        no = getIntent().getStringExtra("no");
        number = getIntent().getIntExtra("number", 1);
    }

    @Override
    public void setListener() {
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanCode(codeEt.getText().toString().trim());
            }
        });
    }

    private void scanCode(String code) {
        final String[] parts;
        try {
            parts = CommonUtil.parseQRCodeString(code);
        } catch (Exception e) {
            ToastUtils.showBottomToast(getApplicationContext(), "无效的二维码");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("uuid", (String) SharedPreUtil.get(getApplicationContext(), "info", "uuid", String.class));
        params.put("needValidate", parts[0]);
        params.put("userUUID", parts[1]);
        params.put("meUID", parts[2]);
        params.put("orderId", parts[3]);
        client.post(Const.ScanCode, util.getParams(params, Const.ScanCode), new RequestListener() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (no != null) {
                    Intent intent = new Intent(getApplicationContext(), WebpageActivity.class);
                    intent.putExtra("url", parts[3]);
                    intent.putExtra("no", no);
                    intent.putExtra("number", number);
                    startActivity(intent);
                } else {
                    Intent data = new Intent();
                    data.putExtra("result", "订单" + parts[3] + "收货成功");
                    setResult(5, data);
                }
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showBottomToast(getApplicationContext(), msg);
            }

            @Override
            public void onExit() {
            }
        }, true);
    }
}
