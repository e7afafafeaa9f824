/*
 * Tells the user that the entered phone number, with its area code, is already bound to another
 * YOMO number, whose digits are partly masked. All values come from intent extras, and both the
 * toolbar back icon and the button only close the screen.
 */
package cn.com.sysato.app.main.changephone;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseActivity;

public class ChangePhoneVeriActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.change_phone_verift;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        setToolbarTitle(R.string.Change_phone_bind);
        setToolbarLeft(R.drawable.back_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        String yomoNum = getIntent().getStringExtra("yomoNum");
        String user_phone = getIntent().getStringExtra("user_phone");
        String areaCode = getIntent().getStringExtra("areaCode");
        TextView tv_warn_info = (TextView) findViewById(R.id.tv_warn_info);
        // The message joins area code, phone number and the masked YOMO number from
        // setformatyomoNum.
        tv_warn_info.setText("手机号码"+areaCode+" "+user_phone + "已经与尾号为"+setformatyomoNum(yomoNum)+"的YOMO号绑定，一个手机号只能绑定一个YOMO号。");
        Button next_btn = (Button) findViewById(R.id.next_btn);
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    /**
     * Values longer than 3 characters get length minus 2 asterisks and then their last 3
     * characters. For "12345678" that gives "******678", which is one character longer than the
     * input. Shorter values get "***" followed by the whole value, so "12" becomes "***12".
     */
    private String setformatyomoNum(String yomoNum) {
        StringBuffer stringBuffer = new StringBuffer();

        if (yomoNum.length() > 3) {
            for (int i = 0; i < yomoNum.length() - 2; i++) {
                stringBuffer.append("*");
            }
            stringBuffer.append(yomoNum.substring(yomoNum.length() - 3, yomoNum.length()));
        }else{
            stringBuffer.append("***"+yomoNum);
        }
        return stringBuffer.toString();
    }
}
