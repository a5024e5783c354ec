/*
 * Lets the user pick a place from map POI search results and returns its name and city to the
 * caller. On creation, a high-accuracy location request runs. The first good fix stores the
 * position and starts a search for places within 1000 m, and then locating stops. Each edit to the
 * search field starts a keyword search, bounded to the same circle once a fix exists. Both
 * searches feed onPoiSearched, which refills one shared list behind the adapter, and the confirm
 * button returns the entry at the selected index.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.userapp.R;
import com.caldeto.userapp.bean.AddressItemBean;
import com.caldeto.userapp.main.adapter.AddressItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchLocationActivity extends BaseActivity implements View.OnClickListener, TextWatcher, PoiSearch.OnPoiSearchListener, AddressItemAdapter.OnAddressItemClickListener {
    private EditText mEtSearchKey;
    private RecyclerView mSearchResultRv;
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //定位参数
    public AMapLocationClientOption mLocationOption = null;

    private String keyWord = "";
    private Context mContext;
    /**
     * Result list shared with the adapter. It is created on the first successful search and
     * afterwards only cleared and refilled, so the adapter keeps seeing the same object.
     */
    private List<AddressItemBean> mSuggest;
    private AddressItemAdapter listAdapter = null;
    /**
     * Index into mSuggest for confirm. It is not reset when a new search refills the list, so it
     * then points at the same position in the new results.
     */
    private int mCurrentPosition = 0;
    /**
     * Null until the first successful fix; while it is null, keyword searches run without a
     * location bound and no nearby search happens.
     */
    private LatLonPoint lp;    // 当前位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_search_location);
        mSearchResultRv = findViewById(R.id.search_result_list);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_search_key).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);

        mEtSearchKey = findViewById(R.id.et_search_key);
        mEtSearchKey.addTextChangedListener(this);
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    // Error code 0 means success. Other codes are only logged, and since locating
                    // is not stopped on that path, the client may report again.
                    if (aMapLocation.getErrorCode() == 0) {
                        //解析定位结果
                        lp = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        //查询POI
                        initPoiSearch();
                        // Stopping after the first fix means the nearby search runs once per
                        // screen.
                        mLocationClient.stopLocation();
                    } else {
                        Log.e("AmapError", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }
            }
        });
        //声明AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();

        //高精度定位模式：会同时使用网络定位和GPS定位，优先返回最高精度的定位结果
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client, still running when no fix came.
        mLocationClient.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search_key: {
                // The search button only focuses the field and raises the keyboard; the search
                // itself runs from text changes.
                mEtSearchKey.requestFocus();
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtSearchKey, 0);
                break;
            }
            case R.id.btn_confirm: {
                // 尚无搜索结果时不返回
                if (mSuggest == null || mCurrentPosition >= mSuggest.size()) {
                    break;
                }
                // Returns the selected entry's name under search_location_call_back and its city
                // under search_location_city, with RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("search_location_call_back", mSuggest.get(mCurrentPosition).getAddressName());
                intent.putExtra("search_location_city", mSuggest.get(mCurrentPosition).getCityName());
                setResult(RESULT_OK, intent);
                finish();
                break;
            }

            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is trimmed, so input made only of spaces counts as empty and starts no search.
        keyWord = s.toString().trim();
        startKeyWordSearch();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Starts an async keyword POI search with empty type and city arguments. Each keystroke issues
     * its own search, and whichever response arrives last fills the list.
     */
    private void startKeyWordSearch() {
        if (keyWord.isEmpty()) {
            return;
        }
        PoiSearch.Query query = new PoiSearch.Query(keyWord, "", "");
        PoiSearch poiSearch = new PoiSearch(mContext, query);
        poiSearch.setOnPoiSearchListener(this);
        if (lp != null) {
            // Limits results to 1000 m around the fix when one exists.
            poiSearch.setBound(new PoiSearch.SearchBound(lp, 1000));
        }
        poiSearch.searchPOIAsyn();
    }

    private void initPoiSearch() {
        if (lp != null) {
            // An empty keyword and type combined with a circle bound asks for places near the fix
            // rather than a named place.
            PoiSearch.Query query = new PoiSearch.Query("", "");
            PoiSearch.SearchBound searchBound = new PoiSearch.SearchBound(lp, 1000);
            PoiSearch poiSearch = new PoiSearch(this.getApplicationContext(), query);
            poiSearch.setBound(searchBound);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int resultCode) {
        // Any non-success code leaves the current list untouched and shows the no-results toast.
        if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
            if (mSuggest != null) {
                mSuggest.clear();
            } else {
                mSuggest = new ArrayList<>();
            }
            List<PoiItem> poiItems = poiResult.getPois();
            for (PoiItem item : poiItems) {
                AddressItemBean itemBean = new AddressItemBean();
                itemBean.setAddressName(item.getTitle());
                itemBean.setCityName(item.getCityName());
                // The detail joins province, city, district and title with no separator; for
                // example, "广东省", "深圳市", "南山区" and "科技园" give "广东省深圳市南山区科技园".
                itemBean.setAddressDetail(item.getProvinceName() + item.getCityName() + item.getAdName() + item.getTitle());
                itemBean.setPt(item.getLatLonPoint());
                mSuggest.add(itemBean);
            }
            // Later result sets only notify the existing adapter; the highlight set when the
            // adapter was created is not applied again here.
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            } else {
                listAdapter = new AddressItemAdapter(mContext, mSuggest);
                // On the first result set, item 0 is highlighted, which matches mCurrentPosition's
                // starting value of 0.
                if (!mSuggest.isEmpty()) {
                    listAdapter.selectItem(0, mSuggest.get(0).getAddressName());
                }
                listAdapter.setAddressItemClickListener(this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                mSearchResultRv.setLayoutManager(layoutManager);
                mSearchResultRv.setAdapter(listAdapter);
            }
        } else {
            Toast.makeText(mContext, "没有搜索结果", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int resultCode) {

    }

    /**
     * Moves both the adapter's highlight and mCurrentPosition, so what the user sees and what
     * confirm returns stay in step.
     */
    @Override
    public void onItemClick(View view, int position) {
        listAdapter.selectItem(position, mSuggest.get(position).getAddressName());
        mCurrentPosition = position;
    }
}
