/*
 * Shows a user's stories at a location as a swipeable card pager paired with a one-row horizontal
 * timeline of dates, both drawn from the single list listData. initView wires both views, then
 * gets coordinates and a user id from the launching intent or from a one-shot location fix, and
 * getDinggelData requests the first page; onStoryLoaded fills listData and refreshes both
 * adapters. Later pages come from getMOreData, started when the second-to-last card is selected,
 * and onMoreStoryLoaded appends them. Selecting a card or tapping a timeline date keeps both views
 * on the same index, and a placeholder entry with id "-1" stands for an add-story card when the
 * viewer owns an empty list.
 */
package cn.com.sysato.libcommon.dingge;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.FreezeBase.FreezeBaseBean.FreezeSeriesBean;
import cn.com.sysato.libcommon.dingge.bean.StoryBean;
import cn.com.sysato.libcommon.dingge.bean.TimeLineBean;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.GlideRoundTransform;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.PxtoDip;
import cn.com.sysato.libcommon.util.Utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;
import com.zhy.magicviewpager.transformer.RotateDownPageTransformer;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * Registers itself as the location listener in initLocation, so the one-shot fix arrives in
 * onLocationChanged below.
 */
public class MyDinggeActivity extends BaseActivity implements AMapLocationListener {

    private ViewPager viewPager;
    private PagerAdapter myPageAdapter;
    private TextView text_title;
    private View headView;
    private RecyclerView reTimeLine;
    /**
     * Shared by every timeline item's two spacer views; its width is computed once in initView
     * from the screen width.
     */
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Screen width in pixels, read once in initView and reused for the scroll offsets that bring
     * the selected date into view.
     */
    private int width;
    private ImageView imageView;
    private LayoutInflater layoutInflater;
    /**
     * Gets one TimeLineBean for each story card the pager inflates.
     */
    private List<TimeLineBean> listTimeLine = new ArrayList<>();
    private List<View> sDatas = new ArrayList<>();
    /**
     * The pager reads its count and items from this list and the timeline is refilled from it
     * after each load, so a position means the same story in both views.
     */
    private List<FreezeSeriesBean> listData = new ArrayList<>();
    private RecyclerAdapter<FreezeSeriesBean> madapter;
    private FreezeSeriesBean freezeSeriesBean;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private String latitude;
    private String longitude;
    private String freezeSeriesId;
    private String userId;
    /**
     * Card to open after the first page loads, taken from the "index" extra with -1 as default; it
     * stays 0 when a story bean is passed in.
     */
    private int index;
    private StoryBean storyBean;
    /**
     * Page requested by getDinggelData; later page numbers are worked out from each item's stored
     * current page instead.
     */
    private int page = 1;
    /**
     * Total story count reported by the server, refreshed on every successful load.
     */
    private int totalNum;
    /**
     * Holds the number of pages, not the items per page; see the ceiling division in
     * onStoryLoaded.
     */
    private int pageSize;
    /**
     * Cleared when a response holds fewer items than the server's page size, or none, which stops
     * onPageSelected from asking for more.
     */
    private boolean enableLoadMore = true;
    private boolean isEnableLoadMore = true;
    /**
     * Placeholder entry with id "-1"; the pager turns it into the add-story card and the timeline
     * shows a fixed label with no time.
     */
    private FreezeSeriesBean normalBean;

    //声明AMapLocationClient类对象
    private AMapLocationClient mlocationClient;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption;

    /**
     * Creates the location client with the application context and starts it with the options
     * below.
     */
    private void initLocation() {

        //初始化定位
        mlocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();

        // Asks for one fix only, the most recent available, instead of continuous updates;
        // initView has already shown the loading dialog, which onLocationChanged closes on
        // failure.
        mLocationOption.setOnceLocation(true);

        mLocationOption.setOnceLocationLatest(true);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // A zero error code is taken as success; coordinates are kept as strings because
            // getStoryList takes them that way, and only then is the first page requested. Any
            // other code, or a null fix, just closes the dialog and leaves both lists empty.
            if (amapLocation.getErrorCode() == 0) {
                latitude = amapLocation.getLatitude() + "";
                longitude = amapLocation.getLongitude() + "";

                getDinggelData();
            } else {
                dismissDialog();
            }
        } else {
            dismissDialog();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activi_dinggel;
    }


    @Override
    protected void initView() {

        normalBean = new FreezeSeriesBean();
        normalBean.setId("-1");
        setToolbarBackground(R.color.color_ffffff);

        DisplayMetrics displaysMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
        width = displaysMetrics.widthPixels;
        // Spacer width is half of the screen width minus PxtoDip.qx2dip(this, 110); for a
        // 1080-pixel screen and a converted value of 330, each spacer is (1080 - 330) / 2 = 375
        // pixels. The same expression is the offset passed to every scrollToPositionWithOffset
        // call.
        layoutParams = new LinearLayout.LayoutParams((width - PxtoDip.qx2dip(this, 110)) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);

        viewPager = (ViewPager) findViewById(R.id.my_dingge_vp);
        reTimeLine = (RecyclerView) findViewById(R.id.recyc_timeline);
        text_title = (TextView) findViewById(R.id.text_title);


        // 40 pixels of gap between neighbouring cards.
        viewPager.setPageMargin(40);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {


            }

            @Override
            public void onPageSelected(int position) {

                // The timeline highlights whichever item equals viewPager.getCurrentItem(), so it
                // must be rebound after every page change.
                madapter.notifyDataSetChanged();
                if (staggeredGridLayoutManager != null) {
                    staggeredGridLayoutManager.scrollToPositionWithOffset(position, (width - PxtoDip.qx2dip(MyDinggeActivity.this, 110)) / 2);
                }


                // The title follows the selected story's name, replacing the title set in
                // onStoryLoaded.
                text_title.setText(listData.get(position).getName());


                // Load-more trigger: only on the second-to-last card, only while that position is
                // below totalNum minus 2 and enableLoadMore is set, and only if the card's own
                // page is below the page count. Example: ten items from page 1, totalNum 23 and
                // three pages; selecting position 8 passes 8 < 21 and 1 < 3, so page 2 is
                // requested.
                if (position == listData.size() - 2) {
                    if (position < totalNum-2 && enableLoadMore) {
                        if (listData.get(position).getCurrentPage() < pageSize) {
                            showDialog();
                            getMOreData(listData.get(position).getCurrentPage() + 1);
                        }
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {


            }
        });

        // Binds each timeline item: spacers and connecting lines by position, highlight by the
        // pager's current item, and date text from createDate.
        madapter = new RecyclerAdapter<FreezeSeriesBean>(R.layout.time_line_dingge_item, listData) {

            @Override
            protected void onBindData(RecyclerViewHolder recyclerViewHolder, final int position, FreezeSeriesBean freezeBaseBean) {
                View view1 = recyclerViewHolder.findViewById(R.id.view1);
                View view2 = recyclerViewHolder.findViewById(R.id.view2);
                View view_line1 = recyclerViewHolder.findViewById(R.id.view_line1);
                View view_line2 = recyclerViewHolder.findViewById(R.id.view_line2);
                ImageView date_image = (ImageView) recyclerViewHolder.findViewById(R.id.date_image);
                TextView data_text = (TextView) recyclerViewHolder.findViewById(R.id.data_text);
                TextView time_text = (TextView) recyclerViewHolder.findViewById(R.id.time_text);
                LinearLayout layout = (LinearLayout) recyclerViewHolder.findViewById(R.id.time_line_ly);
                view1.setLayoutParams(layoutParams);
                view2.setLayoutParams(layoutParams);
                // The first item gets the leading spacer and no left line; with a single item the
                // right line is hidden too, and since position 0 is tested first, a lone item
                // never gets the trailing spacer.
                if (position == 0) {
                    view1.setVisibility(View.VISIBLE);
                    view_line1.setVisibility(View.INVISIBLE);
                    if (listData.size() == 1) {//只有一个的时候。
                        view_line2.setVisibility(View.INVISIBLE);
                    } else {
                        view_line2.setVisibility(View.VISIBLE);
                    }
                    view2.setVisibility(View.GONE);

                } else if (position == listData.size() - 1) {
                    view1.setVisibility(View.GONE);
                    view_line1.setVisibility(View.VISIBLE);
                    view_line2.setVisibility(View.INVISIBLE);
                    view2.setVisibility(View.VISIBLE);

                } else {
                    view1.setVisibility(View.GONE);
                    view2.setVisibility(View.GONE);
                    view_line1.setVisibility(View.VISIBLE);
                    view_line2.setVisibility(View.VISIBLE);
                }

                if (position == viewPager.getCurrentItem()) {
                    date_image.setImageResource(R.mipmap.dingge_date_select);
                    data_text.setTextColor(ContextCompat.getColor(MyDinggeActivity.this, R.color.color_8899ff));
                    time_text.setTextColor(ContextCompat.getColor(MyDinggeActivity.this, R.color.color_8899ff));
                } else {
                    date_image.setImageResource(R.mipmap.dingge_data_nomal);
                    data_text.setTextColor(ContextCompat.getColor(MyDinggeActivity.this, R.color.color_cbcbcb));
                    time_text.setTextColor(ContextCompat.getColor(MyDinggeActivity.this, R.color.color_cbcbcb));
                }

                // Tapping a date moves the pager, title and timeline together; when the item
                // actually changes, the pager's onPageSelected also fires and repeats the same
                // title and scroll work.
                date_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(position);

                        text_title.setText(listData.get(position).getName());

                        if (staggeredGridLayoutManager != null) {
                            staggeredGridLayoutManager.scrollToPositionWithOffset(position, (width - PxtoDip.qx2dip(MyDinggeActivity.this, 110)) / 2);
                        }

                        notifyDataSetChanged();
                    }
                });
                // getId must be non-null here, since equals is called on it; the placeholder shows
                // a fixed label and hides the time.
                if (listData.get(position).getId().equals("-1")) {
                    time_text.setVisibility(View.GONE);
                    data_text.setText("此刻");
                } else {
                    // createDate must be at least 11 characters: the first ten are shown as the
                    // date and everything after index 10 as the time, skipping the separator at
                    // index 10; a shorter value makes substring throw.
                    data_text.setText(freezeBaseBean.getCreateDate().substring(0, 10));
                    time_text.setText(freezeBaseBean.getCreateDate().substring(11));
                    time_text.setVisibility(View.VISIBLE);

                }

            }

        };

        reTimeLine.setHasFixedSize(true);
        // One horizontal row whose horizontal scrolling is switched off, so user drags do not move
        // the timeline; it moves through the scrollToPositionWithOffset calls that follow the
        // pager.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        reTimeLine.setLayoutManager(staggeredGridLayoutManager);
        reTimeLine.setAdapter(madapter);


        // Pages come straight from listData; after listData grows, notifyDataSetChanged must be
        // called so getCount and the pager agree.
        myPageAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return listData.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {

                // Each page gets a freshly inflated view that is added to the container and
                // returned as its own key, which is why isViewFromObject compares by identity and
                // destroyItem just removes it.
                View view = View.inflate(MyDinggeActivity.this, R.layout.my_dingge_vp, null);
                TextView st_title = (TextView) view.findViewById(R.id.title_dingge);
                TextView view1 = (TextView) view.findViewById(R.id.dinggel_content);
                ImageView st_img = (ImageView) view.findViewById(R.id.dingel_img);
                TextView like_count = (TextView) view.findViewById(R.id.like_count);
                TextView msg_count = (TextView) view.findViewById(R.id.msg_count);
                TextView st_adress = (TextView) view.findViewById(R.id.address);
                RelativeLayout add_story_layout = (RelativeLayout) view.findViewById(R.id.add_story_layout);
                RelativeLayout dingge_bg = (RelativeLayout) view.findViewById(R.id.dingge_bg);
                ImageView add_story_btn = (ImageView) view.findViewById(R.id.add_story_btn);

                // The placeholder card shows only the add-story button, which opens
                // CreateDinggeActivity with isWriting set to true.
                if (listData.get(position).getId().equals("-1")) {
                    add_story_layout.setVisibility(View.VISIBLE);
                    dingge_bg.setVisibility(View.GONE);
                    add_story_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(MyDinggeActivity.this, CreateDinggeActivity.class);
                            intent.putExtra("isWriting", true);
                            startActivity(intent);
                        }
                    });


                } else {
                    add_story_layout.setVisibility(View.GONE);
                    dingge_bg.setVisibility(View.VISIBLE);
                    st_title.setText(listData.get(position).getName());
                    like_count.setText(String.valueOf(listData.get(position).getFreezePraiseNum()));
                    msg_count.setText(String.valueOf(listData.get(position).getFreezeCommentNum()));
                    st_adress.setText(listData.get(position).getAddress());
                    String sid = String.valueOf(listData.get(position).getId());

                    // The bean is added to listTimeLine before its fields are set; both fields use
                    // the same date and time split as the timeline items.
                    TimeLineBean timeLineBean = new TimeLineBean();
                    listTimeLine.add(timeLineBean);
                    timeLineBean.text_date = listData.get(position).getCreateDate().substring(0, 10);
                    timeLineBean.text_time = listData.get(position).getCreateDate().substring(11);

                    // Both counters open LikeAndMessageActivity for this story: the like count
                    // through its newInstance helper, the message count with an explicit intent
                    // carrying the id under "id".
                    like_count.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            LikeAndMessageActivity.newInstance(MyDinggeActivity.this, listData.get(position).getId());
                        }
                    });
                    msg_count.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            Intent intent = new Intent(MyDinggeActivity.this, LikeAndMessageActivity.class);
                            intent.putExtra("id",listData.get(position).getId());
                            startActivity(intent);
                        }
                    });
                    // Cover image keyed by the story's picOsskey, with the default cover as both
                    // placeholder and error image and rounded corners from GlideRoundTransform
                    // with a value of 10.
                    RequestOptions myOptions = new RequestOptions()
                            .placeholder(R.mipmap.story_cover_default_img)
                            .error(R.mipmap.story_cover_default_img)
                            .transform(new GlideRoundTransform(MyDinggeActivity.this, 10));
                    Glide.with(MyDinggeActivity.this)
                            .load("https://media.example/" + listData.get(position).getPicOsskey())
                            .apply(myOptions)
                            .into(st_img);

                }

                container.addView(view);

                return view;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

        };
        viewPager.setAdapter(myPageAdapter);


        // The true argument draws pages in reverse order while the transformer rotates them.
        viewPager.setPageTransformer(true, new RotateDownPageTransformer());
        // Two entry paths: a passed FreezeSeriesBean supplies coordinates and id and the list is
        // requested at once with the current user as owner; otherwise the values come from
        // separate extras, a missing userId falls back to the current user, and a missing latitude
        // triggers a location fix before the request.
        freezeSeriesBean = (FreezeSeriesBean) getIntent().getSerializableExtra("freezeSeriesBean");

        if (freezeSeriesBean != null) {
            longitude = freezeSeriesBean.getLongitude() + "";
            latitude = freezeSeriesBean.getLatitude() + "";
            freezeSeriesId = freezeSeriesBean.getId();
            userId = CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getId() + "";

            getDinggelData();
        } else {
            freezeSeriesId = getIntent().getStringExtra("freezeId");
            userId = getIntent().getStringExtra("userId");
            latitude = getIntent().getStringExtra("latitude");
            longitude = getIntent().getStringExtra("longitude");
            index = getIntent().getIntExtra("index",-1);
            if (TextUtils.isEmpty(userId)) {
                userId = CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getId() + "";

            }
            // Closed by whichever callback ends the fetch or the location request.
            showDialog();
            if (TextUtils.isEmpty(latitude)) {

                initLocation();
            } else {

                getDinggelData();


            }
        }
        // The right toolbar button, opening DingGeSquareActivity, appears only when the shown list
        // belongs to the current user; the id is compared as a string, matching how userId was
        // stored.
        if (userId.equals(CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getId() + "")) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setImageResource(R.mipmap.dingge_square_img);
            tvRight.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent intent = new Intent(MyDinggeActivity.this, DingGeSquareActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            tvRight.setVisibility(View.GONE);
        }


    }


    //    获取叮歌经纬度上面的故事列表
    private void getDinggelData() {

        // Asks for the page held in page with type "0"; results are delivered on the main thread
        // to onStoryLoaded or onStoryLoadFailed, and the doOnSubscribe action does nothing.
        CommonNetapi.getStoryList(page, longitude, latitude, userId, "0").doOnSubscribe(new Action0() {
            @Override
            public void call() {


            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onStoryLoaded, this::onStoryLoadFailed);

    }

    /**
     * Parses the first page with Gson and fills both views; any exception inside is caught,
     * printed and closes the dialog.
     */
    private void onStoryLoaded(String storyList) {
        dismissDialog();
        try {
            LogUtil.i("lllll", "json信息" + storyList);
            Gson gson = new Gson();
            storyBean = gson.fromJson(storyList, StoryBean.class);
            if (storyBean.isResult()) {

                totalNum = storyBean.getTotalNum();
                // Ceiling division turns the item total into a page count, with Math.max guarding
                // a zero page size: totalNum 23 with page size 10 gives (23 + 9) / 10 = 3; a page
                // size of 0 is treated as 1, giving 23 pages.
                pageSize = (totalNum + Math.max(1, storyBean.getPageSize()) - 1) / Math.max(1, storyBean.getPageSize());
                text_title.setText("我的记忆");
                if (storyBean.getFreezeSeriess() != null && storyBean.getFreezeSeriess().size() > 0) {//故事列表有数据。
//                    如果当前故事列表是自己的，那么就显示为我的记忆，如果别人，显示叮歌名称。
                    if (userId.equals(CurrentUserSharePrefence.getCurrentUserSharedPrefence(MyDinggeActivity.this).getId() + "")) {
                        text_title.setText("我的记忆");
                    } else {
                        text_title.setText(storyBean.getFreezeSeriess().get(0).getName());
                    }

                    // Fewer items than the server page size means this was the last page.
                    if (storyBean.getFreezeSeriess().size() < storyBean.getPageSize()) {
                        enableLoadMore = false;
                    } else {
                        enableLoadMore = true;
                    }
                    // Each item remembers the page it came from, which onPageSelected and the
                    // index check below use to pick the next page number.
                    for (FreezeSeriesBean freezeSeriesBean : storyBean.getFreezeSeriess()) {
                        freezeSeriesBean.setCurrentPage(storyBean.getPageNum());
                    }

                    // New items are appended to listData, then the timeline adapter is cleared and
                    // refilled from it.
                    listData.addAll(storyBean.getFreezeSeriess());
                    madapter.clear();
                    // The pager is notified before setCurrentItem so the target index exists;
                    // ViewPager clamps an out-of-range index, so the default -1 opens the first
                    // card.
                    myPageAdapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(index);
                    madapter.addItems(listData);
                    if (staggeredGridLayoutManager != null) {
                        staggeredGridLayoutManager.scrollToPositionWithOffset(index, (width - PxtoDip.qx2dip(MyDinggeActivity.this, 110)) / 2);
                    }


                    // When opening at a card past the first, the next page is fetched at once if
                    // that card's page is not the last; listData.get(index) needs index to fall
                    // inside the loaded items.
                    if (index > 0) {
                        if (listData.get(index).getCurrentPage() < pageSize) {
                            showDialog();
                            getMOreData(listData.get(index).getCurrentPage() + 1);
                        }
                    }

                } else {//故事列表无数据

                    // For the owner, an empty list becomes a single placeholder card so the
                    // add-story button is reachable; for anyone else both views stay empty. Either
                    // way paging stops.
                    if (userId.equals(CurrentUserSharePrefence.getCurrentUserSharedPrefence(MyDinggeActivity.this).getId() + "")) {
//                        如果是自己，在没有故事的情况下，就需要在故事列表添加+号。
                        listData.add(normalBean);
                        madapter.clear();
                        myPageAdapter.notifyDataSetChanged();
                        viewPager.setCurrentItem(0);
                        madapter.addItems(listData);
                    }

                    enableLoadMore = false;
                }


            }

        } catch (
                Exception e)

        {
            dismissDialog();
            e.printStackTrace();
        }

    }

    /**
     * Network or stream errors close the dialog and show a retry toast; nothing is added to the
     * lists.
     */
    private void onStoryLoadFailed(Throwable throwable) {
        dismissDialog();
        Utils.showToast(this, "网络异常,请重试", Toast.LENGTH_SHORT);
        throwable.printStackTrace();
    }

    /**
     * Same request as getDinggelData but for the given page, with results routed to the load-more
     * handlers.
     */
    private void getMOreData(int page) {
        CommonNetapi.getStoryList(page, longitude, latitude, userId, "0").doOnSubscribe(() -> {

        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMoreStoryLoaded, this::onMoreStoryLoadFailed);
    }

    /**
     * Appends one further page; unlike onStoryLoaded, a false result flag also counts as the end
     * and, for the owner, appends the placeholder card after the loaded stories.
     */
    private void onMoreStoryLoaded(String moreList) {
        dismissDialog();
        try {
            LogUtil.i("lllll", "json信息" + moreList);
            Gson gson = new Gson();
            storyBean = gson.fromJson(moreList, StoryBean.class);
            if (storyBean.isResult()) {
                totalNum = storyBean.getTotalNum();
                pageSize = (totalNum + Math.max(1, storyBean.getPageSize()) - 1) / Math.max(1, storyBean.getPageSize());
                if (storyBean.getFreezeSeriess() != null && storyBean.getFreezeSeriess().size() > 0) {//故事返回数据有内容
                    if (storyBean.getFreezeSeriess().size() < storyBean.getPageSize()) {
                        enableLoadMore = false;
                    } else {
                        enableLoadMore = true;
                    }
                    for (FreezeSeriesBean freezeSeriesBean : storyBean.getFreezeSeriess()) {
                        freezeSeriesBean.setCurrentPage(storyBean.getPageNum());
                    }

                    listData.addAll(storyBean.getFreezeSeriess());

                    madapter.clear();
                    myPageAdapter.notifyDataSetChanged();
                    // Re-selecting the current item after notifyDataSetChanged keeps the pager on
                    // the card being viewed while the count grows.
                    viewPager.setCurrentItem(viewPager.getCurrentItem());
                    madapter.addItems(listData);


                } else {//故事列表为空
                    // An empty further page for the owner appends the placeholder, so the
                    // add-story card sits after the last story.
                    if (userId.equals(CurrentUserSharePrefence.getCurrentUserSharedPrefence(MyDinggeActivity.this).getId() + "")) {
//                        如果是自己，在没有故事的情况下，就需要在故事列表添加+号。
                        listData.add(normalBean);
                        madapter.clear();
                        myPageAdapter.notifyDataSetChanged();
                        madapter.addItems(listData);
                    }
                    enableLoadMore = false;

                }
            } else {
                if (userId.equals(CurrentUserSharePrefence.getCurrentUserSharedPrefence(MyDinggeActivity.this).getId() + "")) {
                    listData.add(normalBean);
                    madapter.clear();
                    myPageAdapter.notifyDataSetChanged();
                    madapter.addItems(listData);
                }
                enableLoadMore = false;

            }
        } catch (Exception e) {
            // Errors here are only printed; the dialog was already closed at the top of the
            // method.
            e.printStackTrace();

        }


    }

    /**
     * Mirrors onStoryLoadFailed for load-more requests; enableLoadMore is left as it was, so
     * selecting the second-to-last card again retries.
     */
    private void onMoreStoryLoadFailed(Throwable throwable) {
        dismissDialog();
        Utils.showToast(this, "网络异常,请重试", Toast.LENGTH_SHORT);
        throwable.printStackTrace();
    }

    /**
     * This and the next override both answer true to queries made by BaseActivity.
     */
    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }
}
