/*
 * Lists weekly income settlements page by page, ten per page, for the status held in status. The
 * page number begin drives queryIncomeByWeek: page 1 clears the list first and later pages append
 * to it. Pull-to-refresh resets begin to 1 and load-more increments it; after each response,
 * load-more is enabled only when a full page of ten arrived, which is how the end of the data is
 * detected.
 */
package com.alvizo.jiaoshenmamaster.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.adapter.PayListAdapter;
import com.alvizo.jiaoshenmamaster.bean.PayBean;
import com.alvizo.jiaoshenmamaster.http.BaseResponse;
import com.alvizo.jiaoshenmamaster.http.RequestListener;
import com.alvizo.jiaoshenmamaster.http.VolleyHttpClient;
import com.alvizo.jiaoshenmamaster.util.CommonUtil;
import com.alvizo.jiaoshenmamaster.util.Const;
import com.alvizo.jiaoshenmamaster.util.SharedPreUtil;
import com.alvizo.jiaoshenmamaster.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

/**
 * 已支付收益：按周结算列表，每页10条
 */
public class PayFragment extends Fragment implements XListView.IXListViewListener {

    /** 支付状态 1：已支付，0：未支付 */
    protected String status = "1";
    private XListView lv;
    private PayListAdapter adapter;
    private List<PayBean.PayDataBean> list = new ArrayList<PayBean.PayDataBean>();
    /**
     * Current 1-based page, changed only by onRefresh and onLoadMore before each request.
     */
    int begin = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay, container, false);
        lv = (XListView) view.findViewById(R.id.pay_listView);
        adapter = new PayListAdapter(getActivity(), list);
        lv.setAdapter(adapter);
        // Load-more starts disabled and is switched on only by a response that holds exactly ten
        // rows.
        lv.setPullLoadEnable(false);
        lv.setPullRefreshEnable(true);
        lv.setXListViewListener(this);
        queryIncomeByWeek();
        return view;
    }

    private void queryIncomeByWeek() {
        // Page 1 clears the old rows before the request is sent, so a failed refresh leaves the
        // list empty.
        if (begin == 1) {
            list.clear();
            adapter.notifyDataSetChanged();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("uuid", (String) SharedPreUtil.get(getActivity(), "info", "uuid", String.class));
        params.put("status", status);
        params.put("size", "10");
        params.put("begin", begin + "");
        VolleyHttpClient.getInstance().post(Const.QueryIncomeByWeek, CommonUtil.getInstance().getParams(params, Const.QueryIncomeByWeek),
                new RequestListener() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        List<PayBean.PayDataBean> data = null;
                        if (baseResponse.getData() != null) {
                            data = baseResponse.getList(PayBean.PayDataBean.class);
                        }
                        if (data != null && data.size() > 0) {
                            // For example, a page of 10 rows keeps load-more on, while a page of 7
                            // turns it off.
                            lv.setPullLoadEnable(data.size() == 10);
                            list.addAll(data);
                            adapter.notifyDataSetChanged();
                        } else {
                            lv.setPullLoadEnable(false);
                        }
                        // Both branches end with onLoad so that the pull header and footer stop
                        // spinning.
                        onLoad();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // begin is not rolled back after a failed load-more, but with load-more
                        // disabled the next fetch comes from a refresh, which resets it to 1.
                        lv.setPullLoadEnable(false);
                        onLoad();
                        ToastUtils.showCenterBeautifulToast(getActivity(), msg, 1000).show();
                    }

                    @Override
                    public void onExit() {
                    }
                }, true);
    }

    @Override
    public void onRefresh() {
        // The reset and the request are posted to the current thread's looper and run after this
        // listener callback returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                begin = 1;
                queryIncomeByWeek();
            }
        });
    }

    @Override
    public void onLoadMore() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                begin = begin + 1;
                queryIncomeByWeek();
            }
        });
    }

    /**
     * Stops both the refresh and the load-more indicators and stamps the refresh label.
     */
    private void onLoad() {
        lv.stopRefresh();
        lv.stopLoadMore();
        lv.setRefreshTime("刚刚");
    }
}
