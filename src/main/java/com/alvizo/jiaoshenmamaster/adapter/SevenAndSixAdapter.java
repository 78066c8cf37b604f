/*
 * List adapter for service manual entries that shows each entry's item text in one TextView per
 * row.
 */
package com.alvizo.jiaoshenmamaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.base.MBaseAdapter;
import com.alvizo.jiaoshenmamaster.bean.GetServiceManualMapper;

import java.util.List;

/**
 * 服务手册条目列表，每行显示条目名称
 */
public class SevenAndSixAdapter extends MBaseAdapter<GetServiceManualMapper> {

    public SevenAndSixAdapter(Context context, List<GetServiceManualMapper> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated only when no recycled view is offered. Inflating with a null
            // parent ignores the layout root's layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.sevenandsix_item, null);
        }
        // Without a holder, the text view is looked up on every call, including for recycled rows.
        TextView item = (TextView) convertView.findViewById(R.id.sevenandsix_item_text);
        item.setText(dataList.get(position).getItem());
        return convertView;
    }
}
