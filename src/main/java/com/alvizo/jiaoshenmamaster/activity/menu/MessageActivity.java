/*
 * Shows order or system messages in a pull-to-refresh list, chosen by a radio group. GetBy
 * requests one page of the current type using the shared paging fields begin and time, and appends
 * each reply's rows to list, which backs the adapter. A tab switch or a refresh resets paging to
 * page 1, which makes GetBy clear the list first. Load-more moves to the next page, with the last
 * row's time as the cursor. Each reply is checked against the tab it was sent for, and every reply
 * path ends in onLoad.
 */
package com.alvizo.jiaoshenmamaster.activity.menu;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.adapter.MessgaeAdapter;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;
import com.alvizo.jiaoshenmamaster.bean.MessageMapper;
import com.alvizo.jiaoshenmamaster.http.BaseResponse;
import com.alvizo.jiaoshenmamaster.http.RequestListener;
import com.alvizo.jiaoshenmamaster.util.Const;
import com.alvizo.jiaoshenmamaster.util.SharedPreUtil;
import com.alvizo.jiaoshenmamaster.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class MessageActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private ImageView back;
    private RadioGroup mRadioGroup;

    private MessgaeAdapter adapter;


    /**
     * Rows of every page loaded so far for the current tab; GetBy clears it on page 1 and appends
     * to it on later pages.
     */
    private List<MessageMapper> list = new ArrayList<MessageMapper>();
    private XListView lv;
    int messageType = 2;//消息类型 1：系统消息，2：订单消息

    /**
     * Page number sent as "begin"; resetting it to 1 is how a tab switch or refresh makes GetBy
     * clear the list.
     */
    int begin = 1;
    String time = "0";//第一次为0

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message);
    }

    @Override
    public void initView() {
        back = (ImageView) findViewById(R.id.info_back);
        back.setOnClickListener(this);
        mRadioGroup = (RadioGroup) findViewById(R.id.info_radio);
        lv = (XListView) findViewById(R.id.xListView);
        // Both cases reset paging and turn load-more off before fetching, so rows of the previous
        // tab never mix with the new one.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.info_order_message://订单消息
                        messageType = 2;
                        begin = 1;
                        time = "0";
                        lv.setPullLoadEnable(false);
                        GetBy();
                        break;
                    case R.id.info_sys_message://系统消息
                        messageType = 1;
                        begin = 1;
                        time = "0";
                        lv.setPullLoadEnable(false);
                        GetBy();
                        break;
                }
            }
        });
        // The layout already checks this tab, so this fires no listener; setListener's GetBy
        // fetches the order messages.
        mRadioGroup.check(R.id.info_order_message);//默认选中订单消息
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
        lv.setPullLoadEnable(false);
        // 开启下拉刷新
        lv.setPullRefreshEnable(true);
        // 设置监听器，下拉刷新监听器
        lv.setXListViewListener(this);
        // The adapter is created before the GetBy call below, because a page-1 request calls
        // notifyDataSetChanged on it.
        adapter = new MessgaeAdapter(getApplicationContext(), list);
        lv.setAdapter(adapter);
        GetBy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_back://信息返回
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    public void onRefresh() {
        // A refresh reloads page 1 of the tab that is currently selected.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                begin = 1;
                time = "0";
                GetBy();
            }
        });
    }

    @Override
    public void onLoadMore() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // For example, after a full first page the next request sends begin 2 and the last
                // row's time.
                begin = begin + 1;
                // Depends on the list not being empty; load-more only becomes enabled after a full
                // page of 10, and page 1 turns it off until its reply.
                MessageMapper mapper = list.get(list.size() - 1);
                time = mapper.getTime() + "";
                GetBy();
            }
        });
    }

    /**
     * Sends one page request of 10 rows for messageType, with paging taken from begin and time.
     */
    public void GetBy() {
        // A first-page request empties the list immediately and keeps load-more off until its
        // reply arrives.
        if (begin == 1) {
            list.clear();
            adapter.notifyDataSetChanged();
            lv.setPullLoadEnable(false);
        }


        Map<String, String> params = new HashMap<>();
        params.put("uuid", (String) SharedPreUtil.get(getApplicationContext(), "info", "uuid", String.class));
        params.put("size", "10");
        params.put("type", messageType + "");
        // Along with the uuid from the "info" preferences, the request carries the app-wide user
        // type from Const.
        params.put("userType", Const.userType);
        params.put("time", time);
        params.put("begin", begin + "");
        // The tab in effect when the request is sent is captured here, so the reply can be
        // compared with the tab selected when it arrives.
        final int type = messageType;
        client.post("/Message/GetBy", util.getParams(params, "/Message/GetBy"),
                new RequestListener() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // a reply for the tab left since is dropped
                        if (type != messageType) {
                            return;
                        }
                        if (baseResponse.getData() == null) {
                            lv.setPullLoadEnable(false);
                        } else {
                            List<MessageMapper> data = baseResponse.getList(MessageMapper.class);
                            if (data != null && data.size() > 0) {

                                // A reply with exactly 10 rows enables load-more; fewer rows, an
                                // empty list or missing data turns it off.
                                if (data.size() == 10) {
                                    lv.setPullLoadEnable(true);
                                } else {
                                    lv.setPullLoadEnable(false);
                                }
                                list.addAll(data);
                                adapter.notifyDataSetChanged();

                            } else {
                                lv.setPullLoadEnable(false);
                            }
                        }
                        // Every reply stops the indicators.
                        onLoad();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // A failed request turns load-more off, shows the server message in a
                        // toast, and still stops the indicators.
                        lv.setPullLoadEnable(false);
                        ToastUtils.showCenterBeautifulToast(getApplicationContext(), msg, 1000).show();
                        onLoad();
                    }

                    @Override
                    public void onExit() {
                        onLoad();
                    }
                }, true);
    }

    /**
     * Stops both pull indicators and sets the refresh header to a fixed label.
     */
    private void onLoad() {
        lv.stopRefresh();
        lv.stopLoadMore();
        lv.setRefreshTime("刚刚");
    }
}
