/*
 * Shows a read-only profile built from a MechanicMapper passed in the starting intent under
 * "mapper". initData fills the photo and five text fields from that object. If the extra is
 * missing, the views keep whatever the layout gives them. The back arrow is the only interactive
 * element and closes the screen.
 */
package com.alvizo.jiaoshenmamaster.activity.menu;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.adapter.MaintenanceAdapter;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;
import com.alvizo.jiaoshenmamaster.bean.MechanicMapper;
import com.alvizo.jiaoshenmamaster.util.CommonUtil;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private SimpleDraweeView person_headPic;
    private TextView person_name;
    private TextView person_phone;
    private TextView person_address;
    private TextView person_level;
    private TextView person_no;
    private MechanicMapper mapper;
    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_info);
    }

    @Override
    public void initView() {
        iv_back= (ImageView) findViewById(R.id.person_back);
        person_headPic= (SimpleDraweeView) findViewById(R.id.person_info_image);
        person_name= (TextView) findViewById(R.id.person_info_name);
        person_phone= (TextView) findViewById(R.id.person_info_phone);
        person_address= (TextView) findViewById(R.id.person_info_address);
        person_level= (TextView) findViewById(R.id.person_info_level);
        person_no= (TextView) findViewById(R.id.person_info_no);
    }

    @Override
    public void initData() {
         // The profile arrives as a serialized extra, so its fields are those of the starting
         // screen's copy; nothing is loaded from the server here.
         mapper= (MechanicMapper) getIntent().getSerializableExtra("mapper");
        // Without the extra, nothing is filled in and the screen shows the layout's defaults.
        if(mapper!=null){
            // The photo path is appended to the image host (jsm.images, else this one) to form the URL.
            person_headPic.setImageURI(Uri.parse(MaintenanceAdapter.imageHost("http://img.example/")+mapper.getPhoto()));
            // Name, phone, address, level and service number each go into their own view through
            // CommonUtil.setTexts.
            CommonUtil.setTexts(person_name,mapper.getNickname());
            CommonUtil.setTexts(person_phone,mapper.getMobile());
            CommonUtil.setTexts(person_address,mapper.getAddress());
            CommonUtil.setTexts(person_level, mapper.getLevel());
            CommonUtil.setTexts(person_no,mapper.getServerNo());
        }
    }

    @Override
    public void setListener() {
        // Only the back arrow uses this activity as its click listener, so onClick handles just
        // that id.
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other id falls through the switch and does nothing.
        switch (v.getId()){
            case R.id.person_back:
                finish();
                break;

        }
    }
}
