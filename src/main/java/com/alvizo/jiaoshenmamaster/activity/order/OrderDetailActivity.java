/*
 * Shows one service order's details to the mechanic and runs the next step the order's status
 * allows. The status comes from the launching intent and decides, through refreshUI, which
 * sections and buttons are visible. The order itself is fetched by order number in loadData, and
 * setContent fills the views once the response parses into an OrderMapper. The bottom start button
 * and the confirmation dialogs move the order along: scanning, starting service through
 * BeginServer (which then re-runs refreshUI with the servicing status), or opening the maintenance
 * submission screen. Listeners for clicks, dialog items and dismissal are all this activity.
 */
package com.alvizo.jiaoshenmamaster.activity.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.adapter.MaintenanceAdapter;
import com.alvizo.jiaoshenmamaster.adapter.ProductAdapter;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;
import com.alvizo.jiaoshenmamaster.bean.MaintenanceMapper;
import com.alvizo.jiaoshenmamaster.bean.MaintenancePictureMapper;
import com.alvizo.jiaoshenmamaster.bean.OrderMapper;
import com.alvizo.jiaoshenmamaster.bean.PackagesMapper;
import com.alvizo.jiaoshenmamaster.bean.ProductMapper;
import com.alvizo.jiaoshenmamaster.http.BaseResponse;
import com.alvizo.jiaoshenmamaster.http.RequestListener;
import com.alvizo.jiaoshenmamaster.util.CommonUtil;
import com.alvizo.jiaoshenmamaster.util.Const;
import com.alvizo.jiaoshenmamaster.util.SharedPreUtil;
import com.alvizo.jiaoshenmamaster.util.ToastUtils;
import com.alvizo.jiaoshenmamaster.util.mydialog.AlertView;
import com.alvizo.jiaoshenmamaster.util.mydialog.OnDismissListener;
import com.alvizo.jiaoshenmamaster.util.mydialog.OnItemClickListener;
import com.alvizo.jiaoshenmamaster.view.HorizontalListView;
import com.alvizo.jiaoshenmamaster.view.MyListView;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click, dialog-item and dialog-dismiss listener itself, so every handler tells its
 * source apart by view id or by comparing against the dialog fields.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener, OnDismissListener {

    private ImageView backImg;
    private RelativeLayout count_timeRl;
    private TextView count_timeTv;
    private SimpleDraweeView carImg;
    //车的品牌，车系，年份，容量，变速箱
    private RelativeLayout carmessageRl;
    private TextView carmessageTv,prodectDateTv,timeTv,addressTitleTv,addressTv;
    private ImageView addressImg;
    private RelativeLayout addressRl;
    //订单编号
    private TextView orderNumTv;
    //预约车主名字
    private TextView carownerTv;

    private LinearLayout carownerphoneLl;
    private TextView carownerphoneTv;
    private LinearLayout evaleateLl;
    private RatingBar evaleate_ratingBar;
    /**
     * Order number from the intent; it keys the detail request, BeginServer, and the extras passed
     * to the scan, submit and check screens.
     */
    private  String orderNo;
    /**
     * Status from the intent, -1 when absent. It drives the layout and the start button rather
     * than any status in the server response, and BeginServer is the only place that changes it.
     */
    private int orderStatus;
    private TextView service_typeTv,service_plansTv;
    private LinearLayout productpriceLl;
    private TextView productpriceTv;
    private MyListView productpriceListView;
    private LinearLayout orderFinishLl;
    private TextView mileageTv,carnumTv,carbottomTv,duetimeTv,locationTv;
    private HorizontalListView photo_list;

    private RelativeLayout all_system_checkRl;
    private RelativeLayout lubrication_itemRl;
    private RelativeLayout check_answerRl;
    private RelativeLayout maintenance_suggestRl;
    private RelativeLayout tech_supportRl;
    private LinearLayout orderBottomRl;
    private Button startServerBtn,cancleServerBtn;
    /**
     * Parsed order detail; it stays null until loadData succeeds, which is why the click handlers
     * check it before reading from it.
     */
    private OrderMapper mapper;
    private PackagesMapper packagesMapper;
    private List<ProductMapper> productMapperList;
    private ProductAdapter productAdapter;
    private MaintenanceMapper maintenanceMapper;
    private MaintenanceAdapter maintenanceAdapter;
    /**
     * Holds the last value computed by confirmServiceType; it is overwritten on each call.
     */
    private int serviceType;
    /**
     * Dialogs are matched by reference in onItemClick, so each one must be stored in its field
     * before show() for its clicks to be routed.
     */
    private AlertView mAlertView,cancleAlertView,phoneAlertView;
    /**
     * Kept so onDestroy can cancel it; setContent assigns it only after a successful load, so it
     * may still be null then.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_detail);
        // Built now so the field is non-null before any click; the start-button handler replaces
        // it with a dialog that has the real message.
        mAlertView = new AlertView("标题", "内容", "取消", new String[]{"确定"},null, this,AlertView.Style.Alert, this).setCancelable(true).setOnDismissListener(this);
        orderNo = getIntent().getStringExtra("orderNo");
        // A -1 default matches no branch in refreshUI, so the layout keeps its XML visibility.
        orderStatus = getIntent().getIntExtra("orderStatus", -1);
    }

    @Override
    public void initView() {
        backImg = (ImageView)findViewById(R.id.finish_back);
        orderBottomRl = (LinearLayout)findViewById(R.id.order_detail_bottom);
        count_timeRl = (RelativeLayout) findViewById(R.id.rl_count_timer);
        count_timeTv = (TextView) findViewById(R.id.tv_count_timer);

        carImg = (SimpleDraweeView) findViewById(R.id.order_detail_carImg);
        carmessageRl = (RelativeLayout) findViewById(R.id.order_detail_carmessage_rl);
        carmessageTv = (TextView) findViewById(R.id.order_detail_carmessageTv);
        prodectDateTv = (TextView) findViewById(R.id.order_detail_productDateTv);
        timeTv = (TextView) findViewById(R.id.order_detail_timeTv);
        addressRl = (RelativeLayout) findViewById(R.id.order_detail_address_rl);
        addressTitleTv = (TextView) findViewById(R.id.order_detail_addresstitleTv);
        addressTv = (TextView) findViewById(R.id.order_detail_addressTv);
        addressImg = (ImageView) findViewById(R.id.order_detail_addressImg);

        orderNumTv = (TextView) findViewById(R.id.order_detail_orderNum);
        carownerTv = (TextView) findViewById(R.id.order_detail_carownerTv);
        carownerphoneLl = (LinearLayout) findViewById(R.id.order_detail_carownerphone_ll);
        carownerphoneTv = (TextView) findViewById(R.id.order_detail_carownerphoneTv);
        evaleateLl = (LinearLayout)findViewById(R.id.order_detail_evaleate_ll);
        evaleate_ratingBar = (RatingBar)findViewById(R.id.evaluate_ratingbar);
        service_typeTv = (TextView) findViewById(R.id.order_detail_service_typeTv);
        service_plansTv = (TextView)findViewById(R.id.order_detail_service_plansTv);
        productpriceLl = (LinearLayout) findViewById(R.id.order_detail_productprice_ll);
        productpriceTv = (TextView) findViewById(R.id.order_detail_productpriceTv);
        productpriceListView = (MyListView)findViewById(R.id.order_detail_productprice_listview);

        orderFinishLl = (LinearLayout) findViewById(R.id.order_detail_finish_ll);
        mileageTv = (TextView) findViewById(R.id.order_detail_mileageTv);
        carnumTv = (TextView) findViewById(R.id.order_detail_carnumTv);
        carbottomTv = (TextView) findViewById(R.id.order_detail_carbottomTv);
        duetimeTv = (TextView) findViewById(R.id.order_detail_duetimeTv);
        locationTv = (TextView) findViewById(R.id.order_detail_locationTv);
        photo_list = (HorizontalListView)findViewById(R.id.order_detail_photo_list);

        addressTv = (TextView) findViewById(R.id.order_detail_addressTv);

        all_system_checkRl = (RelativeLayout) findViewById(R.id.order_detail_all_system_check_rl);
        lubrication_itemRl = (RelativeLayout) findViewById(R.id.order_detail_lubrication_item_rl);
        check_answerRl = (RelativeLayout) findViewById(R.id.order_detail_check_answer_rl);
        maintenance_suggestRl = (RelativeLayout) findViewById(R.id.order_detail_maintenance_suggest_rl);
        startServerBtn = (Button)findViewById(R.id.order_detail_server_start);
        cancleServerBtn = (Button)findViewById(R.id.order_detail_server_cancle);
        tech_supportRl = (RelativeLayout) findViewById(R.id.order_detail_tech_support);
        // Applies the intent status immediately, before the order data arrives, so the visible
        // sections don't wait on the network.
        refreshUI(orderStatus);
    }

    @Override
    public void initData() {
        // The only detail request; views other than the status-driven sections stay at their
        // layout defaults until it returns.
        loadData(orderNo);
    }

    private void loadData(String orderNo){
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("userType", Const.userType);
        // The final true argument is passed to the client; its meaning lies in the request client,
        // not in this class.
        client.post("/Order/OrderDetail", util.getParams(params, "/Order/OrderDetail"), new RequestListener() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // Two empty cases give the same no-data toast: no data payload, or a payload that
                // getObj cannot turn into an OrderMapper. Only a non-null mapper reaches
                // setContent.
                if(baseResponse.getData() == null){
                    ToastUtils.showCenterBeautifulToast(getApplicationContext(),"暂无数据",1000).show();
                }else{
                    mapper = baseResponse.getObj(OrderMapper.class);
                    if(mapper != null){
                        setContent();
                    }else{
                        ToastUtils.showCenterBeautifulToast(getApplicationContext(),"暂无数据",1000).show();
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Failures only show the server message. The screen keeps its status-driven layout
                // with unfilled texts.
                ToastUtils.showCenterBeautifulToast(getApplicationContext(),msg,1000).show();
            }

            @Override
            public void onExit() {
            }
        },true);
    }

    //按订单状态显示或隐藏各区域
    private void refreshUI(int status){
        // Each branch sets only the views it names. Anything it leaves out, such as addressRl's
        // enabled flag in the active statuses or cancleServerBtn outside servicing, keeps its
        // previous state from the layout or an earlier call.
        if(status == Const.ORDERSTATUS_CANCLE){
            count_timeRl.setVisibility(View.GONE);
            addressImg.setVisibility(View.GONE);
            addressTitleTv.setText("地址");
            addressRl.setEnabled(false);

            carownerphoneLl.setVisibility(View.GONE);
            evaleateLl.setVisibility(View.GONE);
            productpriceLl.setVisibility(View.GONE);
            orderFinishLl.setVisibility(View.GONE);
            orderBottomRl.setVisibility(View.GONE);
            tech_supportRl.setVisibility(View.GONE);
        }else if(status == Const.ORDERSTATUS_WAIT_SPEND){
            // The countdown row is made visible only in this status; setContent starts the timer
            // whatever the status, so elsewhere it ticks into a hidden row.
            count_timeRl.setVisibility(View.VISIBLE);
            addressImg.setVisibility(View.GONE);
            addressTitleTv.setText("地址");
            addressRl.setEnabled(false);

            carownerphoneLl.setVisibility(View.GONE);
            evaleateLl.setVisibility(View.GONE);
            productpriceLl.setVisibility(View.GONE);
            orderFinishLl.setVisibility(View.GONE);
            orderBottomRl.setVisibility(View.GONE);
            tech_supportRl.setVisibility(View.GONE);
        }else if(status == 4){
            count_timeRl.setVisibility(View.GONE);
            addressImg.setVisibility(View.VISIBLE);
            addressTitleTv.setText("地址导航");

            carownerphoneLl.setVisibility(View.VISIBLE);
            evaleateLl.setVisibility(View.GONE);
            productpriceLl.setVisibility(View.VISIBLE);
            orderFinishLl.setVisibility(View.GONE);
            orderBottomRl.setVisibility(View.VISIBLE);
            startServerBtn.setText("扫码收货");
            tech_supportRl.setVisibility(View.VISIBLE);
        }else if(status == Const.ORDERSTATUS_MECHANIC_GET){
            count_timeRl.setVisibility(View.GONE);
            addressImg.setVisibility(View.VISIBLE);
            addressTitleTv.setText("地址导航");

            carownerphoneLl.setVisibility(View.VISIBLE);
            evaleateLl.setVisibility(View.GONE);
            productpriceLl.setVisibility(View.VISIBLE);
            orderFinishLl.setVisibility(View.GONE);
            orderBottomRl.setVisibility(View.VISIBLE);
            startServerBtn.setText("开始服务");
            tech_supportRl.setVisibility(View.VISIBLE);
        }else if(status == Const.ORDERSTATUS_USER_CHECK){
            count_timeRl.setVisibility(View.GONE);
            addressImg.setVisibility(View.VISIBLE);
            addressTitleTv.setText("地址导航");

            carownerphoneLl.setVisibility(View.VISIBLE);
            evaleateLl.setVisibility(View.GONE);
            productpriceLl.setVisibility(View.VISIBLE);
            orderFinishLl.setVisibility(View.GONE);
            orderBottomRl.setVisibility(View.VISIBLE);
            startServerBtn.setText("开始服务");
            tech_supportRl.setVisibility(View.VISIBLE);
        }else if(status == Const.ORDERSTATUS_SERVICING){
            count_timeRl.setVisibility(View.GONE);
            addressImg.setVisibility(View.VISIBLE);
            addressTitleTv.setText("地址导航");

            carownerphoneLl.setVisibility(View.VISIBLE);
            evaleateLl.setVisibility(View.GONE);
            productpriceLl.setVisibility(View.VISIBLE);
            orderFinishLl.setVisibility(View.GONE);

            orderBottomRl.setVisibility(View.VISIBLE);
            startServerBtn.setText("提交服务");
            // Disabled in servicing so cancellation can't be requested once service has begun;
            // BeginServer reaches this branch after a successful start.
            cancleServerBtn.setEnabled(false);
            tech_supportRl.setVisibility(View.VISIBLE);
        }else if(status == Const.ORDERSTATUS_SERVICED){
            // Both finished states show the price and maintenance sections read-only with no
            // bottom buttons. The appraise and end states add the rating row.
            count_timeRl.setVisibility(View.GONE);
            addressImg.setVisibility(View.GONE);
            addressTitleTv.setText("地址");
            addressRl.setEnabled(false);

            carownerphoneLl.setVisibility(View.GONE);
            evaleateLl.setVisibility(View.GONE);
            productpriceLl.setVisibility(View.VISIBLE);
            orderFinishLl.setVisibility(View.VISIBLE);
            orderBottomRl.setVisibility(View.GONE);
            tech_supportRl.setVisibility(View.GONE);
        }else if(status == Const.ORDERSTATUS_USER_AFFIRM){
            count_timeRl.setVisibility(View.GONE);
            addressImg.setVisibility(View.GONE);
            addressTitleTv.setText("地址");
            addressRl.setEnabled(false);

            carownerphoneLl.setVisibility(View.GONE);
            evaleateLl.setVisibility(View.GONE);
            productpriceLl.setVisibility(View.VISIBLE);
            orderFinishLl.setVisibility(View.VISIBLE);
            orderBottomRl.setVisibility(View.GONE);
            tech_supportRl.setVisibility(View.GONE);
        }else if(status == Const.ORDERSTATUS_USER_APPRAISE){
            count_timeRl.setVisibility(View.GONE);
            addressImg.setVisibility(View.GONE);
            addressTitleTv.setText("地址");
            addressRl.setEnabled(false);

            carownerphoneLl.setVisibility(View.GONE);
            evaleateLl.setVisibility(View.VISIBLE);
            productpriceLl.setVisibility(View.VISIBLE);
            orderFinishLl.setVisibility(View.VISIBLE);
            orderBottomRl.setVisibility(View.GONE);
            tech_supportRl.setVisibility(View.GONE);
        }else if(status == Const.ORDERSTATUS_USER_END){
            count_timeRl.setVisibility(View.GONE);
            addressImg.setVisibility(View.GONE);
            addressTitleTv.setText("地址");
            addressRl.setEnabled(false);

            carownerphoneLl.setVisibility(View.GONE);
            evaleateLl.setVisibility(View.VISIBLE);
            productpriceLl.setVisibility(View.VISIBLE);
            orderFinishLl.setVisibility(View.VISIBLE);
            orderBottomRl.setVisibility(View.GONE);
            tech_supportRl.setVisibility(View.GONE);
        }
    }

    /**
     * Fills every view from mapper and must run only after mapper is set. The timer runs for
     * interval seconds, converted to milliseconds, with a one-second tick; for example, an
     * interval of 90 gives 90000 ms and about 90 onTick calls.
     */
    private void setContent(){
        /*
		 * 设置分钟与秒的计时器
		 */
        countDownTimer = new CountDownTimer(mapper.getInterval() * 1000, 1000) {
            /**
             * 倒计时正在走
             */
            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished is formatted by util.MillisToString; the text changes
                // roughly once a second.
                count_timeTv.setText(util.MillisToString(millisUntilFinished));
            }

            /**
             * 倒计时正常结束
             */
            @Override
            public void onFinish() {
                // Hides the countdown row when time runs out. The row does not come back on its
                // own.
                count_timeRl.setVisibility(View.GONE);
            }
        }.start();

        String carLog = mapper.getCarLogo();
        // A brand name is treated as the sign that car data exists; without it the whole car row
        // is hidden and the logo and model texts are not set.
        if(mapper.getBrandName() != null){
            // When the brand-icon lookup returns the home_addcar_icon resource, the image is
            // loaded from the server logo address instead of a bundled drawable.
            if(CommonUtil.getBrandIcon(carLog) == R.mipmap.home_addcar_icon){
                carImg.setImageURI(Uri.parse(mapper.getLogoAddr()));
            }else{
                carImg.setImageURI(Uri.parse("res://com.jsm.jiaoshenmamaster/" + CommonUtil.getBrandIcon(carLog)));
            }
            carmessageTv.setText(mapper.getBrandName()+"/" +mapper.getSeriesName());
            prodectDateTv.setText(mapper.getYear()+"/" +mapper.getCapacity()+"/"+mapper.getTransmission());
        }else{
            carmessageRl.setVisibility(View.GONE);
        }
        // Service time arrives as a timestamp and is formatted by util.timeStampToString.
        timeTv.setText(util.timeStampToString(mapper.getServiceTime()));
        addressTv.setText(mapper.getPlace());
        orderNumTv.setText(mapper.getOrderNo());
        carownerTv.setText(mapper.getCarUserName());
        carownerphoneTv.setText(mapper.getMobile());
        // The appraisal value sets how many stars the bar draws, not the filled rating.
        evaleate_ratingBar.setNumStars(mapper.getAppraise());
        service_typeTv.setText(mapper.getServiceTypeName());
        service_plansTv.setText(mapper.getPackageName());
        packagesMapper = mapper.getPackages();
        // With no packages block the price section is hidden, even in statuses where refreshUI
        // made it visible, because this runs after refreshUI.
        if(packagesMapper != null){
            productpriceTv.setText(packagesMapper.getSummary());
            productMapperList = packagesMapper.getProduct();
            // The summary can show while the product list stays empty if the package has no
            // product list.
            if(productMapperList != null){
                productAdapter = new ProductAdapter(getApplicationContext(),productMapperList);
                productpriceListView.setAdapter(productAdapter);
            }
        }else{
            productpriceLl.setVisibility(View.GONE);
        }

        // Unlike the packages block, a missing maintenance block hides nothing. The finish section
        // then just keeps empty texts.
        maintenanceMapper = mapper.getMaintenance(); //有维修保养信息时，以下有数据
        if(maintenanceMapper != null){
            // Mileage is shown with a kilometre suffix, so 12000 displays as "12000公里".
            mileageTv.setText(maintenanceMapper.getMileage() + "公里");
            carnumTv.setText(maintenanceMapper.getCarNumber());
            carbottomTv.setText(maintenanceMapper.getChassisNumber());
            duetimeTv.setText(maintenanceMapper.getInsuranceTime());
            locationTv.setText(maintenanceMapper.getPlace());
            List<MaintenancePictureMapper> list = maintenanceMapper.getPicture();
            // An empty picture list is treated like a missing one, and no adapter is attached.
            if(list != null && list.size()>0){
                maintenanceAdapter = new MaintenanceAdapter(getApplicationContext(),list);
                photo_list.setAdapter(maintenanceAdapter);
            }
        }
    }

    @Override
    public void setListener() {
        // Every clickable area routes to onClick. Visibility set by refreshUI decides which of
        // them the user can actually reach.
        backImg.setOnClickListener(this);
        addressRl.setOnClickListener(this);
        carownerphoneLl.setOnClickListener(this);
        all_system_checkRl.setOnClickListener(this);
        lubrication_itemRl.setOnClickListener(this);
        check_answerRl.setOnClickListener(this);
        maintenance_suggestRl.setOnClickListener(this);
        startServerBtn.setOnClickListener(this);
        cancleServerBtn.setOnClickListener(this);
        tech_supportRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_back:
                finish();
                break;
            case R.id.order_detail_server_cancle:
                // The dialog's item click places the call in onItemClick under the cancleAlertView
                // branch.
                cancleAlertView = new AlertView("联系客服电话申请取消订单","客服电话：400-000-0000","取消",new String[]{"拨打"},null,this,AlertView.Style.Alert,this).setCancelable(true).setOnDismissListener(this);
                cancleAlertView.show();
                break;
            case R.id.order_detail_server_start:
                // The action follows the intent status, not the button label; statuses not listed
                // here make the button do nothing.
                if(orderStatus == 4){
                    // Opens the scanner with the order number under "no" and a "number" of 0, then
                    // closes this screen, so returning requires reopening the order.
                    Intent startIntent = new Intent(getApplicationContext(), CaptureActivity.class);
                    startIntent.putExtra("no",orderNo);
                    startIntent.putExtra("number",0);
                    startActivity(startIntent);
                    finish();
                }else if(orderStatus == Const.ORDERSTATUS_MECHANIC_GET){
                    mAlertView = new AlertView("车主尚未验货", null, "取消", new String[]{"确定"}, null,this, AlertView.Style.Alert, this).setCancelable(true).setOnDismissListener(this);
                    mAlertView.show();
                }else if(orderStatus == Const.ORDERSTATUS_USER_CHECK){
                    mAlertView = new AlertView("是否现在开始服务", null, "取消", new String[]{"确定"}, null,this, AlertView.Style.Alert, this).setCancelable(true).setOnDismissListener(this);
                    mAlertView.show();
                }else if(orderStatus == Const.ORDERSTATUS_SERVICING && mapper != null){
                    String serviceTypeId = mapper.getServiceTypeId();
                    // The comma-separated type ids are reduced to a category (1 to 4), which the
                    // submit screen receives as "num".
                    int num = confirmServiceType(serviceTypeId);
                    Intent ServiceIntent = new Intent(getApplicationContext(), SubmitMaintenanceActivity.class);
                    ServiceIntent.putExtra("orderNo",orderNo);
                    ServiceIntent.putExtra("num",num);
                    startActivity(ServiceIntent);
                    finish();
                }
                break;
            case R.id.order_detail_address_rl:
                // Navigation opens the route screen with the order's coordinates under "lat" and
                // "longt", once the order has loaded.
                if(mapper != null){
                    Intent intent = new Intent(getApplicationContext(), RouteActivity.class);
                    intent.putExtra("lat", mapper.getLatitude());
                    intent.putExtra("longt", mapper.getLongitude());
                    startActivity(intent);
                }
                break;
            case R.id.order_detail_carownerphone_ll:
                // The dialog message is whatever number setContent put in the phone text view, and
                // onItemClick dials that same text.
                phoneAlertView = new AlertView("呼叫车主电话", carownerphoneTv.getText().toString(), "取消", new String[]{"确定"}, null,this, AlertView.Style.Alert, this).setCancelable(true).setOnDismissListener(this);
                phoneAlertView.show();
                break;
            case R.id.order_detail_all_system_check_rl:
                // Passes the order number under "historyId", the same key the check-result screen
                // gets.
                Intent allSystemIntent = new Intent(this, SystemCheckActivity.class);
                allSystemIntent.putExtra("historyId",orderNo);
                startActivity(allSystemIntent);
                break;
            case R.id.order_detail_lubrication_item_rl:
                startActivity(new Intent(this, LubricationActivity.class));
                break;
            case R.id.order_detail_check_answer_rl:
                Intent systemIntent = new Intent(this, AllSystemCheckResultActivity.class);
                systemIntent.putExtra("historyId",orderNo);
                startActivity(systemIntent);
                break;
            case R.id.order_detail_maintenance_suggest_rl:
                if (mapper != null) {
                    Intent intent = new Intent(this, MaintainSuggestActivity.class);
                    intent.putExtra("suggest",mapper.getSuggest());
                    startActivity(intent);
                }
                break;
            case R.id.order_detail_tech_support:
                if (mapper != null) {
                    // Opens tech support only when both the order and its model id are loaded.
                    if (mapper.getModelId() != null)
                        startActivity(new Intent(getApplicationContext(), TechSupportActivity.class).putExtra("modelId", mapper.getModelId()));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick and onFinish don't touch views of a destroyed activity;
        // the null check covers exits before the load succeeded.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onDismiss(Object o) {

    }

    @Override
    public void onItemClick(Object o, int position) {
        // Each dialog is told apart by reference. In every branch position -1 returns early, and
        // any other position performs the dialog's action.
        if(o == phoneAlertView){
            if (position == -1) {
                return;
            } else{
                // ACTION_CALL dials straight away instead of opening the dialer; the number is the
                // trimmed text of the phone view.
                Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + carownerphoneTv.getText().toString().trim()));
                startActivity(intent);
            }
        }else if(o == mAlertView){
            if (position == -1) {
                return;
            } else{
                // The same dialog field serves two statuses. In mechanic-get the confirm only
                // closes the notice, and in USER_CHECK it starts service on the server.
                if(orderStatus == Const.ORDERSTATUS_MECHANIC_GET){
                    mAlertView.dismiss();
                }else if(orderStatus == Const.ORDERSTATUS_USER_CHECK){
                    BeginServer();
                }
            }
        }else if(o == cancleAlertView){
            if (position == -1) {
                return;
            } else{
                Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "400-000-0000"));
                startActivity(intent);
            }
        }
    }

    /**
     * Sends the stored uuid from the "info" preferences along with the order number. Only on
     * success does the local status move to servicing, and the layout is redrawn so the start
     * button becomes "提交服务" and the cancel button is disabled.
     */
    private void BeginServer(){
        Map<String, String> params = new HashMap<>();
        params.put("uuid", (String) SharedPreUtil.get(getApplicationContext(), "info", "uuid", String.class));
        params.put("orderNo", orderNo);
        client.post("/Order/BeginServer", util.getParams(params, "/Order/BeginServer"), new RequestListener() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                ToastUtils.showBottomDurationToast(getApplicationContext(),"开始服务",1000).show();
                // Updating the field matters as well as the layout: the next start-button click
                // reads orderStatus and takes the submit-maintenance branch.
                orderStatus = Const.ORDERSTATUS_SERVICING;
                refreshUI(orderStatus);
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showBottomDurationToast(getApplicationContext(),msg,1000).show();
            }

            @Override
            public void onExit() {
            }
        },true);
    }

    /**
     * 由逗号分隔的服务类型编号得出服务类别
     */
    private int confirmServiceType(String type){
        // Every comma-separated piece is parsed first, so a piece that isn't an integer (or an
        // empty string) throws NumberFormatException before any category is chosen, and a null
        // type throws NullPointerException.
        String[] types = type.split(",");
        List<Integer> typesInt = new ArrayList();
        for(int i = 0; i < types.length; i++){
            typesInt.add(Integer.parseInt(types[i]));
        }
        // A single id of 0, 1 or 2 exactly gives category 1, for example "2" gives 1.
        if(type.equals("0") || type.equals("1") || type.equals("2")){
            serviceType = 1;
        }else if(type.contains("3") || type.contains("4")){
            serviceType = 2;
        }else if(typesInt.contains(1)||typesInt.contains(2) || typesInt.contains(0)){
            serviceType = 4;
        }else{
            // Anything left, such as "5,6", gives category 3.
            serviceType = 3;
        }
        return serviceType;
    }

}
