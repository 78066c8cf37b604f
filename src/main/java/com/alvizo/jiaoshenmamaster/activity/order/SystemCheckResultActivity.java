/*
 * Shows repair suggestions for one abnormal check entry. It takes the group SystemCheck and an
 * entry index from the intent and titles the screen with the group's name after its first "、". It
 * then lists that entry's sub-items, each row showing the entry name, the sub-item name and the
 * sub-item's value.
 */
package com.alvizo.jiaoshenmamaster.activity.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;
import com.alvizo.jiaoshenmamaster.bean.SystemCheck;

public class SystemCheckResultActivity extends BaseActivity {

    private ImageView back;
    private TextView titleTv;
    ListView listView;
    TextView CheckTitle;
    SystemCheck checkItem;
    int pos;
    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_system_check_result);
    }

    @Override
    public void initView() {
        titleTv = (TextView) findViewById(R.id.tv_main_title);
        titleTv.setText("维修建议");
        back = (ImageView) findViewById(R.id.scan_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.activity_system_check_list);
        CheckTitle = (TextView) findViewById(R.id.system_check_tv_title);
    }

    @Override
    public void initData() {
        // Expects the group object under "check"; pos falls back to 0 when "position" is missing.
        checkItem = (SystemCheck) getIntent().getSerializableExtra("check");
        pos = getIntent().getIntExtra("position", 0);
        // Shows the text after the first "、" of the name, or the whole name without one. For
        // example, "1、制动" shows "制动".
        CheckTitle.setText(checkItem.name.substring(checkItem.name.indexOf("、") + 1));
        listView.setAdapter(new MyListAdapter());
    }

    @Override
    public void setListener() {

    }

    class MyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count is the number of sub-items under the chosen entry,
            // checkItem.childNode[pos].childNode.
            return checkItem.childNode.get(pos).childNode.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A single holder field is reassigned on every getView call, either newly built or taken
         * from the recycled view's tag.
         */
        ViewHolder holder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(SystemCheckResultActivity.this).inflate(R.layout.system_check_item, null);
                holder.item = (TextView) convertView.findViewById(R.id.system_check_item_checked_item);
                holder.content = (TextView) convertView.findViewById(R.id.system_check_item_checked_content);
                holder.suggest = (TextView) convertView.findViewById(R.id.system_check_item_checked_suggesst);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every row repeats the chosen entry's name; only the content and suggestion change
            // per row.
            holder.item.setText(checkItem.childNode.get(pos).name);
            holder.content.setText(checkItem.childNode.get(pos).childNode.get(position).name);
            // Only the first comma becomes a tab and line break, so "a,b,c" shows as "a\t\nb,c".
            // The "," pattern has no regex meaning, so it matches literally.
            holder.suggest.setText(checkItem.childNode.get(pos).childNode.get(position).value.replaceFirst(",", "\t\n"));
            return convertView;
        }

        class ViewHolder {
            TextView item;
            TextView content;
            TextView suggest;
        }
    }
}
