/*
 * Loads a stored system check for the order id passed in the intent as "historyId" and draws it as
 * a three-level tree of views inside one LinearLayout. initData posts the id to the server, and
 * the success callback parses a list of SystemCheck. sortChecks orders the first two levels by
 * their sort field, then initList inflates one header per top-level node and one row per
 * third-level node. The callback depends on holdLayout and inflater, which initView assigns.
 */
package com.alvizo.jiaoshenmamaster.activity.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;
import com.alvizo.jiaoshenmamaster.bean.SystemCheck;
import com.alvizo.jiaoshenmamaster.http.BaseResponse;
import com.alvizo.jiaoshenmamaster.http.RequestListener;
import com.alvizo.jiaoshenmamaster.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllSystemCheckResultActivity extends BaseActivity {

    /**
     * Replaced in initData by the intent extra, which is null when the caller did not put
     * "historyId".
     */
    private String historyId = "";

    private ImageView back;
    private TextView titleTv;

    private LinearLayout holdLayout;

    /**
     * Created in initView and reused by initList for every header and row it inflates.
     */
    LayoutInflater inflater = null;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_all_system_check_result);
    }

    @Override
    public void initView() {
        titleTv = (TextView) findViewById(R.id.tv_main_title);
        titleTv.setText(getString(R.string.check_answer));
        back = (ImageView) findViewById(R.id.scan_back);

        holdLayout = (LinearLayout) findViewById(R.id.activity_all_system_check_result_ll);
        inflater = LayoutInflater.from(this);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        historyId = getIntent().getStringExtra("historyId");
        getSystemCheck(historyId);
    }

    /**
     * Replaced in onSuccess by the parsed response, so it holds only the latest result.
     */
    List<SystemCheck> myChecks = new ArrayList<>();

    /**
     * Sends the id under the key "orderId", and util.getParams builds the request body from the
     * map and the same path.
     */
    private void getSystemCheck(String historyId) {

        Map<String,Object> params = new HashMap<>();
        params.put("orderId", historyId);

        client.post("/Order/SixteenStatusOrder", util.getParams(params, "/Order/SixteenStatusOrder"), new RequestListener() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                myChecks = baseResponse.getList(SystemCheck.class);

                // An empty result draws nothing and shows no message, so the screen stays blank.
                if (myChecks.size() > 0){
                    // Sorting must happen before initList, because rows are added in list order
                    // and cannot be reordered afterwards.
                    sortChecks(myChecks);
                    initList(holdLayout, myChecks);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // A failure shows the server message for 1000 and leaves the layout empty.
                ToastUtils.showCenterBeautifulToast(getApplicationContext(), msg, 1000).show();
            }

            @Override
            public void onExit() {

            }
        },true);
    }

    /**
     * 自定义下列表
     * @param holdLayout
     * @param myChecks
     */
    private void initList(LinearLayout holdLayout, List<SystemCheck> myChecks){

        for (int i = 0; i < myChecks.size(); i++){
            final SystemCheck oneCheck = myChecks.get(i);

            // The header is added only on the first third-level node, so a top-level node with no
            // grandchildren gets no header at all.
            boolean isSet = false;

            if (myChecks.get(i).childNode == null || myChecks.get(i).childNode.size() <= 0){
                continue;
            }

            // Each second-level node gives the label for its grandchildren's rows and gets no view
            // of its own.
            for (int j = 0; j < myChecks.get(i).childNode.size(); j++){
                SystemCheck twocheck = myChecks.get(i).childNode.get(j);

                if (twocheck.childNode == null || twocheck.childNode.size() < 0){
                    continue;
                }

                for (int k = 0; k < twocheck.childNode.size(); k++){

                    if (!isSet) {
                        // The header title is the part after the first "、" of the name, e.g. "1、X"
                        // shows "X". A name without "、" shows whole.
                        View headerView = inflater.inflate(R.layout.activity_all_system_check_item_head, null);
                        ((TextView) headerView.findViewById(R.id.system_check_tv_title)).setText(oneCheck.name.substring(oneCheck.name.indexOf("、") + 1));

                        holdLayout.addView(headerView);

                        // The tag keeps the full name, including the numbering prefix that the
                        // title drops.
                        headerView.setTag(oneCheck.name);
                        isSet = true;
                    }


                    SystemCheck threeCheck = twocheck.childNode.get(k);

                    // Each row shows the second-level name as the item, the third-level name as
                    // the content, and the value as the suggestion.
                    View contentView = inflater.inflate(R.layout.system_check_item, null);
                    TextView item = (TextView) contentView.findViewById(R.id.system_check_item_checked_item);
                    TextView content = (TextView) contentView.findViewById(R.id.system_check_item_checked_content);
                    TextView suggest = (TextView) contentView.findViewById(R.id.system_check_item_checked_suggesst);

                    item.setText(twocheck.name);
                    content.setText(threeCheck.name);
                    // Only the first comma becomes a tab and line break, so "A,B,C" shows "A" and
                    // then "B,C" on the next line.
                    suggest.setText(threeCheck.value.replaceFirst(",", "\t\n"));

                    holdLayout.addView(contentView);
                }

            }
        }

    }

    @Override
    public void setListener() {

    }

    /**
     * 系统检测 按sort排序
     * @param myChecks
     */
    private void sortChecks(List<SystemCheck> myChecks){
        // Integer.compare gives ascending sort order.
        Collections.sort(myChecks, new Comparator<SystemCheck>() {

            @Override
            public int compare(SystemCheck lhs, SystemCheck rhs) {
                return Integer.compare(lhs.sort, rhs.sort);
            }
        });

        // Second-level lists are sorted as well, and third-level lists keep the server's order. A
        // null child list is skipped.
        for (int i = 0; i < myChecks.size(); i++) {
            if (myChecks.get(i).childNode == null) {
                continue;
            }
            Collections.sort(myChecks.get(i).childNode, new Comparator<SystemCheck>() {

                @Override
                public int compare(SystemCheck lhs, SystemCheck rhs) {
                    return Integer.compare(lhs.sort, rhs.sort);
                }
            });
        }
    }

}
