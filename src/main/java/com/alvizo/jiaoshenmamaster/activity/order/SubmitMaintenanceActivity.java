/*
 * Final step of serving an order: the technician reviews services, adds photos, enters vehicle
 * details and submits. Answers from the check pages live in static maps and lists shared with
 * other activities, and the done flag on TwoGetCarActivity gates submission. Submitting first
 * uploads any photos. It then posts one request that combines the upload paths, the vehicle fields
 * and the collected check items, sent to an endpoint chosen by service category. On success every
 * piece of shared state is cleared for the next order.
 */
package com.alvizo.jiaoshenmamaster.activity.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.activity.loacalimage.AlbumActivity;
import com.alvizo.jiaoshenmamaster.adapter.HorListAdapter;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;
import com.alvizo.jiaoshenmamaster.bean.GetCarBean;
import com.alvizo.jiaoshenmamaster.bean.GetCarServiceMapper;
import com.alvizo.jiaoshenmamaster.http.BaseResponse;
import com.alvizo.jiaoshenmamaster.http.RequestListener;
import com.alvizo.jiaoshenmamaster.http.VolleyErrorHelper;
import com.alvizo.jiaoshenmamaster.util.CarNumPopupWindow;
import com.alvizo.jiaoshenmamaster.util.Const;
import com.alvizo.jiaoshenmamaster.util.SharedPreUtil;
import com.alvizo.jiaoshenmamaster.util.ToastUtils;
import com.alvizo.jiaoshenmamaster.view.HorizontalListView;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提交服务：16项系统检测、服务项目、拍照、车辆信息，按服务类别提交
 */
public class SubmitMaintenanceActivity extends BaseActivity implements View.OnClickListener {

    /** 各检测页输入框与下拉框的值，键为 "位置tag序号" */
    public static Map<String, Object> getMaps = new HashMap<>();
    /**
     * This map and the five below use the same key scheme. All seven are cleared together, and
     * only after a successful submit, so their entries persist across screens and orders until
     * then.
     */
    public static Map<String, Object> ddMaps = new HashMap<>();
    public static Map<String, Object> hbMaps = new HashMap<>();
    public static Map<String, Object> xdcMaps = new HashMap<>();
    public static Map<String, Object> qscpMaps = new HashMap<>();
    public static Map<String, Object> hscpMaps = new HashMap<>();
    public static Map<String, Object> yspMaps = new HashMap<>();

    /**
     * Holds the very list objects from Const, not copies, so submit reads and clears Const's lists
     * through it. Their order here sets the order of serviceItems in the request.
     */
    private static final List<List<GetCarBean>> ITEM_LISTS = Arrays.asList(Const.ddList, Const.hbtList,
            Const.xdcList, Const.qscpList, Const.hscpList, Const.yspList);

    private String orderNo;
    /** 服务类别：1 保养，2 救援，3 维修，4 保养加维修 */
    private int num;
    private ImageView back;
    private TextView checkTv, photoTv, carNumTv;
    private LinearLayout serviceLl;
    private HorizontalListView photoList;
    private EditText mileageEt, chassisEt, insuranceTimeEt, placeEt;
    private Button submitBtn;
    /**
     * Local file paths of the chosen photos. The list object is kept and refilled in place by
     * onActivityResult, after which photoAdapter is notified.
     */
    private ArrayList<String> photos = new ArrayList<>();
    private HorListAdapter photoAdapter;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_submit_maintenance);
        orderNo = getIntent().getStringExtra("orderNo");
        // A missing num extra is treated as maintenance.
        num = getIntent().getIntExtra("num", 1);
    }

    @Override
    public void initView() {
        back = (ImageView) findViewById(R.id.submit_back);
        checkTv = (TextView) findViewById(R.id.submit_check);
        serviceLl = (LinearLayout) findViewById(R.id.submit_service_ll);
        photoTv = (TextView) findViewById(R.id.submit_photo_add);
        photoList = (HorizontalListView) findViewById(R.id.submit_photo_list);
        mileageEt = (EditText) findViewById(R.id.submit_mileage);
        carNumTv = (TextView) findViewById(R.id.submit_carnum);
        chassisEt = (EditText) findViewById(R.id.submit_chassis);
        insuranceTimeEt = (EditText) findViewById(R.id.submit_insurance_time);
        placeEt = (EditText) findViewById(R.id.submit_place);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        photoAdapter = new HorListAdapter(this, photos);
        photoList.setAdapter(photoAdapter);
    }

    @Override
    public void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        // Loads the service items for this order. Each returned item becomes one clickable row,
        // and a null list simply adds no rows.
        client.post(Const.getServiceTypeByOrder, util.getParams(params, Const.getServiceTypeByOrder), new RequestListener() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                List<GetCarServiceMapper> services = baseResponse.getList(GetCarServiceMapper.class);
                if (services != null) {
                    for (GetCarServiceMapper service : services) {
                        addServiceRow(service);
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showCenterBeautifulToast(getApplicationContext(), msg, 1000).show();
            }

            @Override
            public void onExit() {
            }
        }, true);
    }

    /** 每个服务项目一行，点开后逐级选择 */
    private void addServiceRow(final GetCarServiceMapper service) {
        // Each row is a plain TextView built in code and appended to serviceLl in the order the
        // server returns.
        TextView row = new TextView(this);
        row.setText(service.getName());
        row.setTextColor(Color.parseColor("#333333"));
        row.setTextSize(16);
        row.setPadding(30, 30, 30, 30);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The child nodes are passed as a Gson JSON string under parentId, together with
                // type 2 and this item's id and serviceId.
                bundle.putString("parentId", new Gson().toJson(service.getChildNode()));
                bundle.putInt("type", 2);
                bundle.putString("id", service.getId());
                bundle.putString("serviceId", service.getServiceId());
                startActivity(SavedOneActivity.class, bundle);
            }
        });
        serviceLl.addView(row);
    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
        checkTv.setOnClickListener(this);
        photoTv.setOnClickListener(this);
        carNumTv.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_back:
                finish();
                break;
            case R.id.submit_check:
                startActivity(GetCarServiceActivity.class);
                break;
            case R.id.submit_photo_add:
                Intent intent = new Intent(this, AlbumActivity.class);
                intent.putExtra(Const.FROM_PUBLISH_EXTRA, true);
                // The current selection goes in as a copy; onActivityResult later replaces photos
                // with whatever list comes back.
                intent.putExtra(Const.SELECTED_PATH_EXTRA, new ArrayList<>(photos));
                startActivityForResult(intent, Const.PUBLISH_ALBUM_REQUEST_CODE);
                break;
            case R.id.submit_carnum:
                // The popup is given carNumTv, whose text is later read as the plate number.
                new CarNumPopupWindow(this, carNumTv).showAtLocation(carNumTv, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.submit_btn:
                // Checks run in order: the shared system-check flag, then the five vehicle fields,
                // then photos. With no photos the upload step is skipped and an empty path list is
                // submitted.
                if (!TwoGetCarActivity.systemCheckDone) {
                    ToastUtils.showCenterToast(this, "请先完成16项系统检测");
                } else if (TextUtils.isEmpty(mileageEt.getText()) || TextUtils.isEmpty(carNumTv.getText())
                        || TextUtils.isEmpty(chassisEt.getText()) || TextUtils.isEmpty(insuranceTimeEt.getText())
                        || TextUtils.isEmpty(placeEt.getText())) {
                    ToastUtils.showCenterToast(this, "请填写完整信息");
                } else if (photos.isEmpty()) {
                    submit(new ArrayList<String>());
                } else {
                    upload();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results leave photos unchanged.
        if (requestCode == Const.PUBLISH_ALBUM_REQUEST_CODE && resultCode == RESULT_OK) {
            List<String> selected = (List<String>) data.getSerializableExtra(Const.SELECTED_PATH_EXTRA);
            photos.clear();
            photos.addAll(selected);
            photoAdapter.notifyDataSetChanged();
        }
    }

    /** 先上传照片，得到服务器上的路径后再提交 */
    private void upload() {
        // Every selected path is sent as a file under the form field "file" to the upload
        // endpoint.
        List<File> files = new ArrayList<>();
        for (String path : photos) {
            files.add(new File(path));
        }
        client.request(this, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The raw upload response is parsed with Gson into the same BaseResponse type that
                // client.post hands to its listener.
                BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                // Result codes 1 and 2 both count as success. The response list is taken as the
                // server-side paths of the uploaded files.
                if (baseResponse != null && (baseResponse.getCode() == 1 || baseResponse.getCode() == 2)) {
                    final List<String> paths = baseResponse.getList(String.class);
                    // 上传的进度框在本回调之后才关闭，提交放到其后，免得关掉的是提交的进度框
                    submitBtn.post(new Runnable() {
                        @Override
                        public void run() {
                            submit(paths);
                        }
                    });
                } else {
                    // A response that parses to null shows a generic failure text instead of the
                    // server message.
                    ToastUtils.showCenterToast(getApplicationContext(), baseResponse == null ? "上传失败" : baseResponse.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showCenterToast(getApplicationContext(), VolleyErrorHelper.getMessage(getApplicationContext(), error));
            }
        }, "file", files, Const.UPLOADS);
    }

    /**
     * Builds one request from the photo paths, the vehicle fields and the check items. For
     * example, paths [a, b] become picture [{picturePath: a}, {picturePath: b}].
     */
    private void submit(List<String> paths) {
        List<Map<String, String>> picture = new ArrayList<>();
        for (String path : paths) {
            Map<String, String> item = new HashMap<>();
            item.put("picturePath", path);
            picture.add(item);
        }
        // The six item lists are merged into one flat list in ITEM_LISTS order.
        List<GetCarBean> items = new ArrayList<>();
        for (List<GetCarBean> list : ITEM_LISTS) {
            items.addAll(list);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", SharedPreUtil.get(getApplicationContext(), "info", "uuid", String.class));
        params.put("orderNo", orderNo);
        // Mileage is sent as a number, so the text must parse as an int or Integer.valueOf throws.
        params.put("mileage", Integer.valueOf(mileageEt.getText().toString()));
        // The plate text is sent untrimmed, unlike the three fields below.
        params.put("carNumber", carNumTv.getText().toString());
        params.put("chassisNumber", chassisEt.getText().toString().trim());
        params.put("insuranceTime", insuranceTimeEt.getText().toString().trim());
        params.put("place", placeEt.getText().toString().trim());
        params.put("picture", picture);
        params.put("getCar", Const.getCarList);
        params.put("serviceItems", items);
        // Category 2 posts to the rescue action and 3 to the repair action. Everything else,
        // including 1 and 4, goes to the maintenance action, and the same action name is also
        // passed into getParams.
        String action = num == 2 ? Const.AddRescue : num == 3 ? Const.AddRepair : Const.AddMaintenance;
        client.post(action, util.getParams(params, action), new RequestListener() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                ToastUtils.showCenterToast(getApplicationContext(), "提交成功");
                // 答案都存在静态变量中，提交后清空，留给下一单
                for (Map<String, Object> map : Arrays.asList(getMaps, ddMaps, hbMaps, xdcMaps, qscpMaps, hscpMaps, yspMaps)) {
                    map.clear();
                }
                for (List<GetCarBean> list : ITEM_LISTS) {
                    list.clear();
                }
                Const.getCarList.clear();
                // Resetting the flag means the next order must pass the system check again before
                // it can be submitted.
                TwoGetCarActivity.systemCheckDone = false;
                Intent intent = new Intent(getApplicationContext(), OrderDetailActivity.class);
                intent.putExtra("orderNo", orderNo);
                // Opens the order detail as already serviced, then closes this screen so back does
                // not return to a submitted form.
                intent.putExtra("orderStatus", Const.ORDERSTATUS_SERVICED);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                // On failure nothing is cleared, so the entered answers remain for another
                // attempt.
                ToastUtils.showCenterToast(getApplicationContext(), msg);
            }

            @Override
            public void onExit() {
            }
        }, true);
    }
}
