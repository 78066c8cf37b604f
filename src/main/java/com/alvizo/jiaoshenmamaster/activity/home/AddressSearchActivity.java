/*
 * Lets the user search for a place by keyword and lists the matching points of interest from the
 * AMap POI search, starting from the user's earlier locations. initData wires the listeners and
 * binds mPoiItems to the adapter. It then asks the server for the history list, whose entries are
 * turned into PoiItem objects in that same list. Each keystroke that leaves more than one
 * character, and each tap on the confirm view with non-blank text, calls doSearchQuery, which
 * builds a new query and starts an asynchronous search. onPoiSearched accepts only the reply to
 * the latest query and, if that reply holds any items, replaces the list contents with them.
 */
package com.alvizo.jiaoshenmamaster.activity.home;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.adapter.AddressSearchAdapter;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;
import com.alvizo.jiaoshenmamaster.bean.UserLocationMapper;
import com.alvizo.jiaoshenmamaster.http.BaseResponse;
import com.alvizo.jiaoshenmamaster.http.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 地点搜索
 */
public class AddressSearchActivity extends BaseActivity implements View.OnClickListener,
        PoiSearch.OnPoiSearchListener {

    private ImageView ivBack;
    private TextView tvSure;
    private RelativeLayout rlSearch;
    private EditText etSearch;
    private EditText editCity;
    private ListView mListView;
    private AddressSearchAdapter mAdapter;
    /**
     * Shared by the adapter and both fill paths: history entries are appended here and search
     * results replace its contents, and each change is followed by notifyDataSetChanged so the
     * list redraws.
     */
    private List<PoiItem> mPoiItems;
    private List<UserLocationMapper> mHisPoiItems;
    private String keyWord = "";// 用户输入的地址
    private ProgressDialog progDialog = null;// 搜索时进度条
    private PoiResult poiResult; // poi返回的结果
    private int currentPage = 0;// 当前页面，从0开始计数
    /**
     * Replaced on every search; onPoiSearched compares each reply's query with this one to drop
     * replies to older searches.
     */
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address_search);
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rlSearch = (RelativeLayout) findViewById(R.id.rl_search);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        etSearch = (EditText) findViewById(R.id.et_search);
        // The search box is made focusable and takes focus, so typing goes straight into it when
        // the screen opens.
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        mListView = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                // Searches only once the raw text has at least two characters. The length is taken
                // before trimming, so "a " (a letter and a space) still searches for "a". Shorter
                // text leaves the current list as it is.
                if (cs.length() > 1) {
                    keyWord = cs.toString().trim();
                    doSearchQuery();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The list must exist before the adapter wraps it and before the history request can
        // append to it.
        mPoiItems = new ArrayList<>();
        mAdapter = new AddressSearchAdapter(mPoiItems, this);
        mListView.setAdapter(mAdapter);

        getHisPoiData();//查询历史搜索地址
    }

    /*查询历史搜索地址*/
    private void getHisPoiData() {
        Map<String, String> params = new HashMap<>();
        SharedPreferences preferences = getSharedPreferences("info", MODE_PRIVATE);
        // getString returns null when no uuid was stored, and that null is put into the params as
        // is.
        String uuid = preferences.getString("uuid", null);
        params.put("uuid", uuid);
        // The same path string is passed to the request and to getParams. Keep both identical.
        client.post("/Mechanic/GetOldLocation", util.getParams(params, "/Mechanic/GetOldLocation"), new RequestListener() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                mHisPoiItems = baseResponse.getList(UserLocationMapper.class);
                if (mHisPoiItems != null && mHisPoiItems.size() > 0) {
                    // Each history entry becomes a PoiItem whose id is its index as a string ("0",
                    // "1", ...), built from its latitude and longitude, with tittle as title and
                    // place as snippet. The new items are appended after anything already in
                    // mPoiItems.
                    for (int i = 0; i < mHisPoiItems.size(); i++) {
                        LatLonPoint latLonPoint = new LatLonPoint(mHisPoiItems.get(i).latitude, mHisPoiItems.get(i).longitude);
                        PoiItem poiItem = new PoiItem("" + i, latLonPoint, mHisPoiItems.get(i).tittle, mHisPoiItems.get(i).place);
                        mPoiItems.add(poiItem);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(int retCode, String retMsg) {

            }

            @Override
            public void onExit() {

            }
        }, true);
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery() {
        // Every new query starts again at the first page; page numbers count from 0.
        currentPage = 0;
        query = new PoiSearch.Query(keyWord, "", "北京");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        // A new PoiSearch is made for each query, and its reply comes back through onPoiSearched
        // on this activity.
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    // 以下方法由PoiSearch.OnPoiSearchListener接口强制实现
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // rCode 0 is handled as success; 27 and 32 each get their own toast, and any other code
        // gets a generic one.
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // A reply whose query is not the latest one is ignored without a message, so a
                // slow answer for "ab" cannot overwrite results already asked for with "abc".
                if (result.getQuery().equals(query)) { // 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
                    // Only a non-empty page replaces the list; otherwise the list keeps its
                    // previous items, history entries included.
                    if (poiItems != null && poiItems.size() > 0) {
                        mPoiItems.clear();
                        mPoiItems.addAll(poiItems);
                        mAdapter.notifyDataSetChanged();
                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                    }
                }
            } else {
                Toast.makeText(AddressSearchActivity.this, "对不起，没有搜索到相关数据2！",
                        Toast.LENGTH_SHORT).show();
            }
        } else if (rCode == 27) {
            Toast.makeText(AddressSearchActivity.this, "搜索失败,请检查网络连接！", Toast.LENGTH_SHORT).show();
        } else if (rCode == 32) {
            Toast.makeText(AddressSearchActivity.this, "key验证无效！", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(AddressSearchActivity.this, "未知错误，请稍后重试！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail result, int rCode) {

    }

    /**
     * poi没有搜索到数据，返回一些推荐城市的信息
     */
    private void showSuggestCity(List<SuggestionCity> cities) {
        // Builds one toast text with a line per suggested city, giving its name, city code and ad
        // code.
        String infomation = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
                    + cities.get(i).getCityCode() + "城市编码:"
                    + cities.get(i).getAdCode() + "\n";
        }
        Toast.makeText(AddressSearchActivity.this, infomation, Toast.LENGTH_SHORT).show();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure:
                // The trimmed text becomes keyWord; checkEditText returns "" for a null view or
                // blank text, and that stops the search here.
                keyWord = checkEditText(etSearch);
                if ("".equals(keyWord)) {
                    Toast.makeText(AddressSearchActivity.this, "请输入搜索关键字",
                            Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    doSearchQuery();
                }
                break;
        }
    }

    /**
     * Returns the trimmed text, so "  park " gives "park", or "" when the view or its text is null
     * or only whitespace.
     */
    public static String checkEditText(EditText editText) {
        if (editText != null && editText.getText() != null
                && !editText.getText().toString().trim().equals("")) {
            return editText.getText().toString().trim();
        } else {
            return "";
        }
    }
}
