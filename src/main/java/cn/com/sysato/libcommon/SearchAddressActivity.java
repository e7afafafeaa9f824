/*
 * Activity that runs an asynchronous AMap POI search on each edit of the search box and lists the
 * results in a RecyclerView. The caller passes an initial list of POIs, which is shown first and
 * shown again whenever the box is emptied. Picking a row, or pressing the keyboard's Next action,
 * hands back a POI and finishes. When type is 0 the POI is posted as an ArrivalEvent on EventBus;
 * otherwise its longitude and latitude are set as the activity result. subPoiItems is the one list
 * shared by the adapter, the search callback and both pick handlers.
 */
package cn.com.sysato.libcommon;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.adapter.SeachAddressAdapter;
import cn.com.sysato.libcommon.bean.ArrivalEvent;
import cn.com.sysato.libcommon.util.LogUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/common/searchaddress")
public class SearchAddressActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    private RecyclerView recyclerView;
    private TextView Tiptv;
    private SeachAddressAdapter searchAdapter;
    private String poiString;
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private int type;
    private LatLng lp;
    private EditText editText;
    private ImageView clear_input;
    /**
     * Replaced in initView by the caller's list, so this initial ArrayList is discarded; the pick
     * handlers index it by adapter position, so it must hold the rows on screen.
     */
    private List<PoiItem> subPoiItems = new ArrayList<>();
    /**
     * Separate list holding the caller's original items, copied once in initView, so they survive
     * the clear() calls on subPoiItems.
     */
    private List<PoiItem> OldsubPoiItems = new ArrayList<>();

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
        // Decides how a picked POI is returned: 0 posts an event, any other value sets an activity
        // result.
        type = getIntent().getIntExtra("type", 0);
        subPoiItems = getIntent().getParcelableArrayListExtra("subPoiItems");
        OldsubPoiItems.addAll(subPoiItems);
        recyclerView = (RecyclerView) findViewById(R.id.searchrecyclerView);
        Tiptv = (TextView) findViewById(R.id.noncontent_text);
        editText = (EditText) findViewById(R.id.search_edit);
        clear_input = (ImageView) findViewById(R.id.clear_input);
        editText.requestFocus();//获取焦点，谈开输入框
        editText.setFocusable(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(getBaseContext().INPUT_METHOD_SERVICE);
        imm.showSoftInputFromInputMethod(editText.getWindowToken(), 0);
        findViewById(R.id.back_ig).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed, so input of only spaces counts as empty and restores the original list
                // instead of searching.
                poiString = editable.toString().trim();
                if (!"".equals(poiString) && poiString != null) {
                    clear_input.setVisibility(View.VISIBLE);
                    // searchAdapter is only assigned later in initView, which is safe because this
                    // callback fires on user edits after initView has returned.
                    searchAdapter.setPoiString(poiString);
                    doSearchQuery(poiString);
                } else {
                    clear_input.setVisibility(View.INVISIBLE);
                    LogUtil.i("xyutest", "搜索地址====poiString=》" + poiString + "==OldsubPoiItems.size()=" + OldsubPoiItems.size());
                    // subPoiItems is cleared and refilled in place rather than reassigned, because
                    // the adapter and click handlers work on that same list object.
                    if ( OldsubPoiItems.size() > 0) {
                        subPoiItems.clear();
                        Tiptv.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        subPoiItems.addAll( OldsubPoiItems);
                        searchAdapter.updateDate(subPoiItems);
                        searchAdapter.notifyDataSetChanged();
                        LogUtil.i("xyutest", "搜索地址====afterTextChanged ize()>0=》");
                    } else {
                        LogUtil.i("xyutest", "搜索地址====afterTextChanged ize()>0不是=》");
                       // With no original items and an empty box, the empty-content tip is shown
                       // instead of an empty list.
                       Tiptv.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);

                    }

                }
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the Next action is handled; returning false leaves the editor's own
                // handling of the action in place.
                if (i == EditorInfo.IME_ACTION_NEXT) {
                    //软键盘回车图标是下一个的情况时要用到这里
                    hideSoftKeyboard();//隐藏软键盘
                    // Takes the first listed POI, e.g. the top search hit. If the list is empty
                    // nothing is set and the activity still finishes, so the caller receives no
                    // location.
                    if (subPoiItems.size() > 0) {
                        if (type == 0) {
                            EventBus.getDefault().post(new ArrivalEvent(1, subPoiItems.get(0), null));

                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("longitude", subPoiItems.get(0).getLatLonPoint().getLongitude());
                            intent.putExtra("latitude", subPoiItems.get(0).getLatLonPoint().getLatitude());
                            setResult(RESULT_OK, intent);
                        }
                    }

                    finish();
                }
                return false;
            }
        });

        clear_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which restores the original list.
                editText.setText("");
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // On a first initView the adapter is still null and is built on subPoiItems, which by now
        // is the caller's list.
        if (searchAdapter == null) {
            searchAdapter = new SeachAddressAdapter(this, subPoiItems, poiString);
        } else {
            searchAdapter.notifyDataSetChanged();
        }
        searchAdapter.setOnItemClickLister(new SeachAddressAdapter.OnItemClickLister() {
            @Override
            public void onItemClick(View view, int position) {
                hideSoftKeyboard();
                // Same return rule as the Next action, but uses the tapped row's POI.
                if (type == 0) {
                    EventBus.getDefault().post(new ArrivalEvent(1, subPoiItems.get(position), null));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("longitude", subPoiItems.get(position).getLatLonPoint().getLongitude());
                    intent.putExtra("latitude", subPoiItems.get(position).getLatLonPoint().getLatitude());
                    setResult(RESULT_OK, intent);

                }

                finish();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        recyclerView.setAdapter(searchAdapter);
        // Shows the caller's items at once; with none, the layout's default visibility of the tip
        // and list applies.
        if (subPoiItems.size() > 0) {
            searchAdapter.updateDate(subPoiItems);
            searchAdapter.notifyDataSetChanged();
            Tiptv.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    //搜索
    protected void doSearchQuery(String keyWord) {

        // Empty type and city strings leave the search unrestricted by category or city.
        query = new PoiSearch.Query(keyWord, "", "");// 第一个参数表示搜索字符串，第二个参数表示POI类型，第三个参数表示城市
        // With page size 10 and page 1, at most 10 POIs come back per keyword.
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);// 设置查第一页
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步poi查询
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Results that arrive after the box was emptied are dropped, so a late reply cannot
        // overwrite the original list restored by afterTextChanged.
        if (!"".equals(poiString) && poiString != null) {
            subPoiItems.clear();
            // A non-success code, a null result, or zero POIs all lead to the empty tip.
            // subPoiItems has already been cleared, so a pick cannot select a stale row.
            if (i == AMapException.CODE_AMAP_SUCCESS && poiResult != null && poiResult.getPois() != null && poiResult.getPois().size() > 0) {
                subPoiItems.addAll(poiResult.getPois());
                searchAdapter.updateDate(subPoiItems);
                searchAdapter.notifyDataSetChanged();
                Tiptv.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

            } else {
                Tiptv.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Single-item lookups are never issued here, so this required listener method has nothing to
     * handle.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
