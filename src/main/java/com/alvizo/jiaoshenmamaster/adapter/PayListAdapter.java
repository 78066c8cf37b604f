/*
 * Lists payment periods, each row showing a date range and a price, and uses ViewHolder so that
 * recycled rows skip repeated view lookups. The current month and year are read once in the
 * constructor. A row whose end date falls in that month is drawn in orange; every other row is
 * drawn in grey. The dates are split on "-" into year, month and day parts. Empty start times and
 * empty prices blank out their parts of the row.
 */
package com.alvizo.jiaoshenmamaster.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.bean.PayBean;

import java.util.Calendar;
import java.util.List;

public class PayListAdapter extends BaseAdapter {
    private Context context;
    private List<PayBean.PayDataBean> dataList;
    /**
     * Calendar.MONTH counts from 0, so 1 is added to match the month numbers in the date strings;
     * March gives 2 + 1 = 3.
     */
    private int month;
    private int year;
    public PayListAdapter(Context context, List<PayBean.PayDataBean> dataList){
        this.context = context;
        this.dataList = dataList;
        month = Calendar.getInstance().get(Calendar.MONTH)+1;
        year = Calendar.getInstance().get(Calendar.YEAR);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.paylist_item,null);
            holder.iv = (ImageView) convertView.findViewById(R.id.paylist_item_imageview);
            holder.timeText = (TextView) convertView.findViewById(R.id.paylist_item_time);
            holder.moneyText = (TextView) convertView.findViewById(R.id.paylist_item_money);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // A non-empty start time is taken to have year, month and day parts separated by dashes;
        // the end time is split the same way and is read at indices 0 and 1.
        if(!dataList.get(position).getStartTime().equals("")){
            holder.iv.setVisibility(View.VISIBLE);
            String [] startStr = dataList.get(position).getStartTime().split("-");
            String [] endStr = dataList.get(position).getEndTime().split("-");
            // The month and the year are compared. Integer.valueOf turns "03" into 3.
            if(month == Integer.valueOf(endStr[1]) && year == Integer.valueOf(endStr[0])){
                holder.timeText.setTextColor(Color.parseColor("#fe6a00"));
                holder.moneyText.setTextColor(Color.parseColor("#fe6a00"));
            }else{
                holder.timeText.setTextColor(Color.parseColor("#333333"));
                holder.moneyText.setTextColor(Color.parseColor("#333333"));
            }
            // Uses the split parts as they are, so any leading zeros in the month and day stay in
            // the label.
            holder.timeText.setText(startStr[1]+"月"+startStr[2]+"日——"+endStr[1]+"月"+endStr[2]+"日");
        }else{
            // On the empty branch the price colour is reset, so a recycled row does not keep the
            // highlight of whichever row last used it.
            holder.iv.setVisibility(View.GONE);
            holder.timeText.setText("");
            holder.moneyText.setTextColor(Color.parseColor("#333333"));
        }
        // An empty price leaves the row's price text blank instead of showing the currency marks
        // around nothing.
        if(!dataList.get(position).getServerPrice().equals("")){
            holder.moneyText.setText("￥"+dataList.get(position).getServerPrice()+"元");
        }else{
            holder.moneyText.setText("");
        }

        return convertView;
    }
    /**
     * Holds a row's three views; it is stored as the row's tag and fetched again when the row is
     * recycled.
     */
    class ViewHolder{
        ImageView iv ;
        TextView timeText,moneyText;
    }
}
