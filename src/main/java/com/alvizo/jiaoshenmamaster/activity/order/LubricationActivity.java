/*
 * Shows a fixed list of six lubrication tasks, each with a label and an icon, under a header view.
 * The labels and icons come from two parallel arrays indexed by the same row position. ListView
 * offsets the header itself, so the positions the adapter receives index the arrays directly. The
 * screen loads no data.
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

public class LubricationActivity extends BaseActivity{

    private ImageView back;
    private TextView titleTv;

    private ListView lubricaList;
    /**
     * Entry i here pairs with entry i in itemImgs, and getCount uses this array's length.
     */
    private String[] items = {"润滑车门锁", "润滑车门合页及铰链", "润滑发动机舱盖锁",
            "润滑后备箱锁", "润滑空气支撑杆", "蓄电池接线柱除锈涂油"};

    /**
     * Must have at least as many entries as items, or getView throws for the missing positions.
     */
    private int[] itemImgs = {R.mipmap.icon_lubrica_lock, R.mipmap.icon_lubrica_hinge,
        R.mipmap.icon_lubrica_front_cover, R.mipmap.icon_lubrica_back_cover,
        R.mipmap.icon_lubrica_air_pole, R.mipmap.icon_lubrica_electricity};

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lubrication);
    }

    @Override
    public void initView() {
        titleTv = (TextView) findViewById(R.id.tv_main_title);
        titleTv.setText(getString(R.string.lubrication_item));
        back = (ImageView) findViewById(R.id.scan_back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lubricaList = (ListView) findViewById(R.id.activity_lubrication_list);

        View headerView = LayoutInflater.from(this).inflate(R.layout.lubrication_list_header_view, null);
        // The header is added before setAdapter, which older Android versions require.
        lubricaList.addHeaderView(headerView);
        lubricaList.setAdapter(new LubricaAdapter());

    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }

    class LubricaAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            // Rows carry no data object, and only the position identifies them.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and then recycled, and the holder stored as the tag saves
            // repeated findViewById calls.
            if (convertView == null){
                convertView = LayoutInflater.from(LubricationActivity.this).inflate(R.layout.lubrication_list_item, null);

                // the holder attaches itself to the view as its tag
                new ViewHolder(convertView);

            }
            ViewHolder holder = (ViewHolder) convertView.getTag();

            holder.title.setText(items[position]);
            holder.image.setImageResource(itemImgs[position]);


            return convertView;
        }

        class ViewHolder{
            public TextView title;
            public ImageView image;

            public ViewHolder(View v){
                this.title = (TextView) v.findViewById(R.id.lubrication_list_item_text);
                this.image = (ImageView) v.findViewById(R.id.lubrication_list_item_img);
                v.setTag(this);
            }
        }
    }

}
