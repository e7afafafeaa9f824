/*
 * Shows a row of image dots marking which page of a swiping view is current. Call setImgs first,
 * since each dot gets its picture only when setImgIndicatorCount creates it; updataSelectedIndex
 * then moves the selected picture between existing dots, tracking the current dot in
 * mSelectedIndex.
 */
package cn.com.sysato.libcommon.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class LinearLayoutPointers extends LinearLayout {

    private int mImgSelectedId;//选中时的图片
    private int mImgUnselectedId;//未选中时的图片
    private int mImgIndicatorCount;//总数
    private int mSelectedIndex = 0;//选中的项
    private List<ImageView> mImgIndicators = new ArrayList<>();//ImageView集合
    private boolean mIsAdded = false;//是否已经添加过了

    public LinearLayoutPointers(Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LinearLayoutPointers(Context context) {
        this(context,null);
    }

    public LinearLayoutPointers(Context context,@Nullable AttributeSet attrs) {
        this(context, attrs,-1);
    }


    /**
     * 设置选中、未选中的图片
     * @param imgSelectedId 选中的图片
     * @param imgUnselectedId 未选中时的图片
     */
    public void setImgs(int imgSelectedId, int imgUnselectedId) {
        mImgSelectedId = imgSelectedId;
        mImgUnselectedId = imgUnselectedId;
    }


    /**
     * 添加图片指示器到LinearLayout
     * @param count 点的数量
     */
    public void setImgIndicatorCount(int count){
        mImgIndicatorCount = count;

        // Only appends dots from the current list size up to count, so repeated calls with the
        // same or smaller count add nothing.
        if(!mIsAdded || count > mImgIndicators.size()){
            //根据需要循环生成点(把指示器添加到LinearLayout里面)
            for(int i=mImgIndicators.size();i<count ;i++){
                ImageView imageView = new ImageView(getContext());
                // The dot at mSelectedIndex starts selected, so an earlier selection survives when
                // more dots are appended.
                imageView.setImageResource(i == mSelectedIndex ? mImgSelectedId : mImgUnselectedId);
                //指示器的宽高都为自适应，所以不用设置LayoutParams
                mImgIndicators.add(imageView);
                addView(imageView);//添加到布局中
            }

            mIsAdded = true;
        }

    }


    /**
     * 根据滑动的索引来更新index
     * @param selectedIndex 滑动时的索引值index
     */
    public void updataSelectedIndex(int selectedIndex){
        // Wraps looping indices onto the dots: with 3 dots, index 7 gives 1; the count must be set
        // positive first or the modulo divides by zero.
        int tempIndex = selectedIndex%mImgIndicatorCount;

        if(!(tempIndex==mSelectedIndex)){
            mImgIndicators.get(tempIndex).setImageResource(mImgSelectedId);
            mImgIndicators.get(mSelectedIndex).setImageResource(mImgUnselectedId);

            mSelectedIndex = tempIndex;

        }

    }
}
