/*
 * Screen that lets the user pick a country and returns the choice to the caller as an activity
 * result. initView reads the mode, loads the bundled country list and gives each entry a
 * first-letter index key. sortCountry then wires up the RecyclerView and IndexBar and requests the
 * hot countries, which are put at the front of the shared list. showView builds the adapter over
 * that list whatever the request's outcome, and tapping a row sends the chosen country back
 * through setResult and finishes.
 */
package cn.com.sysato.app.main.login;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.CountryListUtil;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.PinYinLetter;
import cn.com.sysato.libcommon.view.CityAdapter;
import cn.com.sysato.libcommon.view.CountryInfo;
import cn.com.sysato.libcommon.view.bar.widget.IndexBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

@Route(path = "/login/selectorcountry")
public class RegisterSelectorCountryActivity extends BaseActivity {

   /**
    * Mode read from the intent's "type" extra, defaulting to 0: 0 picks the area-code title and
    * any other value picks the region title; the value is also passed to CityAdapter.
    */
   private int type; //0：区号 其他：地区
   private CityAdapter mAdapter;

   private RecyclerView recyclerview;
    private TextView tvSideBarHint;
    private LinearLayoutManager mManager;
    private IndexBar indexBar;

    /**
     * One list is shared by the IndexBar, the adapter and the click handler; hot countries are
     * inserted at its front, so adapter positions index straight into it.
     */
    private List<CountryInfo> countryList;


    @Override
    protected int getLayoutId() {
        return R.layout.selector_country_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }


    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            setToolbarTitle("选择区号");
        } else {
            setToolbarTitle("选择地区");
        }
        // Each entry's index key is the first letter of its Chinese name, so rows can be grouped
        // by letter; hot entries added later get a fixed label instead.
        countryList = CountryListUtil.getCountryList(this);
        for (CountryInfo info : countryList) {
            info.setAb(PinYinLetter.getFirstLetter(info.getCountry_name_cn()));
        }
        // Runs after the keys are set, because sortCountry passes the keyed list to the IndexBar.
        sortCountry();


    }

    private void sortCountry() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        indexBar = (IndexBar) findViewById(R.id.indexBar);
        tvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);//HintTextView
        mManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(mManager);

        indexBar.setmPressedShowTextView(tvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                .setmSourceDatas(countryList);//设置数据

        // The list is not shown until this request settles: success, a parse error and a network
        // error all end in showView, so a failed request still shows the local list, only without
        // hot entries.
        HttpNetUtils.countryHots()
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.i("jdoe", "热门国家" + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // getBoolean throws if "result" is missing or is not a boolean, which
                        // leads to the catch below; a false result skips the hot entries but still
                        // shows the list.
                        boolean b = jsonObject.getBoolean("result");
                        if (b) {
                            JSONArray jsonArray = jsonObject.getJSONArray("countryBases");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    CountryInfo countryInfo = new CountryInfo();
                                    countryInfo.setCountry_code(jsonObject1.getString("countryCode"));
                                    countryInfo.setCountry_name_cn(jsonObject1.getString("countryNameCn"));
                                    countryInfo.setCountry_name_en(jsonObject1.getString("countryNameEn"));
                                    countryInfo.setCountry_id(jsonObject1.getInt("countryId"));
                                    countryInfo.setImage(jsonObject1.getString("image"));
                                    countryInfo.setAb("热门地区");
                                    // Each hot entry goes to index 0, so their order is reversed:
                                    // server order A, B gives B, A, ahead of the local countries.
                                    countryList.add(0, countryInfo);
                                }

                            }
                        }
                        showView();

                    } catch (JSONException e) {
                        showView();
                        e.printStackTrace();
                    }


                }, throwable -> {
                    showView();
                    throwable.printStackTrace();
                });

    }

    private void showView() {

        // The adapter is built here rather than in initView, so it sees the list after any hot
        // entries were added.
        mAdapter = new CityAdapter(this, countryList, type);
        mAdapter.setCityAdapterItemListener(new CityAdapter.CityAdapterItemListener() {
            @Override
            public void onItemClickListener(int position) {
                Intent intent = new Intent();
                // position indexes countryList directly, which works because the adapter was given
                // that same list; the numeric country id is sent as a String through
                // concatenation.
                intent.putExtra("countryname", countryList.get(position).getCountry_name_en());//国家名称
                intent.putExtra("countrycode", countryList.get(position).getCountry_code());//国家代码
                intent.putExtra("countryid", countryList.get(position).getCountry_id() + "");//国家id
                intent.putExtra("countrynamecn", countryList.get(position).getCountry_name_cn());//国家名称
                // RESULT_OK with the four extras goes to the starting activity's result callback,
                // and finish closes this screen right after.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        recyclerview.setAdapter(mAdapter);
    }

}
