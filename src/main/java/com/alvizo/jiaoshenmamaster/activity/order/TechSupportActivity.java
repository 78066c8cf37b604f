/*
 * Shows a vehicle model's technical-support data as five tappable headings and opens a detail
 * screen for the heading tapped. The model id arrives as the modelId intent extra. initData posts
 * it to /Car/CarTecguid, and the success callback stores the decoded record in wapper. Each
 * heading tap then rebuilds the shared dataList from wapper for that section and hands it, with
 * the heading's own text, to TechSuDetailActivity. The request is asynchronous, so a tap that
 * comes before the response finds wapper still null and sends rows that carry titles but no
 * values.
 */
package com.alvizo.jiaoshenmamaster.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;
import com.alvizo.jiaoshenmamaster.bean.TechSuBean;
import com.alvizo.jiaoshenmamaster.bean.TechSupportBean;
import com.alvizo.jiaoshenmamaster.http.BaseResponse;
import com.alvizo.jiaoshenmamaster.http.RequestListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TechSupportActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Decoded response of the last successful request. It is null until onSuccess runs and keeps
     * its value when a request fails. fillSection reads it on every heading tap.
     */
    private TechSupportBean.TechSupportWapper wapper;
    /**
     * One list is reused for every section: fillSection empties and refills it, then jumpActivity
     * passes it on. It must stay an ArrayList or another Serializable list, because jumpActivity
     * casts it to Serializable.
     */
    private List<TechSuBean> dataList = new ArrayList<TechSuBean>();

    private ImageView back;
    private TextView tv1, tv2, tv3, tv4, tv5;
    private RelativeLayout rl1, rl2, rl3, rl4, rl5;
    private Object messgae;
    private String modelId;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_techsupport);
        // Read here because getMessgae sends modelId as its only parameter. If the extra is
        // absent, the value is null and is put into the request parameters unchanged.
        modelId = getIntent().getStringExtra("modelId");
    }

    @Override
    public void initView() {
        back = (ImageView) findViewById(R.id.tech_support_back);
        rl1 = (RelativeLayout) findViewById(R.id.tech_support_rl1);
        // Each of the five rows gets its own fixed background image.
        rl1.setBackgroundResource(R.mipmap.tech_support_01);
        rl2 = (RelativeLayout) findViewById(R.id.tech_support_rl2);
        rl2.setBackgroundResource(R.mipmap.tech_support_02);
        rl3 = (RelativeLayout) findViewById(R.id.tech_support_rl3);
        rl3.setBackgroundResource(R.mipmap.tech_support_03);
        rl4 = (RelativeLayout) findViewById(R.id.tech_support_rl4);
        rl4.setBackgroundResource(R.mipmap.tech_support_04);
        rl5 = (RelativeLayout) findViewById(R.id.tech_support_rl5);
        rl5.setBackgroundResource(R.mipmap.tech_support_05);

        tv1 = (TextView) findViewById(R.id.tech_support_tv1);
        tv2 = (TextView) findViewById(R.id.tech_support_tv2);
        tv3 = (TextView) findViewById(R.id.tech_support_tv3);
        tv4 = (TextView) findViewById(R.id.tech_support_tv4);
        tv5 = (TextView) findViewById(R.id.tech_support_tv5);

    }

    @Override
    public void initData() {
        // This starts the network request; fillSection below builds section rows and is only
        // called from onClick.
        getMessgae();
    }

    @Override
    public void setListener() {
        // Listeners go on the TextViews only, so taps on the surrounding RelativeLayouts outside
        // the heading text do nothing.
        back.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Heading n builds section n, then the heading's visible text becomes the detail screen's
        // title. For example, tapping tv3 calls fillSection(3), which leaves three rows in
        // dataList, then opens the detail screen with tv3's text.
        switch (view.getId()) {
            case R.id.tech_support_back:
                finish();
                break;
            case R.id.tech_support_tv1:
                // fillSection must run before jumpActivity, since jumpActivity sends whatever
                // dataList holds at that moment.
                fillSection(1);
                jumpActivity(tv1.getText().toString(), dataList);
                break;
            case R.id.tech_support_tv2:
                fillSection(2);
                jumpActivity(tv2.getText().toString(), dataList);
                break;
            case R.id.tech_support_tv3:
                fillSection(3);
                jumpActivity(tv3.getText().toString(), dataList);
                break;
            case R.id.tech_support_tv4:
                fillSection(4);
                jumpActivity(tv4.getText().toString(), dataList);
                break;
            case R.id.tech_support_tv5:
                fillSection(5);
                jumpActivity(tv5.getText().toString(), dataList);
                break;
        }
    }

    /**
     * Posts modelId to /Car/CarTecguid through the inherited client, after passing the parameter
     * map through util.getParams for that same path. Nothing is drawn on success; the result waits
     * in wapper for the next heading tap.
     */
    public void getMessgae() {
        Map<String, String> params = new HashMap<>();
        params.put("modelId", modelId);
        client.post("/Car/CarTecguid", util.getParams(params, "/Car/CarTecguid"),
                new RequestListener() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // getObj decodes the response into a TechSupportWapper, and whatever it
                        // returns, null included, replaces the previous record.
                        wapper = baseResponse.getObj(TechSupportBean.TechSupportWapper.class);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Only the server message is shown. wapper keeps its earlier value, so
                        // later taps still open the detail screen, with empty values if no record
                        // ever arrived.
                        Toast.makeText(TechSupportActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onExit() {
                    }
                }, true);
    }

    /**
     * Builds rows for section 1 to 5; any other section leaves dataList untouched, holding the
     * previous section's rows.
     */
    private void fillSection(int section) {
        // Every case follows the same pattern: clear dataList, then add one TechSuBean per field,
        // with a fixed title and, when wapper is set, the matching wapper value as its name. The
        // cases add 6, 11, 3, 6 and 2 rows in turn.
        switch (section) {
            case 1:

                // Clearing first keeps rows from the previously tapped section out of the new
                // list.
                if (dataList != null) {
                    dataList.clear();
                }

                TechSuBean bean1 = new TechSuBean();
                bean1.setTitle("车型研发编号");
                // With no record loaded the row is still added, holding its title and no name, so
                // the detail screen receives every row of the section either way.
                if (wapper != null) {
                    bean1.setName(wapper.getModelCode());
                }

                dataList.add(bean1);

                TechSuBean bean2 = new TechSuBean();
                bean2.setTitle("发动机型号");
                if (wapper != null) {
                    bean2.setName(wapper.getEngineCode());
                }

                dataList.add(bean2);

                TechSuBean bean3 = new TechSuBean();
                bean3.setTitle("发动机布置");
                if (wapper != null) {
                    bean3.setName(wapper.getEngineLayout());
                }

                dataList.add(bean3);

                TechSuBean bean4 = new TechSuBean();
                bean4.setTitle("发动机排量");
                if (wapper != null) {
                    bean4.setName(wapper.getEngineCapacity());
                }

                dataList.add(bean4);

                TechSuBean bean5 = new TechSuBean();
                bean5.setTitle("更换机油机滤添加量");
                if (wapper != null) {
                    bean5.setName(wapper.getAddcapacity());
                }

                dataList.add(bean5);

                TechSuBean bean6 = new TechSuBean();
                bean6.setTitle("机油更换建议销售量");
                if (wapper != null) {
                    bean6.setName(wapper.getSalecapacity());
                }

                dataList.add(bean6);

                break;
            // Section 2 has eleven rows, read in order from getMaterial through getWrenchMoment.
            case 2:

                if (dataList != null) {
                    dataList.clear();
                }

                TechSuBean bean7 = new TechSuBean();
                bean7.setTitle("油底壳材质");
                if (wapper != null) {
                    bean7.setName(wapper.getMaterial());
                }

                dataList.add(bean7);

                TechSuBean bean8 = new TechSuBean();
                bean8.setTitle("放油螺丝型号");
                if (wapper != null) {
                    bean8.setName(wapper.getScrewModel());
                }

                dataList.add(bean8);

                TechSuBean bean9 = new TechSuBean();
                bean9.setTitle("放油螺丝种类");
                if (wapper != null) {
                    bean9.setName(wapper.getScrewType());
                }

                dataList.add(bean9);

                TechSuBean bean10 = new TechSuBean();
                bean10.setTitle("放油螺丝扭紧力矩");
                if (wapper != null) {
                    bean10.setName(wapper.getScrewMoment());
                }

                dataList.add(bean10);

                TechSuBean bean11 = new TechSuBean();
                bean11.setTitle("是否需要更换放油螺丝垫片");
                if (wapper != null) {
                    bean11.setName(wapper.getScrewShim());
                }

                dataList.add(bean11);

                TechSuBean bean12 = new TechSuBean();
                bean12.setTitle("油堵垫片内径");
                if (wapper != null) {
                    bean12.setName(wapper.getOilplugShim());
                }

                dataList.add(bean12);

                TechSuBean bean13 = new TechSuBean();
                bean13.setTitle("机油排放方式");
                if (wapper != null) {
                    bean13.setName(wapper.getDischarge());
                }

                dataList.add(bean13);

                TechSuBean bean14 = new TechSuBean();
                bean14.setTitle("机滤安装位置");
                if (wapper != null) {
                    bean14.setName(wapper.getFilterPosition());
                }

                dataList.add(bean14);

                TechSuBean bean15 = new TechSuBean();
                bean15.setTitle("机滤拆装步骤");
                if (wapper != null) {
                    bean15.setName(wapper.getFilterStep());
                }

                dataList.add(bean15);

                TechSuBean bean16 = new TechSuBean();
                bean16.setTitle("机滤扳手型号");
                if (wapper != null) {
                    bean16.setName(wapper.getFilterWrench());
                }

                dataList.add(bean16);

                TechSuBean bean17 = new TechSuBean();
                bean17.setTitle("机滤扭紧力矩");
                if (wapper != null) {
                    bean17.setName(wapper.getWrenchMoment());
                }

                dataList.add(bean17);

                break;
            // Section 3 has three rows, read from getAirPosition, getAirTools and getAirStep.
            case 3:

                if (dataList != null) {
                    dataList.clear();
                }

                TechSuBean bean18 = new TechSuBean();
                bean18.setTitle("空滤安装位置");
                if (wapper != null) {
                    bean18.setName(wapper.getAirPosition());
                }

                dataList.add(bean18);

                TechSuBean bean19 = new TechSuBean();
                bean19.setTitle("空滤拆装工具");
                if (wapper != null) {
                    bean19.setName(wapper.getAirTools());
                }

                dataList.add(bean19);

                TechSuBean bean20 = new TechSuBean();
                bean20.setTitle("空滤拆装步骤");
                if (wapper != null) {
                    bean20.setName(wapper.getAirStep());
                }

                dataList.add(bean20);

                break;
            // Section 4 holds two groups of three rows: the Extcond fields, then the Natcond
            // fields. The second and third titles repeat in both groups, so only a row's position
            // in the list tells the groups apart.
            case 4:
                if (dataList != null) {
                    dataList.clear();
                }

                TechSuBean bean21 = new TechSuBean();
                bean21.setTitle("外置空调滤安装位置");
                if (wapper != null) {
                    bean21.setName(wapper.getExtcondPosition());
                }

                dataList.add(bean21);

                TechSuBean bean22 = new TechSuBean();
                bean22.setTitle("所需工具");
                if (wapper != null) {
                    bean22.setName(wapper.getExtcondTools());
                }

                dataList.add(bean22);

                TechSuBean bean23 = new TechSuBean();
                bean23.setTitle("拆装步骤");
                if (wapper != null) {
                    bean23.setName(wapper.getExtcondStep());
                }

                dataList.add(bean23);

                TechSuBean bean25 = new TechSuBean();
                bean25.setTitle("内置空调滤安装位置 ");
                if (wapper != null) {
                    bean25.setName(wapper.getNatcondPosition());
                }

                dataList.add(bean25);

                TechSuBean bean26 = new TechSuBean();
                bean26.setTitle("所需工具");
                if (wapper != null) {
                    bean26.setName(wapper.getNatcondTools());
                }

                dataList.add(bean26);

                TechSuBean bean27 = new TechSuBean();
                bean27.setTitle("拆装步骤");
                if (wapper != null) {
                    bean27.setName(wapper.getNatcondStep());
                }

                dataList.add(bean27);
                break;
            // Section 5 ends with two rows, read from getReset and getRemark.
            case 5:
                if (dataList != null) {
                    dataList.clear();
                }

                TechSuBean bean28 = new TechSuBean();
                bean28.setTitle("保养复位方法");
                if (wapper != null) {
                    bean28.setName(wapper.getReset());
                }
                dataList.add(bean28);


                TechSuBean bean29 = new TechSuBean();
                bean29.setTitle("特殊注意事项");
                if (wapper != null) {
                    bean29.setName(wapper.getRemark());
                }
                dataList.add(bean29);
                break;
        }
    }

    /**
     * Packs the title and the row list into a Bundle under the keys title and datalist, which
     * TechSuDetailActivity must read under the same keys.
     */
    public void jumpActivity(String title, List<TechSuBean> datalist) {
        Intent intent = new Intent(getApplicationContext(), TechSuDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        // The cast succeeds for dataList, an ArrayList; a List type that does not implement
        // Serializable would throw ClassCastException here.
        bundle.putSerializable("datalist", (Serializable) datalist);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
