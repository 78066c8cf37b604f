/*
 * Generic base for list adapters: it holds a context and the caller's list and answers count and
 * item from that list, leaving getView to subclasses.
 */
package com.alvizo.jiaoshenmamaster.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class MBaseAdapter<T> extends BaseAdapter {

    protected Context context;

    protected List<T> dataList;

    public MBaseAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }
}
