/*
 * Lists income records page by page in a pull-to-refresh list and shows the total income above it.
 * QueryIncome posts the shared paging state: begin is the page number from 1, and time is the time
 * of the last loaded record, "0" for the first page. Each reply's rows are appended to list, which
 * the adapter displays. onRefresh resets that state to page 1 and onLoadMore advances it, and
 * every reply path ends in onLoad.
 */
package com.alvizo.jiaoshenmamaster.activity.menu;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.adapter.InComeAdapter;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;
import com.alvizo.jiaoshenmamaster.bean.IncomeMapper;
import com.alvizo.jiaoshenmamaster.bean.ResultIncomeMapper;
import com.alvizo.jiaoshenmamaster.http.BaseResponse;
import com.alvizo.jiaoshenmamaster.http.RequestListener;
import com.alvizo.jiaoshenmamaster.util.SharedPreUtil;
import com.alvizo.jiaoshenmamaster.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class EarningsActivity extends BaseActivity implements XListView.IXListViewListener {

    InComeAdapter adapter;
    ImageView iv_back;
    XListView lv;
    TextView tv_income;
    private List<IncomeMapper> list = new ArrayList<IncomeMapper>();
    TextView tv_history;
    /**
     * Page number sent as "begin"; the value 1 also tells QueryIncome to drop the rows already
     * loaded.
     */
    int begin = 1;
    /**
     * Paging cursor sent as "time": "0" for the first page, otherwise the time of the last row
     * shown.
     */
    String time = "0";

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_earnings);
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.earn_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv = (XListView) findViewById(R.id.listView1);
        tv_income = (TextView) findViewById(R.id.earn_money);
        tv_history = (TextView) findViewById(R.id.earnings_history);
        tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(HistoryEarnActivity.class);
            }
        });

    }

    @Override
    public void initData() {
        // The adapter must exist before QueryIncome runs, because page 1 calls
        // notifyDataSetChanged on it; list is only changed in place afterwards.
        adapter = new InComeAdapter(EarningsActivity.this, list);
        lv.setAdapter(adapter);

        QueryIncome();
    }

    private void QueryIncome() {
        // A first-page request empties the list at once and keeps load-more off until its reply
        // decides whether more pages exist.
        if (begin == 1) {
            list.clear();
            adapter.notifyDataSetChanged();
            lv.setPullLoadEnable(false);
        }
        Map<String, String> params = new HashMap<>();
        // The user's uuid is read from the "info" shared-preference store; the request carries
        // whatever value is stored there.
        params.put("uuid", (String) SharedPreUtil.get(getApplicationContext(), "info", "uuid", String.class));
        params.put("size", "10");
        params.put("time", time);
        // The request is asynchronous, so each reply path calls onLoad to stop the refresh and
        // load-more indicators.
        params.put("begin", begin + "");
        client.post("/Mechanic/QueryIncome", util.getParams(params, "/Mechanic/QueryIncome"),
                new RequestListener() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (baseResponse.getData() == null) {
                            lv.setPullLoadEnable(false);
                        } else {
                            ResultIncomeMapper mapper = baseResponse.getObj(ResultIncomeMapper.class);
                            // A reply without a total shows "0.0"; otherwise the total is shown
                            // followed by a space.
                            if (mapper.getAllIncome() == null) {
                                tv_income.setText("0.0");
                            } else {
                                tv_income.setText(mapper.getAllIncome() + " ");
                            }
                            List<IncomeMapper> data = mapper.getMapper();
                            if (data != null && data.size() > 0) {
                                // Ten rows, the requested page size, suggests another page may
                                // exist, so load-more is enabled. For example, a reply of 7 rows
                                // disables it, and an empty or missing list disables it as well.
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
                        onLoad();
                    }

                    @Override
                    public void onFail(int code, String msg) {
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

    @Override
    public void setListener() {
        // Load-more starts off and is enabled only after a full page arrives, which keeps
        // onLoadMore from running on an empty list.
        lv.setPullLoadEnable(false);
        lv.setPullRefreshEnable(true);
        lv.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor to page 1 with time "0" makes QueryIncome clear the list and reload
        // from the top.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                begin = 1;
                time = "0";
                QueryIncome();

            }
        });
    }

    @Override
    public void onLoadMore() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // For example, after page 1 the next call sends begin 2 and the time of the last
                // row received as the cursor.
                begin = begin + 1;
                // list.get assumes at least one row is loaded; load-more is enabled only after a
                // ten-row reply, so this holds.
                IncomeMapper mapper = list.get(list.size() - 1);
                time = mapper.getTime() + "";
                QueryIncome();

            }
        });
    }

    /**
     * Stops both pull indicators and stamps the refresh header with a fixed label, whichever way
     * the request ended.
     */
    private void onLoad() {
        lv.stopRefresh();
        lv.stopLoadMore();
        lv.setRefreshTime("刚刚");
    }
}
