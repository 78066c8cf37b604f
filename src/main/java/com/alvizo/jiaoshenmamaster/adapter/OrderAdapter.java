/*
 * Shows orders as rows with a status text, a payment countdown, the place, car, customer, service
 * time and service names, and opens the order detail screen when a row's main area is tapped. The
 * public state field selects which order query is being shown. It decides whether the unpaid
 * section is visible and how each order's status number becomes text. A handler started in the
 * constructor ticks once a second, lowers every positive spend interval in the shared data list by
 * one and refreshes the rows, so the countdown moves without new data.
 */
package com.alvizo.jiaoshenmamaster.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.activity.order.OrderDetailActivity;
import com.alvizo.jiaoshenmamaster.base.MBaseAdapter;
import com.alvizo.jiaoshenmamaster.bean.OrderSimpleMapper;
import com.alvizo.jiaoshenmamaster.util.CommonUtil;
import com.alvizo.jiaoshenmamaster.util.Const;
import com.alvizo.jiaoshenmamaster.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderAdapter extends MBaseAdapter<OrderSimpleMapper> {
    /**
     * This value is read on every bind, so a change shows up at the next refresh, at the latest on
     * the next one-second tick.
     */
    public int state;

    public OrderAdapter(Context context, List<OrderSimpleMapper> dataList) {
        super(context, dataList);
        // Field initializers run before this constructor body, so the handler already exists here;
        // this first message starts the self-repeating tick.
        handler.sendEmptyMessageDelayed(1,1000);
    }

    /**
     * Built with the no-argument constructor, the handler runs on the looper of the thread that
     * creates the adapter, so the data list is changed and refreshed on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    for (int i = 0;i < dataList.size();i++){
                        int time = dataList.get(i).getSpendInterval();
                        // Intervals stop at zero instead of going negative; an order at 3 reads 2,
                        // 1, 0 over three ticks and then stays at 0.
                        if(time > 0){
                            dataList.get(i).setSpendInterval(time - 1);
                        }
                    }
                    notifyDataSetChanged();
                    // Each tick schedules the next one, keeping one pending message per adapter
                    // for as long as messages are handled.
                    handler.sendEmptyMessageDelayed(1,1000);
                    break;
            }
        }
    };

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Helper h;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_manger_item, null);
            h = new Helper();
            h.iv_carPhoto = (ImageView) convertView
                    .findViewById(R.id.order_item_image);
            h.tv_address = (TextView) convertView.findViewById(R.id.order_item_address);
            h.tv_car = (TextView) convertView.findViewById(R.id.order_item_car);
            h.tv_carPerson = (TextView) convertView.findViewById(R.id.order_item_person);
            h.tv_countTime = (TextView) convertView.findViewById(R.id.order_item_count_time);
            h.tv_serverTime = (TextView) convertView.findViewById(R.id.order_item_time);
            h.tv_service = (TextView) convertView.findViewById(R.id.order_item_server);
            h.tv_state = (TextView) convertView.findViewById(R.id.order_item_pay);
            h.tv_serviceType = (TextView) convertView.findViewById(R.id.order_item_servertype);
            h.rl_unpay = (RelativeLayout) convertView.findViewById(R.id.rl3);
            h.rl1 = (RelativeLayout)convertView.findViewById(R.id.rl1);
            convertView.setTag(h);
        } else {
            h = (Helper) convertView.getTag();
        }
        OrderSimpleMapper osm = dataList.get(position);

        //待支付处理
        if(state == Const.OrderQuery_WaitSpend.intValue()){
            h.rl_unpay.setVisibility(View.VISIBLE);
            h.tv_state.setText("等待支付");
        }else{
            // Hidden and cleared first so reused rows do not keep the unpaid section or the status
            // text from an earlier order.
            h.rl_unpay.setVisibility(View.GONE);
            h.tv_state.setText("");

            if(state == Const.OrderQuery_Finish.intValue()){
                //已完成
                if(osm.getStatus() == Const.ORDERSTATUS_USER_END){
                    h.tv_state.setText("订单已结束");
                }else if(osm.getStatus() == Const.ORDERSTATUS_USER_APPRAISE){
                    h.tv_state.setText("顾客已评价");
                }else if(osm.getStatus() == Const.ORDERSTATUS_USER_AFFIRM){
                    h.tv_state.setText("顾客已确认");
                }else if(osm.getStatus() == Const.ORDERSTATUS_SERVICED){
                    h.tv_state.setText("保养已完成");
                }
            }else if(state == Const.OrderQuery_WiatServer.intValue()){
                //待服务
                if(osm.getStatus() == 4){
                    h.tv_state.setText("支付完成");
                }else if(osm.getStatus() == Const.ORDERSTATUS_MECHANIC_GET){
                    h.tv_state.setText("师傅已取货");
                }else if(osm.getStatus() == Const.ORDERSTATUS_USER_CHECK){
                    h.tv_state.setText("顾客已验货");
                }else if(osm.getStatus() == Const.ORDERSTATUS_SERVICING){
                    h.tv_state.setText("已开始保养");
                }
            }else if(state == Const.OrderQuery_All.intValue()){
                //全部
                switch (osm.getStatus()){
                    // For cancelled orders the text depends on the cancel type; an unlisted type
                    // leaves the text empty, as it was cleared above.
                    case Const.ORDERSTATUS_CANCLE:
                        int cancelType = osm.getCancelType();
                        switch (cancelType){
                            case Const.ORDERCANCELTYPE_USER: h.tv_state.setText("用户已取消"); break;
                            case Const.ORDERCANCELTYPE_TIMEOUR:h.tv_state.setText("等待超时");break;
                            case Const.ORDERCANCELTYPE_RETURN:h.tv_state.setText("退单取消");break;
                            case Const.ORDERCANCeLTYPE_PAYOUT:h.tv_state.setText("支付超时");break;
                        }
                        break;
                    // In the all-orders query only this status shows the unpaid section, which was
                    // hidden above for every other status.
                    case Const.ORDERSTATUS_WAIT_SPEND:h.rl_unpay.setVisibility(View.VISIBLE);h.tv_state.setText("等待支付");break;
                    case 4:h.tv_state.setText("支付完成");break;
                    case Const.ORDERSTATUS_MECHANIC_GET:h.tv_state.setText("师傅已取货");break;
                    case Const.ORDERSTATUS_USER_CHECK:h.tv_state.setText("顾客已验货");break;
                    case Const.ORDERSTATUS_SERVICING:h.tv_state.setText("已开始保养");break;
                    case Const.ORDERSTATUS_SERVICED:h.tv_state.setText("保养已完成");break;
                    case Const.ORDERSTATUS_USER_AFFIRM:h.tv_state.setText("顾客已确认");break;
                    case Const.ORDERSTATUS_USER_APPRAISE:h.tv_state.setText("顾客已评价");break;
                    case Const.ORDERSTATUS_USER_END:h.tv_state.setText("订单已结束");break;
                }
            }
        }



        // The tick counts the interval in seconds, so it is turned into milliseconds for
        // formatting; 90 becomes 90000.
        h.tv_countTime.setText(CommonUtil.MillisToString(osm.getSpendInterval()*1000));
        h.tv_address.setText(osm.getPlace());
        // A missing brand name hides both the car text and the logo; otherwise the text joins
        // brand, series and model capacity with slashes.
        if (osm.getBrandName() != null) {
            h.tv_car.setVisibility(View.VISIBLE);
            h.iv_carPhoto.setVisibility(View.VISIBLE);
            h.tv_car.setText(osm.getBrandName() + "/" + osm.getSeriesName() + "/" + osm.getModelCapa());
            String carLogo = osm.getCarLogo();
            // If getBrandIcon gives back the add-car icon, the logo is loaded from the order's
            // logo address with that icon as placeholder; any other result is a bundled icon and
            // is set directly.
            if (CommonUtil.getBrandIcon(carLogo) == R.mipmap.home_addcar_icon) {
                ImageLoader.getInstance().displayImage(osm.getLogoAddr(), h.iv_carPhoto, ImageUtil.getOptions(R.mipmap.home_addcar_icon, true, 0));
            } else {
                h.iv_carPhoto.setImageResource(CommonUtil.getBrandIcon(carLogo));
            }
        } else {
            h.tv_car.setVisibility(View.GONE);
            h.iv_carPhoto.setVisibility(View.GONE);
        }
        h.tv_carPerson.setText(osm.getUserName());
        h.tv_serverTime.setText(CommonUtil.timeStampToString(osm.getServiceTime()));
        h.tv_service.setText(osm.getServiceTypeName());
        h.tv_serviceType.setText(osm.getPackagesName());
        h.rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The order number and status are read from the data list when the tap happens, at
                // the position this row was bound with.
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("orderNo",dataList.get(position).getOrderNo());
                intent.putExtra("orderStatus",dataList.get(position).getStatus());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class Helper {
        ImageView iv_carPhoto;
        TextView tv_address;
        TextView tv_car;
        TextView tv_carPerson;
        TextView tv_carType;
        TextView tv_countTime;
        TextView tv_serverTime;
        TextView tv_service;
        TextView tv_state;
        TextView tv_serviceType;
        RelativeLayout rl_unpay;
        RelativeLayout rl1;

    }

}
