/*
 * Supplies views for a FancyCoverFlow carousel of scan results, with each card sized 220 by 290 dp
 * and showing one result's image loaded with Glide. The adapter reports an effectively endless
 * count and maps every adapter position onto the list with a modulo, so the carousel wraps around.
 * Views are recycled through a ViewHolder kept in the view's tag. Each time a card is bound, the
 * optional select listener receives that card's image view and its data index.
 */
package cn.com.sysato.app.main.ar.View.ScanRestult;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.bean.ar.DingGeResult;
import cn.com.sysato.libcommon.view.RoundBorderImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ScanResultAdapter extends FancyCoverFlowAdapter {

    protected Context mContext;
    protected List<DingGeResult> mDatas;
    /**
     * Card size in pixels, computed once in the constructor from dp so it follows screen density.
     */
    private int mItemWidth = 0;
    private int mItemHeight = 0;

    private FancyCoverFlow fancyCoverFlow;
    private OnItemSelectLister onItemSelectLister;
    private OnItemClickLister onItemClickLister;


    public ScanResultAdapter(Context context, List<DingGeResult> datas, FancyCoverFlow fancyCoverFlow) {
        this.mContext = context;
        this.mDatas = datas;
        this.fancyCoverFlow=fancyCoverFlow;
        mItemWidth = dp2px(220);
        mItemHeight = dp2px(290);
    }


    public void seOnItemClickLister(OnItemClickLister onItemClickLister) {
        this.onItemClickLister = onItemClickLister;
    }

    public void seOnItemSelectLister(OnItemSelectLister onItemSelectLister) {
        this.onItemSelectLister = onItemSelectLister;
    }


    //理论上能达到无限滚动
    @Override
    public int getCount() {
        // Integer.MAX_VALUE lets the flow scroll almost without end, while a null or empty list
        // gives zero, so the modulo in getCoverFlowItem is never reached with a zero size.
        return (mDatas == null || mDatas.isEmpty()) ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public DingGeResult getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * 更新元素
     */
    public void updateItem(int position, int surrelPosition) {
        int firstVisiblePosition = fancyCoverFlow.getFirstVisiblePosition();
        View view = fancyCoverFlow.getChildAt(surrelPosition - firstVisiblePosition);
        DingGeResult get = mDatas.get(position);

    }


    @Override
    public View getCoverFlowItem(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder=null;
        if (view==null){
             view = View.inflate(mContext, R.layout.item_scanresult, null);
             holder = new ViewHolder();
             holder.itemView = view.findViewById(R.id.item_img_view);
             holder.itemImg = view.findViewById(R.id.item_img);

            // Only freshly inflated cards get these layout params, so every card in the flow
            // shares one size and recycled views keep theirs.
            view.setLayoutParams(new FancyCoverFlow.LayoutParams(mItemWidth, mItemHeight));
            if (view != null) {
            view.setTag(holder);
            }
        }else{
            holder = (ViewHolder) view.getTag();
        }
        RoundBorderImageView imgView=holder.itemImg;
        // Folds the endless position back into the list; for example, with 3 results position 7
        // gives index 1.
        int dataIndex=i%mDatas.size();


        if (mDatas.size()>dataIndex) {
            DingGeResult datas = mDatas.get(dataIndex);
            if (datas!=null){
                // centerCrop fills the rounded card, and default_image is shown if the load fails.
                RequestOptions myOptions = new RequestOptions()
                        .centerCrop().error(R.mipmap.default_image);
                Glide.with(mContext).load(datas.getImgpath())
                        .apply(myOptions).into(holder.itemImg);
            }
        }
        // Runs on every bind, including recycled views, so the listener sees each card as it is
        // drawn.
        SetSelectItem(holder,dataIndex);
        return view;
    }


    private void SetSelectItem(ViewHolder holder, int dataIndex){
        if (onItemSelectLister!=null){
            onItemSelectLister.OnItemSelect(holder.itemImg,dataIndex);
        }
    }


    class ViewHolder {
        RelativeLayout itemView;
        RoundBorderImageView itemImg;
    }

    public interface OnItemClickLister {
        void onItemClick(View v, int position);
    }
    public interface OnItemSelectLister {
        void OnItemSelect(View v, int position);
    }

    public int dp2px(float dipValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel; for example, 220 dp at density
        // 2.75 gives 605.5, which becomes 605.
        return (int) (dipValue * scale + 0.5f);
    }

}
