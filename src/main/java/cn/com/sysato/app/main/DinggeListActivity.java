/*
 * Shows one story series as a swipeable pager of entries with a matching horizontal timeline, and
 * lets the viewer praise, comment on and share the series. On start it loads either page one of
 * the series or, when an entry id is passed, the page holding that entry plus its neighbouring
 * pages. Each Gson-parsed reply is tagged with its page number and merged into the shared
 * freezeBases list, which both the ViewPager adapter and the timeline adapter render. Selecting a
 * page near either end of that list fetches the next or previous page, and the timeline highlight,
 * its scroll offset and the "n/total" counter follow the pager. Comments are typed in a
 * PopupWindow built on first use, whose soft keyboard and emoticon picker are switched with
 * delayed runnables, while praise taps update the icon at once and let the server reply settle
 * isZan.
 */
package cn.com.sysato.app.main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.BrowsePicturesActivity;
import cn.com.sysato.libcommon.adapter.DinggeListAdapter;
import cn.com.sysato.libcommon.bean.DinggeListBean;
import cn.com.sysato.libcommon.bean.FreezeBase;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.dingge.SetStoryCoverActivity;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.GlideRoundTransform;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.PxtoDip;
import cn.com.sysato.libcommon.util.ShareUtils;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.videoplayer.VideoPlayerActivity;
import cn.com.sysato.libcommon.view.BigImg.ImageAttr;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.utils.TextUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Registers the activity under this router path so other modules can open it by path; callers pass
 * the freezeSeriesId, freezeBaseId and userId string extras that initView reads.
 */
@Route(path = "/main/dinggelist")
public class DinggeListActivity extends BaseActivity {
    ImageView dingge_praise_icon;
    ImageView dingge_commont_icon;
    ImageView dingge_share_icon;
    /**
     * current_index_text shows the "position/total" counter rebuilt on every page change, and
     * story_name_text shows the series name taken from the first loaded entry.
     */
    private TextView current_index_text, story_name_text;
    private RecyclerView recyclerview;
    private ViewPager viewpager;
    /**
     * freezeSeriesId identifies the series and is replaced by the id found in each reply;
     * freezeBaseId is the entry to open at, forced to "0" when absent; userId is the series owner
     * and currentId is the signed-in user's id as a string, and the two are compared with equals
     * to decide whether the settings button appears.
     */
    private String freezeSeriesId, freezeBaseId, userId, currentId;
    /**
     * page and pageSize start at 1 and 3 but are overwritten from each reply's pageNum and
     * pageSize; index holds the requested entry's position inside its page and is turned into a
     * 1-based value before the counter is computed.
     */
    private int page = 1, pageSize = 3, index = 0;
    /**
     * Total number of entries in the series as reported by the server; it bounds the load-more
     * trigger and feeds the page count in allPage.
     */
    private int totalNum;
    /**
     * The one list behind both the pager and the timeline: the adapters are handed this same
     * reference, later pages are appended and earlier pages are inserted at index 0, and every
     * entry carries the page it came from through setCurrentPage, which the counter and the load
     * triggers read back.
     */
    private List<FreezeBase.FreezeBaseBean> freezeBases = new ArrayList<>();
    private MYViewPagerAdapter myViewPagerAdapter;
    private int width;
    /**
     * maxLayouParams is the tall frame size used for a single picture, minLayouParams the shorter
     * one for a video or two to four pictures; layoutParams sizes the spacer views at both ends of
     * the timeline.
     */
    private LinearLayout.LayoutParams minLayouParams, maxLayouParams, layoutParams;
    /**
     * True while the last reply returned a full page; the forward and the backward load triggers
     * in onPageSelected both check it, so a short page from either direction stops further loads
     * in both.
     */
    private boolean enableLoadMore = true;
    /**
     * Pager position selected when the pager adapter is first created and used for the first
     * timeline scroll; getData sets it to 0 and getFreezeBaseIdData sets it to the requested
     * entry's position.
     */
    private int currentItem = 0;
    private RecyclerAdapter<FreezeBase.FreezeBaseBean> madapter;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private DinggeListAdapter dinggeListAdapter;
    private Gson gson;
    /**
     * Holds the most recent reply from whichever of the four loaders answered last; the counter
     * reads its total and the settings button reads its first entry at click time, so both reflect
     * that latest reply rather than the first one.
     */
    private DinggeListBean dinggeListBean;
    private PopupWindow popupWindow;
    /**
     * The inflated comment layout that the popup shows; its child views are looked up once, when
     * the popup is first built.
     */
    private View popupView;
    /**
     * Starts true; hideInputMethod clears it and showInputMethod sets it again, moving the caret
     * to the end of the text only on the first show after a hide.
     */
    private boolean isKeyboardShowed = true;
    /**
     * Cached lazily by hideIm; hideInputMethod looks the service up again into a local variable
     * instead of using this field.
     */
    private InputMethodManager imm;
    /**
     * Number of pages in the series, computed as totalNum divided by pageSize and rounded up by
     * hand: for 10 entries and 3 per page, 10 / 3 gives 3, and since 3 * 3 = 9 is below 10 it
     * becomes 4.
     */
    private int allPage = 1;
    /**
     * Whether the signed-in user has praised the series; it is seeded from the first entry's
     * series and changes only when a praise or un-praise reply or error arrives, not on the tap
     * itself.
     */
    private boolean isZan = false;
    /**
     * Watches the comment box: it enables the send button only for non-blank text, turns emoticon
     * codes in the newly changed span into images, and trims the text to the 5000-character limit.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private int start;
        private int count;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The changed range is kept so that afterTextChanged converts only the freshly
            // inserted span instead of rescanning the whole comment.
            this.start = start;
            this.count = count;
            // Trimming means text made only of spaces or line breaks still leaves the send button
            // disabled.
            if (TextUtils.isEmpty(bottom_comment_edit.getText().toString().trim())) {
                bottom_comment_send_tv.setEnabled(false);
            } else {
                bottom_comment_send_tv.setEnabled(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                // Replaces emoticon codes in the remembered range with image spans; a failure here
                // is logged and the length limit below still runs.
                MoonUtil.replaceEmoticons(DinggeListActivity.this, editable, start, count);
            } catch (Exception e) {
                LogUtil.i("devlog", "出错了");
                e.printStackTrace();
            }

            int editEnd;

            // The watcher removes itself before editing the Editable, so the deletes and
            // setSelection below do not re-enter it; it is added back on the last line.
            bottom_comment_edit.removeTextChangedListener(this);

            editEnd = bottom_comment_edit.getSelectionEnd();

            // 超过 5000 字时从光标处往前删除
            while (StringUtil.counterChars(editable.toString()) > 5000 && editEnd > 0) {
                editable.delete(editEnd - 1, editEnd);
                editEnd--;
            }

            // Puts the caret where the deletions stopped, so it sits right after the last
            // character that was kept.
            bottom_comment_edit.setSelection(editEnd);
            bottom_comment_edit.addTextChangedListener(this);
        }
    };
    /**
     * The comment box and the three views after it stay null until the comment icon is first
     * tapped; the watcher, the emoticon methods and hideEmojiLayout's null check all depend on
     * that popup having been built.
     */
    private EditText bottom_comment_edit;
    ImageView bottom_comment_iv;
    EmoticonPickerView bottom_comment_picker_view;
    TextView bottom_comment_send_tv;
    /**
     * Created during field initialisation, so it posts to the looper of the thread that constructs
     * the activity, which is the main thread.
     */
    protected Handler handler = new Handler();
    /**
     * Built once on the first comment tap and shown again on later taps, so a dismissed draft
     * stays in the box until it is sent.
     */
    private PopupWindow commentPopupWindow;
    /**
     * True while the emoticon picker is shown; showInputMethod does nothing while it is set, so
     * the keyboard and the picker are never brought up together by that method.
     */
    boolean emojilayot_ishow;
    /**
     * Posted 100 ms after the keyboard is asked to hide so the picker appears once the keyboard
     * has gone; hideEmojiLayout removes a pending post so a quick toggle back does not reopen it.
     */
    private Runnable showEmojiRunnable = new Runnable() {
        @SuppressLint("WrongConstant")
        @Override
        public void run() {
            bottom_comment_picker_view.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Calls showInputMethod on the comment box; hideInputMethod removes any pending post of it
     * before hiding the keyboard.
     */
    private Runnable showTextRunnable = new Runnable() {
        @Override
        public void run() {
            showInputMethod(bottom_comment_edit);
        }
    };
    /**
     * Created on the first praise tap and reused, so the same scale animation restarts on every
     * later tap.
     */
    ObjectAnimator animator1, animator2;
    private AnimatorSet set;
    /**
     * Reads the screen width and the intent extras, builds the layout params, binds the views,
     * starts the first load and wires the comment, praise and share icons.
     */
    @Override
    protected void initView() {

        DisplayMetrics displaysMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics); //获取当前显示信息，装入displaysMetrics
        width = displaysMetrics.widthPixels;
        // Stored as a string so that it can be compared with userId, which comes either from the
        // intent or from a reply, using equals.
        currentId = "" + CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getId();
        maxLayouParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PxtoDip.qx2dip(this, 429));
        minLayouParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PxtoDip.qx2dip(this, 267));
        // Each spacer is half the screen minus a 110-unit margin wide; if that margin converts to
        // 150 px on a 1080 px screen, the width is (1080 - 150) / 2 = 465 px, the same offset
        // later passed to scrollToPositionWithOffset to bring the selected date into view.
        layoutParams = new LinearLayout.LayoutParams((width - PxtoDip.qx2dip(this, 110)) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        freezeSeriesId = getIntent().getStringExtra("freezeSeriesId");
        freezeBaseId = getIntent().getStringExtra("freezeBaseId");
        userId = getIntent().getStringExtra("userId");

        dingge_praise_icon = (ImageView) findViewById(R.id.dingge_praise_icon);
        dingge_commont_icon = (ImageView) findViewById(R.id.dingge_commont_icon);
        dingge_share_icon = (ImageView) findViewById(R.id.dingge_share_icon);
        current_index_text = (TextView) findViewById(R.id.current_index_text);
        story_name_text = (TextView) findViewById(R.id.story_name_text);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        // Without a target entry the series is loaded from page `page`, which is 1 at this point;
        // "0" is stored because the loaders pass freezeBaseId straight to getFreezeList. With an
        // entry id, getFreezeBaseIdData finds the page that holds it.
        if (android.text.TextUtils.isEmpty(freezeBaseId)) {
            freezeBaseId = "0";
            getData();
        } else {
            getFreezeBaseIdData();
        }
        dingge_commont_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The popup and its listeners are set up only once, so every later tap skips
                // straight to showing the existing window.
                if (commentPopupWindow == null) {
                    popupView = View.inflate(DinggeListActivity.this,
                            R.layout.layout_bottom_comment, null);
                    commentPopupWindow = new PopupWindow(
                            popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The popup is made focusable so its EditText can take keyboard input, and
                    // adjust-resize lets it move up above the keyboard.
                    commentPopupWindow.setOutsideTouchable(false);
                    commentPopupWindow.setFocusable(true);
                    commentPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    // Gives the window a background, which older platform versions require before
                    // a PopupWindow reacts to the back key.
                    commentPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                    bottom_comment_edit = (EditText) popupView.findViewById(R.id.bottom_comment_edit);
                    bottom_comment_iv = (ImageView) popupView.findViewById(R.id.bottom_comment_iv);
                    bottom_comment_send_tv = (TextView) popupView.findViewById(R.id.bottom_comment_send_tv);
                    bottom_comment_picker_view = (EmoticonPickerView) popupView.findViewById(R.id.bottom_comment_picker_view);
                    bottom_comment_iv.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                        }
                    });
                    // Dismissing the popup, whether by sending or by the back key, asks for the
                    // keyboard to be hidden 100 ms later through hideIm.
                    commentPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            hideIm(bottom_comment_edit);
                        }
                    });
                    // Touching the text field closes the picker and restores the emoticon icon;
                    // returning false lets the EditText still handle the touch for focus and caret
                    // placement.
                    bottom_comment_edit.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            hideEmojiLayout();
                            bottom_comment_iv.setImageResource(R.mipmap.expression);
                            return false;
                        }
                    });
                    // This listener replaces the earlier one on the same view and switches between
                    // the emoticon picker and the keyboard.
                    bottom_comment_iv.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            toggleEmojiLayout(bottom_comment_edit);
                        }
                    });
                    // A comment is sent only when the trimmed text and the series id are both
                    // non-empty; the box is cleared and the popup dismissed at once, and
                    // putComment reports success or failure later in a toast.
                    bottom_comment_send_tv.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View view) {
                            if (!android.text.TextUtils.isEmpty(bottom_comment_edit.getText().toString().trim()) &&
                                    !android.text.TextUtils.isEmpty(freezeSeriesId)) {
                                putComment(bottom_comment_edit.getText().toString().trim());
                                bottom_comment_edit.setText("");
                                commentPopupWindow.dismiss();
                            }
                        }
                    });
                    bottom_comment_edit.addTextChangedListener(textWatcher);
                }
                // Anchoring at the bottom with zero offsets shows the popup along the bottom edge
                // of the screen on every tap.
                commentPopupWindow.showAtLocation(dingge_commont_icon, Gravity.BOTTOM, 0, 0);
            }
        });
        // A tap needs a known series id. The icon is disabled until the reply comes back, both
        // reply callbacks re-enable it, and the icon flips right away while isZan is left for the
        // reply to set.
        dingge_praise_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!android.text.TextUtils.isEmpty(freezeSeriesId)) {
                    dingge_praise_icon.setEnabled(false);
                    // The scale animation plays on every accepted tap, whether the tap praises or
                    // removes the praise.
                    zanAmimator(dingge_praise_icon);
                    if (isZan) {
                        dingge_praise_icon.setImageResource(R.mipmap.dingge_praise_icon);
                        removePraise();
                    } else {
                        dingge_praise_icon.setImageResource(R.mipmap.dingge_praise_icon_like);
                        putPraise();
                    }
                }
            }
        });
        dingge_share_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Sharing needs a loaded entry, because every value passed to the share call is
                // read from the entry at the pager's current position.
                if (freezeBases.isEmpty()) {
                    return;
                }
                // The share link is built from the current entry's series longitude, latitude and
                // address plus the entry id, and the same values go to ShareUtils together with
                // the share title, the description and the series cover picture key.
                String share_url = "https://www.app-share.example/freezeShare?longitude=" + freezeBases.get(viewpager.getCurrentItem()).getFreezeSeries().getLongitude()
                        + "&latitude=" + freezeBases.get(viewpager.getCurrentItem()).getFreezeSeries().getLatitude() + "&freezeId=" + freezeBases.get(viewpager.getCurrentItem()).getId()
                        + "&address=" + freezeBases.get(viewpager.getCurrentItem()).getFreezeSeries().getAddress();
                ShareUtils.getInstance().DingGEShare(freezeBases.get(viewpager.getCurrentItem()).getId(), "" + freezeBases.get(viewpager.getCurrentItem()).getFreezeSeries().getLatitude(),
                        "" + freezeBases.get(viewpager.getCurrentItem()).getFreezeSeries().getLongitude(),
                        freezeBases.get(viewpager.getCurrentItem()).getFreezeSeries().getAddress(), "你不曾见过的美丽，都藏在定格的时光里",
                        share_url, "快来和我一起定格你的最美时光吧", "https://media.app-storage.example/" + freezeBases.get(viewpager.getCurrentItem()).getFreezeSeries().getPicOsskey(),
                        DinggeListActivity.this);
            }
        });
    }

    /**
     * Asks the server to remove the praise. A true "result" confirms the un-praised state; a false
     * result, a reply that cannot be parsed or a network error all restore the praised icon and
     * isZan, and only the network error shows a toast.
     */
    private void removePraise() {
        HttpNetUtils.removePraise(freezeSeriesId).doOnSubscribe(() -> {

        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            dingge_praise_icon.setEnabled(true);
            LogUtil.i("devlog", "点赞" + s);
            try {
                if (new JSONObject(s).getBoolean("result")) {
                    isZan = false;
                    dingge_praise_icon.setImageResource(R.mipmap.dingge_praise_icon);
                } else {
                    isZan = true;
                    dingge_praise_icon.setImageResource(R.mipmap.dingge_praise_icon_like);
                }
            } catch (JSONException e) {
                isZan = true;
                dingge_praise_icon.setImageResource(R.mipmap.dingge_praise_icon_like);
                e.printStackTrace();
            }
        }, throwable -> {
            isZan = true;
            dingge_praise_icon.setEnabled(true);
            dingge_praise_icon.setImageResource(R.mipmap.dingge_praise_icon_like);
            Utils.showToast(DinggeListActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
            throwable.printStackTrace();
        });
    }

    /**
     * Builds, on the first call, a set that scales both axes from 1.0 to 1.5 and back over 1200
     * ms. The animators stay bound to the view passed on that first call, so later calls replay
     * them on that same view whatever view is passed.
     */
    private void zanAmimator(ImageView imageView) {
        if (set == null) {
            //参数依次为：对象，属性名（和View的属性名对应），动画取值
            animator1 = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0F, 1.5F, 1.0F);
            animator2 = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0F, 1.5F, 1.0F);
            set = new AnimatorSet();
            set.setDuration(1200);
            set.playTogether(animator1, animator2);
        }
        //让组合动画开始执行
        set.start();
    }

    /**
     * The request body has the form {"content": text, "freezeSeries": {"id": series id}}. A
     * JSONException while building it is only logged and the request is still sent with whatever
     * fields were added; the reply's "result" flag picks the success or failure toast.
     */
    private void putComment(String comment) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", comment);
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("id", freezeSeriesId);
            jsonObject.put("freezeSeries", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtils.putComment(jsonObject).doOnSubscribe(() -> {

        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            try {
                if (new JSONObject(s).getBoolean("result")) {
                    Utils.showToast(DinggeListActivity.this, "评论发送成功", Toast.LENGTH_SHORT);
                } else {
                    Utils.showToast(DinggeListActivity.this, "评论发送失败", Toast.LENGTH_SHORT);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, throwable -> {
            Utils.showToast(DinggeListActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
            throwable.printStackTrace();
        });

    }


    /**
     * Mirror of removePraise: a true "result" sets the praised state, while a false result, a
     * parse failure or a network error return the icon and isZan to not praised, with a toast only
     * for the network error.
     */
    private void putPraise() {
        HttpNetUtils.putPraise(freezeSeriesId).doOnSubscribe(() -> {

        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            dingge_praise_icon.setEnabled(true);
            LogUtil.i("devlog", "点赞" + s);
            try {
                if (new JSONObject(s).getBoolean("result")) {
                    isZan = true;
                    dingge_praise_icon.setImageResource(R.mipmap.dingge_praise_icon_like);
                } else {
                    isZan = false;
                    dingge_praise_icon.setImageResource(R.mipmap.dingge_praise_icon);
                }
            } catch (JSONException e) {
                isZan = false;
                dingge_praise_icon.setImageResource(R.mipmap.dingge_praise_icon);
                e.printStackTrace();
            }
        }, throwable -> {
            isZan = false;
            dingge_praise_icon.setEnabled(true);
            dingge_praise_icon.setImageResource(R.mipmap.dingge_praise_icon);
            Utils.showToast(DinggeListActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
            throwable.printStackTrace();
        });
    }

    /**
     * 显示表情键盘
     */
    private void showEmojiLayout(final EditText editTextMessage) {
        hideInputMethod(editTextMessage);
        editTextMessage.requestFocus();
        handler.postDelayed(showEmojiRunnable, 100);
        bottom_comment_picker_view.setVisibility(View.VISIBLE);
        bottom_comment_picker_view.show(new IEmoticonSelectedListener() {
            @Override
            public void onEmojiSelected(String key) {
                Editable mEditable = editTextMessage.getText();

                // The delete key of the picker sends a real delete key event, so the EditText
                // removes the character or the whole emoticon span before the caret just as a
                // keyboard backspace would.
                if (key.equals("/DEL")) {
                    editTextMessage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    int start = editTextMessage.getSelectionStart();
                    int end = editTextMessage.getSelectionEnd();
                    // getSelectionStart and getSelectionEnd return -1 when the field has no
                    // selection, so both are clamped to 0 and the emoticon is then inserted at the
                    // start; a non-empty selection is replaced by the code, which the text watcher
                    // turns into an image.
                    start = (start < 0 ? 0 : start);
                    end = (end < 0 ? 0 : end);
                    try {
                        mEditable.replace(start, end, key);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStickerSelected(String categoryName, String stickerName) {
            }
        });
        emojilayot_ishow = true;
    }

    /**
     * 切换表情显示状态
     */
    @SuppressLint("WrongConstant")
    private void toggleEmojiLayout(EditText editTextMessage) {
        // A picker that is not built yet or is GONE counts as hidden; any other visibility,
        // INVISIBLE included, counts as shown. The icon shows a keyboard while the picker is open
        // and the emoticon symbol while typing.
        if (bottom_comment_picker_view == null || bottom_comment_picker_view.getVisibility() == View.GONE) {//隐藏状态
            showEmojiLayout(editTextMessage);
            bottom_comment_iv.setImageResource(R.drawable.ease_chatting_setmode_keyboard_btn_normal);
        } else {//显示状态
            hideEmojiLayout();
            // hideEmojiLayout clears emojilayot_ishow first, which showInputMethod needs; with the
            // flag still set it would not bring the keyboard up.
            showInputMethod(editTextMessage);
            bottom_comment_iv.setImageResource(R.mipmap.expression);
        }
    }

    /**
     * 隐藏表情键盘布局
     */
    @SuppressLint("WrongConstant")
    private void hideEmojiLayout() {
        // Removes a show request still pending from showEmojiLayout, so the picker cannot reappear
        // after being hidden.
        handler.removeCallbacks(showEmojiRunnable);
        if (bottom_comment_picker_view != null) {
            bottom_comment_picker_view.setVisibility(View.GONE);
        }
        emojilayot_ishow = false;
    }

    /**
     * Waits 100 ms, then hides the keyboard using the comment icon's window token, the activity
     * window rather than the popup's. HIDE_NOT_ALWAYS leaves a keyboard that was shown with
     * SHOW_FORCED on screen.
     */
    private void hideIm(View view) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (imm == null) {
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                imm.hideSoftInputFromWindow(dingge_commont_icon.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }


    /**
     * Marks the keyboard as hidden, removes a pending showTextRunnable, hides the keyboard for the
     * box's window and clears focus; showEmojiLayout calls requestFocus again right after calling
     * this.
     */
    private void hideInputMethod(final EditText editTextMessage) {
        isKeyboardShowed = false;
        handler.removeCallbacks(showTextRunnable);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editTextMessage.getWindowToken(), 0);
        editTextMessage.clearFocus();
    }

    /**
     * 打开软件盘
     */
    private void showInputMethod(final EditText editTextMessage) {
        if (!emojilayot_ishow) {
            editTextMessage.requestFocus();
            if (!isKeyboardShowed) {
                try {
                    editTextMessage.setSelection(editTextMessage.getText().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isKeyboardShowed = true;
            }
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editTextMessage, 0);
                }
            }, 300);
        }
    }


    /**
     * Requests series "0", the target entry id and page 0, then takes the page number, page size
     * and total from the reply. It fills the shared state, finds the target's position, sets the
     * counter, prefetches the neighbouring pages and builds the adapters. The synchronized
     * modifier covers only setting up the request, not the callback that later runs on the main
     * thread.
     */
    private synchronized void getFreezeBaseIdData() {
        HttpNetUtils.getFreezeList("0", freezeBaseId, 0)
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    dismissDialog();
                    if (gson == null) {
                        gson = new Gson();
                    }
                    dinggeListBean = gson.fromJson(s, DinggeListBean.class);
                    if (dinggeListBean.isResult()) {
                        int indexPage = dinggeListBean.getPageNum();
                        page = dinggeListBean.getPageNum();
                        pageSize = dinggeListBean.getPageSize();
                        totalNum = dinggeListBean.getTotalNum();
                        // Rounds up to whole pages: 7 entries at 3 per page gives 7 / 3 = 2, and
                        // since 2 * 3 = 6 is below 7 the count becomes 3.
                        allPage = totalNum / pageSize;
                        if(totalNum > (allPage * pageSize)){
                            allPage = allPage + 1;
                        }
                        // An empty or missing entry list leaves the screen without data and
                        // without adapters; only a false result shows a toast.
                        if (dinggeListBean.getFreezeBases() != null && dinggeListBean.getFreezeBases().size() > 0) {
                            story_name_text.setText(dinggeListBean.getFreezeBases().get(0).getFreezeSeries().getName());
                            for (FreezeBase.FreezeBaseBean freezeBaseBean : dinggeListBean.getFreezeBases()) {
                                // Every entry is tagged with the page number it arrived on before
                                // it joins the shared list, because the counter and the load
                                // triggers read that page back per entry.
                                freezeBaseBean.setCurrentPage(indexPage);
                            }
                            freezeBases.addAll(dinggeListBean.getFreezeBases());
                            // The series id, the praise state and the owner are all taken from the
                            // first entry of the reply, which replaces the "0" series id used for
                            // this request.
                            freezeSeriesId = dinggeListBean.getFreezeBases().get(0).getFreezeSeries().getId();
                            isZan = dinggeListBean.getFreezeBases().get(0).getFreezeSeries().isPraised();
                            userId = "" + dinggeListBean.getFreezeBases().get(0).getUser().getId();
                            // Only the owner sees the settings button; it opens
                            // SetStoryCoverActivity with isChange set to true and the series read
                            // from the latest reply at click time.
                            if (currentId.equals(userId)) {
                                tvRight.setImageResource(R.mipmap.story_setting_img);
                                tvRight.setVisibility(View.VISIBLE);
                                tvRight.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(DinggeListActivity.this, SetStoryCoverActivity.class);
                                        intent.putExtra("isChange", true);
                                        intent.putExtra("freezeSeriesBean", dinggeListBean.getFreezeBases().get(0).getFreezeSeries());
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                tvRight.setVisibility(View.GONE);
                            }
                            if (isZan) {
                                dingge_praise_icon.setImageResource(R.mipmap.dingge_praise_icon_like);
                            } else {
                                dingge_praise_icon.setImageResource(R.mipmap.dingge_praise_icon);
                            }
                            // Finds the target entry's position inside this reply; if the id is
                            // not present, index keeps its previous value, which is 0 on the first
                            // load.
                            for (FreezeBase.FreezeBaseBean freezeBaseBean : dinggeListBean.getFreezeBases()) {
                                if (freezeBaseId.equals(freezeBaseBean.getId())) {
                                    index = dinggeListBean.getFreezeBases().indexOf(freezeBaseBean);
                                    break;
                                }
                            }
                            // currentItem is the 0-based position the pager opens at, and index
                            // becomes the 1-based position used by the counter.
                            currentItem = index;
                            index++;
                            // With 3 per page, index 2 on page 2 gives 2 - (2 / 3) * 3 = 2, so the
                            // counter reads (2 - 1) * 3 + 2 = 5 of the total; index 3 gives 3 - 3
                            // = 0, which selects the "+ 3" branch and shows 6.
                            if((index -(index/3)*pageSize) == 0){
                                current_index_text.setText(((freezeBases.get(index - 1).getCurrentPage() - 1) * pageSize + 3) + "/" + dinggeListBean.getTotalNum());
                            }else if((index-(index/3)*pageSize) == 2){
                                current_index_text.setText(((freezeBases.get(index -1).getCurrentPage() - 1) * pageSize + 2) + "/" + dinggeListBean.getTotalNum());
                            }else if((index-(index/3)*pageSize) == 1){
                                current_index_text.setText(((freezeBases.get(index -1).getCurrentPage() - 1) * pageSize + 1) + "/" + dinggeListBean.getTotalNum());
                            }


                            // Page 1 has nothing before it, so only the following page is fetched,
                            // and only when it is not the last page. A later page also fetches the
                            // page before it, which getsmallData inserts ahead of the current
                            // entries.
                            if (dinggeListBean.getFreezeBases().get(0).getCurrentPage() == 1) {
                                if (dinggeListBean.getFreezeBases().get(0).getCurrentPage() != allPage) {
                                    getMoreData(dinggeListBean.getFreezeBases().get(0).getCurrentPage() + 1);
                                }
                            } else {
                                if (dinggeListBean.getFreezeBases().get(0).getCurrentPage() != allPage) {
                                    getMoreData(dinggeListBean.getFreezeBases().get(0).getCurrentPage() + 1);
                                }
                                getsmallData(dinggeListBean.getFreezeBases().get(0).getCurrentPage() - 1);
                            }
                            // initAdapter runs within this callback, so both adapters exist before
                            // either prefetch reply, which calls into them, is delivered on the
                            // main thread.
                            initAdapter();
                        }
                    } else {
                        // A false result shows the server's message, or a generic network message
                        // when the server sent none.
                        if (android.text.TextUtils.isEmpty(dinggeListBean.getMessage())) {
                            Utils.showToast(DinggeListActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
                        } else {
                            Utils.showToast(DinggeListActivity.this, dinggeListBean.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                }, throwable -> {
                    dismissDialog();
                    Utils.showToast(DinggeListActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
                    LogUtil.i("devlog", "发布失败2");
                    throwable.printStackTrace();
                });
    }

    /**
     * Loads page `page` of the series by its id and appends the entries. The counter starts at
     * "1/total" with the pager on position 0, and load-more stays enabled only when the reply
     * filled a whole page.
     */
    private synchronized void getData() {

        HttpNetUtils.getFreezeList(freezeSeriesId, "0", page)
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    dismissDialog();
                    LogUtil.i("devlog", s);
                    if (gson == null) {
                        gson = new Gson();
                    }
                    dinggeListBean = gson.fromJson(s, DinggeListBean.class);
                    if (dinggeListBean.isResult()) {
                        int indexPage = dinggeListBean.getPageNum();
                        page = dinggeListBean.getPageNum();
                        pageSize = dinggeListBean.getPageSize();
                        allPage = totalNum / pageSize;
                        totalNum = dinggeListBean.getTotalNum();
                        if(totalNum > (allPage * pageSize)){
                            allPage = allPage + 1;
                        }
                        if (dinggeListBean.getFreezeBases() != null && dinggeListBean.getFreezeBases().size() > 0) {
                            // The series id is refreshed from the reply, and the praise icon below
                            // reflects the series' praised flag.
                            freezeSeriesId = dinggeListBean.getFreezeBases().get(0).getFreezeSeries().getId();
                            isZan = dinggeListBean.getFreezeBases().get(0).getFreezeSeries().isPraised();
                            // The owner check here uses userId as passed in the intent, whereas
                            // getFreezeBaseIdData takes it from the reply.
                            if (currentId.equals(userId)) {
                                tvRight.setImageResource(R.mipmap.story_setting_img);
                                tvRight.setVisibility(View.VISIBLE);
                                tvRight.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(DinggeListActivity.this, SetStoryCoverActivity.class);
                                        intent.putExtra("isChange", true);
                                        intent.putExtra("freezeSeriesBean", dinggeListBean.getFreezeBases().get(0).getFreezeSeries());
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                tvRight.setVisibility(View.GONE);
                            }
                            if (isZan) {
                                dingge_praise_icon.setImageResource(R.mipmap.dingge_praise_icon_like);
                            } else {
                                dingge_praise_icon.setImageResource(R.mipmap.dingge_praise_icon);
                            }
                            for (FreezeBase.FreezeBaseBean freezeBaseBean : dinggeListBean.getFreezeBases()) {
                                freezeBaseBean.setCurrentPage(indexPage);
                            }
                            freezeBases.addAll(dinggeListBean.getFreezeBases());
                            // The series name comes from the first entry of the shared list.
                            story_name_text.setText(freezeBases.get(0).getFreezeSeries().getName());
                            current_index_text.setText("1/" + dinggeListBean.getTotalNum());
                            currentItem = 0;
                            // A reply shorter than the page size means the end of the series was
                            // reached, so the later triggers stop loading more.
                            if (dinggeListBean.getFreezeBases().size() >= dinggeListBean.getPageSize()) {
                                enableLoadMore = true;
                            } else {
                                enableLoadMore = false;
                            }
                            initAdapter();
                        }
                    } else {
                        if (android.text.TextUtils.isEmpty(dinggeListBean.getMessage())) {
                            Utils.showToast(DinggeListActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
                        } else {
                            Utils.showToast(DinggeListActivity.this, dinggeListBean.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                    LogUtil.i("devlog", "发布定格==" + s);

                }, throwable -> {
                    dismissDialog();
                    Utils.showToast(DinggeListActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
                    LogUtil.i("devlog", "发布失败2");
                    throwable.printStackTrace();
                });
    }


    /**
     * Creates the pager and timeline adapters on the first call and refreshes them on later calls,
     * then registers a page-change listener that keeps the timeline, the counter and paging in
     * step with the pager.
     */
    private void initAdapter() {
        if (myViewPagerAdapter == null) {
            // The adapter keeps the same list reference as freezeBases, so later appends and
            // inserts are visible to it once notifyDataSetChanged is called.
            myViewPagerAdapter = new MYViewPagerAdapter(DinggeListActivity.this, freezeBases);
            viewpager.setAdapter(myViewPagerAdapter);
            viewpager.setCurrentItem(currentItem);
        } else {
            myViewPagerAdapter.setData(freezeBases);
            myViewPagerAdapter.notifyDataSetChanged();
        }

        if (madapter == null) {
            // Timeline rows: each row shows one entry's date and time, with connecting lines on
            // both sides and spacer views at the two ends.
            madapter = new RecyclerAdapter<FreezeBase.FreezeBaseBean>(R.layout.time_line_dingge_item, freezeBases) {
                @Override
                protected void onBindData(RecyclerViewHolder recyclerViewHolder, final int i, FreezeBase.FreezeBaseBean freezeBaseBean) {
                    View view1 = recyclerViewHolder.findViewById(R.id.view1);
                    View view2 = recyclerViewHolder.findViewById(R.id.view2);
                    View view_line1 = recyclerViewHolder.findViewById(R.id.view_line1);
                    View view_line2 = recyclerViewHolder.findViewById(R.id.view_line2);
                    ImageView date_image = (ImageView) recyclerViewHolder.findViewById(R.id.date_image);
                    TextView data_text = (TextView) recyclerViewHolder.findViewById(R.id.data_text);
                    TextView time_text = (TextView) recyclerViewHolder.findViewById(R.id.time_text);
                    LinearLayout layout1 = (LinearLayout) recyclerViewHolder.findViewById(R.id.time_line_ly);

                    // The spacers take the half-screen width, so the first and last dates can sit
                    // at the same offset that the scroll calls use.
                    view1.setLayoutParams(layoutParams);
                    view2.setLayoutParams(layoutParams);

                    // The first row shows the leading spacer and no left line, and hides the right
                    // line too when it is the only row; the last row shows the trailing spacer and
                    // no right line; middle rows show both lines and no spacer. With one entry the
                    // first-row branch wins, so no trailing spacer is shown.
                    if (i == 0) {
                        view1.setVisibility(View.VISIBLE);
                        view_line1.setVisibility(View.INVISIBLE);
                        if (freezeBases.size() == 1) {
                            view_line2.setVisibility(View.INVISIBLE);
                        } else {
                            view_line2.setVisibility(View.VISIBLE);
                        }
                        view2.setVisibility(View.GONE);
                    } else if (i == freezeBases.size() - 1) {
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

                    // The row whose position matches the pager's current page gets the selected
                    // icon and highlight colour, and every other row is drawn in grey.
                    if (i == viewpager.getCurrentItem()) {
                        date_image.setImageResource(R.mipmap.dingge_date_select);
                        data_text.setTextColor(ContextCompat.getColor(DinggeListActivity.this, R.color.color_8899ff));
                        time_text.setTextColor(ContextCompat.getColor(DinggeListActivity.this, R.color.color_8899ff));
                    } else {
                        date_image.setImageResource(R.mipmap.dingge_data_nomal);
                        data_text.setTextColor(ContextCompat.getColor(DinggeListActivity.this, R.color.color_cbcbcb));
                        time_text.setTextColor(ContextCompat.getColor(DinggeListActivity.this, R.color.color_cbcbcb));
                    }

                    // Tapping a date switches the pager, scrolls the timeline to that row and
                    // rebinds every row so the highlight moves; the pager's own page-change
                    // listener also fires for the switch.
                    date_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewpager.setCurrentItem(i);
                            if (staggeredGridLayoutManager != null) {
                                staggeredGridLayoutManager.scrollToPositionWithOffset(i, (width - PxtoDip.qx2dip(DinggeListActivity.this, 110)) / 2);
                            }
                            notifyDataSetChanged();
                        }
                    });

                    // A value shaped "yyyy-MM-dd HH:mm:ss" splits into its first ten characters as
                    // the date and everything from index 11 on as the time; the value must be at
                    // least 11 characters long for these substrings.
                    data_text.setText(freezeBaseBean.getCreateDate().substring(0, 10));
                    time_text.setText(freezeBaseBean.getCreateDate().substring(11));

                }
            };
            recyclerview.setHasFixedSize(true);
            // A single horizontal row that refuses horizontal drags, so the timeline moves only
            // through the scrollToPositionWithOffset calls made by this code.
            staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, OrientationHelper.HORIZONTAL) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            recyclerview.setLayoutManager(staggeredGridLayoutManager);
            recyclerview.setAdapter(madapter);
            if (staggeredGridLayoutManager != null) {
                // Brings the starting entry's date to the spacer offset when the list is first
                // shown.
                staggeredGridLayoutManager.scrollToPositionWithOffset(currentItem, (width - PxtoDip.qx2dip(this, 110)) / 2);
            }
        } else {
            // Later calls replace the timeline's items with the current contents of the shared
            // list.
            madapter.clear();
            madapter.addItems(freezeBases);
        }

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every row is rebound so the highlight follows the new page, and the timeline
                // scrolls the selected date to the same offset.
                madapter.notifyDataSetChanged();
                if (staggeredGridLayoutManager != null) {
                    staggeredGridLayoutManager.scrollToPositionWithOffset(position, (width - PxtoDip.qx2dip(DinggeListActivity.this, 110)) / 2);
                }
                // Forward trigger: with 3 per page, pages 1 and 2 loaded (6 entries) and 10 in
                // total, selecting position 4 passes 4 == 6 - 2 and 4 < 8, and since 2 * 3 = 6 <
                // 10 page 3 is requested.
                if (position == freezeBases.size() - 2 && position < (totalNum - 2)) {
                    if (enableLoadMore && freezeBases.get(position).getCurrentPage() * pageSize < totalNum) {
                        showDialog();
                        getMoreData(freezeBases.get(position).getCurrentPage() + 1);
                    }
                } else if (position == 0 || position == 1) {
                    if (enableLoadMore && freezeBases.get(position).getCurrentPage() > 1) {
                        showDialog();
                        getsmallData(freezeBases.get(position).getCurrentPage() - 1);
                    }
                }

                // Same counter rule as in getFreezeBaseIdData with the 1-based position: with 3
                // per page, position 3 gives i = 4, 4 - 3 = 1, so an entry from page 2 shows (2 -
                // 1) * 3 + 1 = 4.
                int i = position + 1;
                if((i -(i/3)*pageSize) == 0){
                    current_index_text.setText(((freezeBases.get(i-1).getCurrentPage() - 1) * pageSize + 3) + "/" +dinggeListBean.getTotalNum());
                }else if((i-(i/3)*pageSize) == 2){
                    current_index_text.setText(((freezeBases.get(i-1).getCurrentPage() - 1) * pageSize + 2) + "/" +dinggeListBean.getTotalNum());
                }else if((i-(i/3)*pageSize) == 1){
                    current_index_text.setText(((freezeBases.get(i-1).getCurrentPage() - 1) * pageSize + 1) + "/" +dinggeListBean.getTotalNum());
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Fetches the page before the ones loaded, tags its entries, inserts them at the front of the
     * shared list, refreshes both adapters and moves the pager and timeline forward so the view
     * keeps its entry after the insert.
     */
    private void getsmallData(int pager) {
        HttpNetUtils.getFreezeList(freezeSeriesId, "0", pager)
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.i("devlog", "往回加载page=" + page);
                    dismissDialog();
                    if (gson == null) {
                        gson = new Gson();
                    }
                    dinggeListBean = gson.fromJson(s, DinggeListBean.class);
                    if (dinggeListBean.isResult()) {
                        if (dinggeListBean.getFreezeBases() != null && dinggeListBean.getFreezeBases().size() > 0) {
                            int indexPage = dinggeListBean.getPageNum();
                            for (FreezeBase.FreezeBaseBean freezeBaseBean : dinggeListBean.getFreezeBases()) {
                                freezeBaseBean.setCurrentPage(indexPage);
                            }
                            // Inserting at index 0 shifts every existing entry to a higher
                            // position, which is why the pager's current position is read next and
                            // moved forward.
                            freezeBases.addAll(0, dinggeListBean.getFreezeBases());
                            if (dinggeListBean.getFreezeBases().size() >= dinggeListBean.getPageSize()) {
                                enableLoadMore = true;
                            } else {
                                enableLoadMore = false;
                            }
                            int i = viewpager.getCurrentItem();
                            myViewPagerAdapter.setData(freezeBases);
                            myViewPagerAdapter.notifyDataSetChanged();
                            // Moves forward by three positions, the number of entries a
                            // three-entry page inserts ahead of the current one, so the entry that
                            // was on screen stays selected.
                            viewpager.setCurrentItem(i + 3);
                            madapter.clear();
                            madapter.addItems(freezeBases);
                            if (staggeredGridLayoutManager != null) {
                                staggeredGridLayoutManager.scrollToPositionWithOffset(i +3, (width - PxtoDip.qx2dip(DinggeListActivity.this, 110)) / 2);
                            }

                        }
                    } else {
                        if (android.text.TextUtils.isEmpty(dinggeListBean.getMessage())) {
                            Utils.showToast(DinggeListActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
                        } else {
                            Utils.showToast(DinggeListActivity.this, dinggeListBean.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                    LogUtil.i("devlog", "发布定格==" + s);

                }, throwable -> {
                    page++;
                    dismissDialog();
                    Utils.showToast(DinggeListActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
                    LogUtil.i("devlog", "发布失败2");
                    throwable.printStackTrace();
                });
    }

    /**
     * Fetches the following page, tags its entries and appends them; appending leaves existing
     * positions unchanged, so the pager and timeline positions are not adjusted.
     */
    private void getMoreData(int pager) {
        HttpNetUtils.getFreezeList(freezeSeriesId, "0", pager)
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {

                    LogUtil.i("devlog", "加载更多page=" + page + "==" + currentItem);
                    dismissDialog();
                    if (gson == null) {
                        gson = new Gson();
                    }
                    dinggeListBean = gson.fromJson(s, DinggeListBean.class);
                    if (dinggeListBean.isResult()) {
                        // The page size is taken from this reply before the entries are examined,
                        // so the counter and the triggers use the server's value.
                        pageSize = dinggeListBean.getPageSize();
                        if (dinggeListBean.getFreezeBases() != null && dinggeListBean.getFreezeBases().size() > 0) {
                            int indexPage = dinggeListBean.getPageNum();
                            for (FreezeBase.FreezeBaseBean freezeBaseBean : dinggeListBean.getFreezeBases()) {
                                freezeBaseBean.setCurrentPage(indexPage);
                            }
                            freezeBases.addAll(dinggeListBean.getFreezeBases());
                            if (dinggeListBean.getFreezeBases().size() >= dinggeListBean.getPageSize()) {
                                enableLoadMore = true;
                            } else {
                                enableLoadMore = false;
                            }
                            myViewPagerAdapter.setData(freezeBases);
                            myViewPagerAdapter.notifyDataSetChanged();
                            madapter.clear();
                            madapter.addItems(freezeBases);
                        }
                    } else {
                        if (android.text.TextUtils.isEmpty(dinggeListBean.getMessage())) {
                            Utils.showToast(DinggeListActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
                        } else {
                            Utils.showToast(DinggeListActivity.this, dinggeListBean.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                    LogUtil.i("devlog", "发布定格==" + s);

                }, throwable -> {
                    page--;
                    dismissDialog();
                    Utils.showToast(DinggeListActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT);
                    LogUtil.i("devlog", "发布失败2");
                    throwable.printStackTrace();
                });
    }

    /**
     * Answers BaseActivity's hooks: the activity asks for a translucent window, uses
     * dingge_list_activity as its layout and turns swipe-back off.
     */
    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dingge_list_activity;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    /**
     * Builds each pager page on demand from the entry at that position: one video gets a thumbnail
     * with a play button, one to four pictures get the matching grid, and after that come the
     * entry's text and a grid of mentioned users.
     */
    public class MYViewPagerAdapter extends PagerAdapter {

        private Context context;
        private List<FreezeBase.FreezeBaseBean> freezeBaseBeans;

        public MYViewPagerAdapter(Context context, List<FreezeBase.FreezeBaseBean> freezeBaseBeans) {
            this.context = context;
            this.freezeBaseBeans = freezeBaseBeans;
        }


        @Override
        public int getCount() {
            // Reads the size from the list reference at call time, so entries added to the shared
            // list count as soon as the pager is notified.
            return freezeBaseBeans.size();
        }

        /**
         * Callers pass freezeBases itself, so the adapter keeps sharing the activity's list.
         */
        public void setData(List<FreezeBase.FreezeBaseBean> freezeBaseBeans) {
            this.freezeBaseBeans = freezeBaseBeans;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough here.
            return view == object;
        }

        /**
         * Glide options shared by every image on the pages: the default image is used while
         * loading and on failure, and GlideRoundTransform is applied to each picture.
         */
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.default_image)
                .error(R.mipmap.default_image)
                .transform(new GlideRoundTransform(DinggeListActivity.this));

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A fresh view is inflated for every position and removed again in destroyItem; page
            // views are never reused.
            View view = View.inflate(DinggeListActivity.this, R.layout.dinglist_viewpager_item, null);
            FrameLayout frame_layout = (FrameLayout) view.findViewById(R.id.frame_layout);
            TextView dingge_text = (TextView) view.findViewById(R.id.dingge_text);
            RecyclerView recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
            ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollView);
            if (position == freezeBaseBeans.size() + 1) {
                scrollView.setVisibility(View.GONE);
            } else {
                frame_layout.setVisibility(View.VISIBLE);
                // An entry with exactly one video is drawn as a video even if it also has
                // pictures; pictures are looked at only when that check fails.
                if (freezeBaseBeans.get(position).getFreezeBaseVideos() != null && freezeBaseBeans.get(position).getFreezeBaseVideos().size() == 1) {
                    View view1 = View.inflate(DinggeListActivity.this, R.layout.dingge_video_item1, null);
                    ImageView imageView = (ImageView) view1.findViewById(R.id.dingge_img_1);
                    ImageView video_play_img = (ImageView) view1.findViewById(R.id.video_play_img);
                    Glide.with(DinggeListActivity.this).load("https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBaseVideos().get(0).getPicOsskey())
                            .apply(myOptions).into(imageView);
                    // The play button opens VideoPlayerActivity with the video's storage key, its
                    // thumbnail URL and its duration.
                    video_play_img.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            Intent intent = new Intent(DinggeListActivity.this, VideoPlayerActivity.class);
                            intent.putExtra("remotePath", freezeBaseBeans.get(position).getFreezeBaseVideos().get(0).getOsskey());
                            intent.putExtra("thumbnailUrl", "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBaseVideos().get(0).getPicOsskey());
                            intent.putExtra("duration", freezeBaseBeans.get(position).getFreezeBaseVideos().get(0).getDuration());
                            startActivity(intent);
                        }
                    });
                    frame_layout.setLayoutParams(minLayouParams);
                    frame_layout.addView(view1);
                } else if (freezeBaseBeans.get(position).getFreezeBasePics() != null && freezeBaseBeans.get(position).getFreezeBasePics().size() > 0) {
                    // The layout is picked by picture count; a count above four matches none of
                    // the branches, so the frame stays visible with nothing added to it.
                    if (freezeBaseBeans.get(position).getFreezeBasePics().size() == 1) {
                        View view1 = View.inflate(DinggeListActivity.this, R.layout.dingge_img_item1, null);
                        ImageView imageView = (ImageView) view1.findViewById(R.id.dingge_img_1);
                        Glide.with(DinggeListActivity.this).load("https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(0).getOsskey())
                                .apply(myOptions).into(imageView);
                        // A single picture opens the picture browser with a one-item list at index
                        // 0.
                        imageView.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                ArrayList<ImageAttr> imageAttrs = new ArrayList<>();
                                ImageAttr attr = new ImageAttr();
                                attr.thumbnailUrl = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(0).getOsskey();
                                attr.url = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(0).getOsskey();
                                imageAttrs.add(attr);
                                startPic(imageAttrs, 0);
                            }
                        });
                        // A lone picture uses the taller frame; the video case and the two- to
                        // four-picture grids use the shorter one.
                        frame_layout.setLayoutParams(maxLayouParams);
                        frame_layout.addView(view1);
                    } else if (freezeBaseBeans.get(position).getFreezeBasePics().size() == 2) {
                        View view1 = View.inflate(DinggeListActivity.this, R.layout.dingge_img_item2, null);
                        ImageView imageView1 = (ImageView) view1.findViewById(R.id.dingge_img_1);
                        ImageView imageView2 = (ImageView) view1.findViewById(R.id.dingge_img_2);
                        Glide.with(DinggeListActivity.this).load("https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(0).getOsskey())
                                .apply(myOptions).into(imageView1);
                        Glide.with(DinggeListActivity.this).load("https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(1).getOsskey())
                                .apply(myOptions).into(imageView2);
                        // Each tile passes the entry's whole picture list together with its own
                        // index, so the browser opens on the tapped picture and can page through
                        // the others.
                        imageView1.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                ArrayList<ImageAttr> imageAttrs = new ArrayList<>();
                                ImageAttr attr = new ImageAttr();
                                attr.thumbnailUrl = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(0).getOsskey();
                                attr.url = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(0).getOsskey();
                                ImageAttr attr2 = new ImageAttr();
                                attr2.thumbnailUrl = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(1).getOsskey();
                                attr2.url = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(1).getOsskey();
                                imageAttrs.add(attr);
                                imageAttrs.add(attr2);
                                startPic(imageAttrs, 0);
                            }
                        });
                        imageView2.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                ArrayList<ImageAttr> imageAttrs = new ArrayList<>();
                                ImageAttr attr = new ImageAttr();
                                attr.thumbnailUrl = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(0).getOsskey();
                                attr.url = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(0).getOsskey();
                                ImageAttr attr2 = new ImageAttr();
                                attr2.thumbnailUrl = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(1).getOsskey();
                                attr2.url = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(1).getOsskey();
                                imageAttrs.add(attr);
                                imageAttrs.add(attr2);
                                startPic(imageAttrs, 1);
                            }
                        });
                        frame_layout.setLayoutParams(minLayouParams);
                        frame_layout.addView(view1);
                    } else if (freezeBaseBeans.get(position).getFreezeBasePics().size() == 3) {
                        // Three-picture grid: all three are loaded, and each tile opens the
                        // browser at index 0, 1 or 2.
                        View view1 = View.inflate(DinggeListActivity.this, R.layout.dingge_img_item3, null);
                        ImageView imageView1 = (ImageView) view1.findViewById(R.id.dingge_img_1);
                        ImageView imageView2 = (ImageView) view1.findViewById(R.id.dingge_img_2);
                        ImageView imageView3 = (ImageView) view1.findViewById(R.id.dingge_img_3);
                        Glide.with(DinggeListActivity.this).load("https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(0).getOsskey())
                                .apply(myOptions).into(imageView1);
                        Glide.with(DinggeListActivity.this).load("https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(1).getOsskey())
                                .apply(myOptions).into(imageView2);
                        Glide.with(DinggeListActivity.this).load("https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(2).getOsskey())
                                .apply(myOptions).into(imageView3);
                        imageView1.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                ArrayList<ImageAttr> imageAttrs = new ArrayList<>();
                                ImageAttr attr = new ImageAttr();
                                attr.thumbnailUrl = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(0).getOsskey();
                                attr.url = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(0).getOsskey();
                                ImageAttr attr2 = new ImageAttr();
                                attr2.thumbnailUrl = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(1).getOsskey();
                                attr2.url = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(1).getOsskey();
                                ImageAttr attr3 = new ImageAttr();
                                attr3.thumbnailUrl = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(2).getOsskey();
                                attr3.url = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(2).getOsskey();
                                imageAttrs.add(attr);
                                imageAttrs.add(attr2);
                                imageAttrs.add(attr3);
                                startPic(imageAttrs, 0);
                            }
                        });
                        imageView2.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                ArrayList<ImageAttr> imageAttrs = new ArrayList<>();
                                ImageAttr attr = new ImageAttr();
                                attr.thumbnailUrl = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(0).getOsskey();
                                attr.url = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(0).getOsskey();
                                ImageAttr attr2 = new ImageAttr();
                                attr2.thumbnailUrl = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(1).getOsskey();
                                attr2.url = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(1).getOsskey();
                                ImageAttr attr3 = new ImageAttr();
                                attr3.thumbnailUrl = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(2).getOsskey();
                                attr3.url = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(2).getOsskey();
                                imageAttrs.add(attr);
                                imageAttrs.add(attr2);
                                imageAttrs.add(attr3);
                                startPic(imageAttrs, 1);
                            }
                        });
                        imageView3.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                ArrayList<ImageAttr> imageAttrs = new ArrayList<>();
                                ImageAttr attr = new ImageAttr();
                                attr.thumbnailUrl = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(0).getOsskey();
                                attr.url = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(0).getOsskey();
                                ImageAttr attr2 = new ImageAttr();
                                attr2.thumbnailUrl = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(1).getOsskey();
                                attr2.url = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(1).getOsskey();
                                ImageAttr attr3 = new ImageAttr();
                                attr3.thumbnailUrl = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(2).getOsskey();
                                attr3.url = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(2).getOsskey();
                                imageAttrs.add(attr);
                                imageAttrs.add(attr2);
                                imageAttrs.add(attr3);
                                startPic(imageAttrs, 2);
                            }
                        });
                        frame_layout.setLayoutParams(minLayouParams);
                        frame_layout.addView(view1);
                    } else if (freezeBaseBeans.get(position).getFreezeBasePics().size() == 4) {
                        // Four-picture grid: all four are loaded, and each tile opens the browser
                        // at its own index from 0 to 3.
                        View view1 = View.inflate(DinggeListActivity.this, R.layout.dingge_img_item4, null);
                        ImageView imageView1 = (ImageView) view1.findViewById(R.id.dingge_img_1);
                        ImageView imageView2 = (ImageView) view1.findViewById(R.id.dingge_img_2);
                        ImageView imageView3 = (ImageView) view1.findViewById(R.id.dingge_img_3);
                        ImageView imageView4 = (ImageView) view1.findViewById(R.id.dingge_img_4);
                        Glide.with(DinggeListActivity.this).load("https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(0).getOsskey())
                                .apply(myOptions).into(imageView1);
                        Glide.with(DinggeListActivity.this).load("https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(1).getOsskey())
                                .apply(myOptions).into(imageView2);
                        Glide.with(DinggeListActivity.this).load("https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(2).getOsskey())
                                .apply(myOptions).into(imageView3);
                        Glide.with(DinggeListActivity.this).load("https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(3).getOsskey())
                                .apply(myOptions).into(imageView4);
                        imageView1.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                ArrayList<ImageAttr> imageAttrs = new ArrayList<>();
                                ImageAttr attr = new ImageAttr();
                                attr.thumbnailUrl = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(0).getOsskey();
                                attr.url = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(0).getOsskey();
                                ImageAttr attr2 = new ImageAttr();
                                attr2.thumbnailUrl = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(1).getOsskey();
                                attr2.url = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(1).getOsskey();
                                ImageAttr attr3 = new ImageAttr();
                                attr3.thumbnailUrl = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(2).getOsskey();
                                attr3.url = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(2).getOsskey();
                                ImageAttr attr4 = new ImageAttr();
                                attr4.thumbnailUrl = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(3).getOsskey();
                                attr4.url = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(3).getOsskey();
                                imageAttrs.add(attr);
                                imageAttrs.add(attr2);
                                imageAttrs.add(attr3);
                                imageAttrs.add(attr4);
                                startPic(imageAttrs, 0);
                            }
                        });
                        imageView2.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                ArrayList<ImageAttr> imageAttrs = new ArrayList<>();
                                ImageAttr attr = new ImageAttr();
                                attr.thumbnailUrl = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(0).getOsskey();
                                attr.url = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(0).getOsskey();
                                ImageAttr attr2 = new ImageAttr();
                                attr2.thumbnailUrl = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(1).getOsskey();
                                attr2.url = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(1).getOsskey();
                                ImageAttr attr3 = new ImageAttr();
                                attr3.thumbnailUrl = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(2).getOsskey();
                                attr3.url = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(2).getOsskey();
                                ImageAttr attr4 = new ImageAttr();
                                attr4.thumbnailUrl = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(3).getOsskey();
                                attr4.url = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(3).getOsskey();
                                imageAttrs.add(attr);
                                imageAttrs.add(attr2);
                                imageAttrs.add(attr3);
                                imageAttrs.add(attr4);
                                startPic(imageAttrs, 1);
                            }
                        });
                        imageView3.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                ArrayList<ImageAttr> imageAttrs = new ArrayList<>();
                                ImageAttr attr = new ImageAttr();
                                attr.thumbnailUrl = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(0).getOsskey();
                                attr.url = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(0).getOsskey();
                                ImageAttr attr2 = new ImageAttr();
                                attr2.thumbnailUrl = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(1).getOsskey();
                                attr2.url = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(1).getOsskey();
                                ImageAttr attr3 = new ImageAttr();
                                attr3.thumbnailUrl = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(2).getOsskey();
                                attr3.url = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(2).getOsskey();
                                ImageAttr attr4 = new ImageAttr();
                                attr4.thumbnailUrl = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(3).getOsskey();
                                attr4.url = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(3).getOsskey();
                                imageAttrs.add(attr);
                                imageAttrs.add(attr2);
                                imageAttrs.add(attr3);
                                imageAttrs.add(attr4);
                                startPic(imageAttrs, 2);
                            }
                        });
                        imageView4.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                ArrayList<ImageAttr> imageAttrs = new ArrayList<>();
                                ImageAttr attr = new ImageAttr();
                                attr.thumbnailUrl = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(0).getOsskey();
                                attr.url = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(0).getOsskey();
                                ImageAttr attr2 = new ImageAttr();
                                attr2.thumbnailUrl = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(1).getOsskey();
                                attr2.url = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(1).getOsskey();
                                ImageAttr attr3 = new ImageAttr();
                                attr3.thumbnailUrl = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(2).getOsskey();
                                attr3.url = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(2).getOsskey();
                                ImageAttr attr4 = new ImageAttr();
                                attr4.thumbnailUrl = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(3).getOsskey();
                                attr4.url = "https://media.app-storage.example/" + freezeBaseBeans.get(position).getFreezeBasePics().get(3).getOsskey();
                                imageAttrs.add(attr);
                                imageAttrs.add(attr2);
                                imageAttrs.add(attr3);
                                imageAttrs.add(attr4);
                                startPic(imageAttrs, 3);
                            }
                        });
                        frame_layout.setLayoutParams(minLayouParams);
                        frame_layout.addView(view1);
                    }
                } else {
                    // An entry with neither a single video nor any pictures hides the media frame.
                    frame_layout.setVisibility(View.GONE);
                }

                // Text is set only when the content is non-empty; otherwise the freshly inflated
                // text view keeps whatever its layout defines.
                if (!android.text.TextUtils.isEmpty(freezeBaseBeans.get(position).getContent())) {
                    dingge_text.setText(freezeBaseBeans.get(position).getContent());
                }
                // Mentioned users appear four per row; a page whose entry has no mentions hides
                // the grid.
                if (freezeBaseBeans.get(position).getAtUsers() != null && freezeBaseBeans.get(position).getAtUsers().size() > 0) {
                    recyclerview.setLayoutManager(new GridLayoutManager(DinggeListActivity.this, 4));
                    RecyclerAdapter<FreezeBase.FreezeBaseBean.AtUserBean> adapter = new RecyclerAdapter<FreezeBase.FreezeBaseBean.AtUserBean>(R.layout.dingge_at_item, freezeBaseBeans.get(position).getAtUsers()) {
                        @Override
                        protected void onBindData(RecyclerViewHolder recyclerViewHolder, int i, FreezeBase.FreezeBaseBean.AtUserBean atUserBean) {
                            TextView at_user_text = (TextView) recyclerViewHolder.findViewById(R.id.at_user_text);
                            // Each name is looked up in the local contact database first,
                            // preferring the remark name over the nickname; without a contact the
                            // entry's own userName is used, and without that a placeholder name is
                            // shown.
                            EaseUser easeUser = YomoDBManager.getInstance().quaryContact("" + atUserBean.getUser().getId());
                            if (easeUser != null) {
                                at_user_text.setText("@" + (android.text.TextUtils.isEmpty(easeUser.getRemarkName()) ? easeUser.getNickname() : easeUser.getRemarkName()));
                            } else {
                                if (atUserBean.getUser() != null && !android.text.TextUtils.isEmpty(atUserBean.getUser().getUserName())) {
                                    at_user_text.setText("@" + atUserBean.getUser().getUserName());
                                } else {
                                    at_user_text.setText("@ 好友昵称");
                                }

                            }
                        }
                    };
                    recyclerview.setAdapter(adapter);
                    recyclerview.setVisibility(View.VISIBLE);
                } else {
                    recyclerview.setVisibility(View.GONE);
                }

            }
            // The page is added to the ViewPager at full size, and the same view is returned as
            // the key object that isViewFromObject compares.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view on destroy keeps only the pages the ViewPager holds around the
            // current one attached to the container.
            container.removeView((View) object);
        }
    }

    /**
     * Opens the picture browser with the picture list under "image_attr", the starting index under
     * "cur_position" and "one" as the browse type, all passed in a single Bundle.
     */
    private void startPic(ArrayList<ImageAttr> imageAttrs, int index) {
        Intent intent = new Intent(DinggeListActivity.this, BrowsePicturesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("image_attr", imageAttrs);
        bundle.putInt("cur_position", index);
        bundle.putCharSequence("browse_type", "one");
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
