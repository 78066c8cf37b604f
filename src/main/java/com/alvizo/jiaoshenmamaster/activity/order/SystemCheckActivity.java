/*
 * Fetches the check results for one order and shows them as an expandable list with a fixed set of
 * system headers, each with its icon, and the server's entries for that system underneath.
 * initView builds the list and reads historyId from the intent. initData posts that id as orderId.
 * On success the response list replaces myChecks, is sorted by sort at two levels, and the adapter
 * is refreshed. Group i of the list pairs items[i] and itemPattens[i] with myChecks[i]. Tapping an
 * entry that has sub-items opens SystemCheckResultActivity with the whole group and the entry's
 * index.
 */
package com.alvizo.jiaoshenmamaster.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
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

public class SystemCheckActivity extends BaseActivity {

    private ImageView back;
    private TextView titleTv;
    ExpandableListView listView;
    MyExpandableListAdapter adapter;
    /**
     * Starts empty so getChildrenCount returns 0 for every group before the response arrives;
     * onSuccess replaces the reference rather than filling this list.
     */
    List<SystemCheck> myChecks = new ArrayList<>();
    /**
     * Group header titles; getGroupCount uses this length, so all sixteen headers show even before
     * any data loads. Each entry is paired by index with the icon in itemPattens, which also has
     * sixteen entries.
     */
    private String[] items = {"门锁及安全", "仪表显示系统", "操控系统", "辅助驾驶", "电器", "音响及多媒体", "空调系统", "内部照明", "外部照明", "工具及备胎",
                              "发动机系统", "传动系统", "制动系统", "悬挂及转向系统", "行驶系统", "车身"};
    private int[] itemPattens = {R.mipmap.icon_lubrica_lock, R.mipmap.icon_check_instrument, R.mipmap.icon_ckeck_equalizer,
            R.mipmap.icon_check_users, R.mipmap.icon_lubrica_electricity, R.mipmap.icon_check_cd, R.mipmap.icon_check_aircondition,
            R.mipmap.icon_check_in_light, R.mipmap.icon_check_out_light, R.mipmap.icon_check_tyre, R.mipmap.icon_check_engine,
            R.mipmap.icon_check_transmission, R.mipmap.icon_check_brake, R.mipmap.icon_check_turn, R.mipmap.icon_check_driver,
            R.mipmap.icon_lubrica_back_cover};
    private String[] childItems = {"车辆钥匙", "车门及后备箱锁孔", "启动开关", "车辆钥匙"};
    /**
     * Replaced in initView by the "historyId" intent extra, which getStringExtra returns as null
     * when the intent lacks it.
     */
    private String historyId = "";

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_system_check1);
    }

    @Override
    public void initView() {
        titleTv = (TextView) findViewById(R.id.tv_main_title);
        titleTv.setText(getString(R.string.all_system_check));
        back = (ImageView) findViewById(R.id.scan_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ExpandableListView) findViewById(R.id.activity_system_check_expand_lv);
        adapter = new MyExpandableListAdapter();
        // The header is inflated without a parent and added before setAdapter, which older
        // ListView versions require for headers.
        View headerView = LayoutInflater.from(this).inflate(R.layout.lubrication_list_header_view, null);
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        historyId = getIntent().getStringExtra("historyId");
        // Keeps at most one group open: expanding group 3 while group 1 is open walks every group
        // index and collapses all except 3.
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < listView.getExpandableListAdapter().getGroupCount(); i++) {
                    if (groupPosition != i) {
                        listView.collapseGroup(i);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // Relies on historyId having already been read from the intent in initView.
        getSystemCheck(historyId);
    }

    private void getSystemCheck(String historyId) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", historyId);
        client.post("/Order/SixteenStatusOrder", util.getParams(params, "/Order/SixteenStatusOrder"), new RequestListener() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // The adapter reads the myChecks field on each call, so swapping the reference is
                // enough for it to see the new data. On an empty response the field still changes,
                // but no refresh is triggered.
                myChecks = baseResponse.getList(SystemCheck.class);
                if (myChecks.size() > 0) {
                    // Sorting happens before notifyDataSetChanged, so the list is first redrawn
                    // already in order.
                    sortChecks(myChecks);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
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

    @Override
    public void setListener() {

    }


    /**
     * Sorts in place, ascending by sort: first the top-level groups, then each group's childNode
     * list. Groups with no childNode are skipped, and deeper levels are left in server order.
     * Collections.sort is stable, so entries with equal sort keep their received order, e.g. sorts
     * 3,1,2 become 1,2,3.
     */
    private void sortChecks(List<SystemCheck> myChecks) {
        Collections.sort(myChecks, new Comparator<SystemCheck>() {
            @Override
            public int compare(SystemCheck lhs, SystemCheck rhs) {
                return Integer.compare(lhs.sort, rhs.sort);
            }
        });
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

    /**
     * Group count comes from the fixed items array, while children come from the myChecks element
     * at the same index.
     */
    class MyExpandableListAdapter extends BaseExpandableListAdapter {

        //父条目总数量
        @Override
        public int getGroupCount() {
            return items.length;
        }
        //子条目总数量
        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns 0 before data arrives or when that group has no childNode list; otherwise it
            // returns that list's size.
            return myChecks.size() == 0 ? 0 : (myChecks.get(groupPosition).childNode != null ? myChecks.get(groupPosition).childNode.size() :
                    0);
        }
        @Override
        public Object getGroup(int groupPosition) {
            return myChecks.get(groupPosition);
        }
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return myChecks.get(groupPosition).childNode.get(childPosition);
        }
        @Override
        public long getGroupId(int groupPosition) {
            // Ids are just positions; hasStableIds returns false to match, since the data behind a
            // position can be replaced by a new response.
            return groupPosition;
        }
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }
        @Override
        public boolean hasStableIds() {
            return false;
        }
        //↓↓↓ 可见的父条目
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A holder is built only when a row is inflated. Its constructor stores itself as the
            // view's tag, so the getTag read below works for both new and recycled rows.
            GroupViewHolder groupViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(SystemCheckActivity.this).inflate(R.layout.system_check_expandable_list_parent, null);
                groupViewHolder = new GroupViewHolder(convertView);
            }
            groupViewHolder = (GroupViewHolder) convertView.getTag();
            groupViewHolder.title.setText(items[groupPosition]);
            groupViewHolder.pattern.setImageResource(itemPattens[groupPosition]);
            // Rotation is reset first because recycled header views keep their last rotation;
            // expanded groups flip the arrow by 180 degrees.
            groupViewHolder.indicator.setRotation(0);
            if (isExpanded) {
                groupViewHolder.indicator.setRotation(180);
            }
            return convertView;
        }
        //↓↓↓ 父条目展开后的子条目
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder childViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(SystemCheckActivity.this).inflate(R.layout.system_check_expandable_list_child, null);
                childViewHolder = new ChildViewHolder(convertView);
            }
            // Looked up on each bind and kept final so the click listener below captures the entry
            // shown in this row.
            final SystemCheck check = myChecks.get(groupPosition).childNode.get(childPosition);
            childViewHolder = (ChildViewHolder) convertView.getTag();
            // Shows value when it is non-null and non-empty, and falls back to name otherwise.
            if (check.value != null && !check.value.equals("")) {
                childViewHolder.item.setText(check.value);
            } else {
                childViewHolder.item.setText(check.name);
            }
            // An entry with no sub-items is drawn in the normal state: indicator hidden, OK icon
            // and point_text_color. An entry with sub-items gets the abnormal label, a visible
            // indicator, the exclamation icon and check_item_text color.
            if (check.childNode == null || check.childNode.size() == 0) {
                childViewHolder.indicator.setVisibility(View.GONE);
                childViewHolder.checkAns.setText("正常");
                childViewHolder.checkAns.setTextColor(getResources().getColor(R.color.point_text_color));
                childViewHolder.item.setTextColor(getResources().getColor(R.color.point_text_color));
                childViewHolder.pattern.setImageResource(R.mipmap.icon_lubrica_checked_ok);
            } else if (check.childNode != null || check.childNode.size() > 0) {
                childViewHolder.indicator.setVisibility(View.VISIBLE);
                childViewHolder.checkAns.setText("异常");
                childViewHolder.checkAns.setTextColor(getResources().getColor(R.color.check_item_text));
                childViewHolder.item.setTextColor(getResources().getColor(R.color.check_item_text));
                childViewHolder.pattern.setImageResource(R.mipmap.icon_check_excalmatory);
            }
            // A new listener is set on every bind, replacing the one left on a recycled row. Only
            // entries with sub-items navigate. The intent carries the whole group plus this
            // entry's index, which the result screen uses to pick childNode[position].
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (check.childNode != null && check.childNode.size() > 0) {
                        Intent intent = new Intent(SystemCheckActivity.this, SystemCheckResultActivity.class);
                        intent.putExtra("position", childPosition);
                        intent.putExtra("check", myChecks.get(groupPosition));
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }
        //子条目是否可选
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Caches the header's views so findViewById runs once per inflated row.
         */
        class GroupViewHolder {
            TextView title;
            ImageView pattern;
            ImageView indicator;

            public GroupViewHolder(View view) {
                title = ((TextView) view.findViewById(R.id.system_check_list_parent_item_title));
                pattern = ((ImageView) view.findViewById(R.id.system_check_list_parent_item_image));
                indicator = ((ImageView) view.findViewById(R.id.system_check_list_parent_item_indicator));
                view.setTag(this);
            }
        }

        class ChildViewHolder {
            TextView checkAns;
            TextView item;
            ImageView pattern;
            ImageView indicator;

            public ChildViewHolder(View view) {
                item = ((TextView) view.findViewById(R.id.system_check_expandable_list_child_item_tv));
                checkAns = ((TextView) view.findViewById(R.id.system_check_expandable_list_child_indicator_tv));
                pattern = ((ImageView) view.findViewById(R.id.system_check_expandable_list_ibn));
                indicator = ((ImageView) view.findViewById(R.id.system_check_expandable_list_child_indicator_img));
                view.setTag(this);
            }
        }
    }
}
