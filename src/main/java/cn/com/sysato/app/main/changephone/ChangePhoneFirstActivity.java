/*
 * Shows the first step of changing the bound phone number. It reads the current user from shared
 * preferences and shows the area code and number, then offers two buttons. One opens the contacts
 * screen by route path. The other starts ChangePhoneSecondActivity with the number passed as an
 * extra.
 */
package cn.com.sysato.app.main.changephone;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.BaseUser;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * ARouter registers the screen under this path, so other modules can open it without a class
 * reference.
 */
@Route(path = "/main/changephone")
public class ChangePhoneFirstActivity extends BaseActivity implements View.OnClickListener{
    /**
     * initView fills this and onClick reads it later, so initView must run before any click.
     */
    private String user_phone;

    @Override
    protected int getLayoutId() {
        return R.layout.change_phone_first;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        setToolbarTitle(R.string.Change_phone_bind);
        setToolbarLeft(R.mipmap.setting_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_usermobile = (TextView) findViewById(R.id.tv_usermobile);
        Button btn_addressbook = (Button) findViewById(R.id.btn_addressbook);
        Button next_btn = (Button) findViewById(R.id.next_btn);
        //加载用户手机号
        BaseUser.CurrentUser currentUser = CurrentUserSharePrefence.getCurrentUserSharedPrefence(this);
           // Only the number without its area code is cached and later passed on; the area code is
           // shown but not sent.
           user_phone = currentUser.getMobilephone();
           // The area code and number are joined with no separator, so +86 and 1234 display as
           // +861234.
           tv_usermobile.setText("你的手机号为："+ currentUser.getAreaCode()+user_phone);

        btn_addressbook.setOnClickListener(this);
        next_btn.setOnClickListener(this);
    }


    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_addressbook) {
            ARouter.getInstance().build("/main/contacts").navigation();
        } else if (viewId == R.id.next_btn) {
            Intent intent = new Intent(ChangePhoneFirstActivity.this,ChangePhoneSecondActivity.class);
            // The key user_phone is what links this screen to the second step, so renaming it here
            // alone would leave that screen without the number.
            intent.putExtra("user_phone",user_phone);
            startActivity(intent);
        }
    }

}
