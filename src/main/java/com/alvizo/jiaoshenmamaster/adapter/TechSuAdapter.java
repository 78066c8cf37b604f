/*
 * List adapter for technical support detail rows. It binds each TechSuBean's title and name into
 * two text views and caches those views per row.
 */
package com.alvizo.jiaoshenmamaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.base.MBaseAdapter;
import com.alvizo.jiaoshenmamaster.bean.TechSuBean;

import java.util.List;

/**
 * 技术支持详情的行：标题与内容
 */
public class TechSuAdapter extends MBaseAdapter<TechSuBean> {

    public TechSuAdapter(Context context, List<TechSuBean> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.techsu_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.techsu_item_title);
            holder.name = (TextView) convertView.findViewById(R.id.techsu_item_name);
            // The holder rides on the row's tag, so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every call, because a recycled row still shows the previous item.
        TechSuBean bean = dataList.get(position);
        holder.title.setText(bean.getTitle());
        holder.name.setText(bean.getName());
        return convertView;
    }

    /**
     * Non-static inner class holding the two text views of one row.
     */
    class ViewHolder {
        TextView title;
        TextView name;
    }
}
