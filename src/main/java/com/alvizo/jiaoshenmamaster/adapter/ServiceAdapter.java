/*
 * Fills appraisal rows with the owner's name, the appraisal time and a number of star images equal
 * to the level, reusing each row's views through a ViewHolder stored in the view tag.
 */
package com.alvizo.jiaoshenmamaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.base.MBaseAdapter;
import com.alvizo.jiaoshenmamaster.bean.AppraiseMapper;

import java.util.List;

public class ServiceAdapter extends MBaseAdapter<AppraiseMapper> {

    public ServiceAdapter(Context context, List<AppraiseMapper> dataList) {
        super(context, dataList);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On first use the layout is inflated and its views looked up once; a recycled row takes
        // the holder from its tag instead.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.service_item, null);
            holder.headpic = convertView.findViewById(R.id.owerheadpic);
            holder.name = convertView.findViewById(R.id.ownername);
            holder.time = convertView.findViewById(R.id.time);
            holder.imageView01=convertView.findViewById(R.id.valuaImage01);
            holder.imageView02=convertView.findViewById(R.id.valuaImage02);
            holder.imageView03=convertView.findViewById(R.id.valuaImage03);
            holder.imageView04=convertView.findViewById(R.id.valuaImage04);
            holder.imageView05=convertView.findViewById(R.id.valuaImage05);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AppraiseMapper mapper = dataList.get(position);
        holder.name.setText(mapper.getOwner());
        holder.time.setText(mapper.getAppraiseTime());
        // Stars with an index below level are shown. Level 3 shows stars 0 to 2 and hides 3 and 4;
        // level 0 or below hides all, and 5 or more shows all five.
        int level =mapper.getLevel();
        // Gathers the five star views so one loop can set them by index.
        ImageView[] image=new ImageView[5];
        image[0]=holder.imageView01;
        image[1]=holder.imageView02;
        image[2]=holder.imageView03;
        image[3]=holder.imageView04;
        image[4]=holder.imageView05;

        // 按评分等级显示对应数量的星星
        for(int i=0;i<image.length;i++){
            if (i<level){
                image[i].setVisibility(View.VISIBLE);
            }else {
                image[i].setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Holds the looked-up views of one row so rebinding only sets text and visibility.
     */
    class ViewHolder {
        ImageView headpic;
        TextView name;
        TextView time;
        ImageView imageView01;
        ImageView imageView02;
        ImageView imageView03;
        ImageView imageView04;
        ImageView imageView05;
    }
}
