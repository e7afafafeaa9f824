/*
 * Shows the details of a received AR red packet as a list and lets the user post a comment on it.
 * initView reads the launching Intent's extras, turns the packet's range code and address into a
 * display label, and builds a RedInfoAdapter only when every value passes validation. It then
 * wires the back button, the compose bar and paging when the list is scrolled to its end. The
 * compose bar opens a popup with an edit box, emoji picker and send button; a successful post is
 * appended to the adapter. Two flags and delayed runnables on uiHandler coordinate switching
 * between the soft keyboard and the emoji panel.
 */
package cn.com.sysato.app.main.ar.redpacket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.adapter.RedInfoAdapter;
import cn.com.sysato.app.main.ar.model.GetRedPacket;
import cn.com.sysato.app.main.bean.SendDiscussBean;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.LogUtils;

import com.google.gson.Gson;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;

public class RedPacketInfoActivity extends BaseActivity {

    private static final String TAG = "RedPacketInfoActivity";
    private FrameLayout mBack;
    private RecyclerView mRecyclerView;
    RedInfoAdapter mRedInfoAdapter;
    private int type;
    private String red_type;
    /**
     * Deserialized packet from the Intent; the share count, receiver list, amount and praise count
     * below are all read from it in parseIntent.
     */
    private GetRedPacket getRedPacket;
    private String mRedRangeType;
    private double mRedPiels;
    /**
     * Receivers list taken from getOssks of the receive record; null here makes init skip building
     * the adapter.
     */
    private List<String> mUsersReceivedRed;
    private double mRedAmount;
    GetRedPacket.ArRedReceiveBean arRedReceiveBean;
    private int mPraiseNum;
    private String mRedAddress;
    private String mRedTypeText;
    private RelativeLayout mlayoutBottom;
    private TextView sendBtnDiscuss;
    private ImageView imgEm;
    private EmoticonPickerView emView;
    private InputMethodManager imm = null;
    private Handler uiHandler = new Handler();
    /**
     * True while the emoji panel is meant to be visible; showInputMethod does nothing while it is
     * set, so the keyboard and panel never both open.
     */
    private boolean emojilayot_ishow;
    /**
     * Starts true and is cleared by hideInputMethod, so the first keyboard show after an emoji
     * session also moves the caret to the end of the text.
     */
    private boolean isKeyboardShowed = true;
    PopupWindow popupWindow;
    EditText editText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_red_packet_info;
    }

    @Override
    protected void initView() {
        mBack= (FrameLayout) findViewById(R.id.back);
        mRecyclerView= (RecyclerView) findViewById(R.id.recycler);
        mlayoutBottom = findViewById(R.id.layout_edit);
        // parseIntent must run before init, because init only reads the fields that parseIntent
        // fills.
        parseIntent();
        init();
        initListener();

    }

    private void parseIntent() {
        Intent intent_info = getIntent();
        if (intent_info == null) {
            LogUtils.eTag(TAG, "ReceiveRedPacketActivity的数据没有传递过来");
        } else {
            // Extras are read only when an Intent exists; otherwise every field keeps its default
            // and init returns without an adapter.
            type=getIntent().getIntExtra("type",0);
            red_type = intent_info.getStringExtra("red_type");
            getRedPacket= (GetRedPacket) intent_info.getSerializableExtra("getRedPacket");
            mRedRangeType = intent_info.getStringExtra("red_range");
            mRedAddress = intent_info.getStringExtra("address");
            // The label must be computed here because init treats an empty label as invalid data
            // and leaves the list without an adapter.
            mRedTypeText = parseRedType(mRedRangeType, mRedAddress);
            mRedPiels= getRedPacket.getArRedReceive().getShareNum();
            mUsersReceivedRed= getRedPacket.getArRedReceive().getOssks();
            mRedAmount= getRedPacket.getArRedReceive().getReceiveAmount();
            mPraiseNum=getRedPacket.getPraiseNum();
            arRedReceiveBean = getRedPacket.getArRedReceive();
        }
    }
    private void init() {
        // Any missing or negative value leaves mRedInfoAdapter null; the send callback checks for
        // that before appending a comment.
        if (arRedReceiveBean==null||mRedPiels<0||mRedAmount<0||mUsersReceivedRed==null||TextUtils.isEmpty(mRedTypeText)){
            return;
        }
        mRedInfoAdapter=new RedInfoAdapter(this,arRedReceiveBean,mRedPiels,mRedAmount,mUsersReceivedRed,mPraiseNum, mRedTypeText,red_type);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mRedInfoAdapter);
    }
     private void initListener() {
         mBack.setOnClickListener(view -> finish());
         mlayoutBottom.setOnClickListener( view -> showEdit());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Fires on every scroll callback in which the final item is fully visible, so the
                // adapter may receive repeated page requests while the user stays at the bottom.
                int position = layoutManager.findLastCompletelyVisibleItemPosition();
                if (position ==recyclerView. getAdapter().getItemCount() - 1) {
                    LogUtils.eTag(TAG,"TAG最底部:"+position);
                    mRedInfoAdapter.requestNextPage();
                }
            }
        });
    }
    /**
     * Maps the numeric range code to a label: 4 gives a nationwide label, 2 the part of the
     * address after the region or province, 1 the part after the city or Hong Kong area, 0 the
     * fixed text "1KM", and any other code an empty string.
     */
    private String parseRedType(String rangeType, String address) {
        String result = "";
        // rangeType must be a decimal integer string; Integer.valueOf throws NumberFormatException
        // otherwise.
        int type = Integer.valueOf(rangeType);
        switch (type) {
            case 4:
                result = "全国";
                break;
            case 2:
                // Autonomous-region addresses are checked first and stop the case here, so the
                // province check below never runs for them.
                if (address.contains("自治区")) {
                    int indexCity = address.indexOf("自治区");
                    String newCityAddress = address.substring(indexCity + 3, address.length());
                    result = newCityAddress;
                    break;
                }
                // Example: "广东省广州市" has 省 at index 2, so substring(3) gives "广州市".
                if (address.contains("省")) {
                    int indexCity = address.indexOf("省");
                    String newCityAddress = address.substring(indexCity + 1, address.length());
                    result = newCityAddress;
                } else {
                    // Without a province marker the address is used whole, minus any "all_" text.
                    result = address.replace("all_", "");
                }
                break;
            // The three Hong Kong area names are tried in order before the general city rule; the
            // offsets 3 and 2 match each name's character length.
            case 1:
                if (address.contains("香港岛")){
                    int indexDist = address.indexOf("香港岛");
                    String newDistAddress = address.substring(indexDist+3, address.length());
                    result = newDistAddress;
                    break;
                }
                if (address.contains("九龙")){
                    int indexDist = address.indexOf("九龙");
                    String newDistAddress = address.substring(indexDist+2, address.length());
                    result = newDistAddress;
                    break;
                }
                if (address.contains("新界")){
                    int indexDist = address.indexOf("新界");
                    String newDistAddress = address.substring(indexDist+2, address.length());
                    result = newDistAddress;
                    break;
                }
                // Example: "广州市天河区" has 市 at index 2, giving "天河区"; if 市 is absent, indexOf
                // returns -1 and substring(0) keeps the whole address.
                int indexDist = address.indexOf("市");
                String newDistAddress = address.substring(indexDist+1, address.length());
                result = newDistAddress;
                break;
            case 0:
                result = "1KM";
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }
    private void showEdit() {
        View rootView = View.inflate(this, R.layout.layout_bottom_comment, null);
        // A new popup and views are inflated on each tap, so listeners are attached to fresh views
        // every time.
        popupWindow = new PopupWindow(rootView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        // Focusable lets the popup's EditText take keyboard input, and SOFT_INPUT_ADJUST_RESIZE
        // keeps the comment bar above the keyboard.
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        editText = (EditText) rootView.findViewById(R.id.bottom_comment_edit);
        imgEm = ((ImageView) rootView.findViewById(R.id.bottom_comment_iv));
        sendBtnDiscuss = (TextView) rootView.findViewById(R.id.bottom_comment_send_tv);
        emView = (EmoticonPickerView) rootView.findViewById(R.id.bottom_comment_picker_view);
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(mlayoutBottom, Gravity.BOTTOM, 0, 0);
            showInputMethod(editText);

        }
        // Dismissing the popup, either after a send or by the user, schedules hiding the keyboard
        // through the bottom bar's window token.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideIm(mlayoutBottom);
            }
        });

        // Touching the text box closes the emoji panel and resets the icon; returning false lets
        // the EditText still handle the touch and place the caret.
        editText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideEmojiLayout();
                imgEm.setImageResource(R.mipmap.expression);
                return false;
            }
        });

        imgEm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEmojiLayout(editText);
            }
        });


        sendBtnDiscuss.setEnabled(true);
        sendBtnDiscuss.setClickable(true);
        sendBtnDiscuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String content = editText.getText().toString();
                // Empty input only shows a toast and leaves the popup open; nothing is sent.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(YoMoApplication.mNowContext, "评论内容不能为空", Toast.LENGTH_SHORT).show();

                } else {
                    LogUtils.e(TAG,content);
                    popupWindow.dismiss();
                    // Request body has the form {"content": text, "arRed": {"id": packetId}}; a
                    // JSONException is only printed, and whatever was put before it is still sent.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("content",content);
                        JSONObject arRedJsonObject = new JSONObject();
                        arRedJsonObject.put("id",arRedReceiveBean.getArRed().getId());
                        jsonObject.put("arRed",arRedJsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String json = jsonObject.toString();
                    LogUtils.json(json);
                    // The response is handled on the main thread because it shows a toast and
                    // changes the adapter; errors are only printed.
                    HttpNetUtils.sendDiscuss(  jsonObject).doOnSubscribe(() -> {

                    }). observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
                        String s = (String) o;
                        LogUtils.json(s);
                        Gson gson = new Gson();
                        SendDiscussBean sendDiscussBean = gson.fromJson(s, SendDiscussBean.class);
                        // Only a true result triggers the success toast and the insertion of the
                        // returned comment into the list.
                        if (sendDiscussBean.isResult()){
                            Toast.makeText(RedPacketInfoActivity.this,"发表评论成功",Toast.LENGTH_SHORT).show();
                            if (mRedInfoAdapter != null) {
                                mRedInfoAdapter.addOneItem(sendDiscussBean.getArRedComment());
                            }
                        }


                    },Throwable::printStackTrace);
                }
            }

        });
    }
    private void hideIm(final View view) {
        // Waits 100 ms before hiding the keyboard, and caches the InputMethodManager in imm on
        // first use.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (imm==null)
                    imm= (InputMethodManager) getApplication().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(),0);
            }
        },100);
    }

    /**
     * 隐藏表情布局
     */
    @SuppressLint("WrongConstant")
    private void hideEmojiLayout() {
        // Removing the pending runnable stops a delayed show from reopening the panel after it was
        // hidden.
        uiHandler.removeCallbacks(showEmojiRunnable);
        if (emView != null) {
            emView.setVisibility(View.GONE);
        }
        emojilayot_ishow = false;
    }
    @SuppressLint("WrongConstant")
    private void toggleEmojiLayout(EditText editTextMessage) {

        // A picker that does not exist yet or is GONE counts as closed, so the tap opens it;
        // otherwise it closes and the keyboard returns.
        if (emView == null || emView.getVisibility() == View.GONE) {
            showEmojiLayout(editTextMessage);
            imgEm.setImageResource(R.drawable.ease_chatting_setmode_keyboard_btn_normal);

        } else {
            // The flag must be cleared here before showInputMethod, which returns early while the
            // panel is marked as shown.
            hideEmojiLayout();
            showInputMethod(editTextMessage);
            imgEm.setImageResource(R.mipmap.expression);
        }
    }
    private void showEmojiLayout(EditText editTextMessage) {
        // The keyboard is hidden first so the panel takes its place; the panel is made visible at
        // once and again 100 ms later through showEmojiRunnable.
        hideInputMethod(editTextMessage);
        editTextMessage.requestFocus();
        uiHandler.postDelayed(showEmojiRunnable, 100);
        emView.setVisibility(View.VISIBLE);
        emView.show(new IEmoticonSelectedListener() {
            @Override
            public void onEmojiSelected(String key) {
                Editable mEditable = editTextMessage.getText();
                // The picker's delete entry is sent as a delete key press so the EditText removes
                // one character or the selection itself.
                if (key.equals("/DEL")) {
                    editTextMessage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {

                    int start = editTextMessage.getSelectionStart();
                    int end = editTextMessage.getSelectionEnd();
                    // With no selection the start and end can be negative; clamping to 0 makes the
                    // emoji insert at the start instead of throwing.
                    if (start < 0) {
                        start = 0;
                    }
                    if (end < 0) {
                        end = 0;
                    }
                    try {
                        // Replacing the range start..end inserts at the caret when start equals
                        // end, or overwrites selected text otherwise.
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
     * 显示软键盘
     */
    private void showInputMethod(final EditText editTextMessage) {
        // The keyboard is requested only while the emoji panel is not marked as shown.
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
            // The 300 ms delay lets focus settle before the keyboard is requested; each call
            // creates its own Timer.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputManager =
                            (InputMethodManager) getBaseContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editTextMessage, 0);
                }
            }, 300);

        }
    }

    private void hideInputMethod(final EditText editTextMessage) {

        // Clearing the flag makes the next showInputMethod move the caret to the end; the pending
        // showTextRunnable is cancelled so the keyboard does not reopen.
        isKeyboardShowed = false;
        uiHandler.removeCallbacks(showTextRunnable);
        InputMethodManager imm =
                (InputMethodManager) getBaseContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editTextMessage.getWindowToken(), 0);
        editTextMessage.clearFocus();
    }
    /**
     * Posted 100 ms after showEmojiLayout starts, so the panel ends up visible after the
     * keyboard-hide request.
     */
    private Runnable showEmojiRunnable = new Runnable() {
        @SuppressLint("WrongConstant")
        @Override
        public void run() {

            emView.setVisibility(View.VISIBLE);

        }
    };
    /**
     * Re-shows the keyboard for the popup's text box; hideInputMethod cancels it if it is still
     * pending.
     */
    private Runnable showTextRunnable = new Runnable() {
        @Override
        public void run() {
            showInputMethod(editText);
        }
    };
}
