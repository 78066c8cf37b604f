/*
 * Shows the signed-in mechanic's customer ratings, ten per page, in a pull-to-refresh XListView.
 * getAppraise posts the shared begin/time cursor to /Order/GetAppraise and appends each returned
 * page to dataList, which the ServiceAdapter renders. It also shows as many of the five star
 * images as the returned rating level. onRefresh resets the cursor and onLoadMore advances it
 * before calling getAppraise, and onLoad stops the list's spinners once a reply arrives. initView
 * must find the views before initData builds the adapter on mListView.
 */
package com.alvizo.jiaoshenmamaster.activity.menu;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.adapter.ServiceAdapter;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;
import com.alvizo.jiaoshenmamaster.bean.AppraiseBean;
import com.alvizo.jiaoshenmamaster.bean.AppraiseMapper;
import com.alvizo.jiaoshenmamaster.http.BaseResponse;
import com.alvizo.jiaoshenmamaster.http.RequestListener;
import com.alvizo.jiaoshenmamaster.util.SharedPreUtil;
import com.alvizo.jiaoshenmamaster.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class ServiceActivity extends BaseActivity implements XListView.IXListViewListener{
    private ServiceAdapter adapter;
    /**
     * The adapter is built on this list; rows are changed in place here and then announced with
     * notifyDataSetChanged.
     */
    private List<AppraiseMapper> dataList = new ArrayList<AppraiseMapper>();
    /**
     * Page number sent as "begin", starting at 1; time is "0" for the first page and otherwise the
     * last shown row's time.
     */
    int begin = 1;
    String time = "0";
    private ImageView iv_back;
    private XListView mListView;
    private ImageView image01,image02,image03,image04,image05;
    /**
     * Star images in display order, so index i is shown exactly when i is below the rating level.
     */
    private ImageView imageViews[];


    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_service);
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.sevice_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView = (XListView) findViewById(R.id.xListView);
        image01 = (ImageView) findViewById(R.id.servicevalua01);
        image02 = (ImageView) findViewById(R.id.servicevalua02);
        image03 = (ImageView) findViewById(R.id.servicevalua03);
        image04 = (ImageView) findViewById(R.id.servicevalua04);
        image05 = (ImageView) findViewById(R.id.servicevalua05);
        imageViews = new ImageView[]{image01,image02,image03,image04,image05};
    }

    @Override
    public void initData() {
        adapter = new ServiceAdapter(this,dataList);
        mListView.setAdapter(adapter);
        getAppraise();
    }

    private void getAppraise() {
        // Page 1 is a fresh load: old rows are dropped and load-more is switched off until a full
        // page arrives.
        if (begin == 1){
            dataList.clear();
            adapter.notifyDataSetChanged();
            mListView.setPullLoadEnable(false);
        }
        Map<String, String> params = new HashMap<String, String>();
        // The uuid is read from the "info" preferences stored at login.
        params.put("uuid",(String) SharedPreUtil.get(getApplicationContext(),"info","uuid",String.class));
        params.put("time",time);
        params.put("begin",""+begin);
        params.put("size","10");
        client.post("/Order/GetAppraise", util.getParams(params, "/Order/GetAppraise"), new RequestListener() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // A null data payload is treated as no more pages. Every reply path calls onLoad
                // to stop the spinners.
                if (baseResponse.getData() == null){
                    mListView.setPullLoadEnable(false);
                }else {
                    AppraiseBean bean = baseResponse.getObj(AppraiseBean.class);
                    // For level 3, images 0 to 2 are visible and 3 and 4 are gone; a level of 0 or
                    // less hides all five, and any level above 5 shows all five.
                    int level = bean.getMechanicAppraise();
                    for (int i = 0; i < imageViews.length; i++) {
                        if (i<level){
                            imageViews[i].setVisibility(View.VISIBLE);
                        }else {
                            imageViews[i].setVisibility(View.GONE);
                        }
                    }
                    List<AppraiseMapper> list = bean.getMapper();
                    if (list != null && list.size() > 0) {
                        // A page as large as the requested size (10) may have more behind it; 7
                        // rows, say, marks the last page.
                        if (list.size() == 10) {
                            mListView.setPullLoadEnable(true);
                        } else {
                            mListView.setPullLoadEnable(false);
                        }
                        dataList.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        mListView.setPullLoadEnable(false);
                    }
                }
                onLoad();
            }

            @Override
            public void onFail(int code, String msg) {
                // A failed request disables load-more and shows the server's message for one
                // second.
                mListView.setPullLoadEnable(false);
                ToastUtils.showCenterBeautifulToast(getApplicationContext(), msg, 1000).show();
                onLoad();
            }

            @Override
            public void onExit() {
                // On exit only the spinners are stopped; the list and the cursor stay as they
                // were.
                onLoad();
            }
        }, true);
    }

    @Override
    public void setListener() {
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {
        // The reload is posted to run after the current list callback returns, not inside it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // reload from the first page
                begin = 1;
                time = "0";
                getAppraise();
            }
        });
    }

    @Override
    public void onLoadMore() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Pairs the page number with the time of the last row already shown as the next
                // cursor. dataList.get throws if the list is empty, so load-more is enabled only
                // by a full page and turned off while page 1 loads.
                begin++;
                time = ""+dataList.get(dataList.size()-1).getTime();
                getAppraise();
            }
        });
    }

    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // The header's last-refresh label is set to fixed text rather than a clock time.
        mListView.setRefreshTime("刚刚");
    }
}
