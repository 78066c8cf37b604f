/*
 * Binds messages to list rows, showing each message's text and send time; rows are inflated once
 * and later reused, with their text views kept in a holder set as the view tag.
 */
package com.alvizo.jiaoshenmamaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.base.MBaseAdapter;
import com.alvizo.jiaoshenmamaster.bean.MessageMapper;

import java.util.List;

public class MessgaeAdapter extends MBaseAdapter<MessageMapper> {

    public MessgaeAdapter(Context context, List<MessageMapper> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Helper h;
        if (convertView == null) {
            h = new Helper();
            convertView = LayoutInflater.from(context).inflate(R.layout.message_item, null);
            h.content = (TextView) convertView.findViewById(R.id.message_item_content);
            h.time = (TextView) convertView.findViewById(R.id.message_item_time);
            // Later calls with this recycled view read the holder back from the tag instead of
            // searching the layout again.
            convertView.setTag(h);
        } else {
            h = (Helper) convertView.getTag();
        }
        h.content.setText(dataList.get(position).getSendMsg());
        h.time.setText(dataList.get(position).getSendTime());

        return convertView;
    }

    class Helper {
        TextView content;
        TextView time;

    }
}
