/*
 * Shows maintenance pictures stored on an image server, loading each row's image through Universal
 * Image Loader with the head icon as placeholder. Picture paths are relative, and imageHost
 * supplies the server prefix from the jsm.images system property, or from the caller's address
 * when that property is unset. A tap opens ImagePagerActivity over all the pictures, starting at
 * the tapped one.
 */
package com.alvizo.jiaoshenmamaster.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.activity.loacalimage.ImagePagerActivity;
import com.alvizo.jiaoshenmamaster.base.MBaseAdapter;
import com.alvizo.jiaoshenmamaster.bean.MaintenancePictureMapper;
import com.alvizo.jiaoshenmamaster.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MaintenanceAdapter extends MBaseAdapter<MaintenancePictureMapper> {

    public MaintenanceAdapter(Context context, List<MaintenancePictureMapper> dataList) {
        super(context, dataList);
    }

    /** 图片服务器地址：系统属性 jsm.images，默认调用处给出的地址 */
    public static String imageHost(String given) {
        return System.getProperty("jsm.images", given);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Helper h;
        if (convertView == null) {
            h = new Helper();
            convertView = LayoutInflater.from(context).inflate(R.layout.hlist_item1, null);
            h.hIV = (ImageView) convertView.findViewById(R.id.h_image);
            convertView.setTag(h);
        } else {
            h = (Helper) convertView.getTag();
        }
        String photo = dataList.get(position).getPicturePath();
        // The host prefix is joined to the stored path; the viewer list below uses the same prefix.
        ImageLoader.getInstance().displayImage(
                imageHost("http://img.imagehost.example/") + photo, h.hIV,
                ImageUtil.getOptions(R.mipmap.icon_head, true, 0));
        h.hIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context,
                        ImagePagerActivity.class);
                // Every picture's full URL uses the same prefix as the thumbnails, so the viewer's
                // index matches the row position; with two pictures and a tap on the first, the
                // extras are two URLs and index 0.
                String[] uils = new String[dataList.size()];
                for (int i = 0; i < dataList.size(); i++) {
                    uils[i] = imageHost("http://img.imagehost.example/") + dataList.get(i).getPicturePath();
                }
                intent.putExtra("image_urls", uils);
                intent.putExtra("image_index", position);
                // The new task flag lets this launch work even when the adapter's context is not
                // an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class Helper {
        ImageView hIV;

    }

}
