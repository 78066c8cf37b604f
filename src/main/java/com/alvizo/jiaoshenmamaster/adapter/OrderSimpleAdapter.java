/*
 * Shows the pending orders as swipeable pages inside MainActivity and counts down how long each
 * order stays on offer. The constructor starts a Handler loop. Once a second it lowers every
 * order's wait interval, removes orders that reach zero and rebuilds all pages. The loop keeps
 * going until cancleHandler is called. On each page, the cancel button drops that order locally,
 * and the rob button posts it to "/Order/Reception" and then opens RobbingActivity. After either
 * button acts, upanddown adjusts the activity's up and down arrows to match the list that is left.
 */
package com.alvizo.jiaoshenmamaster.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.activity.MainActivity;
import com.alvizo.jiaoshenmamaster.activity.main.RobbingActivity;
import com.alvizo.jiaoshenmamaster.bean.OrderMapper;
import com.alvizo.jiaoshenmamaster.bean.OrderSimpleMapper;
import com.alvizo.jiaoshenmamaster.http.BaseResponse;
import com.alvizo.jiaoshenmamaster.http.RequestListener;
import com.alvizo.jiaoshenmamaster.http.VolleyHttpClient;
import com.alvizo.jiaoshenmamaster.util.CommonUtil;
import com.alvizo.jiaoshenmamaster.util.SharedPreUtil;
import com.alvizo.jiaoshenmamaster.util.SpeakUtils;
import com.alvizo.jiaoshenmamaster.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderSimpleAdapter extends PagerAdapter {

    /**
     * Shared by the countdown handler and both page buttons, so its size and indices can change
     * between any two ticks.
     */
    List<OrderSimpleMapper> list;
    MainActivity context;
    /**
     * These view fields are overwritten by every instantiateItem call, so they only ever point at
     * the most recently inflated page; the click listeners use their captured order and position
     * instead.
     */
    Button btn_cancle, btn_rob;
    TextView tv_address, tv_car, tv_car_type, tv_km, tv_time, tv_upkeep_type, tv_upkeep, count_time;
    /**
     * The reference point that every page's distance is measured from.
     */
    private Double lat;
    private Double longt;
    private RelativeLayout getCarRl;
    /**
     * Gates the rob button: a press sets it false and a delayed runnable sets it back to true
     * after 5000 ms, so repeated taps in that window send no extra requests.
     */
    boolean flag = true;

    public OrderSimpleAdapter(List<OrderSimpleMapper> list, MainActivity context, Double lat, Double longt) {
        this.list = list;
        this.context = context;
        this.lat = lat;
        this.longt = longt;
        // The first tick is queued here, and each tick then queues the next, so the countdown runs
        // for as long as the adapter lives unless cancleHandler stops it.
        handler.sendEmptyMessage(1);
    }

    /**
     * Sends message 2, which removes the pending message 1 and so ends the countdown loop.
     */
    public void cancleHandler(){
        handler.sendEmptyMessage(2);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: every page is rebuilt on notifyDataSetChanged
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent; the page is attached to the pager only later, by
        // container.addView.
        View view = LayoutInflater.from(context).inflate(R.layout.rob_list_item, null);
        btn_cancle = (Button) view.findViewById(R.id.rob_list_cancle);
        getCarRl = (RelativeLayout) view.findViewById(R.id.list_car_rl);
        tv_address = (TextView) view.findViewById(R.id.list_address);
        tv_car = (TextView) view.findViewById(R.id.list_car);
        tv_car_type = (TextView) view.findViewById(R.id.list_car_type);
        count_time = (TextView) view.findViewById(R.id.list_count_time);
        tv_km = (TextView) view.findViewById(R.id.list_km);
        tv_time = (TextView) view.findViewById(R.id.list_time);
        tv_upkeep = (TextView) view.findViewById(R.id.list_upkeep);
        btn_rob = (Button) view.findViewById(R.id.list_rob);

        final OrderSimpleMapper osm = list.get(position);

        tv_address.setText(osm.getPlace());
        // The car row is shown only when a brand name is present; otherwise the whole row is
        // hidden rather than showing empty text.
        if (osm.getBrandName() != null){
            getCarRl.setVisibility(View.VISIBLE);
            tv_car.setText(osm.getBrandName() + "/");
            tv_car_type.setText(osm.getSeriesName() + "/" + osm.getModelCapa() + "/" + osm.getModelTran());
        }else {
            getCarRl.setVisibility(View.GONE);
        }

        // The distance is divided by 1000 before display, and km + "" uses Double's string form,
        // so a result of 2500 shows "2.5" and 3000 shows "3.0".
        double km = CommonUtil.getDistance(lat, longt, osm.getLatitude(), osm.getLongitude()) / 1000;

        // The handler lowers waitInterval by one per second, so the value is scaled by 1000 before
        // formatting; 90 becomes 90000.
        count_time.setText(CommonUtil.MillisToString(osm.getWaitInterval() * 1000));
        tv_km.setText(km + "");
        tv_time.setText(CommonUtil.timeStampToString(osm.getServiceTime()));
        tv_upkeep.setText(osm.getServiceTypeName() + osm.getPackagesName());
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeakUtils.getInstance().Cancel();

                // The position is the index at the time this page was inflated; because
                // getItemPosition forces a rebuild on every change, each new page gets a fresh
                // index.
                list.remove(position);
                notifyDataSetChanged();
                upanddown();
            }
        });
        btn_rob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(flag){
                    flag = false;
                osm.getStatus();
                // Sends the request for this order; the list is only changed later, in the success
                // callback.
                getReception(position);
                VolleyHttpClient.getInstance().init(context);
                // re-enable the rob button 5 seconds after the press
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        flag = true;
                    }
                }, 5000);
                }
            }
        });

        // The returned view itself is the page key, which is why isViewFromObject compares by
        // identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

    public String getUuid() {
        // Reads the "uuid" entry of the "info" preferences, the same entry getReception sends,
        // with "" when it is absent.
        SharedPreferences pref = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        return pref.getString("uuid", "");
    }

    public void getReception(final int position) {
        // The order object is captured here so the success callback removes this exact order even
        // if the countdown has shifted indices while the request was in flight.
        final OrderSimpleMapper osm = list.get(position);
        Map<String, String> param = new HashMap<>();
        param.put("orderNo", list.get(position).getOrderNo());
        param.put("uuid", (String) SharedPreUtil.get(context, "info", "uuid", String.class));

        VolleyHttpClient.getInstance().post("/Order/Reception", CommonUtil.getInstance().getParams(param, "/Order/Reception"), new RequestListener() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // This removes the robbed order from the activity's dataList by the order itself,
                // as the countdown may have removed earlier orders while the request ran.
                if (context.dataList != null && context.dataList.size() > 0){
                    context.dataList.remove(osm);
                }
                SpeakUtils.getInstance().Cancel();
                notifyDataSetChanged();
                upanddown();
                Intent intent = new Intent(context, RobbingActivity.class);

                // A code of 1 with data gives "sf" = "0" plus the returned order number; a code of
                // 1 with null data, or any other code, gives "sf" = "1".
                if (baseResponse.getCode() == 1){
                    if (baseResponse.getData() == null){
                        intent.putExtra("sf", "1");
                    }else{
                        OrderMapper order = baseResponse.getObj(OrderMapper.class);
                        intent.putExtra("sf", "0");
                        intent.putExtra("orderNo", order.getOrderNo());
                    }
                }else{
                    intent.putExtra("sf", "1");
                }
                context.startActivity(intent);
            }

            @Override
            public void onFail(int ret, String errMsg) {
                // On failure the list is left unchanged and only the error text is shown; the rob
                // button becomes usable again when the 5-second timer resets the flag.
                ToastUtils.showCenterBeautifulToast(context, errMsg, 1000).show();
            }

            @Override
            public void onExit() {

            }
        }, true);
    }



    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    // counts every order's wait interval down once a second and drops expired ones
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // An order at 0 is removed. The next element shifts into slot i, so i steps
                    // back to count it down on this tick too.
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            int time = list.get(i).getWaitInterval();
                            if (time > 0) {
                                list.get(i).setWaitInterval(time - 1);
                            } else {
                                list.remove(i);
                                i--;
                            }
                        }
                    }

                    // Called on every tick, even when nothing was removed, so that the rebuilt
                    // pages show the new countdown text.
                    notifyDataSetChanged();

                    handler.sendEmptyMessageDelayed(1, 1000);

                    break;
                case 2:
                    // The loop only re-posts from case 1, so removing the queued message 1 stops
                    // it for good.
                    handler.removeMessages(1);
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Hides both arrows when there are zero or one orders, shows only the down arrow on the first
     * page and only the up arrow on the last. On a middle page it leaves them unchanged; for
     * example, with 3 orders and page 2 showing, up is visible and down is gone.
     */
    public void upanddown(){
        if (list.size() > 0) {
            if (list.size() == 1) {
                context.mUpBt.setVisibility(View.GONE);
                context.mDownBt.setVisibility(View.GONE);
            } else {
                if (context.mOrderPager.getCurrentItem() == 0) {
                    context.mUpBt.setVisibility(View.GONE);
                    context.mDownBt.setVisibility(View.VISIBLE);
                } else if (context.mOrderPager.getCurrentItem() == list.size() - 1) {
                    context.mUpBt.setVisibility(View.VISIBLE);
                    context.mDownBt.setVisibility(View.GONE);
                }
            }
        }else{
            context.mUpBt.setVisibility(View.GONE);
            context.mDownBt.setVisibility(View.GONE);
        }
    }
}
