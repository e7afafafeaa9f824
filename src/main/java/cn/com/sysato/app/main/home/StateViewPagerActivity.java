/*
 * Shows the pictures of one post full screen in a swipeable pager, with a row of dots marking the
 * current page and a long-press menu to forward, collect or save the picture on screen. initView
 * reads the post and start page from the intent, builds one dot per picture and gives the pager an
 * MViewPagerAdapter, whose pages call showListDialog on long press. The download helpers share the
 * single LoadingProgressBar: each one saves a URL to local storage, hands the file to
 * FileUtils.updatePhotoMedia, and then either shows a toast or routes to the user picker with the
 * local path. Two helpers chain: once a thumbnail is saved, they start downloading the post's
 * first video.
 */
package cn.com.sysato.app.main.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.DynamicBase;
import cn.com.sysato.libcommon.dialog.ListDialog;
import cn.com.sysato.libcommon.util.CollectUtil;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.FileUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.PxtoDip;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.BigImg.CircleProgressView;
import cn.com.sysato.libcommon.view.BigImg.FixedViewPager;
import cn.com.sysato.libcommon.view.HorizontalProgressBarWithNumber;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Registered with ARouter under this path; callers must put a serializable DynamicBase under
 * "dynamicBases" and may pass a start page as "index", both read in initView.
 */
@Route(path = "/home/stateviewpager")
public class StateViewPagerActivity extends BaseActivity {
    private HashMap<String, Bitmap> map = new HashMap<>();
    // 存放几张照片
    int picsNum = 0;
    private boolean isSetData = false;
    @Override
    protected int getLayoutId() {
        return R.layout.state_viewpager_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }
    FixedViewPager viewPager;
    private ListDialog listDialog, listDialogVideo;
    private int index;
    /**
     * Created in initView and used by the long-press menu to ask for storage read and write
     * permission before any download starts.
     */
    RxPermissions rxPermissions;
    /**
     * One circular indicator drives every download helper; each helper shows it on start, and
     * resets it to 0 and hides it on both success and error.
     */
    CircleProgressView LoadingProgressBar;
    /**
     * Saves the video at content under collect/video as file_name, then opens the single-select
     * user picker with type 16, passing the local video path, the thumbnail path plumpath and the
     * duration of the post's first video. dynamicBase must hold at least one video, because
     * onResponse reads index 0.
     */
    private void transDownVideo(String content, String file_name,String plumpath) {
        LoadingProgressBar.setVisibility(View.VISIBLE);
        OkHttpUtils.get().url(content).build().execute(new FileCallBack(FileUtils.getStorageDirectory() + File.separator + "collect" + File.separator + "video", file_name) {
            @Override
            public void onError(Call call, Exception e, int i) {
                LoadingProgressBar.setProgress(0);
                LoadingProgressBar.setVisibility(View.GONE);
                Utils.showToast(StateViewPagerActivity.this, "转发失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                // The fraction from the callback is scaled to a percentage, so 0.42 becomes 42.
                LoadingProgressBar.setProgress((int) (progress * 100));
            }

            @Override
            public void onResponse(File file, int i) {
                LoadingProgressBar.setProgress(0);
                LoadingProgressBar.setVisibility(View.GONE);
               FileUtils.updatePhotoMedia(file,StateViewPagerActivity.this);
                ARouter.getInstance().build("/main/selectuser").withBoolean("isSingle",true).withBoolean("isShowAll",true).withInt("type",16).withString("transComment",file.getAbsolutePath()).withString("transthumbPath",plumpath).withString("translenght",dynamicBase.getDynamicVideos().get(0).getDuration()).navigation();
            }
        });
    }
    /**
     * Saves a thumbnail under home/image and, only on success, starts DownVideo for the post's
     * first video; if the thumbnail fails, a toast is shown and the video is never fetched.
     */
    private void DownThunmImage(String content, String file_name) {
        LoadingProgressBar.setVisibility(View.VISIBLE);
        OkHttpUtils.get().url(content).build().execute(new FileCallBack(FileUtils.getStorageDirectory() + File.separator + "home" + File.separator + "image", file_name) {
            @Override
            public void onError(Call call, Exception e, int i) {
                LoadingProgressBar.setProgress(0);
                LoadingProgressBar.setVisibility(View.GONE);
                Utils.showToast(StateViewPagerActivity.this, "保存失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                LoadingProgressBar.setProgress((int) (progress * 100));
            }

            @Override
            public void onResponse(File file, int i) {
                LoadingProgressBar.setProgress(0);
                LoadingProgressBar.setVisibility(View.GONE);
                FileUtils.updatePhotoMedia(file, StateViewPagerActivity.this);
                // The video URL is the media host prefix plus the first video's osskey; the local
                // name is the current millisecond count plus ".mp4".
                DownVideo("https://media.example/" + dynamicBase.getDynamicVideos().get(0).getOsskey(), System.currentTimeMillis() + ".mp4");
            }
        });
    }

    /**
     * Same as DownThunmImage, except that it ends in transDownVideo, so the user picker is opened
     * instead of a save toast being shown.
     */
    private void TransDownThunmImage(String content, String file_name) {
        LoadingProgressBar.setVisibility(View.VISIBLE);
        OkHttpUtils.get().url(content).build().execute(new FileCallBack(FileUtils.getStorageDirectory() + File.separator + "home" + File.separator + "image", file_name) {
            @Override
            public void onError(Call call, Exception e, int i) {
                LoadingProgressBar.setProgress(0);
                LoadingProgressBar.setVisibility(View.GONE);
                Utils.showToast(StateViewPagerActivity.this, "转发失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                LoadingProgressBar.setProgress((int) (progress * 100));
            }

            @Override
            public void onResponse(File file, int i) {
                LoadingProgressBar.setProgress(0);
                LoadingProgressBar.setVisibility(View.GONE);
                FileUtils.updatePhotoMedia(file, StateViewPagerActivity.this);
                // The saved thumbnail's absolute path travels on as plumpath, so the picker
                // receives both the video and its thumbnail.
                transDownVideo("https://media.example/" + dynamicBase.getDynamicVideos().get(0).getOsskey(), System.currentTimeMillis() + ".mp4",file.getAbsolutePath());
            }
        });
    }

    /**
     * Downloads the current picture under home/image, then opens the single-select user picker
     * with type 10 and the local file path as transComment.
     */
    final void TransDownImage(String content, String file_name) {
        LoadingProgressBar.setVisibility(View.VISIBLE);
        OkHttpUtils.get().url(content).build().execute(new FileCallBack(FileUtils.getStorageDirectory() + File.separator + "home" + File.separator + "image", file_name) {
            @Override
            public void onError(Call call, Exception e, int i) {
                LoadingProgressBar.setProgress(0);
                LoadingProgressBar.setVisibility(View.GONE);
                Utils.showToast(StateViewPagerActivity.this, "保存失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                LoadingProgressBar.setProgress((int) (progress * 100));
            }

            @Override
            public void onResponse(File file, int i) {
                LoadingProgressBar.setProgress(0);
                LoadingProgressBar.setVisibility(View.GONE);
                FileUtils.updatePhotoMedia(file, StateViewPagerActivity.this);

                // Type 10 is also used by showListDialog for posts with id "-1", but there it
                // passes the raw osskey instead of a downloaded path.
                ARouter.getInstance().build("/main/selectuser").withBoolean("isSingle",true).withBoolean("isShowAll",true).withInt("type",10).withString("transComment",file.getPath()).navigation();
            }
        });
    }

    /**
     * Saves a picture under home/image and only shows a toast when done; nothing is routed.
     */
    final void DownImage(String content, String file_name) {
        LoadingProgressBar.setVisibility(View.VISIBLE);
        OkHttpUtils.get().url(content).build().execute(new FileCallBack(FileUtils.getStorageDirectory() + File.separator + "home" + File.separator + "image", file_name) {
            @Override
            public void onError(Call call, Exception e, int i) {
                LoadingProgressBar.setProgress(0);
                LoadingProgressBar.setVisibility(View.GONE);
                Utils.showToast(StateViewPagerActivity.this, "保存失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                LoadingProgressBar.setProgress((int) (progress * 100));
            }

            @Override
            public void onResponse(File file, int i) {
                LoadingProgressBar.setProgress(0);
                LoadingProgressBar.setVisibility(View.GONE);
                FileUtils.updatePhotoMedia(file, StateViewPagerActivity.this);
                Utils.showToast(StateViewPagerActivity.this, "保存成功", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Same list as dynamicBase.getDynamicPics(); the menu actions index it with
     * viewPager.getCurrentItem(), so it must cover every page the adapter reports.
     */
    List<DynamicBase.DynamicPic> dynamicPics;

    /**
     * Saves a video under home/video and finishes with a toast; it is the last step of the
     * DownThunmImage chain.
     */
    private void DownVideo(String content, String file_name) {
        LoadingProgressBar.setVisibility(View.VISIBLE);
        OkHttpUtils.get().url(content).build().execute(new FileCallBack(FileUtils.getStorageDirectory() + File.separator + "home" + File.separator + "video", file_name) {
            @Override
            public void onError(Call call, Exception e, int i) {
                LoadingProgressBar.setProgress(0);
                LoadingProgressBar.setVisibility(View.GONE);
                Utils.showToast(StateViewPagerActivity.this, "保存失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                LoadingProgressBar.setProgress((int) (progress * 100));
            }

            @Override
            public void onResponse(File file, int i) {
                LoadingProgressBar.setProgress(0);
                LoadingProgressBar.setVisibility(View.GONE);
                FileUtils.updatePhotoMedia(file, StateViewPagerActivity.this);
                Utils.showToast(StateViewPagerActivity.this, "保存成功", Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    protected void initView() {
        rxPermissions = new RxPermissions(this);
        simpleDateFormat = new SimpleDateFormat("HH:mm:SS");

        // Start page; defaults to 0 when the intent carries no "index".
        index = getIntent().getIntExtra("index", 0);
        viewPager = (FixedViewPager) findViewById(R.id.viewpager);
        findViewById(R.id.toback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Appending "" turns the numeric user id into a string.
        currentId = CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getId() + "";
        currentName = CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getUserName();
        dynamicBase = (DynamicBase) getIntent().getSerializableExtra("dynamicBases");
        linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
        LoadingProgressBar = (CircleProgressView) findViewById(R.id.LoadingProgressBar);
        // Stays hidden until a download helper makes it visible.
        LoadingProgressBar.setVisibility(View.GONE);

        // A null or empty picture list leaves picsNum at 0, so no dots are built and the adapter
        // reports no pages.
        if (dynamicBase.getDynamicPics() != null && dynamicBase.getDynamicPics().size() > 0) {
            picsNum = dynamicBase.getDynamicPics().size();
        }

        // One 10-unit dot per picture, each with a 10-unit left margin; dot 0 starts white because
        // mPreviousPos starts at 0, which marks page 0 as current.
        for (int i = 0; i < picsNum; i++) {
            ImageView point = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PxtoDip.qx2dip(this, 10), PxtoDip.qx2dip(this, 10));
            if (i == 0) {
                point.setImageResource(R.drawable.white_round_shape);
            } else {
                point.setImageResource(R.drawable.gray_round_shape);
            }
            params.leftMargin = PxtoDip.qx2dip(this, 10);
            linearlayout.addView(point, params);
        }


        dynamicPics = dynamicBase.getDynamicPics();

        // The adapter takes its page count from picsNum rather than the list size, so dots and
        // pages always match.
        viewPager.setAdapter(new MViewPagerAdapter(this, dynamicPics));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtil.i("viewer","position=="+position);
            }

            @Override
            public void onPageSelected(int position) {
                    // Whitens the new dot and grays the previous one: moving from page 1 to page 3
                    // whitens child 3, grays child 1 and stores 3 in mPreviousPos. The dot indexes
                    // are pager positions, so the dot row must hold exactly picsNum children.
                    ImageView view = (ImageView) linearlayout.getChildAt(position);
                    view.setImageResource(R.drawable.white_round_shape);
                    ImageView viewno = (ImageView) linearlayout.getChildAt(mPreviousPos);
                    viewno.setImageResource(R.drawable.gray_round_shape);
                    mPreviousPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Applied after the adapter and the listener are set, so a start index such as 2 fires
        // onPageSelected, which whitens dot 2 and grays dot 0.
        viewPager.setCurrentItem(index);
    }


    @Override
    public boolean isTranslucent() {
        return true;
    }

    /**
     * The menu is built once and cached in listDialog, so the item list is fixed by dynamicBase's
     * id at first use. Positions map as 0 forward, 1 collect, 2 save.
     */
    private void showListDialog() {

        if (listDialog == null) {
            List<String> sexs = new ArrayList<>();
            sexs.add("转发");
            sexs.add("收藏");
            // For id "-1" the picture osskeys are used as paths directly, as in instantiateItem,
            // and the save option is left out, so position 2 never occurs.
            if (!dynamicBase.getId().equals("-1")) {
                sexs.add("保存图片");
            }


            ListDialog.Builder builder1 = new ListDialog.Builder(this, sexs, 0);
            builder1.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                @Override
                public void onItemClick(Dialog dialog, View view, int dposition) {
                    switch (dposition) {
                        case 0:
                            dialog.dismiss();
                            // Both forward and save wait for storage permission; if it is denied,
                            // the dialog closes and nothing else happens.
                            rxPermissions
                                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                    .subscribe(granted -> {
                                                if (granted) {
                                                    // Posts with id "-1" forward the osskey as is
                                                    // without a download; others are downloaded first by
                                                    // TransDownImage, which then routes.
                                                    if (dynamicBase.getId().equals("-1")) {
                                                        ARouter.getInstance().build("/main/selectuser").withBoolean("isSingle",true).withBoolean("isShowAll",true).withInt("type",10).withString("transComment",dynamicPics.get(viewPager.getCurrentItem()).getOsskey()).navigation();
                                                    } else {
                                                        // Local names are "yomo_" plus the current
                                                        // millisecond count plus ".png", so repeated
                                                        // forwards do not overwrite one another.
                                                        TransDownImage("https://media.example/" + dynamicPics.get(viewPager.getCurrentItem()).getOsskey(), "yomo_" + System.currentTimeMillis() + ".png");
                                                    }
                                                }
                                            }
                                    );
                            break;
                        case 1:
                            int posi=viewPager.getCurrentItem();
                            // The owner id comes from the enterprise when the post has no user,
                            // and the collect key prefix changes with it: "company_img_" or
                            // "cirle_img_" plus the picture id.
                            if(dynamicBase.getUser()==null) {
                                CollectUtil.AddPicCollect(StateViewPagerActivity.this, "https://media.example/" + dynamicPics.get(viewPager.getCurrentItem()).getOsskey(), dynamicBase.getUserEnterprise().getUserId()+"", "company_img_" + dynamicBase.getDynamicPics().get(posi).getId());
                            }else {
                                CollectUtil.AddPicCollect(StateViewPagerActivity.this, "https://media.example/" + dynamicPics.get(viewPager.getCurrentItem()).getOsskey(), dynamicBase.getUser().getId()+"", "cirle_img_" + dynamicBase.getDynamicPics().get(posi).getId());
                            }
                                dialog.dismiss();
                            break;
                        case 2:
                            dialog.dismiss();
                            rxPermissions
                                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                    .subscribe(granted -> {
                                                if (granted) {
                                                    // Saves the picture on screen under the same name
                                                    // pattern as a forward, but DownImage only shows a
                                                    // toast afterwards.
                                                    DownImage("https://media.example/" + dynamicPics.get(viewPager.getCurrentItem()).getOsskey(), "yomo_" + System.currentTimeMillis() + ".png");
                                                }
                                            }
                                    );
                            break;

                    }

                }

                @Override
                public void onItemLongClick(Dialog dialog, View view, int position) {

                }


            });

            listDialog = builder1.create();
        }
        listDialog.show();
    }

    private HorizontalProgressBarWithNumber hpb_voice_item_progress;
    private TextView tv_voice_item_duration;
    private ImageView imageview;
    private SimpleDateFormat simpleDateFormat;
    private List<DynamicBase.DynamicComment> comments;
    private int currentVideo;
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private LinearLayout linearlayout;
    private int mPreviousPos;
    private String currentId,currentName;
    DynamicBase dynamicBase;
    /**
     * Builds one zoomable PhotoView per picture; the page view is also the key object that
     * instantiateItem returns.
     */
    public class MViewPagerAdapter extends PagerAdapter {
        private List<DynamicBase.DynamicPic> picList;
        private Context context;

        @Override
        public int getCount() {
            // Uses the outer picsNum, which initView fills before setAdapter, so this reads 0 when
            // the post has no pictures.
            return picsNum;
        }

        public MViewPagerAdapter(Context context, List<DynamicBase.DynamicPic> picList) {
            this.context = context;
            this.picList = picList;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as its key, so a plain identity check
            // matches a page to its view.
            return arg0 == arg1;
        }


        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            PhotoView ima = (PhotoView) View.inflate(context, R.layout.state_pager_layout, null);
            // Long press opens the shared action menu for whichever page is current; a single tap
            // closes the activity.
            ima.setOnLongClickListener(view -> {

                showListDialog();

                return true;
            });
            ima.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    finish();
                }
            });
            // Same rule as the menu: for posts with id "-1" the osskey is loaded as is, otherwise
            // the media host prefix is added.
            String s=dynamicBase.getId().equals("-1")?picList.get(position).getOsskey():"https://media.example/"+picList.get(position).getOsskey();
            RequestOptions myOptions1 = new RequestOptions()
                    .placeholder(R.mipmap.default_image)
                    .error(R.mipmap.default_image);
            Glide.with(context).load(s).apply(myOptions1).into(ima);
            // -1 is MATCH_PARENT, so each page fills the pager in both directions.
            container.addView(ima, -1, -1);
            return ima;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Clearing the Glide target cancels any load still running for this page before its
            // view is removed.
            if(object instanceof PhotoView) {
                Glide.with(context).clear((PhotoView) object);
            }
            container.removeView((View) object);
        }


    }

}
