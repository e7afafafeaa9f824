/*
 * Builds a fixed three-row page. Row 0 is a banner carousel with indicator dots and summary
 * figures, row 1 is a scrolling ticker of exchange records, and row 2 is a two-column grid of
 * sellers. Rows 0 and 1 draw from the EightDetailBean passed to setDetialData. The seller grid's
 * SellersAdapter is exposed through getSellersAdapter and filled by the caller. Binding row 0
 * stores the exchange rate in mRate, which row 1 then hands to TipsAdapter, so the ticker only
 * sees the rate after row 0 has bound. The child adapters and the grid layout manager are created
 * once and reused on every bind.
 */
package cn.com.sysato.app.main.ui.eightFair.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.bean.EightDetailBean;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.listener.OnRecyclerViewScrollListener;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.util.SPUtil;
import cn.com.sysato.libcommon.view.BannerLayoutManager;
import cn.com.sysato.libcommon.view.LinearLayoutPointers;

import java.util.List;

public class EightFairAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types for the header, ticker and seller rows, assigned by position in getItemViewType.
     */
    private static final int TYPE_0 = 0;
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;

    private EightDetailBean mEightDetailBean;
    /**
     * Exchange rate truncated to int. It is written while binding row 0 and read while binding row
     * 1, and stays 0 until row 0 has bound with data.
     */
    private int mRate;
    private boolean mIsOpen;

    /**
     * The seller RecyclerView from the latest bind of row 2; null until that row has bound.
     */
    private RecyclerView mRecyclerSellers;
    /**
     * Two-column grid shared by every bind of row 2 and handed out by getSellersGridLayoutManager.
     */
    private GridLayoutManager mGirdLayoutManager = new GridLayoutManager(YoMoApplication.mNowContext, 2);
    private SellersAdapter mSellersAdapter = new SellersAdapter();
    private BannerAdapter mBannerAdapter = new BannerAdapter();
    private TipsAdapter mTipsAdapter = new TipsAdapter();


    public void setDetialData(EightDetailBean eightDetailBean) {
        this.mEightDetailBean = eightDetailBean;
        notifyDataSetChanged();
    }

    /**
     * Forwards the flag to SellersAdapter without notifying. Seller cards read it when tapped, so
     * a change applies to the next tap.
     */
    public void setIsOpen(boolean isOpen) {
        mIsOpen = isOpen;
        mSellersAdapter.setIsOpen(mIsOpen);
    }

    @Override
    public int getItemViewType(int position) {
        // The initial value is always replaced. Position 0 maps to TYPE_0, 1 maps to TYPE_1, and
        // every later position maps to TYPE_2.
        int type = TYPE_1;
        if (position == 0) {
            type = TYPE_0;
        } else if (position == 1) {
            type = TYPE_1;
        } else {
            type = TYPE_2;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view_1 = LayoutInflater.from(YoMoApplication.mNowContext).inflate(R.layout.item_eight_type_1, parent, false);
        View view_2 = LayoutInflater.from(YoMoApplication.mNowContext).inflate(R.layout.item_eight_type_2, parent, false);
        View view_3 = LayoutInflater.from(YoMoApplication.mNowContext).inflate(R.layout.item_eight_type_3, parent, false);
        // Chooses the holder by view type; any type other than TYPE_0 or TYPE_1 gets a seller-grid
        // holder.
        return viewType == TYPE_0 ? new ViewHolder_1(view_1) : viewType == TYPE_1 ? new ViewHolder_2(view_2) : new ViewHolder_3(view_3);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on holder class rather than position, so each row type is filled by its own
        // parse method.
        if (holder instanceof ViewHolder_1) {
            ViewHolder_1 viewHolder_1 = (ViewHolder_1) holder;
            parseDataViewHolder_1(viewHolder_1);
        } else if (holder instanceof ViewHolder_2) {
            ViewHolder_2 viewHolder_2 = (ViewHolder_2) holder;
            parseDataViewHolder_2(viewHolder_2);
        } else if (holder instanceof ViewHolder_3) {
            ViewHolder_3 viewHolder_3 = (ViewHolder_3) holder;
            parseDataViewHolder_3(viewHolder_3);
        }
    }

    private void parseDataViewHolder_1(final ViewHolder_1 viewHolder_1) {
        // Without detail data the row keeps whatever its views already show.
        if (mEightDetailBean != null) {

            List<String> banners = mEightDetailBean.getMarket().getBanners();
            // The cast drops the fraction, e.g. a rate of 12.9 becomes 12.
            int goldCount = (int) mEightDetailBean.getExchangeRate().getExchangeRate();
            // Persists the truncated rate through SPUtil under the key gold_rmb_rate, and keeps a
            // copy in mRate for the ticker row.
            SPUtil.put(YoMoApplication.mNowContext, "gold_rmb_rate", goldCount);
            mRate=goldCount;

            int collectionCount = mEightDetailBean.getTotalAcquisitionNum();
            int progress = mEightDetailBean.getCompletionRate();

            final BannerLayoutManager bannerLayoutManager = new BannerLayoutManager(YoMoApplication.mNowContext, viewHolder_1.recyclerBanner, 4, 0);
            mBannerAdapter.addData(banners);
            viewHolder_1.recyclerBanner.setLayoutManager(bannerLayoutManager);
            viewHolder_1.recyclerBanner.setAdapter(mBannerAdapter);

            viewHolder_1.linearPointers.setImgs(R.mipmap.eight_fair_selected_pointer, R.mipmap.eight_fair_unselected_pointer);
            viewHolder_1.linearPointers.setImgIndicatorCount(4);
            // Starts the indicator on the first dot. The listener below moves it whenever the
            // carousel selects another banner.
            viewHolder_1.linearPointers.updataSelectedIndex(0);


            viewHolder_1.tvGoldCount.setText("今日金币价值：" + goldCount);
            // Prefixing an empty string passes a String, so setText does not treat the count as a
            // resource id.
            viewHolder_1.tvCollectionCount.setText("" + collectionCount);
            // e.g. a completion rate of 45 shows as 45%.
            viewHolder_1.tvProgress.setText(progress + "%");

            bannerLayoutManager.setOnSelectedViewListener(new BannerLayoutManager.OnSelectedViewListener() {
                @Override
                public void onSelectedView(View view, int position) {
                    viewHolder_1.linearPointers.updataSelectedIndex(position);
                }
            });
        }
    }

    private void parseDataViewHolder_2(ViewHolder_2 viewHolder_2) {
        if (mEightDetailBean != null) {
            List<EightDetailBean.GoldExchangeRecordsEntity> tips = mEightDetailBean.getGoldExchangeRecords();
            BannerLayoutManager bannerLayoutManager = new BannerLayoutManager(YoMoApplication.mNowContext, viewHolder_2.recyclerTips, 4, 1);
            bannerLayoutManager.setTimeSmooth(4000f);
            // Passes the rate captured when row 0 bound. If row 1 binds first, the ticker gets 0
            // or an earlier rate.
            mTipsAdapter.setRate(mRate);
            // Records are appended to the ticker's list, which TipsAdapter cycles through without
            // end.
            mTipsAdapter.addData(tips);
            viewHolder_2.recyclerTips.setLayoutManager(bannerLayoutManager);
            viewHolder_2.recyclerTips.setAdapter(mTipsAdapter);
        }
    }

    /**
     * Runs with or without detail data, because the seller list comes from the caller through
     * getSellersAdapter and not from mEightDetailBean.
     */
    private void parseDataViewHolder_3(ViewHolder_3 viewHolder_3) {
        // Kept so getSellersRecyclerView can return it.
        mRecyclerSellers = viewHolder_3.recyclerSellers;

        viewHolder_3.recyclerSellers.setLayoutManager(mGirdLayoutManager);
        viewHolder_3.recyclerSellers.setAdapter(mSellersAdapter);
        viewHolder_3.recyclerSellers.addOnScrollListener(new OnRecyclerViewScrollListener() {


            @Override
            public void onBottom() {
                // Reaching the bottom of the seller grid only logs a message here.
                LogUtils.eTag("商家列表", "滑动到底部");
            }
        });
    }

    @Override
    public int getItemCount() {
        // Fixed at three rows, one per view type.
        return 3;
    }

    public SellersAdapter getSellersAdapter() {
        return mSellersAdapter;
    }

    public GridLayoutManager getSellersGridLayoutManager() {
        return mGirdLayoutManager;
    }

    public RecyclerView getSellersRecyclerView() {
        return mRecyclerSellers;
    }

    public BannerAdapter getBannerAdapter() {
        return mBannerAdapter;
    }

    public TipsAdapter getTipsAdapter() {
        return mTipsAdapter;
    }

    /**
     * Header row: banner carousel, its dot indicator and three summary texts.
     */
    public class ViewHolder_1 extends RecyclerView.ViewHolder {
        RecyclerView recyclerBanner;
        LinearLayoutPointers linearPointers;
        TextView tvGoldCount;
        TextView tvCollectionCount;
        TextView tvProgress;

        public ViewHolder_1(View itemView) {
            super(itemView);
            recyclerBanner = (RecyclerView) itemView.findViewById(R.id.recycler_banner);
            linearPointers = (LinearLayoutPointers) itemView.findViewById(R.id.linear_pointers);
            tvGoldCount = (TextView) itemView.findViewById(R.id.tv_gold_count);
            tvCollectionCount = (TextView) itemView.findViewById(R.id.tv_collection_count);
            tvProgress = (TextView) itemView.findViewById(R.id.tv_progress);
        }
    }

    public class ViewHolder_2 extends RecyclerView.ViewHolder {
        RecyclerView recyclerTips;

        public ViewHolder_2(View itemView) {
            super(itemView);
            recyclerTips = (RecyclerView) itemView.findViewById(R.id.recycler_tip);
        }
    }

    public class ViewHolder_3 extends RecyclerView.ViewHolder {

        RecyclerView recyclerSellers;

        public ViewHolder_3(View itemView) {
            super(itemView);
            recyclerSellers = (RecyclerView) itemView.findViewById(R.id.recycler_seller);
        }
    }

}
