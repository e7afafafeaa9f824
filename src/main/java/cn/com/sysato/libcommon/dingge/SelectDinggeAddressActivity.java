/*
 * An Android screen that searches for points of interest within 1000 metres of a coordinate, lets
 * the user filter them by title and returns the chosen one to the caller. The coordinate comes
 * from intent extras. If both values are zero, a one-shot AMap location fix supplies it before
 * searchNearby runs. onPoiSearched fills subPoiItems and then re-sets the edit text to itself, so
 * the text watcher re-renders the list, copying titles that match into OldsubPoiItems. A tap
 * returns longitude, latitude and the title through setResult, taking the item from the full or
 * the filtered list depending on whether the trimmed input is empty.
 */
package cn.com.sysato.libcommon.dingge;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.adapter.SeachAddressAdapter;
import cn.com.sysato.libcommon.util.LogUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择附近的地点：CreateDinggeActivity 给出位置；发布、转发动态（/home/location）时先定位手机。
 */
@Route(path = "/home/location")
public class SelectDinggeAddressActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener, AMapLocationListener {

    /**
     * Centre of the nearby search. initView reads it from intent extras that default to 0, and
     * onLocationChanged overwrites it with a location fix.
     */
    private double longitude;
    private double latitude;
    private int type;
    private RecyclerView recyclerView;
    private TextView Tiptv;
    private PoiSearch poiSearch;
    private PoiSearch.Query query;
    private SeachAddressAdapter searchAdapter;
    /**
     * Full result of the latest POI search. onPoiSearched clears and refills it, and the list
     * shows it whenever the filter text is empty.
     */
    private List<PoiItem> subPoiItems = new ArrayList<>();
    /**
     * Items from subPoiItems whose titles contain the current filter text. It is rebuilt on every
     * text change, and item clicks read it while the input is non-empty.
     */
    private List<PoiItem> OldsubPoiItems = new ArrayList<>();
    private EditText editText;
    private String poiString;
    private ImageView clear_input;
    private LatLng lp;
    /**
     * Created only when no coordinate was passed in and null otherwise, which is why onDestroy
     * checks it.
     */
    private AMapLocationClient mlocationClient;

    @Override
    protected int getLayoutId() {
        return R.layout.search_address_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", 0);
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);
        recyclerView = (RecyclerView) findViewById(R.id.searchrecyclerView);
        Tiptv = (TextView) findViewById(R.id.noncontent_text);
        editText = (EditText) findViewById(R.id.search_edit);
        clear_input = (ImageView) findViewById(R.id.clear_input);
        findViewById(R.id.back_ig).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty, so it shows the full list.
                poiString = s.toString().trim();
                if (TextUtils.isEmpty(poiString) || poiString == null) {
                    clear_input.setVisibility(View.INVISIBLE);
                    if (subPoiItems.size() > 0) {
                        searchAdapter.setPoiString("");
                        searchAdapter.updateDate(subPoiItems);
                        searchAdapter.notifyDataSetChanged();
                        Tiptv.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        Tiptv.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                } else {
                    // The match is a plain String.contains, so it is case-sensitive: with titles
                    // "North Gate" and "South Gate", "Gate" keeps both, "North" keeps one and
                    // "north" keeps none.
                    OldsubPoiItems.clear();
                    for (PoiItem item : subPoiItems) {
                        if (item.getTitle().contains(poiString)) {
                            LogUtil.i("devuser", item.getTitle());
                            OldsubPoiItems.add(item);
                        }
                    }

                    clear_input.setVisibility(View.VISIBLE);
                    // When nothing matches, the tip view replaces the list instead of showing an
                    // empty list.
                    if (OldsubPoiItems.size() > 0) {
                        searchAdapter.setPoiString(poiString);
                        searchAdapter.updateDate(OldsubPoiItems);
                        searchAdapter.notifyDataSetChanged();
                        Tiptv.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        Tiptv.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }
        });
        clear_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires afterTextChanged, which restores the unfiltered list.
                editText.setText("");
            }
        });
        //初始化rv
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // On the first call to initView the adapter is null, so it is built around subPoiItems.
        if (searchAdapter == null) {
            searchAdapter = new SeachAddressAdapter(this, subPoiItems, poiString);
        } else {
            searchAdapter.notifyDataSetChanged();
        }
        searchAdapter.setOnItemClickLister(new SeachAddressAdapter.OnItemClickLister() {
            @Override
            public void onItemClick(View view, int position) {
                hideSoftKeyboard();
                // Positions index whichever list the adapter was last given. The watcher hands it
                // the full list for empty trimmed input and the filtered list otherwise, so this
                // test must use the same trim rule or positions would point into the wrong list.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    Intent intent = new Intent();
                    intent.putExtra("longitude", subPoiItems.get(position).getLatLonPoint().getLongitude());
                    intent.putExtra("latitude", subPoiItems.get(position).getLatLonPoint().getLatitude());
                    intent.putExtra("address", subPoiItems.get(position).getTitle());
                    // The title is stored under two keys, so a caller reading either one receives
                    // it.
                    intent.putExtra("key_location_address", subPoiItems.get(position).getTitle());
                    setResult(RESULT_OK, intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("longitude", OldsubPoiItems.get(position).getLatLonPoint().getLongitude());
                    intent.putExtra("latitude", OldsubPoiItems.get(position).getLatLonPoint().getLatitude());
                    intent.putExtra("address", OldsubPoiItems.get(position).getTitle());
                    intent.putExtra("key_location_address", OldsubPoiItems.get(position).getTitle());
                    setResult(RESULT_OK, intent);
                }
                finish();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        recyclerView.setAdapter(searchAdapter);
        // subPoiItems is empty when the screen is first created, so this branch shows the list
        // only if items are already present.
        if (subPoiItems.size() > 0) {
            searchAdapter.updateDate(subPoiItems);
            searchAdapter.notifyDataSetChanged();
            Tiptv.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        }
        // Both values at zero are treated as "no location given". Missing extras default to 0 and
        // 0, for example, and so trigger a location fix.
        if (latitude == 0 && longitude == 0) {
            mlocationClient = new AMapLocationClient(this);
            mlocationClient.setLocationListener(this);
            AMapLocationClientOption option = new AMapLocationClientOption();
            // A single fix means onLocationChanged fires once and the nearby search runs once.
            option.setOnceLocation(true);
            mlocationClient.setLocationOption(option);
            mlocationClient.startLocation();
        } else {
            searchNearby();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // An error code of 0 means success. On failure no search is started, and the layout keeps
        // whatever visibility it already had.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            latitude = amapLocation.getLatitude();
            longitude = amapLocation.getLongitude();
            searchNearby();
        }
    }

    /**
     * Builds a query with an empty keyword and city across three POI category types, bounded to a
     * 1000-metre radius around latitude and longitude. It asks for page 1 with up to 1000 items
     * and searches asynchronously, so results arrive in onPoiSearched.
     */
    private void searchNearby() {
        //开始搜索
        //第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域
        query = new PoiSearch.Query("", "餐饮服务|商务住宅|生活服务", "");
        //设置每页最多返回多少条poiitem
        query.setPageSize(1000);
        //设置查询页码
        query.setPageNum(1);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 1000));
        //异步搜索
        poiSearch.searchPOIAsyn();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mlocationClient != null) {
            // Releases the location client created for the one-shot fix.
            mlocationClient.onDestroy();
        }
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Clearing first ensures that a failed or empty search leaves no stale items behind for
        // clicks or filtering.
        subPoiItems.clear();
        if (poiResult != null && poiResult.getPois() != null && poiResult.getPois().size() > 0) {
            subPoiItems.addAll(poiResult.getPois());
            // Setting the text to itself fires afterTextChanged, which applies the current filter
            // to the new results and updates the adapter and view visibility. setSelection then
            // puts the cursor back at the end, because setText moves it.
            editText.setText(editText.getText().toString());
            editText.setSelection(editText.length());
        } else {
            // With no results, the tip view is shown instead of the list.
            Tiptv.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

}
