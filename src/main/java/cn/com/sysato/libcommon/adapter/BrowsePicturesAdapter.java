/*
 * Shows a list of images as swipeable zoomable pages, one PhotoView per page. Each page looks for
 * the full image as a local file and, if the file is missing, downloads it from the item's url
 * into a BigPIC folder under the storage directory. It then hands the file to Glide for display.
 * Downloaded paths are written back into the shared ImageAttr list, so a recreated page finds the
 * file on disk. Pages are rebuilt on every data change, which keeps the click positions and the
 * PhotoView cache in step with the list.
 */
package cn.com.sysato.libcommon.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.util.ScreenUtils;
import cn.com.sysato.libcommon.util.FileUtils;
import cn.com.sysato.libcommon.util.StringUtil;
import cn.com.sysato.libcommon.view.BigImg.CircleProgressView;
import cn.com.sysato.libcommon.view.BigImg.ImageAttr;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.List;

import okhttp3.Call;

public class BrowsePicturesAdapter extends PagerAdapter {

    private LayoutInflater mInflater;
    private List<ImageAttr> mDatas;
    private Context mContext;
    private OnPicClickLister mOnPicClickLister;

    public interface OnPicClickLister{
        void OnPicClick(View view, int position);
        void OnPicLongClick(View view, int position);
    }

    public void setOnPicClickLister(OnPicClickLister mOnPicClickLister) {
        this.mOnPicClickLister = mOnPicClickLister;
    }
    /**
     * Live PhotoViews keyed by pager position; instantiateItem adds an entry and destroyItem
     * removes it, so only pages the pager currently holds are present.
     */
    private SparseArray<PhotoView> photoViews = new SparseArray();
    /**
     * The list is kept by reference, not copied, so removie and the thumbnailUrl write-back in
     * DownPic change the caller's list too.
     */
    public BrowsePicturesAdapter(Context context, List<ImageAttr> Images) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDatas = Images;
    }


    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the inflated root view itself as the page key, so an identity
        // check is enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Dropping the cached PhotoView here keeps getPhotoView from handing out a view that is no
        // longer attached.
        photoViews.remove(position);
    }

    public void updateDate(List<ImageAttr> mDatas){
        this.mDatas =  mDatas;
        notifyDataSetChanged();
    }

    /**
     * Removes index p and refreshes; every later item shifts down one position, which is safe only
     * because getItemPosition forces all pages to be rebuilt.
     */
    public void removie(int p){
        mDatas.remove(p);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        //刷新属性
        return POSITION_NONE;
    }

    /**
     * Returns null for any position whose page is not currently instantiated.
     */
    public PhotoView getPhotoView(int index){
        return photoViews.get(index);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        View view = mInflater.inflate(R.layout.item_photoview, container, false);
        final CircleProgressView progressView = (CircleProgressView) view.findViewById(R.id.progressView);
        final PhotoView photoView = (PhotoView) view.findViewById(R.id.photoView);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);  //适应居中
        // position is captured when the page is built; that stays correct because a data change
        // rebuilds the page.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnPicClickLister != null){
                    mOnPicClickLister.OnPicClick(v, position);
                }

            }
        });

        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(mOnPicClickLister != null){
                    mOnPicClickLister.OnPicLongClick(v,position);
                }
                // Returning false leaves the long press unconsumed, so other long-press handling
                // on the view can still run.
                return false;
            }
        });
        photoViews.put(position, photoView);
        ImageAttr attr =  mDatas.get(position);

        String pic_path = attr.thumbnailUrl;
        String url = attr.url;
        String file_name;
        // The cache name comes from the url so the same image maps to the same file; without a url
        // a timestamp name is used, which no later lookup will match, so that image is not found
        // in the cache again.
        if (!TextUtils.isEmpty(url)) {
            file_name = StringUtil.UrlToStr(url) + ".jpg";
        } else {
            file_name = "yomo_" + System.currentTimeMillis() + ".jpg";
        }

        // With no thumbnailUrl the BigPIC cache folder is checked; otherwise thumbnailUrl is
        // treated as a local file path. Either way a missing file falls back to downloading url.
        if (pic_path == null || "".equals(pic_path)) {
            File b_file = new File(FileUtils.getStorageDirectory() + File.separator + "BigPIC", file_name);
            if (b_file.exists()) {
                progressView.setVisibility(View.GONE);
                ShowImg(b_file, photoView);
            } else {
                DownPic(progressView, photoView, url, file_name, position);
            }
        } else {
            File a_file = new File(pic_path);
            if (a_file.exists()) {
                progressView.setVisibility(View.GONE);
                ShowImg(a_file, photoView);
            } else {
                DownPic(progressView, photoView, url, file_name, position);
            }
        }

        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public Parcelable saveState() {
        // Returning null saves no adapter state when the pager's state is saved.
        return null;
    }



    /**
     * The item is fetched by position when the download starts, so the write-back in onResponse
     * goes to that item object even if the page is destroyed meanwhile.
     */
    private void DownPic(final CircleProgressView progressView, final PhotoView photoView, String url, String file_name, final int position) {
        final ImageAttr item = mDatas.get(position);
        OkHttpUtils//
                .get()//
                .url(url)//
                .build()//
                .execute(new FileCallBack(FileUtils.getStorageDirectory() + File.separator + "BigPIC", file_name) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only the spinner is hidden; nothing is loaded into the
                        // PhotoView.
                        progressView.setVisibility(View.GONE);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // The reported progress is scaled by 100 for the circle view, so 0.42
                        // becomes 42.
                        progressView.setProgress((int) (100 * progress));
                        if (progress < 100) {
                            progressView.setVisibility(View.VISIBLE);
                    } else {
                        progressView.setVisibility(View.GONE);
                    }
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        progressView.setVisibility(View.GONE);
                        // Storing the downloaded path as thumbnailUrl sends the next
                        // instantiateItem for this item down the local-file branch instead of
                        // downloading again.
                        item.thumbnailUrl = file.getAbsolutePath();
                        ShowImg(file, photoView);
                    }
                });
    }

    private void ShowImg(File a_file, final PhotoView photoView) {
        // SIZE_ORIGINAL loads the image at full resolution rather than at the view's size, so
        // zooming stays sharp. RESOURCE caches the decoded, transformed result on disk.
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.default_img)
                .error(R.mipmap.default_img)
                .centerCrop()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        Glide
                .with(mContext)
                .load(a_file)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(myOptions)
                .listener(new RequestListener<Drawable>() {

                    @Override

                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on and put the error drawable into the
                        // view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        //图片长度超过屏幕大小，则做一个特殊显示
                        if (resource.getIntrinsicHeight() > ScreenUtils.getScreenHeight(mContext)) {
                            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                        return false;
                    }
                })
                .into(photoView);

    }

}
