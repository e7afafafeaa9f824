/*
 * Loads a picture from the file path in the "uri" extra into an OperateView, lets the user place
 * text and tag items on it, and exports the composed picture. Control flows through onClick. The
 * text and tag buttons open the edit panel and set inputType, and the color boxes set
 * editTextColor. The confirm button builds a TextObject or a rendered tag bitmap through
 * AddTextUtils and adds it to the view. The fields inputType, isShowEdit and editTextObject carry
 * state between these clicks, the OperateView tap listener and the EventBus drag handler. Send
 * captures the view, crops it, writes a PNG and returns its path as the activity result.
 */
package cn.com.sysato.libcommon.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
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
import cn.com.sysato.libcommon.BaseNormalActivity;
import cn.com.sysato.libcommon.event.MoveEditPhotoEvent;
import cn.com.sysato.libcommon.photo.utils.AddTextUtils;
import cn.com.sysato.libcommon.photo.utils.ImageObject;
import cn.com.sysato.libcommon.photo.utils.OperateView;
import cn.com.sysato.libcommon.photo.utils.TextObject;
import cn.com.sysato.libcommon.util.FileUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.LogUtils;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 描述:图片编辑
 */
public class ArPhotoEditActivity extends BaseNormalActivity implements View.OnClickListener {

	private static final String TAG = "ArPhotoEditActivity";
    /**
     * Absolute file path from the "uri" extra; fillContent decodes it, so initView must assign it
     * before calling fillContent.
     */
    private String uri;
    private LinearLayout img_photo;
    private RelativeLayout edit_layout;
    private TextView cancel_edit_text;
    private TextView ensure_edit_text;
    private EditText coment_edit;
    private OperateView operateView;
    private RelativeLayout bottom_rel;
    private AddTextUtils addTextUtils;
    //盒子
    private CheckBox white_box;
    private CheckBox black_box;
    private CheckBox red_box;
    private CheckBox yellow_box;
    private CheckBox green_box;
    private CheckBox blue_box;
    private CheckBox purple_box;
    private CheckBox peach_box;
    /**
     * Acts as one exclusive color choice: checkListBox checks only the box passed to it and
     * unchecks every other box here.
     */
    private List<CheckBox> boxlist = new ArrayList<>();
    private int editTextSize = 24;
    /**
     * Holds a color resource id, not an ARGB value; it is resolved with getResources().getColor
     * for the EditText and tag views but handed to TextObject.setColor as the id itself.
     */
    private int editTextColor = R.color.color_ffffff;
    private LinearLayout edit_btn_layout;
    private ImageView text_image;
    private ImageView tag_image;
    private RelativeLayout delete_layout;
    private InputMethodManager inputMethodManager;
    /**
     * Only the text and tag buttons and a tap on a text item change it; confirm and cancel leave
     * the last value in place.
     */
    private int inputType = 0;//0为初始态，1为文字，2为标签
    /**
     * While true the drag handler ignores events, so an open edit panel keeps its layout.
     */
    private boolean isShowEdit = false;//是否在编辑图文
    private SystemBarTintManager tintManager;
	private RelativeLayout parent_view;
	/**
	 * When non-null, confirm rewrites this existing item instead of creating a new one;
	 * confirm-on-edit and cancel set it back to null.
	 */
	private TextObject editTextObject;
	private LinearLayout content_layout;




	private LinearLayout linearlayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pairs with the unregister call in onDestroy; the drag handler is delivered on the main
		// thread.
		EventBus.getDefault().register(this);
		setContentView(R.layout.arphoto_edit_layout);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initView();
        // Runs after initView because its listener reads linearlayout, which initView looks up.
        resetSendMsgRl();


	}

	private void initView() {
		img_photo = (LinearLayout) findViewById(R.id.img_photo);
        Intent intent=getIntent();
        uri=intent.getStringExtra("uri");
		edit_layout = (RelativeLayout) findViewById(R.id.edit_layout);
		edit_layout.setVisibility(View.GONE);
		cancel_edit_text = (TextView) findViewById(R.id.cancel_edit_text);
		ensure_edit_text = (TextView) findViewById(R.id.ensure_edit_text);
		coment_edit = (EditText) findViewById(R.id.coment_edit);
		bottom_rel = (RelativeLayout) findViewById(R.id.bottom_rel);
		//盒子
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
		parent_view = (RelativeLayout) findViewById(R.id.parent_view);
		linearlayout = (LinearLayout) findViewById(R.id.linearlayout);

		delete_layout.setVisibility(View.GONE);
		// Filled before any click can reach checkListBox, which walks this list.
		boxlist.add(white_box);
		boxlist.add(black_box);
		boxlist.add(blue_box);
		boxlist.add(green_box);
		boxlist.add(yellow_box);
		boxlist.add(purple_box);
		boxlist.add(peach_box);
		boxlist.add(red_box);
        // Needs uri and img_photo, both assigned above.
        fillContent();
		initEvent();
	}

	private void initEvent() {
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.send_iv).setOnClickListener(this);
		coment_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only a zero-length string disables confirm; whitespace alone still enables it,
				// and the text is trimmed when confirmed.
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
		coment_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					LogUtil.e("yulei222", "湖区到焦点");
				} else {
					LogUtil.e("yulei222", "失去到焦点");
				}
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

	private void fillContent() {
        Bitmap	resizeBmp=null;
        // Decodes the file at full size; the log below records its dimensions.
        resizeBmp=BitmapFactory.decodeFile(uri);
        LogUtils.eTag(TAG,"width:"+resizeBmp.getWidth()+"  height:"+resizeBmp.getHeight());

		operateView = new OperateView(this, resizeBmp, 1);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		operateView.setLayoutParams(params);
		operateView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_494949));
		img_photo.addView(operateView);
		operateView.setMultiAdd(true);
	}

	@Override
	public boolean isTranslucent() {
		return true;
	}

	@Override
	public void onClick(View v) {
		// Cancel hides the keyboard, restores the toolbars and drops the edit target, so the next
		// confirm creates a new item.
		if (v.getId()== R.id.cancel_edit_text) {
			inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			edit_layout.setVisibility(View.GONE);
			edit_btn_layout.setVisibility(View.VISIBLE);
			bottom_rel.setVisibility(View.VISIBLE);
			delete_layout.setVisibility(View.GONE);
			coment_edit.clearFocus();
			editTextObject = null;
			isShowEdit = false;

		} else if (v.getId()== R.id.ensure_edit_text) {
			inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			// Created lazily on the first confirm; the tag branch below also relies on this
			// assignment.
			if (addTextUtils == null)
				addTextUtils = new AddTextUtils(this);
			if (inputType == 1) {
				if (editTextObject == null) {
					// A null result adds nothing and leaves the edit panel open.
					TextObject textObject = addTextUtils.getTextObject(coment_edit.getText().toString().trim(), operateView, 5, 150, 100);
					if (textObject != null) {
						textObject.setColor(editTextColor);
						textObject.commit();
						operateView.addItem(textObject);
						// Installed again for each new text item. A tap reopens the panel filled
						// with that item's text and color and stores the item in editTextObject,
						// so the next confirm edits it in place.
						operateView.setOnListener(new OperateView.MyListener() {
							@Override
							public void onClick(TextObject tObject) {
								LogUtil.e("yulei", "点击了文本");
								isShowEdit = true;
								inputType = 1;
								edit_layout.setVisibility(View.VISIBLE);
								edit_btn_layout.setVisibility(View.GONE);
								bottom_rel.setVisibility(View.GONE);
								delete_layout.setVisibility(View.GONE);
								coment_edit.setText(tObject.getText());
								// Puts the cursor after the existing text.
								coment_edit.setSelection(tObject.getText().length());
								ensure_edit_text.setEnabled(true);
								editTextSize = tObject.getTextSize();
								editTextColor = tObject.getColor();
								editTextObject = tObject;
								// Syncs the boxes and the EditText color to the item's stored
								// color id.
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
					// Edits in place: commit then invalidate so the view redraws with the new text
					// and color.
					editTextObject.setColor(editTextColor);
					editTextObject.setText(coment_edit.getText().toString().trim());
					editTextObject.commit();
					operateView.invalidate();
					editTextObject = null;
					edit_layout.setVisibility(View.GONE);
					edit_btn_layout.setVisibility(View.VISIBLE);
					bottom_rel.setVisibility(View.VISIBLE);
					delete_layout.setVisibility(View.GONE);
				}
			} else if (inputType == 2) {
				// A tag is inflated from a layout, drawn to a bitmap and added as an ImageObject,
				// so the text-item tap listener does not cover it.
				View mtagView = View.inflate(this, R.layout.edit_addtag_layout, null);
				TextView tag_text = (TextView) mtagView.findViewById(R.id.addtag_text);
				tag_text.setTextColor(getResources().getColor(editTextColor));
				tag_text.setText(coment_edit.getText().toString().trim());
				Bitmap bitmap = getViewBitmap(mtagView);
				ImageObject imageObject = addTextUtils.getImageObject(bitmap, operateView, 5, 150, 100);

				if (imageObject != null) {
					inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
					operateView.addItem(imageObject);
					edit_layout.setVisibility(View.GONE);
					edit_btn_layout.setVisibility(View.VISIBLE);
					bottom_rel.setVisibility(View.VISIBLE);
					delete_layout.setVisibility(View.GONE);
				}
			}
			// Reset even when item creation returned null and the panel is still visible.
			isShowEdit = false;
		} else if (v.getId()== R.id.white_box) {
			editTextColor = R.color.color_ffffff;
			checkListBox(white_box);
		} else if (v.getId()== R.id.black_box) {
			editTextColor = R.color.color_2B2B2B;
			checkListBox(black_box);
		} else if (v.getId()== R.id.yellow_box) {
			editTextColor = R.color.color_fff11f;
			checkListBox(yellow_box);
		} else if (v.getId()== R.id.green_box) {
			editTextColor = R.color.color_13e40f;
			checkListBox(green_box);
		} else if (v.getId()== R.id.blue_box) {
			editTextColor = R.color.color_139dff;
			checkListBox(blue_box);
		} else if (v.getId()== R.id.purple_box) {
			editTextColor = R.color.color_9602fe;
			checkListBox(purple_box);
		} else if (v.getId()== R.id.peach_box) {
			editTextColor = R.color.color_F805F7;
			checkListBox(peach_box);
		} else if (v.getId()== R.id.red_box) {

			editTextColor = R.color.color_fc1e11;
			checkListBox(red_box);
		} else if (v.getId()== R.id.back_iv) {
			//返回
			setResult(RESULT_OK);
			finish();
		} else if (v.getId()== R.id.send_iv) {
			//发送，输出图片
			operateView.save();
			operateView.setDrawingCacheEnabled(true);
			// The drawing cache holds the view's current pixels, including its background color
			// around the picture.
			Bitmap bitmap = operateView.getDrawingCache();
			if (bitmap != null) {
				Matrix matrix = new Matrix();
				float sx = (float) 1;
				float sy = (float) 1;
				// A 1:1 scale leaves the size unchanged, so createBitmap with this matrix only
				// crops.
				matrix.postScale(sx, sy);
				//去除截图后的白边
				try {
					int screenWidth = operateView.getScreenWidth();
					int screenHeight = operateView.getScreenHeight();
					int scaleWidth = operateView.getScaledWidth();
					int scaleHeight = operateView.getScaleHeight();
					// When the height is bigger, the picture spans the full height and is centered
					// horizontally, so the strip starts at (screenWidth - scaleWidth) / 2. For
					// example, 1080 and 720 give x = 180; the other case centers vertically. On an
					// exception, the full capture is saved uncropped.
					if (operateView.isHeightBigger()) {
						bitmap = Bitmap.createBitmap(bitmap, (screenWidth - scaleWidth) / 2, 0, scaleWidth, scaleHeight, matrix, true);
					} else {
						bitmap = Bitmap.createBitmap(bitmap, 0, (screenHeight - scaleHeight) / 2, scaleWidth, scaleHeight, matrix, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				FileUtils fileUtils = new FileUtils(this);
				try {
					// The file name uses the current time in milliseconds, e.g. yomo_<millis>.png
					// under "photoedit".
					File bitmapFile = fileUtils.SaveBitmapf(bitmap, "photoedit", "yomo_"+System.currentTimeMillis() + ".png");
					LogUtils.e("ArPhotoEditActivity  保存的bitmap  width:" + bitmap.getWidth() + " height:" + bitmap.getHeight());
					// The bitmap is recycled right after saving. The activity returns the path and
					// finishes only if the file exists; otherwise it stays open.
					bitmap.recycle();
					if (bitmapFile != null && bitmapFile.exists()) {
						Intent intent = new Intent();
						intent.putExtra("uri",bitmapFile.getAbsolutePath());
						setResult(RESULT_OK,intent);
						finish();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else if (v.getId()== R.id.text_image) {
			inputType = 1;
			isShowEdit = true;
			edit_layout.setVisibility(View.VISIBLE);
			// Text items allow 30 characters and tags 15; the filter is replaced each time the
			// panel opens.
			coment_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
			coment_edit.requestFocus();
			// Clearing the text also disables confirm through the watcher until something is
			// typed.
			coment_edit.setText("");
			edit_btn_layout.setVisibility(View.GONE);
			bottom_rel.setVisibility(View.GONE);
			delete_layout.setVisibility(View.GONE);
		} else if (v.getId()== R.id.tag_image) {
			isShowEdit = true;
			inputType = 2;
			coment_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
			edit_layout.setVisibility(View.VISIBLE);
			coment_edit.requestFocus();
			coment_edit.setText("");
			edit_btn_layout.setVisibility(View.GONE);
			bottom_rel.setVisibility(View.GONE);
			delete_layout.setVisibility(View.GONE);
		}
	}


	//View转Bitmap
	public Bitmap getViewBitmap(View view) {
		view.setDrawingCacheEnabled(true);
		// Measuring with UNSPECIFIED lets the detached view take its natural size, and layout
		// applies that size before the cache is built; without it the view would have no size to
		// draw.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}

	//选中color同步盒子
	private void selectColor() {
		// Maps a color id back to its box; an id not listed leaves the boxes and the EditText
		// color unchanged.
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

	private void checkListBox(CheckBox checkBox) {
		// Applies the chosen color to the EditText before updating the boxes.
		coment_edit.setTextColor(getResources().getColor(editTextColor));
		for (CheckBox box : boxlist) {
			if (box.equals(checkBox)) {
				box.setChecked(true);
			} else {
				box.setChecked(false);
			}
		}
	}

	//EventBus 监听图片元素拖动状态
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MoveEditPhotoEvent moveEditPhotoEvent) {
		// Ignored while the edit panel is open. Type 1 shows the delete area and hides the
		// toolbars, type 2 restores them, and any other type does nothing.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets RESULT_OK with no extra, like back_iv, so the caller receives no path.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onNetStateChanged(boolean isNetWorkAvailable) {

	}

    private void resetSendMsgRl() {
        final View decorView = getWindow().getDecorView();
        // Runs on every layout pass. The keyboard height is the screen height minus the bottom of
        // the visible frame. For example, 1920 - 1100 gives 820, which becomes linearlayout's
        // bottom margin and lifts it above the keyboard. When the keyboard closes, the margin
        // falls toward zero.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int screenHeight = getScreenHeight() ;
                int keyboardHeight = screenHeight - rect.bottom; // 输入法的高度

                    RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) linearlayout.getLayoutParams();
                    parentParams.setMargins(0,0,0,keyboardHeight);


                // Applies the new margin.
                linearlayout.requestLayout();
            }
        });
    }

    private int getScreenHeight() {
        WindowManager wm = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Height in pixels of the default display, the reference for the keyboard-height
        // calculation above.
        int height = dm.heightPixels ;
        return height;
    }
}
