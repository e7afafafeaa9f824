package cn.com.sysato.libcommon.money;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** 金额输入框的规则 */
public class moneyutils {

    /** 金额最多两位小数；以小数点开头时补 0 */
    public static void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                int point = text.indexOf('.');
                if (point >= 0 && text.length() - point - 1 > 2) {
                    editText.setText(text.substring(0, point + 3));
                    editText.setSelection(point + 3);
                } else if (point == 0) {
                    editText.setText("0" + text);
                    editText.setSelection(2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
