/*
 * Shows a feedback form whose counter tracks the trimmed length of the typed text, and whose
 * commit button checks that text. The text watcher writes the trimmed text into a field on every
 * edit. The button reads that field: empty text brings up a prompt toast, and any other text
 * brings up a success toast and closes the screen.
 */
package cn.com.sysato.app.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.util.MySelfToast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.utils.TextUtils;

/**
 * 意见反馈界面
 */
@Route(path = "/main/opinon")
public class OpinionActivity extends BaseActivity {

    private EditText opinionEdit;
    private TextView inputNum;
    private Button commitBtn;
    /**
     * Holds the trimmed text from the most recent edit. The commit check reads this field, not the
     * EditText.
     */
    private String opinionStr;

    @Override
    protected int getLayoutId() {
        return R.layout.opinion_layout;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    protected void initView() {
        setToolbarTitle(R.string.opinion);
        setToolbarLeft(R.mipmap.setting_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        opinionEdit = (EditText) findViewById(R.id.opinion_edit);
        inputNum = (TextView) findViewById(R.id.input_num);
        commitBtn = (Button) findViewById(R.id.commit_btn);
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is trimmed to an empty string, so it gets the prompt
                // rather than the success path.
                if (TextUtils.isEmpty(opinionStr)) {
                    MySelfToast.selfToast(OpinionActivity.this, getString(R.string.input_opinion));
                } else {
                    MySelfToast.selfToast(OpinionActivity.this, getString(R.string.commit_success));
                    finish();
                }
            }
        });

        opinionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is read back from the EditText and trimmed, so leading and trailing
                // spaces are not counted.
                opinionStr = opinionEdit.getText().toString().trim();
                // The counter shows the trimmed length against a fixed 300; for example, "  ab "
                // displays "2/300".
                inputNum.setText(opinionStr.length() + "/300");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }
}
