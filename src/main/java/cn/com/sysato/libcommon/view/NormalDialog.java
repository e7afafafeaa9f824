/*
 * Builds a styled confirm dialog from values collected on a fluent Builder. Setters only store
 * text, colors, listeners and an optional custom view; no view is touched until create() inflates
 * one of two layouts, fills the title, message and two button TextViews, and hides any button left
 * without text. The Builder keeps the last dialog it created so its dismiss() can close it later.
 * One flag given to the constructors controls both outside-touch and back-key cancelling.
 */
package cn.com.sysato.libcommon.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;

//自定义dialog通用布局
public class NormalDialog extends Dialog {
    public NormalDialog(Context context) {
        super(context);
    }

    /**
     * The theme id goes straight to Dialog; create() uses this form with
     * R.style.normaldialog_style.
     */
    public NormalDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each setter returns the same Builder so calls chain; values persist, so calling create()
     * again builds a new dialog with the same settings and replaces the stored reference.
     */
    public static class Builder{
        //type=center居中显示
        private String type;

        private Context context;
        private String message;
        private String title;
        //自定义左右颜色
        private String left_color;
        private String right_color;
        private String title_color;
        private String content_color;

        private String confirm_btnText;
        private DialogInterface.OnClickListener confirm_btnClickListener;

        private String cancel_btnText;
        private DialogInterface.OnClickListener cancel_btnClickListener;
        /**
         * Defaults to false, so a dialog from the one-argument constructor cannot be cancelled by
         * an outside touch or the back key.
         */
        private boolean CanceledOnTouchOutside = false;

        /**
         * Holds the dialog from the latest create() call; null until then.
         */
        private NormalDialog dialog;
        //自定义布局
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, boolean canceledOnTouchOutside) {

            this.context = context;
            CanceledOnTouchOutside = canceledOnTouchOutside;

        }

        public Builder(Context context, boolean canceledOnTouchOutside, String type) {

            this.context = context;
            CanceledOnTouchOutside = canceledOnTouchOutside;
            this.type = type;

        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }


        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle_color(String title_color) {
            this.title_color = title_color;
            return this;
        }
        public Builder setContent_color(String content_color) {
            this.content_color = content_color;
            return this;
        }
        public Builder setLeft_color(String left_color) {
            this.left_color = left_color;
            return this;
        }

        public Builder setRight_color(String right_color) {
            this.right_color = right_color;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(int confirm_btnText,
                                         DialogInterface.OnClickListener listener) {
            this.confirm_btnText = (String) context.getText(confirm_btnText);
            this.confirm_btnClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String confirm_btnText,
                                         DialogInterface.OnClickListener listener) {
            this.confirm_btnText = confirm_btnText;
            this.confirm_btnClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int cancel_btnText,
                                         DialogInterface.OnClickListener listener) {
            this.cancel_btnText = (String) context.getText(cancel_btnText);
            this.cancel_btnClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String cancel_btnText,
                                         DialogInterface.OnClickListener listener) {
            this.cancel_btnText = cancel_btnText;
            this.cancel_btnClickListener = listener;
            return this;
        }

        /**
         * Does nothing before create(); after several create() calls only the latest dialog is
         * closed.
         */
        public void dismiss(){
            //主动关闭时使用
            if (dialog!=null)
                dialog.dismiss();
        }

        /**
         * Only the exact string "center" in type selects the centered layout; anything else,
         * including null, gives the default one. Button listeners receive the dialog and
         * BUTTON_POSITIVE or BUTTON_NEGATIVE, but the click handler never dismisses, so a listener
         * that wants the dialog closed must call dismiss itself.
         */
        @SuppressLint("WrongViewCast")
        public NormalDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new NormalDialog(context, R.style.normaldialog_style);
            View layout = null;
            if ("center".equals(type)){
                layout = inflater.inflate(R.layout.dialog_common_center_layout, null);
            }else{
                layout = inflater.inflate(R.layout.dialog_common_layout, null);
            }
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView title_tv = (TextView) layout.findViewById(R.id.title);
            TextView message_tv = (TextView) layout.findViewById(R.id.message);
            TextView left_tv = (TextView) layout.findViewById(R.id.cancel_tv);
            TextView right_tv = (TextView) layout.findViewById(R.id.confirm_tv);
            //黑体粗体设置
            title_tv.setText(title);
            title_tv.getPaint().setFakeBoldText(true);
            //自定义颜色
            if (title_color!=null&& !"".equals(title_color)){
                // Color strings go through Color.parseColor, which accepts forms like "#RRGGBB" or
                // "#AARRGGBB" and throws IllegalArgumentException for anything it cannot parse;
                // null and empty strings are skipped before reaching it.
                title_tv.setTextColor(Color.parseColor(title_color));
            }
            if (confirm_btnText != null) {
                right_tv.setText(confirm_btnText);
                if (confirm_btnClickListener != null) {
                    right_tv.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            confirm_btnClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
                //自定义颜色
                if (right_color!=null&& !"".equals(right_color)){
                    right_tv.setTextColor(Color.parseColor(right_color));
                }
            } else {
                // A positive button without text is set to GONE, so it takes no space in the
                // layout rather than leaving a blank slot.
                right_tv.setVisibility(View.GONE);
            }

            // findViewById returns null when the inflated layout has no cancel_tv view, so the
            // negative button is configured only when that view exists.
            if (left_tv!=null){
                if (cancel_btnText != null) {
                    left_tv.setText(cancel_btnText);
                    if (cancel_btnClickListener != null) {
                        left_tv.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                cancel_btnClickListener.onClick(dialog,
                                        DialogInterface.BUTTON_NEGATIVE);
                            }
                        });
                    }
                    //自定义颜色
                    if (left_color!=null&& !"".equals(left_color)){
                        left_tv.setTextColor(Color.parseColor(left_color));
                    }
                } else {
                    left_tv.setVisibility(View.GONE);
                }
            }
            // A non-empty message wins over contentView; the custom view is used only when the
            // message is null or empty.
            if (message != null&&!"".equals(message)) {
                message_tv.setText(message);
                //自定义颜色
                if (content_color!=null&! "".equals(content_color)){
                    message_tv.setTextColor(Color.parseColor(content_color));
                }
            } else if (contentView != null) {
                ViewGroup message_parent = (ViewGroup) message_tv.getParent();
                message_tv.setVisibility(View.GONE);
                // The custom view is inserted right after the hidden message view in the same
                // parent, e.g. message at child index 1 puts contentView at index 2, keeping it
                // above whatever followed the message.
                message_parent.addView(
                        contentView, message_parent.indexOfChild(message_tv) + 1,
                        new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(layout);
            // The same flag is also passed to setCancelable below, so true lets both an outside
            // touch and the back key close the dialog, false blocks both.
            dialog.setCanceledOnTouchOutside(CanceledOnTouchOutside);

            //设置禁导航键关闭  setCancelable BACK键  setCanceledOnTouchOutside 屏幕任意处
            dialog.setCancelable(CanceledOnTouchOutside);
            // Returns without showing; the caller must call show() on the result.
            return dialog;
        }
    }

}
