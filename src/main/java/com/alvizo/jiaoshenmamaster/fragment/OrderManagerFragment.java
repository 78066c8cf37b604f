/*
 * Shows one page of the order manager. The fragment argument "id" names the order status, which is
 * both sent to the server and given to the adapter as an integer state. Every onResume posts the
 * status query again with the saved uuid and replaces the list contents with the result.
 */
package com.alvizo.jiaoshenmamaster.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.adapter.OrderAdapter;
import com.alvizo.jiaoshenmamaster.bean.OrderSimpleMapper;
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

/**
 * 订单管理的一页：参数 "id" 为 Const.OrderQuery_* 的值，列出该类订单
 */
public class OrderManagerFragment extends Fragment {

    private ListView listView;
    private OrderAdapter adapter;
    /**
     * The fragment only mutates this one list in place, never replacing it, and then notifies the
     * adapter.
     */
    private List<OrderSimpleMapper> list = new ArrayList<OrderSimpleMapper>();
    private String status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_manager, container, false);
        // The argument must be a decimal integer string such as "1", because Integer.parseInt
        // below throws NumberFormatException otherwise; getArguments must also not be null.
        status = getArguments().getString("id");
        listView = (ListView) view.findViewById(R.id.order_manager_listView);
        adapter = new OrderAdapter(getActivity(), list);
        adapter.state = Integer.parseInt(status);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 每次回到此页都重新查询，从详情返回后显示订单的新状态
        getOrderByStatus();
    }

    private void getOrderByStatus() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uuid", (String) SharedPreUtil.get(getActivity(), "info", "uuid", String.class));
        params.put("status", status);
        VolleyHttpClient.getInstance().post(Const.GetOrderByStatus, CommonUtil.getInstance().getParams(params, Const.GetOrderByStatus),
                new RequestListener() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // Clearing before adding makes each response replace the previous one, and
                        // a null data payload leaves the list empty.
                        list.clear();
                        if (baseResponse.getData() != null) {
                            list.addAll(baseResponse.getList(OrderSimpleMapper.class));
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtils.showCenterBeautifulToast(getActivity(), msg, 1000).show();
                    }

                    @Override
                    public void onExit() {
                    }
                }, false);
    }
}
