/*
 * Shows AMap POI search results as a list of titles and addresses. Tapping a row does two things
 * at once: it fires a request that stores the place as the default place on the server, and it
 * returns the place's coordinates, title and address to the host activity with result code 1, then
 * finishes that activity. The adapter keeps the result list and the host Activity as shared state,
 * and setList only swaps the list reference.
 */
package com.alvizo.jiaoshenmamaster.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.PoiItem;
import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.http.BaseResponse;
import com.alvizo.jiaoshenmamaster.http.RequestListener;
import com.alvizo.jiaoshenmamaster.http.VolleyHttpClient;
import com.alvizo.jiaoshenmamaster.util.CommonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressSearchAdapter extends BaseAdapter {

    /**
     * getCount calls size() on this list directly, so it must be non-null whenever the list view
     * asks for a count.
     */
    List<PoiItem> list;
    Activity context;
    /**
     * Caches the two text views on each row so recycled rows skip findViewById.
     */
    class ViewHolder{
        TextView tv_title,tv_address;
    }
    public AddressSearchAdapter(List<PoiItem> list, Activity context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        final PoiItem item;
        if (convertView==null){
            vh=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.custom_address_item,null);
            vh.tv_title=(TextView)convertView.findViewById(R.id.tv_title);
            vh.tv_address=(TextView)convertView.findViewById(R.id.tv_address);
            convertView.setTag(vh);
        }else {
            vh=(ViewHolder)convertView.getTag();
        }
        item=list.get(position);
        // When a district name is present, it is joined to the snippet with no separator, e.g. "X"
        // and "Y" give "XY"; otherwise only the snippet is shown. The same rule is repeated for
        // the "place" extra and the server request below.
        if (item.getAdName()!=null){
            vh.tv_address.setText(item.getAdName()+item.getSnippet());
        }else {
            vh.tv_address.setText(item.getSnippet());
        }

        vh.tv_title.setText(item.getTitle());

        // A new listener is set on every bind so that it captures this position's item, which
        // matters because rows are recycled.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("Latitude",item.getLatLonPoint().getLatitude());
                intent.putExtra("Longitude",item.getLatLonPoint().getLongitude());
                intent.putExtra("title",item.getTitle());
                if (item.getAdName()!=null){
                    intent.putExtra("place",item.getAdName()+item.getSnippet());
                }else{
                    intent.putExtra("place",item.getSnippet());
                }


                if (item.getAdName()!=null){

                    // Coordinates are turned into strings by concatenation with "" because the
                    // request parameters are a String map.
                    SetDefaultPlace(""+item.getLatLonPoint().getLatitude(),""+item.getLatLonPoint().getLongitude(),item.getTitle(),item.getAdName()+item.getSnippet());
                }else{

                    SetDefaultPlace(""+item.getLatLonPoint().getLatitude(),""+item.getLatLonPoint().getLongitude(),item.getTitle(),item.getSnippet());

                }
                // setResult has to come before finish for the host's caller to receive the result.
                // Neither call waits for the default-place request, so the result is returned
                // whatever that request's outcome.
                context.setResult(1,intent);
                context.finish();
            }
        });
        return convertView;
    }

    //调用设置默认地址的接口
    public void SetDefaultPlace(String lat, String longt, String title, String place){

        SharedPreferences sp= context.getSharedPreferences("info",Activity.MODE_PRIVATE);
        String uuid=sp.getString("uuid","");
        Map<String,String>param=new HashMap<>();
        param.put("uuid",uuid);
        param.put("longitude",longt);
        param.put("latitude",lat);
        param.put("place",place);
        param.put("title",title);
        VolleyHttpClient.getInstance().post("/Mechanic/SetDefaultPlace", CommonUtil.getInstance().getParams(param,"/Mechanic/SetDefaultPlace"), new RequestListener() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                Toast.makeText(context,"设置默认地址成功",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(int failCode, String failMsg) {

            }

            @Override
            public void onExit() {

            }
        },false);


    }


    /**
     * Only the reference is replaced; the view refreshes when the caller notifies the adapter of
     * the change.
     */
    public void setList(List<PoiItem> mPoiItems){
        this.list=mPoiItems;
    }
}
