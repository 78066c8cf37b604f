/*
 * Lists products in rows showing an image, a title and a quantity with its unit. The context and
 * dataList come from MBaseAdapter, and getView reuses rows through a ViewHolder kept in each row's
 * tag. The image is given to a Fresco SimpleDraweeView as a URI parsed from the product's picture
 * string, and the view loads it.
 */
package com.alvizo.jiaoshenmamaster.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.base.MBaseAdapter;
import com.alvizo.jiaoshenmamaster.bean.ProductMapper;

import java.util.List;

public class ProductAdapter extends MBaseAdapter<ProductMapper>{

    public ProductAdapter(Context context, List<ProductMapper> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder =null;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.product_item,null);
            holder.iv_image = (SimpleDraweeView) convertView.findViewById(R.id.product_item_image);
            holder.tv_name = (TextView) convertView.findViewById(R.id.product_item_name);
            holder.tv_num = (TextView) convertView.findViewById(R.id.product_item_num);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        ProductMapper product = dataList.get(position);
        holder.tv_name.setText(product.getTitle());
        // Joins the quantity and the unit with one space, so a num of 2 and a unit of "L" shows "2
        // L".
        holder.tv_num.setText(product.getNum()+" "+product.getUnit());
        holder.iv_image.setImageURI(Uri.parse(product.getPicture()));
        return convertView;
    }
  /**
   * Caches the image view and the two text views so that a recycled row skips the findViewById
   * lookups.
   */
  class ViewHolder{
      SimpleDraweeView iv_image ;
      TextView tv_name ,tv_num;
  }
}
