/*
 * Lets the user create or edit one tag with a name and a description, and hands it back to the
 * calling screen as an activity result. In edit mode the tag arrives as a serializable "tag" extra
 * and pre-fills both fields; otherwise a new empty tag is built. A text watcher on the name field
 * keeps the isOK flag and the toolbar's finish button in step. The finish click writes the trimmed
 * field text into the tag and returns it with the caller's "index" extra echoed back.
 */
package cn.com.sysato.app.main.tag;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.BaseUser;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;

import com.alibaba.android.arouter.utils.TextUtils;

public class AddTagActivity extends BaseActivity {
    private EditText address_edit;
    private EditText inputcompany_intro_edit;
    private boolean isEdit;
    private BaseUser.CurrentUser.UserTag tag;

    // 控件是否可点击
    private boolean isOK = true;

    /**
     * Rejects an insertion only when it is exactly one space, returning "" to drop it; returning
     * null keeps any other input as typed, so pasted text that contains spaces still gets through.
     */
    private InputFilter filter = new InputFilter() {

        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            if (source.equals(" ")) {
                return "";
            }
            return null;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.tag_add;

    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        setToolbarTitle(R.string.tags);
        right_text.setTextColor(getResources().getColor(R.color.color_252525));
        right_text.setText(getString(R.string.finish));
        right_text.setVisibility(View.VISIBLE);
        right_text.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // isOK blocks a click while the watcher has marked the name empty. The tag read
                // from the intent is updated in place in edit mode, and "index" falls back to 0
                // when the caller sent none.
                if (AddTagActivity.this.isOK) {
                    Intent intent = new Intent();
                    tag.setName(address_edit.getText().toString().trim());
                    tag.setDetailed(inputcompany_intro_edit.getText().toString().trim());
                    intent.putExtra("tag", tag);
                    intent.putExtra("index", getIntent().getIntExtra("index", 0));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });


        isEdit = getIntent().getBooleanExtra("isEdit", false);
        address_edit = (EditText) findViewById(R.id.address_edit);
        inputcompany_intro_edit = (EditText) findViewById(R.id.inputcompany_intro_edit);
        // The space filter runs before the length cap; names stop at 8 characters and descriptions
        // at 100.
        address_edit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(8)});
        inputcompany_intro_edit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(100)});
        if (isEdit) {
            tag = (BaseUser.CurrentUser.UserTag) getIntent().getSerializableExtra("tag");
            address_edit.setText(tag.getName());
            if (!TextUtils.isEmpty(tag.getDetailed())) {
                inputcompany_intro_edit.setText(tag.getDetailed());
            }
            right_text.setEnabled(isOK);
            right_text.setTextColor(getResources().getColor(R.color.color_252525));

        } else {
            // isOK starts true, so a new tag opens with finish disabled until a name is typed,
            // while an edited tag opens with it enabled.
            right_text.setEnabled(!isOK);
            tag = new BaseUser.CurrentUser.UserTag();
        }

        // The watcher is attached after the fields are pre-filled, so the setText calls in edit
        // mode do not fire it and isOK changes only on later edits.
        address_edit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String phone = editable.toString();
                isOK = !TextUtils.isEmpty(phone);
                AddTagActivity.this.right_text.setEnabled(isOK);
                if (isOK) {
                    AddTagActivity.this.right_text.setTextColor(getResources().getColor(R.color.color_252525));
                } else {
                    AddTagActivity.this.right_text.setTextColor(getResources().getColor(R.color.color_252525));
                }
            }
        });

    }


}
