/*
 * Lets the user lay colored text and tag images over a photo read from the "uri" extra, then crops
 * the rendered result, saves it as a PNG and passes its path on through EventBus or an ARouter
 * route. fillContent wraps the decoded bitmap in an OperateView. onClick then runs a small mode
 * switch: text_image and tag_image open the input panel with inputType 1 or 2, and
 * ensure_edit_text either adds a new item or rewrites editTextObject. The color boxes set
 * editTextColor, a color resource id shared by the input field, new items and edits.
 * MoveEditPhotoEvent swaps in a delete area during drags unless the panel is open, which
 * isShowEdit tracks, and resetSendMsgRl keeps the input bar above the soft keyboard.
 */
package cn.com.sysato.libcommon.photo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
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
import cn.com.sysato.libcommon.BaseNormalActivity;
import cn.com.sysato.libcommon.event.DingePicEvent;
import cn.com.sysato.libcommon.event.MoveEditPhotoEvent;
import cn.com.sysato.libcommon.event.PubFriendEvent;
import cn.com.sysato.libcommon.event.PubWordEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**  
 * @ClassName: PhotoEditActivity
 * @Description:照片编辑界面
 */
public class PhotoEditActivity extends BaseNormalActivity implements View.OnClickListener {

	private LinearLayout img_photo;
	/**
	 * Text size copied from a tapped TextObject in the item tap listener.
	 */
	private int editTextSize = 24;
	/**
	 * Holds a color resource id, not an ARGB value; it goes through getResources().getColor before
	 * being applied to the input field or the tag view, while TextObject.setColor receives the id
	 * as it is.
	 */
	private int editTextColor = R.color.color_ffffff;
	/**
	 * Text item being re-edited; null means the next confirm creates a new TextObject instead of
	 * updating this one. Confirm and cancel both clear it.
	 */
	private TextObject editTextObject;
	/**
	 * File path from the "uri" intent extra, decoded directly by BitmapFactory.decodeFile.
	 */
	private String uri;
	private OperateView operateView;
	private EditText coment_edit;
	private RelativeLayout edit_layout;
	private RelativeLayout delete_layout;
	private RelativeLayout bottom_rel;
	private LinearLayout edit_btn_layout;
	private TextView cancel_edit_text;
	private TextView ensure_edit_text;
	private CheckBox white_box;
	private CheckBox black_box;
	private CheckBox red_box;
	private CheckBox yellow_box;
	private CheckBox green_box;
	private CheckBox blue_box;
	private CheckBox purple_box;
	private CheckBox peach_box;
	private ImageView text_image;
	private ImageView tag_image;
	/**
	 * Holds all eight color boxes so that checkListBox can uncheck every box but the chosen one;
	 * the order here has no effect on selection.
	 */
	private List<CheckBox> boxlist = new ArrayList<CheckBox>();
	/**
	 * Target passed as "item" to the publish route. The default of -1, used when the extra is
	 * absent, makes the first send button show the choice dialog instead of publishing at once.
	 */
	private int item;
	/**
	 * 0 before any choice, 1 for text mode, 2 for tag mode; a confirm while it is 0 adds nothing.
	 */
	private int inputType = 0;
	private LinearLayout parent_view;
	private LinearLayout linearlayout;
	/**
	 * Created on the first confirm and kept for every later confirm.
	 */
	private AddTextUtils addTextUtils;
	private SystemBarTintManager tintManager;
	private InputMethodManager inputMethodManager;
	/**
	 * True while the input panel is open; while it is set, drag events leave the bottom bars alone
	 * so they don't reappear over the panel.
	 */
	private boolean isShowEdit = false;

	@Override
	public boolean isTranslucent() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resize mode works with resetSendMsgRl below to keep the input bar in view when the
		// keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Registered here and unregistered in onDestroy; all three @Subscribe handlers run on the
		// main thread.
		EventBus.getDefault().register(this);
		setContentView(R.layout.photo_edit_layout);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		initView();
			// Must come after initView, because the layout listener reads linearlayout.
			resetSendMsgRl();
	}

	/**
	 * @Title: initView
	 * @Description: 初始化布局界面
	 */
	private void initView() {
		img_photo = (LinearLayout) findViewById(R.id.img_photo);
		// uri must be set before fillContent decodes it at the end of this method.
		uri = getIntent().getStringExtra("uri");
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
		delete_layout.setVisibility(View.GONE);
		boxlist.add(white_box);
		boxlist.add(black_box);
		boxlist.add(blue_box);
		boxlist.add(green_box);
		boxlist.add(yellow_box);
		boxlist.add(purple_box);
		boxlist.add(peach_box);
		boxlist.add(red_box);
		// fillContent needs uri, and initEvent needs the views found above, so both calls come
		// last.
		fillContent();
		initEvent();
	}

	/**
	 * @Title: initEvent
	 * @Description: 初始化事件方法
	 */
	private void initEvent() {
		// With no "name" extra, or with isCompany false, the first back/send pair shows; only a
		// name together with isCompany true shows the second pair, whose send button saves
		// directly without the dialog.
		String name = getIntent().getStringExtra("name");
		if (TextUtils.isEmpty(name)) {
			findViewById(R.id.back_iv1).setVisibility(View.VISIBLE);
			findViewById(R.id.send_iv1).setVisibility(View.VISIBLE);
			findViewById(R.id.back_iv2).setVisibility(View.GONE);
			findViewById(R.id.send_iv2).setVisibility(View.GONE);
		} else {
			boolean isCompany = getIntent().getBooleanExtra("isCompany", false);
			if (isCompany) {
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
		}
		// Listeners go on both pairs whatever their visibility, so only visibility decides which
		// pair the user can press.
		findViewById(R.id.back_iv1).setOnClickListener(this);
		findViewById(R.id.send_iv1).setOnClickListener(this);
		findViewById(R.id.back_iv2).setOnClickListener(this);
		findViewById(R.id.send_iv2).setOnClickListener(this);
		coment_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Confirm is enabled only while the field holds text; whitespace alone still
				// enables it, although the text is trimmed on confirm.
				if (TextUtils.isEmpty(s)) {
					ensure_edit_text.setEnabled(false);
				} else {
					ensure_edit_text.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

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
	 * @Title: fillContent
	 * @Description: 填充editView
	 */
	private void fillContent() {
		// The whole file is decoded at full size, with no sampling options.
		Bitmap resizeBmp = BitmapFactory.decodeFile(uri);
		operateView = new OperateView(this, resizeBmp, 1);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		operateView.setLayoutParams(layoutParams);
		img_photo.addView(operateView);
		operateView.setMultiAdd(true);
	}

	@Override
	public void onClick(View v) {
		// Cancel hides the keyboard and the panel, restores the bottom bars and drops
		// editTextObject, so a later confirm starts a new item.
		if (v.getId() == R.id.cancel_edit_text) {
			isShowEdit = false;
			inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			edit_layout.setVisibility(View.GONE);
			edit_btn_layout.setVisibility(View.VISIBLE);
			bottom_rel.setVisibility(View.VISIBLE);
			delete_layout.setVisibility(View.GONE);
			coment_edit.clearFocus();
			editTextObject = null;
		} else if (v.getId() == R.id.ensure_edit_text) {
			isShowEdit = false;
			inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			// This is the only place addTextUtils is assigned.
			if (addTextUtils == null) {
				addTextUtils = new AddTextUtils(this);
			}
			// inputType picks text mode (1) or tag mode (2); text_image, tag_image or a tap on an
			// existing text item sets it.
			if (inputType == 1) {
				if (editTextObject == null) {
					// The trimmed text is placed through AddTextUtils with the arguments 5, 150
					// and 100, the same ones the tag branch uses; if null comes back, the panel
					// stays open.
					TextObject textObj = addTextUtils.getTextObject(coment_edit.getText().toString().trim(),
							operateView, 5, 150, 100);
					if (textObj != null) {
						textObj.setColor(editTextColor);
						textObj.commit();
						operateView.addItem(textObj);
						// The listener is set again for every new text item. A tap reopens the
						// panel in text mode, loaded with the item's text, size and color, and
						// stores the item in editTextObject so the next confirm updates it instead
						// of adding one.
						operateView.setOnListener(new OperateView.MyListener() {

							@Override
							public void onClick(TextObject tObject) {
								isShowEdit = true;
								LogUtil.e("yulei", "点击了文本");
								inputType = 1;
								edit_layout.setVisibility(View.VISIBLE);
								edit_btn_layout.setVisibility(View.GONE);
								bottom_rel.setVisibility(View.GONE);
								delete_layout.setVisibility(View.GONE);
								// Same 30-character cap as new text entry, so an edited item can't
								// grow past it.
								coment_edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
								coment_edit.setText(tObject.getText());
								coment_edit.setSelection(tObject.getText().length());
								ensure_edit_text.setEnabled(true);
								editTextSize = tObject.getTextSize();
								editTextColor = tObject.getColor();
								editTextObject = tObject;
								// Checks the box that matches the item's color and tints the input
								// field to match.
								selectColor();
							}
						});
						edit_layout.setVisibility(View.GONE);
						edit_btn_layout.setVisibility(View.VISIBLE);
						bottom_rel.setVisibility(View.VISIBLE);
						delete_layout.setVisibility(View.GONE);
					}
				} else {
					// Existing item: apply the chosen color and trimmed text, commit, then
					// invalidate so that OperateView redraws the changed item.
					inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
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
				// Tag mode renders a layout, inflated off screen, into a bitmap through
				// getViewBitmap and adds that bitmap as an ImageObject.
				View mtagView = View.inflate(this, R.layout.edit_addtag_layout, null);
				TextView tag_text = (TextView) mtagView.findViewById(R.id.addtag_text);
				// editTextColor is a resource id, so it is resolved here before it is applied.
				tag_text.setTextColor(getResources().getColor(editTextColor));
				tag_text.setText(coment_edit.getText().toString().trim());
				Bitmap bitmap = getViewBitmap(mtagView);
				ImageObject imgObject = addTextUtils.getImageObject(bitmap, operateView, 5, 150, 100);
				if (imgObject != null) {
					inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
					operateView.addItem(imgObject);
					edit_layout.setVisibility(View.GONE);
					edit_btn_layout.setVisibility(View.VISIBLE);
					bottom_rel.setVisibility(View.VISIBLE);
					delete_layout.setVisibility(View.GONE);
				}
			}
		} else if (v.getId() == R.id.white_box) {
			editTextColor = R.color.color_ffffff;
			checkListBox(white_box);
		} else if (v.getId() == R.id.black_box) {
			editTextColor = R.color.color_2B2B2B;
			checkListBox(black_box);
		} else if (v.getId() == R.id.yellow_box) {
			editTextColor = R.color.color_fff11f;
			checkListBox(yellow_box);
		} else if (v.getId() == R.id.green_box) {
			editTextColor = R.color.color_13e40f;
			checkListBox(green_box);
		} else if (v.getId() == R.id.blue_box) {
			editTextColor = R.color.color_139dff;
			checkListBox(blue_box);
		} else if (v.getId() == R.id.purple_box) {
			editTextColor = R.color.color_9602fe;
			checkListBox(purple_box);
		} else if (v.getId() == R.id.peach_box) {
			editTextColor = R.color.color_F805F7;
			checkListBox(peach_box);
		} else if (v.getId() == R.id.red_box) {
			editTextColor = R.color.color_fc1e11;
			checkListBox(red_box);
		} else if (v.getId() == R.id.back_iv1) {
			finish();
		}else if(v.getId() == R.id.back_iv2){
			finish();
		} else if (v.getId() == R.id.send_iv1) {
			// The first send button goes through ShowSuccessFailDialog, which either asks for a
			// target or publishes at once when item is preset.
			ShowSuccessFailDialog();
		} else if (v.getId() == R.id.send_iv2) {
			// Second send button: save the view, crop its drawing cache, write a PNG and pass the
			// path on, with no dialog.
			operateView.save();
			operateView.setDrawingCacheEnabled(true);
			Bitmap bitmap = operateView.getDrawingCache();
			if (bitmap != null) {
				Matrix matrix = new Matrix();
				matrix.postScale(1.0f, 1.0f);
				// The crop starts at x 0 and at y getYPint clamped to 0, with width getScreenWidth
				// and height getSpitHeight; if either of those is 0 or less, nothing is saved.
				// Example: a getYPint of -40 gives a top edge of 0.
				if (operateView.getScreenWidth() > 0 && operateView.getSpitHeight() > 0) {
					bitmap = Bitmap.createBitmap(bitmap, 0, operateView.getYPint() < 0 ? 0 : operateView.getYPint(),
							operateView.getScreenWidth(), operateView.getSpitHeight(), matrix, true);
					FileUtils fileUtils = new FileUtils(this);
					try {
						// The file name includes currentTimeMillis, so saves in different
						// milliseconds get different names under "photoedit".
						File file = fileUtils.SaveBitmapf(bitmap, "photoedit",
								"yomo_" + System.currentTimeMillis() + ".png");
						bitmap.recycle();
						if (file != null && file.exists()) {
							// A "name" extra equal to "dingge" posts a DingePicEvent with the
							// path; any other name routes to "/main/pubcompany" with the path as
							// "cameraPic".
							if (!TextUtils.isEmpty(getIntent().getStringExtra("name"))
									&& getIntent().getStringExtra("name").equals("dingge")) {
								EventBus.getDefault().post(new DingePicEvent(0, file.getAbsolutePath()));
							} else {
								Bundle params = new Bundle();
								params.putString("cameraPic", file.getAbsolutePath());
								ARouter.getInstance().build("/main/pubcompany").with(params).navigation();
							}
							// The page closes only once the file exists; on IOException it stays
							// open and only the stack trace is printed.
							finish();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (v.getId() == R.id.text_image) {
			// Text mode opens an empty field capped at 30 characters. isShowEdit keeps drag events
			// from restoring the bars while the panel is up.
			inputType = 1;
			isShowEdit = true;
			edit_layout.setVisibility(View.VISIBLE);
			coment_edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
			coment_edit.requestFocus();
			coment_edit.setText("");
			edit_btn_layout.setVisibility(View.GONE);
			bottom_rel.setVisibility(View.GONE);
			delete_layout.setVisibility(View.GONE);
		} else if (v.getId() == R.id.tag_image) {
			// Tag mode works the same way but caps the field at 15 characters; the filter is set
			// on each open because both modes share the field.
			inputType = 2;
			isShowEdit = true;
			coment_edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
			edit_layout.setVisibility(View.VISIBLE);
			coment_edit.requestFocus();
			coment_edit.setText("");
			edit_btn_layout.setVisibility(View.GONE);
			bottom_rel.setVisibility(View.GONE);
			delete_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * @Title: onEventMainThread
	 * @Description: 收到发布事件后关闭页面
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PubFriendEvent event) {
		finish();
	}

	/**
	 * @Title: onEventMainThread
	 * @Description: 收到发布事件后关闭页面
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PubWordEvent event) {
		finish();
	}

	/**
	 * @Title: getViewBitmap
	 * @Description: view转bitmap
	 * @param view
	 * @return Bitmap
	 */
	public Bitmap getViewBitmap(View view) {
		// UNSPECIFIED specs let the detached view take its natural size, and layout at (0,0) then
		// gives it bounds so the drawing cache has something to draw.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		// getDrawingCache can return null, for example when the measured size is zero.
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}

	/**
	 * @Title: selectColor
	 * @Description: 选择颜色
	 */
	private void selectColor() {
		// Maps the color id back to its box. An id outside these eight leaves the boxes as they
		// were, and because checkListBox is not called then, the input field keeps its old tint.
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
	 * @Title: ShowSuccessFailDialog
	 * @Description: 展示选择发送对话框
	 */
	@SuppressWarnings("deprecation")
	public void ShowSuccessFailDialog() {
		View view = getLayoutInflater().inflate(R.layout.dialog_select_send, null);
		// The dialog fills the width, takes the height of its content and closes on a touch
		// outside it.
		final Dialog dialog = new Dialog(this, R.style.normaldialog_style);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setCanceledOnTouchOutside(true);
		// However the dialog closes, the edit bars come back, while the input panel stays hidden.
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
		// Friend choice runs the same save-and-crop steps as the second send button, but sends the
		// result to "/home/pubstate" with item 0, or posts DingePicEvent for the "dingge" name.
		// Only the dialog closes, and only once the file exists.
		dialog_select_friend_lin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				operateView.save();
				operateView.setDrawingCacheEnabled(true);
				Bitmap bitmap = operateView.getDrawingCache();
				if (bitmap != null) {
					Matrix matrix = new Matrix();
					matrix.postScale(1.0f, 1.0f);
					if (operateView.getScreenWidth() > 0 && operateView.getSpitHeight() > 0) {
						LogUtil.e("yulei",
								operateView.getYPint() + "==" + operateView.getScreenWidth() + "=="
										+ operateView.getSpitHeight());
						bitmap = Bitmap.createBitmap(bitmap, 0, operateView.getYPint() < 0 ? 0 : operateView.getYPint(),
								operateView.getScreenWidth(), operateView.getSpitHeight(), matrix, true);
						FileUtils fileUtils = new FileUtils(PhotoEditActivity.this);
						try {
							File file = fileUtils.SaveBitmapf(bitmap, "photoedit",
									"yomo_" + System.currentTimeMillis() + ".png");
							bitmap.recycle();
							if (file != null && file.exists()) {
								if (!TextUtils.isEmpty(getIntent().getStringExtra("name"))
										&& getIntent().getStringExtra("name").equals("dingge")) {
									EventBus.getDefault().post(new DingePicEvent(0, file.getAbsolutePath()));
								} else {
									Bundle params = new Bundle();
									params.putString("cameraPic", file.getAbsolutePath());
									params.putInt("item", 0);
									ARouter.getInstance().build("/home/pubstate").with(params).navigation();
								}
								dialog.dismiss();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		// World choice ignores the "name" extra and always routes with item 1.
		dialog_select_world_lin.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				operateView.save();
				operateView.setDrawingCacheEnabled(true);
				Bitmap bitmap = operateView.getDrawingCache();
				if (bitmap != null) {
					Matrix matrix = new Matrix();
					matrix.postScale(1.0f, 1.0f);
					if (operateView.getScreenWidth() > 0 && operateView.getSpitHeight() > 0) {
						bitmap = Bitmap.createBitmap(bitmap, 0, operateView.getYPint() < 0 ? 0 : operateView.getYPint(),
								operateView.getScreenWidth(), operateView.getSpitHeight(), matrix, true);
						FileUtils fileUtils = new FileUtils(PhotoEditActivity.this);
						try {
							File file = fileUtils.SaveBitmapf(bitmap, "photoedit",
									"yomo_" + System.currentTimeMillis() + ".png");
							bitmap.recycle();
							if (file != null && file.exists()) {
								Bundle params = new Bundle();
								params.putString("cameraPic", file.getAbsolutePath());
								params.putInt("item", 1);
								ARouter.getInstance().build("/home/pubstate").with(params).navigation();
								dialog.dismiss();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		// All bars are hidden before the dialog or the direct save; onDismiss or the end of the
		// else branch brings them back.
		edit_layout.setVisibility(View.GONE);
		edit_btn_layout.setVisibility(View.GONE);
		bottom_rel.setVisibility(View.GONE);
		delete_layout.setVisibility(View.GONE);
		// item -1 means there is no preset target, so the user is asked. Otherwise the dialog is
		// skipped and item is sent as it is; for example, an item of 1 from the intent makes the
		// same route call as the world choice.
		if (item == -1) {
			// Guards against showing the same dialog a second time.
			if (!dialog.isShowing()) {
				dialog.show();
			}
		} else {
			operateView.save();
			operateView.setDrawingCacheEnabled(true);
			Bitmap bitmap = operateView.getDrawingCache();
			if (bitmap != null) {
				Matrix matrix = new Matrix();
				matrix.postScale(1.0f, 1.0f);
				if (operateView.getScreenWidth() > 0 && operateView.getSpitHeight() > 0) {
					bitmap = Bitmap.createBitmap(bitmap, 0, operateView.getYPint() < 0 ? 0 : operateView.getYPint(),
							operateView.getScreenWidth(), operateView.getSpitHeight(), matrix, true);
					FileUtils fileUtils = new FileUtils(this);
					try {
						File file = fileUtils.SaveBitmapf(bitmap, "photoedit",
								"yomo_" + System.currentTimeMillis() + ".png");
						bitmap.recycle();
						if (file != null && file.exists()) {
							Bundle params = new Bundle();
							params.putString("cameraPic", file.getAbsolutePath());
							params.putInt("item", item);
							ARouter.getInstance().build("/home/pubstate").with(params).navigation();
							dialog.dismiss();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// This branch restores the bars itself, whether or not the save worked.
			edit_btn_layout.setVisibility(View.VISIBLE);
			bottom_rel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @Title: checkListBox
	 * @Description: 选择颜色
	 * @param box
	 */
	private void checkListBox(CheckBox box) {
		// Tints the input field with the current editTextColor, so callers set editTextColor
		// first.
		coment_edit.setTextColor(getResources().getColor(editTextColor));
		// Compares with equals, so exactly one box ends up checked when box is in boxlist.
		for (CheckBox cb : boxlist) {
			if (cb.equals(box)) {
				cb.setChecked(true);
			} else {
				cb.setChecked(false);
			}
		}
	}

	/**
	 * @Title: onEventMainThread
	 * @Description: 根据拖动状态切换删除区域的显示
	 * @param moveEditPhotoEvent
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MoveEditPhotoEvent moveEditPhotoEvent) {
		// Ignored while the input panel is open. Type 1 swaps the bottom bars for the delete area,
		// type 2 swaps them back, and any other type changes nothing.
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
		// Pairs with the register call in onCreate, so EventBus stops delivering events to this
		// activity once it is destroyed.
		EventBus.getDefault().unregister(this);
	}
	
	// 软键盘弹出时抬高输入栏，使其保持在键盘上方
	private void resetSendMsgRl() {
		final View decorView = getWindow().getDecorView();
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// On every global layout, the gap between the screen height and the bottom of the
				// visible frame becomes linearlayout's bottom margin. Example: a 1920-pixel screen
				// whose visible frame ends at 1200 gives a 720-pixel margin, and a frame ending at
				// 1920 gives 0.
				Rect r = new Rect();
				decorView.getWindowVisibleDisplayFrame(r);
				int screenHeight = getScreenHeight();
				int heightDifference = screenHeight - (r.bottom);
				// The cast requires linearlayout's parent to be a RelativeLayout.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearlayout.getLayoutParams();
				if (params.bottomMargin == heightDifference) return; // 边距未变时不再请求布局，免得布局循环
				// setMargins also sets the left, top and right margins to 0.
				params.setMargins(0, 0, 0, heightDifference);
				linearlayout.requestLayout();
			}
		});
	}

	/**
	 * Network state changes have no effect on this page.
	 */
	@Override
	public void onNetStateChanged(boolean connected) {
		
	}
	
	/**
	 * Reads heightPixels of the default display, the reference height for the keyboard gap in
	 * resetSendMsgRl.
	 */
	private int getScreenHeight(){
		WindowManager wm = getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		int screenHeight = outMetrics.heightPixels;
		return screenHeight;
	}
}
