/*
 * Builds the side menu. On view creation it wires one click listener to nine menu targets and
 * immediately requests the mechanic's detail, using the uuid saved in the info preferences. A
 * successful response is parsed into a MechanicMapper, kept in a field and used to show the
 * nickname and photo; that same object is later handed to the personal-info screen. Every other
 * item opens its own activity, and the scan item starts the capture screen from the host activity
 * so that the result returns there.
 */
package com.alvizo.jiaoshenmamaster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.activity.WebpageActivity;
import com.alvizo.jiaoshenmamaster.activity.menu.EarningsActivity;
import com.alvizo.jiaoshenmamaster.activity.menu.MessageActivity;
import com.alvizo.jiaoshenmamaster.activity.menu.PersonInfoActivity;
import com.alvizo.jiaoshenmamaster.activity.menu.ServiceActivity;
import com.alvizo.jiaoshenmamaster.activity.menu.SettingsActivity;
import com.alvizo.jiaoshenmamaster.activity.order.SevenAndSixActivity;
import com.alvizo.jiaoshenmamaster.adapter.MaintenanceAdapter;
import com.alvizo.jiaoshenmamaster.bean.MechanicMapper;
import com.alvizo.jiaoshenmamaster.http.BaseResponse;
import com.alvizo.jiaoshenmamaster.http.RequestListener;
import com.alvizo.jiaoshenmamaster.http.VolleyHttpClient;
import com.alvizo.jiaoshenmamaster.util.CommonUtil;
import com.alvizo.jiaoshenmamaster.util.Const;
import com.alvizo.jiaoshenmamaster.util.SharedPreUtil;
import com.alvizo.jiaoshenmamaster.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zbar.lib.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 侧滑菜单：技师头像、昵称（/Mechanic/Detail）和各功能入口
 */
public class MenuFragment extends Fragment implements View.OnClickListener {

    private ImageView iv_photo;
    private TextView tv_name;
    /**
     * Null until a detail request succeeds with non-null data, and it stays null when the response
     * carries no object.
     */
    private MechanicMapper mapper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        iv_photo = (ImageView) view.findViewById(R.id.menu_photo);
        tv_name = (TextView) view.findViewById(R.id.menu_name);
        int[] ids = {R.id.menu_photo, R.id.menu_name, R.id.menu_earnings, R.id.menu_message, R.id.menu_service,
                R.id.menu_settings, R.id.menu_guide, R.id.menu_manual, R.id.menu_scan};
        // Every id here must exist in fragment_menu, because a null from findViewById would throw
        // on setOnClickListener.
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        // Runs on every view creation, so coming back after the view was destroyed fetches the
        // detail again.
        getDetail();
        return view;
    }

    private void getDetail() {
        Map<String, String> params = new HashMap<String, String>();
        // The uuid comes from the info shared preferences and is the only parameter put in the map
        // before CommonUtil.getParams processes it.
        params.put("uuid", (String) SharedPreUtil.get(getActivity(), "info", "uuid", String.class));
        VolleyHttpClient.getInstance().post(Const.Detail, CommonUtil.getInstance().getParams(params, Const.Detail), new RequestListener() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                mapper = baseResponse.getObj(MechanicMapper.class);
                // Only a non-null record updates the views; otherwise the layout's defaults remain
                // and mapper stays null.
                if (mapper != null) {
                    CommonUtil.setTexts(tv_name, mapper.getNickname());
                    // The photo URL is the image host string joined directly with the photo value;
                    // no separator is added here.
                    ImageLoader.getInstance().displayImage(MaintenanceAdapter.imageHost(Const.ImageUrl) + mapper.getPhoto(), iv_photo);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showCenterBeautifulToast(getActivity(), msg, 1000).show();
            }

            @Override
            public void onExit() {
            }
        }, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_photo:
            case R.id.menu_name:
                Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
                // Passes the current mapper as a Serializable extra, so a click made before the
                // detail arrives passes null.
                intent.putExtra("mapper", mapper);
                startActivity(intent);
                break;
            case R.id.menu_earnings:
                startActivity(new Intent(getActivity(), EarningsActivity.class));
                break;
            case R.id.menu_message:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.menu_service:
                startActivity(new Intent(getActivity(), ServiceActivity.class));
                break;
            case R.id.menu_settings:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            case R.id.menu_guide://服务导航
                startActivity(new Intent(getActivity(), WebpageActivity.class));
                break;
            case R.id.menu_manual://服务手册
                startActivity(new Intent(getActivity(), SevenAndSixActivity.class));
                break;
            case R.id.menu_scan://扫码结果由 MainActivity.onActivityResult 处理
                // Started from the activity with request code 0, so onActivityResult fires on the
                // activity and not on this fragment.
                getActivity().startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 0);
                break;
        }
    }
}
