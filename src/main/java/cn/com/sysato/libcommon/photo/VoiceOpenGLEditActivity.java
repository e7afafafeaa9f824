/*
 * Lets the user place text and tag overlays on a video and then publish it. Setup runs in a fixed
 * order: initData gives the preview its path, fillContent builds an OperateView on the video's
 * first frame and records the video's rotation and size, and initEvent wires the controls. Shared
 * fields such as inputType, editTextObject, editTextColor and isShowEdit carry the edit panel's
 * state between clicks and OperateView callbacks. On send, the overlay is drawn into a bitmap,
 * scaled to the video's pixel size and handed to VideoClipper, which writes a new mp4. pubVideo
 * then routes the file by a numeric type and closes the screen; with no overlays the source file
 * is routed unchanged.
 */
package cn.com.sysato.libcommon.photo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.event.DingePicEvent;
import cn.com.sysato.libcommon.event.MoveEditPhotoEvent;
import cn.com.sysato.libcommon.event.PubFriendEvent;
import cn.com.sysato.libcommon.event.PubWordEvent;
import cn.com.sysato.libcommon.photo.opengl.MagicFilterType;
import cn.com.sysato.libcommon.photo.opengl.MediaPlayerWrapper;
import cn.com.sysato.libcommon.photo.opengl.VideoClipper;
import cn.com.sysato.libcommon.photo.opengl.VideoInfo;
import cn.com.sysato.libcommon.photo.opengl.VideoPreviewView;
import cn.com.sysato.libcommon.photo.utils.AddTextUtils;
import cn.com.sysato.libcommon.photo.utils.ImageObject;
import cn.com.sysato.libcommon.photo.utils.OperateView;
import cn.com.sysato.libcommon.photo.utils.TextObject;
import cn.com.sysato.libcommon.util.FileUtils;
import cn.com.sysato.libcommon.util.LogUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑视频界面
 */
public class VoiceOpenGLEditActivity extends BaseActivity implements View.OnClickListener, MediaPlayerWrapper.IMediaCallback, View.OnTouchListener {
    private SystemBarTintManager tintManager;
    private VideoPreviewView mVideoView;

    /**
     * Path of the source video, read from the same "uri" extra as the uri field; only used to
     * build the preview's source list.
     */
    private String mPath;
    private String newVideoPath;
    private String newImagePath;
    private ImageView mBeauty;
    /**
     * Becomes true after the first onResume, so playback is only restarted on later resumes, after
     * onPause has paused it.
     */
    private boolean resumed;

    /**
     * Filled from the file's metadata by getVideoThumbnail, and stays 0 if that read fails;
     * saveVoice uses it to decide whether width and height swap when scaling the overlay.
     */
    private float rotation;
    private float videoWidth;
    private float videoHeight;
    private boolean isPlaying = false;
    private LinearLayout linearlayout;
    private RelativeLayout bottom_rel;
    private CheckBox white_box;
    private CheckBox black_box;
    private CheckBox red_box;
    private CheckBox yellow_box;
    private CheckBox green_box;
    private CheckBox blue_box;
    private CheckBox purple_box;
    private CheckBox peach_box;
    /**
     * Holds all eight colour boxes so checkListBox can check one and clear the rest; the order in
     * the list has no effect.
     */
    private List<CheckBox> boxlist = new ArrayList<>();
    /**
     * Holds a colour resource id, not a colour value; it is resolved with
     * getResources().getColor() before use on the EditText and tag labels, while
     * TextObject.setColor receives the id itself.
     */
    private int editTextColor = R.color.color_ffffff;
    private LinearLayout content_layout;
    private VideoPreviewView custom_video_view;
    /**
     * Non-null only while an existing text overlay is open for editing, so the confirm button
     * updates it instead of adding a new one.
     */
    private TextObject editTextObject;
    /**
     * Values used: 0 before any choice, 1 for a text overlay (text_image), 2 for a tag label
     * rendered to a bitmap (tag_image).
     */
    private int inputType = 0;//文本输入还是贴图输入
    private TextView cancel_edit_text;
    private TextView ensure_edit_text;
    private EditText coment_edit;
    private ImageView text_image;
    private ImageView tag_image;
    private RelativeLayout edit_layout;
    private LinearLayout edit_btn_layout;
    private AddTextUtils addTextUtils;
    private RelativeLayout delete_layout;
    private LinearLayout parent_view;
    private LinearLayout img_photo;
    private OperateView operateView;
    private InputMethodManager inputMethodManager;
    private String uri;
    /**
     * True while the text edit panel is open; MoveEditPhotoEvent handling is ignored during that
     * time so it cannot swap the bottom bars under the panel.
     */
    private boolean isShowEdit = false;
    private InputMethodManager imm;
    /**
     * The "item" extra, -1 when absent; -1 makes ShowSuccessFailDialog show the destination
     * picker, 0 publishes as type 1 and any other value as type 2.
     */
    private int item;
    /**
     * Not assigned in this class, so it keeps Java's default 0 and onCompletion restarts playback
     * from the beginning.
     */
    int startPoint;
    /**
     * Runs on the main thread, where the preview callbacks post their messages; playback state and
     * finish() are handled here instead of on the callback threads.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VIDEO_PREPARE:
                    // Starts the update loop on a new background thread each time the video
                    // reports it is prepared.
                    Executors.newSingleThreadExecutor().execute(update);
                    break;
                case VIDEO_START:
                    isPlaying = true;
                    break;
                case VIDEO_PAUSE:
                    isPlaying = false;
                    break;
                case VIDEO_UPDATE:
                    // The update ticks arrive here every 200 ms while playing and no action is
                    // taken on them.
                    break;
                case VIDEO_CUT_FINISH:
                    finish();
                    break;
            }
        }
    };
    private MagicFilterType filterType = MagicFilterType.NONE;
    /**
     * Message codes for mHandler; the preview callbacks and the clip-finish listener send them.
     */
    static final int VIDEO_PREPARE = 0;
    static final int VIDEO_START = 1;
    static final int VIDEO_UPDATE = 2;
    static final int VIDEO_PAUSE = 3;
    static final int VIDEO_CUT_FINISH = 4;


    /**
     * Starts at 24 and is overwritten with the text size of the overlay tapped for editing.
     */
    private int editTextSize = 24;
    /**
     * Sends VIDEO_UPDATE to the handler about every 200 ms while isPlaying is true, and leaves the
     * loop once onDestroy sets isDestroy.
     */
    private Runnable update = new Runnable() {
        @Override
        public void run() {
            while (!isDestroy) {
                if (isPlaying) {
                    mHandler.sendEmptyMessage(VIDEO_UPDATE);
                }
                try {
                    // The sleep keeps the loop from spinning; an interrupt is only logged and the
                    // loop carries on.
                    Thread.currentThread().sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Set in onDestroy; it is the only exit condition of the update loop.
     */
    private boolean isDestroy;

    /**
     * 是否设置状态栏透明
     *
     * @return
     */
    @Override
    public boolean isTranslucent() {
        return true;
    }

    /**
     * 是否让左滑返回
     *
     * @return
     */
    @Override
    public boolean isSwpeBack() {
        return false;
    }

    /**
     * 网络连接状态改变了，该方法为抽象方法，如有需要请在子类中重写实现
     *
     * @param netWorkState true：网络已连接；false：网络连接断开
     */
    @Override
    public void onNetStateChanged(boolean netWorkState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.voice_opengl_edit_layout;
    }

    @Override
    protected void initView() {
        // Resize mode makes the window shrink when the keyboard opens, which resetSendMsgRl
        // measures to move the input bar.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Registered here and unregistered in onDestroy; the PubFriendEvent, PubWordEvent and
        // MoveEditPhotoEvent subscribers depend on it.
        EventBus.getDefault().register(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mVideoView = (VideoPreviewView) findViewById(R.id.custom_video_view);
        mVideoView.setOnTouchListener(this);
        img_photo = (LinearLayout) findViewById(R.id.img_photo);
        uri = getIntent().getStringExtra("uri");
        // -1 when the caller passed no item, which makes sending show the destination dialog.
        item = getIntent().getIntExtra("item", -1);
        edit_layout = (RelativeLayout) findViewById(R.id.edit_layout);
        edit_layout.setVisibility(View.GONE);
        cancel_edit_text = (TextView) findViewById(R.id.cancel_edit_text);
        ensure_edit_text = (TextView) findViewById(R.id.ensure_edit_text);
        coment_edit = (EditText) findViewById(R.id.coment_edit);
        bottom_rel = (RelativeLayout) findViewById(R.id.bottom_rel);
        white_box = (CheckBox) findViewById(R.id.white_box);
        black_box = (CheckBox) findViewById(R.id.black_box);
        red_box = (CheckBox) findViewById(R.id.red_box);
        yellow_box = (CheckBox) findViewById(R.id.yellow_box);
        green_box = (CheckBox) findViewById(R.id.green_box);
        blue_box = (CheckBox) findViewById(R.id.blue_box);
        purple_box = (CheckBox) findViewById(R.id.purple_box);
        peach_box = (CheckBox) findViewById(R.id.peach_box);
        edit_btn_layout = (LinearLayout) findViewById(R.id.edit_btn_layout);
        text_image = (ImageView) findViewById(R.id.text_image);
        tag_image = (ImageView) findViewById(R.id.tag_image);
        delete_layout = (RelativeLayout) findViewById(R.id.delete_layout);
        parent_view = (LinearLayout) findViewById(R.id.parent_view);
        linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
        custom_video_view = (VideoPreviewView) findViewById(R.id.custom_video_view);
        delete_layout.setVisibility(View.GONE);
        boxlist.add(white_box);
        boxlist.add(black_box);
        boxlist.add(blue_box);
        boxlist.add(green_box);
        boxlist.add(yellow_box);
        boxlist.add(purple_box);
        boxlist.add(peach_box);
        boxlist.add(red_box);

        // fillContent must run before any send, because its thumbnail read sets rotation,
        // videoWidth and videoHeight, which saveVoice uses for scaling.
        resetSendMsgRl();
        initData();
        fillContent();
        initEvent();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        // Company or chat callers get the second back/send pair, whose send publishes at once; all
        // other callers get the first pair, whose send opens a destination dialog. All four
        // buttons get listeners, but only the visible pair can be tapped.
        if (getIntent().getBooleanExtra("isCompany", false) || getIntent().getBooleanExtra("isChat", false)) {
            findViewById(R.id.back_iv2).setVisibility(View.VISIBLE);
            findViewById(R.id.send_iv2).setVisibility(View.VISIBLE);
            findViewById(R.id.back_iv1).setVisibility(View.GONE);
            findViewById(R.id.send_iv1).setVisibility(View.GONE);
        } else {
            findViewById(R.id.back_iv1).setVisibility(View.VISIBLE);
            findViewById(R.id.send_iv1).setVisibility(View.VISIBLE);
            findViewById(R.id.back_iv2).setVisibility(View.GONE);
            findViewById(R.id.send_iv2).setVisibility(View.GONE);
        }
        findViewById(R.id.back_iv1).setOnClickListener(this);
        findViewById(R.id.send_iv1).setOnClickListener(this);
        findViewById(R.id.back_iv2).setOnClickListener(this);
        findViewById(R.id.send_iv2).setOnClickListener(this);
        coment_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the confirm button disabled while the field is empty, so a blank overlay
                // cannot be confirmed from typing alone.
                if (TextUtils.isEmpty(s)) {
                    ensure_edit_text.setEnabled(false);
                } else {
                    ensure_edit_text.setEnabled(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cancel_edit_text.setOnClickListener(this);
        ensure_edit_text.setOnClickListener(this);
        white_box.setOnClickListener(this);
        black_box.setOnClickListener(this);
        yellow_box.setOnClickListener(this);
        green_box.setOnClickListener(this);
        blue_box.setOnClickListener(this);
        purple_box.setOnClickListener(this);
        peach_box.setOnClickListener(this);
        red_box.setOnClickListener(this);
        text_image.setOnClickListener(this);
        tag_image.setOnClickListener(this);
    }

    /**
     * 填充图片内容
     */
    private void fillContent() {
        // The overlay canvas is built on a frame taken from the video, so overlays are placed
        // against a still image while the preview plays.
        operateView = new OperateView(this, getVideoThumbnail(uri), 3);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        operateView.setLayoutParams(params);
        img_photo.addView(operateView);
        // Multi-add lets several text and tag overlays sit on the canvas together.
        operateView.setMultiAdd(true);
    }


    /**
     * Returns a frame of the video at uri and, as a side effect, stores its rotation, height and
     * width. If the source or any metadata key cannot be read, the exception is logged; a failed
     * parse of a missing value throws a RuntimeException that is caught here, leaving the fields
     * that were not yet set at their previous values.
     */
    public Bitmap getVideoThumbnail(String uri) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(uri);
            // Without a time argument the retriever chooses the frame itself; bitmap stays null if
            // this throws.
            bitmap = retriever.getFrameAtTime();
            rotation = Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            videoHeight = Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            videoWidth = Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // The retriever is released on every path, including failures, and any error while
            // releasing is only logged.
            try {
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }



    private void initData() {
        mPath = getIntent().getStringExtra("uri");
        ArrayList<String> srcList = new ArrayList<>();
        srcList.add(mPath);

        // The preview takes a list of sources; here it holds the single input video.
        mVideoView.setVideoPath(srcList);
        // Registers this activity for prepare, start, pause and completion callbacks, which feed
        // mHandler and the playback loop.
        mVideoView.setIMediaCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the first resume, when playback has not been paused yet.
        if (resumed)
            mVideoView.start();

        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped first so a late VIDEO_CUT_FINISH or update is not handled
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
        isDestroy = true;
        mVideoView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Left empty so the back key does nothing here; leaving goes through the back buttons.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        // Cancel closes the keyboard and panel, restores the bottom bars and drops editTextObject,
        // so any open overlay keeps its old text and colour.
        if (view.getId() == R.id.cancel_edit_text) {
            isShowEdit = false;
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            edit_layout.setVisibility(View.GONE);
            edit_btn_layout.setVisibility(View.VISIBLE);
            bottom_rel.setVisibility(View.VISIBLE);
            delete_layout.setVisibility(View.GONE);
            coment_edit.clearFocus();
            editTextObject = null;
        } else if (view.getId() == R.id.ensure_edit_text) {
            isShowEdit = false;
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            // Created on first confirm and reused afterwards; the tag branch below also depends on
            // it existing.
            if (addTextUtils == null) {
                addTextUtils = new AddTextUtils(this);
            }
            if (inputType == 1) {//文本图片
                // A null editTextObject means a new overlay; otherwise the overlay opened through
                // the tap listener is updated in place.
                if (editTextObject == null) {
                    // The text is trimmed before use; the numeric arguments are passed through to
                    // AddTextUtils unchanged. A null result adds nothing and leaves the panel
                    // open.
                    TextObject to = addTextUtils.getTextObject(coment_edit.getText().toString().trim(), operateView, 5, 150, 100);
                    if (to != null) {
                        to.setColor(editTextColor);
                        to.commit();
                        operateView.addItem(to);
                        // Set each time a text overlay is added. Tapping an overlay reopens the
                        // panel pre-filled with its text, colour and size and stores it in
                        // editTextObject, so the next confirm goes to the update branch.
                        operateView.setOnListener(new OperateView.MyListener() {
                            @Override
                            public void onClick(TextObject textObject) {
                                isShowEdit = true;
                                LogUtil.e("devlog", "点击了文本");
                                inputType = 1;
                                edit_layout.setVisibility(View.VISIBLE);
                                edit_btn_layout.setVisibility(View.GONE);
                                bottom_rel.setVisibility(View.GONE);
                                delete_layout.setVisibility(View.GONE);
                                coment_edit.setText(textObject.getText());
                                coment_edit.setSelection(textObject.getText().length());
                                ensure_edit_text.setEnabled(true);
                                editTextSize = textObject.getTextSize();
                                editTextColor = textObject.getColor();
                                editTextObject = textObject;
                                // Syncs the colour boxes with the tapped overlay's colour resource
                                // id.
                                selectColor();
                            }
                        });
                        edit_layout.setVisibility(View.GONE);
                        edit_btn_layout.setVisibility(View.VISIBLE);
                        bottom_rel.setVisibility(View.VISIBLE);
                        delete_layout.setVisibility(View.GONE);
                    }
                } else {
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    editTextObject.setColor(editTextColor);
                    editTextObject.setText(coment_edit.getText().toString().trim());
                    // Commit applies the new colour and text; invalidate then redraws the canvas,
                    // and clearing editTextObject makes the next confirm add a new overlay again.
                    editTextObject.commit();
                    operateView.invalidate();
                    editTextObject = null;
                    edit_layout.setVisibility(View.GONE);
                    edit_btn_layout.setVisibility(View.VISIBLE);
                    bottom_rel.setVisibility(View.VISIBLE);
                    delete_layout.setVisibility(View.GONE);
                }
            } else if (inputType == 2) {//贴图文本
                // A tag is a small layout filled with the text and colour, drawn to a bitmap and
                // added as an image overlay, so unlike text overlays it cannot be reopened for
                // editing.
                View mtagView = View.inflate(this, R.layout.edit_addtag_layout, null);
                TextView tag_text = (TextView) mtagView.findViewById(R.id.addtag_text);
                tag_text.setTextColor(getResources().getColor(editTextColor));
                tag_text.setText(coment_edit.getText().toString().trim());
                Bitmap b = getViewBitmap(mtagView);
                ImageObject imageObject = addTextUtils.getImageObject(b, operateView, 5, 150, 100);
                if (imageObject != null) {
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    operateView.addItem(imageObject);
                    edit_layout.setVisibility(View.GONE);
                    edit_btn_layout.setVisibility(View.VISIBLE);
                    bottom_rel.setVisibility(View.VISIBLE);
                    delete_layout.setVisibility(View.GONE);
                }
            }

        } else if (view.getId() == R.id.white_box) {
            // Each box sets the colour id and recolours the input field through checkListBox;
            // already placed overlays change only when confirmed again.
            editTextColor = R.color.color_ffffff;
            checkListBox(white_box);
        } else if (view.getId() == R.id.black_box) {
            editTextColor = R.color.color_2B2B2B;
            checkListBox(black_box);
        } else if (view.getId() == R.id.yellow_box) {
            editTextColor = R.color.color_fff11f;
            checkListBox(yellow_box);
        } else if (view.getId() == R.id.green_box) {
            editTextColor = R.color.color_13e40f;
            checkListBox(green_box);
        } else if (view.getId() == R.id.blue_box) {
            editTextColor = R.color.color_139dff;
            checkListBox(blue_box);
        } else if (view.getId() == R.id.purple_box) {
            editTextColor = R.color.color_9602fe;
            checkListBox(purple_box);
        } else if (view.getId() == R.id.peach_box) {
            editTextColor = R.color.color_F805F7;
            checkListBox(peach_box);
        } else if (view.getId() == R.id.red_box) {
            editTextColor = R.color.color_fc1e11;
            checkListBox(red_box);
        } else if (view.getId() == R.id.back_iv1) {
            finish();
        } else if (view.getId() == R.id.back_iv2) {
            finish();
        } else if (view.getId() == R.id.send_iv1) {
            ShowSuccessFailDialog();
        } else if (view.getId() == R.id.send_iv2) {
            // Chat and company publishing: when overlays exist, the whole OperateView is drawn
            // into a new bitmap of its full size with no crop, then burned into the video.
            showDialog();
            if (operateView.getList().size() > 0) {
                operateView.save();
                operateView.setDrawingCacheEnabled(true);
                // ARGB_8888 keeps the transparent areas outside the overlays, so only the overlays
                // cover the video once composited.
                Bitmap b = Bitmap.createBitmap(operateView.getWidth(), operateView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(b);
                operateView.draw(canvas);

                // Only the company and chat flags lead to saveVoice; the size check needs positive
                // getScreenWidth() and getSpitHeight() values from OperateView.
                if (b != null && (operateView.getScreenWidth() > 0 && operateView.getSpitHeight() > 0)) {
                    if (getIntent().getBooleanExtra("isCompany", false)) {
                        //发布到公司信息里面，带标签的图片
                        saveVoice(b, 3);
                    } else if (getIntent().getBooleanExtra("isChat", false)) {
                        saveVoice(b, 0);
                    }
                }
            } else {
                //发布公司主页关联信息直接上传，不做图片处理
                if (getIntent().getBooleanExtra("isCompany", false)) {

                    //直接去上传,公司
                    pubVideo(uri, 3);

                } else if (getIntent().getBooleanExtra("isChat", false)) {
                    // With no overlays the original file is routed directly, skipping the encode.
                    pubVideo(uri, 0);
                }
            }
        } else if (view.getId() == R.id.text_image) {
            // Opens the panel for a text overlay, capped at 30 characters.
            inputType = 1;
            if (imm == null) {
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            // toggleSoftInput opens the keyboard, since it is hidden when this runs.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            isShowEdit = true;
            edit_layout.setVisibility(View.VISIBLE);
            coment_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});//限制文本输入框的输入字数
            coment_edit.requestFocus();
            // Clearing the field runs the TextWatcher, which disables confirm until something is
            // typed.
            coment_edit.setText("");
            edit_btn_layout.setVisibility(View.GONE);
            bottom_rel.setVisibility(View.GONE);
            delete_layout.setVisibility(View.GONE);
        } else if (view.getId() == R.id.tag_image) {
            // Same panel for a tag label, with a shorter 15-character limit.
            inputType = 2;

            if (imm == null) {
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            isShowEdit = true;
            coment_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});//限制文本输入框的输入字数
            edit_layout.setVisibility(View.VISIBLE);
            coment_edit.requestFocus();
            coment_edit.setText("");
            edit_btn_layout.setVisibility(View.GONE);
            bottom_rel.setVisibility(View.GONE);
            delete_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a dialog with friend and world choices, mapped to types 1 and 2. When an item was
     * passed in, the dialog is skipped and the same work runs at once with item 0 as type 1 and
     * any other value as type 2. All bars are hidden while it is open, and dismissing it brings
     * them back.
     */
    public void ShowSuccessFailDialog() {
        final View view = getLayoutInflater().inflate(R.layout.dialog_select_send, null);
        final Dialog dialog = new Dialog(this, R.style.normaldialog_style); // 创建自定义样式dialog
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true); // 外部点击取消
        // Runs on any dismissal, including a tap outside, so the editing bars return when nothing
        // was picked.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                edit_layout.setVisibility(View.GONE);
                edit_btn_layout.setVisibility(View.VISIBLE);
                bottom_rel.setVisibility(View.VISIBLE);
                delete_layout.setVisibility(View.GONE);
            }
        });

        LinearLayout dialog_select_friend_lin = (LinearLayout) view.findViewById(R.id.dialog_select_friend_lin);
        LinearLayout dialog_select_world_lin = (LinearLayout) view.findViewById(R.id.dialog_select_world_lin);
        dialog_select_friend_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showDialog();
                // Unlike the direct send button, this path crops the view's drawing cache: it
                // starts at y = getYPint() clamped to 0 and is getScreenWidth() wide and
                // getSpitHeight() tall.
                if (operateView.getList().size() > 0) {
                    operateView.save();
                    operateView.setDrawingCacheEnabled(true);
                    Bitmap b = operateView.getDrawingCache();
                    // If no drawing cache is available the handler returns and nothing is
                    // published.
                    if (b == null) {
                        return;
                    }
                    // A 1-by-1 scale is the identity, so createBitmap only crops and does not
                    // resize.
                    Matrix matrix = new Matrix();
                    matrix.postScale(1, 1);
                    if (operateView.getScreenWidth() > 0 && operateView.getSpitHeight() > 0) {
                        LogUtil.e("devlog4444", operateView.getYPint() + "==" + operateView.getScreenWidth() + "==" + operateView.getSpitHeight());
                        b = Bitmap.createBitmap(b, 0, operateView.getYPint() < 0 ? 0 : operateView.getYPint(), operateView.getScreenWidth(), operateView.getSpitHeight(), matrix, true);
                        // Type 1 sends the result to the publish screen with item 0.
                        saveVoice(b, 1);
                    }

                } else {
                    pubVideo(uri, 1);
                }
            }
        });
        dialog_select_world_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showDialog();
                if (operateView.getList().size() > 0) {
                    operateView.save();
                    operateView.setDrawingCacheEnabled(true);
                    Bitmap b = operateView.getDrawingCache();
                    if (b == null) {
                        return;
                    }
                    Matrix matrix = new Matrix();
                    matrix.postScale(1, 1);
                    if (operateView.getScreenWidth() > 0 && operateView.getSpitHeight() > 0) {
                        b = Bitmap.createBitmap(b, 0, operateView.getYPint() < 0 ? 0 : operateView.getYPint(), operateView.getScreenWidth(), operateView.getSpitHeight(), matrix, true);
                        // Type 2 sends the result to the publish screen with item 1.
                        saveVoice(b, 2);
                    }

                } else {
                    pubVideo(uri, 2);
                }
            }
        });
        edit_layout.setVisibility(View.GONE);
        edit_btn_layout.setVisibility(View.GONE);
        bottom_rel.setVisibility(View.GONE);
        delete_layout.setVisibility(View.GONE);
        // -1 means the caller gave no destination, so the user is asked.
        if (item == -1) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else {
            //直接去上传
            if (operateView.getList().size() > 0) {
                operateView.save();
                operateView.setDrawingCacheEnabled(true);
                Bitmap b = operateView.getDrawingCache();
                if (b == null) {
                    return;
                }
                Matrix matrix = new Matrix();
                matrix.postScale(1, 1);
                if (operateView.getScreenWidth() > 0 && operateView.getSpitHeight() > 0) {
                    b = Bitmap.createBitmap(b, 0, operateView.getYPint() < 0 ? 0 : operateView.getYPint(), operateView.getScreenWidth(), operateView.getSpitHeight(), matrix, true);
                    // The dialog was never shown on this path; dismiss only ensures its listener
                    // restores the bars.
                    saveVoice(b, item == 0 ? 1 : 2);
                    dialog.dismiss();
                }

            } else {
                pubVideo(uri, item == 0 ? 1 : 2);
            }
        }
    }

    /**
     * Scales the overlay bitmap to the video's pixel size and composites it over the whole video
     * into a new mp4. For rotations of 90 up to 180, and of 270 and above, width and height swap.
     * Example: a 1080x1440 overlay over a 1920x1080 video at rotation 90 scales x by 1080/1080 = 1
     * and y by 1920/1440 ≈ 1.33, giving 1080x1920.
     */
    private void saveVoice(Bitmap b, int type) {
        // Pausing the preview first keeps playback from running during the encode.
        mVideoView.pause();

        Matrix matrix1 = new Matrix();
        // Rotations below 90 and from 180 up to 270 scale width to width; for example, a 1080x608
        // overlay on a 1280x720 video scales by about 1.185 on both axes.
        if (rotation < 90) {
            matrix1.postScale(videoWidth * 1.00f / b.getWidth(), videoHeight * 1.00f / b.getHeight());
        } else if (rotation >= 90 && rotation < 180) {
            matrix1.postScale(videoHeight * 1.00f / b.getWidth(), videoWidth * 1.00f / b.getHeight());//视频和程序坐标系旋转了90度
        } else if (rotation >= 180 && rotation < 270) {
            matrix1.postScale(videoWidth * 1.00f / b.getWidth(), videoHeight * 1.00f / b.getHeight());
        } else {
            matrix1.postScale(videoHeight * 1.00f / b.getWidth(), videoWidth * 1.00f / b.getHeight());//视频和程序坐标系旋转了90度
        }
        LogUtil.i("devlog", b.getWidth() + "==" + videoWidth + "===" + b.getHeight() + "==" + videoHeight + "====================");
        // createBitmap with the matrix yields the resized overlay handed to the clipper.
        b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix1, true);
        LogUtil.i("devlog", b.getWidth() + "==" + videoWidth + "===" + b.getHeight() + "==" + videoHeight + "====================");
        VideoClipper videoClipper = new VideoClipper(b);
        videoClipper.setInputVideoPath(uri);
        FileUtils fileUtils = new FileUtils(VoiceOpenGLEditActivity.this);
        // Output goes to the "video" folder from FileUtils, named with the current time in
        // milliseconds so each send gets a new file.
        newVideoPath = fileUtils.getPath("video", "yomo_" + System.currentTimeMillis() + ".mp4");
        outputPath = newVideoPath;
        // filterType is still NONE, as nothing in this class changes it.
        videoClipper.setFilterType(filterType);
        videoClipper.setOutputVideoPath(outputPath);
        // On finish: closes this screen through the handler, deletes the source file at uri, then
        // routes the new file by type.
        videoClipper.setOnVideoCutFinishListener(new VideoClipper.OnVideoCutFinishListener() {
            @Override
            public void onFinish() {
                mHandler.sendEmptyMessage(VIDEO_CUT_FINISH);
                File tempFile = new File(uri);
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }
                pubVideo(newVideoPath, type);

            }
        });

        try {
            // Clips from 0 to the preview's duration multiplied by 1000, so the whole video is
            // processed; an IOException only logs and hides the base-class dialog, and no file is
            // published.
            videoClipper.clipVideo(0L, mVideoView.getVideoDuration() * 1000);
        } catch (IOException e) {
            e.printStackTrace();
            dismissDialog();
        }
    }

    /**
     * Hides the base-class dialog, routes the file by type, then closes this screen. Type 1 and 2
     * open the publish screen with item 0 or 1, type 3 opens the company publish screen, type 4
     * posts a DingePicEvent and type 0 only closes.
     */
    private void pubVideo(String newVideoPath, int type) {
        dismissDialog();
        if (type == 0) {
        } else if (type == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("cameraVideo", newVideoPath);
            bundle.putInt("item", 0);
            ARouter.getInstance().build("/home/pubstate").with(bundle).navigation();
        } else if (type == 2) {
            Bundle bundle = new Bundle();
            bundle.putString("cameraVideo", newVideoPath);
            bundle.putInt("item", 1);
            ARouter.getInstance().build("/home/pubstate").with(bundle).navigation();
        } else if (type == 3) {
            Bundle bundle = new Bundle();
            bundle.putString("cameraVideo", newVideoPath);
            ARouter.getInstance().build("/main/pubcompany").with(bundle).navigation();
        } else if (type == 4) {
            EventBus.getDefault().post(new DingePicEvent(1, newVideoPath));
        }
        // Runs for every type, including unknown ones.
        finish();
    }


    /**
     * 选择颜色，改变输入框的颜色
     *
     * @param box
     */
    private void checkListBox(CheckBox box) {
        // The colour id is resolved to a colour value for the input field; each box is checked
        // only if it equals the chosen one.
        coment_edit.setTextColor(getResources().getColor(editTextColor));
        for (CheckBox checkBox : boxlist) {
            if (checkBox.equals(box)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
    }

    private String outputPath;

    /**
     * 视频发布成功后
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PubFriendEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PubWordEvent event) {
        finish();
    }

    /**
     * Renders a detached view to a bitmap: UNSPECIFIED specs let it measure at its natural size,
     * layout puts it at the origin with that size, and the drawing cache then holds the pixels.
     */
    public Bitmap getViewBitmap(View addViewContent) {

        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        addViewContent.measure(w, h);

        int width = addViewContent.getMeasuredWidth();

        int height = addViewContent.getMeasuredHeight();

        addViewContent.layout(0, 0, width, height);

        addViewContent.buildDrawingCache();

        // The bitmap is the view's own drawing cache, not a copy.
        Bitmap bitmap = addViewContent.getDrawingCache();

        return bitmap;

    }

    /**
     * Maps the current colour id back to its box; an id outside the eight leaves the boxes
     * unchanged.
     */
    private void selectColor() {
        if (editTextColor == R.color.color_ffffff) {
            checkListBox(white_box);
        } else if (editTextColor == R.color.color_2B2B2B) {
            checkListBox(black_box);
        } else if (editTextColor == R.color.color_fff11f) {
            checkListBox(yellow_box);
        } else if (editTextColor == R.color.color_13e40f) {
            checkListBox(green_box);
        } else if (editTextColor == R.color.color_139dff) {
            checkListBox(blue_box);
        } else if (editTextColor == R.color.color_9602fe) {
            checkListBox(purple_box);
        } else if (editTextColor == R.color.color_F805F7) {
            checkListBox(peach_box);
        } else if (editTextColor == R.color.color_fc1e11) {
            checkListBox(red_box);
        }
    }

    /**
     * Preview callbacks only post messages, so state changes happen on the main thread in
     * mHandler.
     */
    @Override
    public void onVideoPrepare() {
        mHandler.sendEmptyMessage(VIDEO_PREPARE);
    }

    @Override
    public void onVideoStart() {
        mHandler.sendEmptyMessage(VIDEO_START);
    }

    @Override
    public void onVideoChanged(VideoInfo info) {
    }

    @Override
    public void onVideoPause() {
        mHandler.sendEmptyMessage(VIDEO_PAUSE);
    }

    /**
     * Loops playback by seeking back to startPoint and starting again.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        mVideoView.seekTo(startPoint);
        mVideoView.start();
    }

    /**
     * Every touch on the preview is forwarded to it and consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mVideoView.onTouch(event);
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MoveEditPhotoEvent moveEditPhotoEvent) {
        // Type 1 swaps the bottom bars for the delete area and type 2 restores them; other types
        // and events while the edit panel is open do nothing.
        if (!isShowEdit) {
            if (moveEditPhotoEvent.type == 1) {
                delete_layout.setVisibility(View.VISIBLE);
                bottom_rel.setVisibility(View.GONE);
                edit_btn_layout.setVisibility(View.GONE);
            } else if (moveEditPhotoEvent.type == 2) {
                delete_layout.setVisibility(View.GONE);
                bottom_rel.setVisibility(View.VISIBLE);
                edit_btn_layout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 解决键盘弹起来留白的问题
     */
    private void resetSendMsgRl() {
        // Keeps the input bar above the keyboard by setting its bottom margin to the part of the
        // screen the keyboard covers. Example: screen height 2340 and visible frame bottom 1540
        // give a margin of 800; with the keyboard closed the bottom equals the screen height and
        // the margin returns to 0.
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        decorView.getWindowVisibleDisplayFrame(r);
                        int screenHeight = getScreenHeight();
                        int heightDifference = screenHeight - r.bottom;
                        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) linearlayout.getLayoutParams();
                        if (relativeLayoutParams.bottomMargin == heightDifference) return; // 边距未变时不再请求布局，免得布局循环
                        relativeLayoutParams.setMargins(0, 0, 0, heightDifference);
                        linearlayout.requestLayout();
                    }
                });
    }

    /**
     * Returns the default display's height in pixels, which resetSendMsgRl compares with the
     * visible frame.
     */
    private int getScreenHeight() {

        WindowManager wm = getWindowManager();

        DisplayMetrics outMetrics = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(outMetrics);

        int height = outMetrics.heightPixels;

        return height;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While loadingDialog is showing, the back key is consumed so work in progress is not
        // interrupted.
        if (keyCode == KeyEvent.KEYCODE_BACK && loadingDialog.isShowing()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
}
