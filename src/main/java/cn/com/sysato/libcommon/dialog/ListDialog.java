package cn.com.sysato.libcommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;

import java.util.List;

/**
 * 底部弹出的选项列表（每行一个选项，最下面是“取消”）
 */
public class ListDialog extends Dialog {

    public ListDialog(Context context, int theme) {
        super(context, theme);
        Window window = getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }

    public static class Builder {

        private Context context;
        private List<String> mDatas;
        /**
         * 选项文字颜色（颜色资源id，0 为默认）
         */
        private int itemColorRes;
        /**
         * “取消”文字颜色（颜色资源id，0 为默认）
         */
        private int cancelColorRes;
        private boolean canceledOnTouchOutside = true;
        /**
         * 列表前 titleCount 项是标题（titleColorRes 色），列表最后一项是它自己的“取消”（不再另加）
         */
        private int titleColorRes;
        private int titleCount;
        private boolean ownCancel;
        private OnItemClickLister mOnItemClickLister;

        public Builder(Context context, List<String> datas, int itemColorRes) {
            this(context, datas, itemColorRes, 0);
        }

        public Builder(Context context, List<String> datas, int itemColorRes, int cancelColorRes) {
            this.context = context;
            this.mDatas = datas;
            this.itemColorRes = itemColorRes;
            this.cancelColorRes = cancelColorRes;
        }

        public Builder(Context context, List<String> datas, int titleColorRes, int itemColorRes, int cancelColorRes, int titleCount) {
            this(context, datas, itemColorRes, cancelColorRes);
            this.titleColorRes = titleColorRes;
            this.titleCount = titleCount;
            this.ownCancel = true;
        }

        public Builder SetOnItemClickLister(OnItemClickLister lister) {
            this.mOnItemClickLister = lister;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public ListDialog create() {
            final ListDialog dialog = new ListDialog(context, R.style.transparentFrameWindowStyle);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.parseColor("#F2F2F2"));
            if (mDatas != null) {
                for (int i = 0; i < mDatas.size(); i++) {
                    final int position = i;
                    int colorRes = i < titleCount ? titleColorRes : ownCancel && i == mDatas.size() - 1 ? cancelColorRes : itemColorRes;
                    TextView item = createItem(mDatas.get(i), colorRes);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnItemClickLister != null) {
                                mOnItemClickLister.onItemClick(dialog, v, position);
                            }
                        }
                    });
                    item.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (mOnItemClickLister != null) {
                                mOnItemClickLister.onItemLongClick(dialog, v, position);
                            }
                            return true;
                        }
                    });
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
                    lp.bottomMargin = 1;
                    layout.addView(item, lp);
                }
            }
            if (!ownCancel) {
                TextView cancel = createItem("取消", cancelColorRes);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
                lp.topMargin = dp(6);
                layout.addView(cancel, lp);
            }
            dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }

        private TextView createItem(String text, int colorRes) {
            TextView item = new TextView(context);
            item.setText(text);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setBackgroundColor(Color.WHITE);
            item.setTextColor(colorRes != 0 ? context.getResources().getColor(colorRes) : Color.parseColor("#333333"));
            return item;
        }

        private int dp(float value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
        }

        public interface OnItemClickLister {
            void onItemClick(Dialog dialog, View view, int position);

            void onItemLongClick(Dialog dialog, View view, int position);
        }
    }
}
