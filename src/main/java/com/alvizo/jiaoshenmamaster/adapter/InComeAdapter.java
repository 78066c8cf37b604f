/*
 * Binds income records to rows, showing each record's owner, title, service price and service
 * time, and reuses row views through a holder kept as the view tag.
 */
package com.alvizo.jiaoshenmamaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.base.MBaseAdapter;
import com.alvizo.jiaoshenmamaster.bean.IncomeMapper;

import java.util.List;

public class InComeAdapter extends MBaseAdapter<IncomeMapper> {

    public InComeAdapter(Context context, List<IncomeMapper> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Helper h;
        if (view == null) {
            h = new Helper();
            view = LayoutInflater.from(context).inflate(R.layout.earnings_item, null);
            h.tv_carUser = (TextView) view.findViewById(R.id.earn_carUser);
            h.tv_loca = (TextView) view.findViewById(R.id.earn_loca);
            h.tv_money = (TextView) view.findViewById(R.id.earn_incom);
            h.tv_time = (TextView) view.findViewById(R.id.earn_time);
            view.setTag(h);

        } else {
            h = (Helper) view.getTag();
        }
        h.tv_carUser.setText(dataList.get(position).getOwner());
        h.tv_loca.setText(dataList.get(position).getTittle());
        // The price is shown as a gain in yuan by wrapping it in a plus sign and the yuan
        // character, so a price of 50 reads "+50元".
        h.tv_money.setText("+" + dataList.get(position).getServerPrice() + "元");
        h.tv_time.setText(dataList.get(position).getServerTime());
        return view;
    }

    /**
     * Keeps the four text views found when a row is first inflated, so recycled rows skip the
     * lookups.
     */
    class Helper {
        TextView tv_carUser;
        TextView tv_loca;
        TextView tv_money;
        TextView tv_time;
    }
}
