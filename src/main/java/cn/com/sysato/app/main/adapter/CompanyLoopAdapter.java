/*
 * Feeds company pictures to a RollPagerView through LoopPagerAdapter. Each page is a freshly
 * built, center-cropped ImageView loaded with Glide. getRealCount reports the actual number of
 * pictures to the base class, and setImgs replaces the list and notifies the pager. Pictures with
 * id "-1" show the bundled publicity placeholder instead of a download.
 */
package cn.com.sysato.app.main.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.bean.CompanyBean;
import cn.com.sysato.libcommon.view.rollviewpager.RollPagerView;
import cn.com.sysato.libcommon.view.rollviewpager.adapter.LoopPagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class CompanyLoopAdapter extends LoopPagerAdapter {
    /**
     * Replaced by the constructor's list, which is kept by reference and not copied.
     */
    private List<CompanyBean.UserEnterpriseBean.UserEnterpraisePicsBean> imgs = new ArrayList<>();
    private Context mContext;

    public CompanyLoopAdapter(RollPagerView viewPager, List<CompanyBean.UserEnterpriseBean.UserEnterpraisePicsBean> imgs, Context context) {
        super(viewPager);
        this.imgs = imgs;
        this.mContext = context;
    }

    public void setImgs(List<CompanyBean.UserEnterpriseBean.UserEnterpraisePicsBean> newImgs) {
        this.imgs = newImgs;
        notifyDataSetChanged();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // A new view is created on every call and never reused; its click handler only logs.
        ImageView view = new ImageView(container.getContext());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("RollViewPager", "onClick");

            }
        });
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The URL is built for every page, with an image-processing query appended to the bucket
        // address.
        String imgurl = "https://oss-bucket.example/" + imgs.get(position).getOsskey() + "?x-oss-process=image/resize,p_70";

        RequestOptions myOptions = new RequestOptions()
                .error(R.mipmap.default_publicity_pic)
                .centerCrop();

        // "-1".equals tolerates a null id, which then takes the remote branch. Remote loads first
        // show a thumbnail at 0.7 of the full size.
        if (!"-1".equals(imgs.get(position).getId())) {
            Glide.with(mContext)
                    .load(imgurl)
                    .apply(myOptions)
                    .thumbnail(0.7f)
                    .into(view);
        } else {
            // The placeholder resource is loaded without the options, so neither centerCrop nor
            // the error image applies, only the view's own scale type.
            Glide.with(mContext)
                    .load(R.mipmap.default_publicity_pic)
                    .into(view);
        }

        return view;
    }

    @Override
    public int getRealCount() {
        return imgs.size();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
