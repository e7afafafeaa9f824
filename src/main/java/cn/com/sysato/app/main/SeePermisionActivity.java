/*
 * Lets the user pick one of four visibility modes (index 0 to 3, one per radio button), where
 * modes 1 and 2 also carry a list of contact user IDs. The starting state comes from the intent
 * extras "selectIndex", "list" and "text". setEvent checks the matching button and wires the row,
 * button and confirm listeners. Contacts are picked on the "/main/selectuser" route, and the
 * choice returns as a SeePermissionEvent that replaces list and text. Confirming posts a
 * WhoSeeEvent and finishes, so the activity registers with EventBus in initView and unregisters in
 * onDestroy.
 */
package cn.com.sysato.app.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.event.SeePermissionEvent;
import cn.com.sysato.libcommon.event.WhoSeeEvent;
import cn.com.sysato.libcommon.util.ContactListUtils;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/main/seepermission")
public class SeePermisionActivity extends BaseActivity {
    private RelativeLayout all_layout,protion_layout,noprotion_layout,private_layout;
    private RadioButton allbtn,portionbtn,noportionbtn,privatebtn;
    private TextView position_text,noposition_text;
    private LinearLayout noportion_layout;
    private ImageView select_user_img;
    /**
     * User IDs of the chosen contacts; initView replaces a missing extra with an empty list, so
     * later code can call contains and size without null checks.
     */
    private ArrayList<String> list=new ArrayList<>();
    /**
     * Contacts used to turn IDs in list into display names; starts as the stored contact list and
     * is replaced by the users carried in each SeePermissionEvent.
     */
    private ArrayList<EaseUser> easeUsers=new ArrayList<>();
    /**
     * Current mode: 0 checks allbtn, 1 portionbtn, 2 noportionbtn, 3 privatebtn; every click
     * handler rewrites it together with the four check states.
     */
    private int selectIndex=0;
    /**
     * Names of the chosen contacts, each followed by a dot, shown under mode 1 or 2 and sent with
     * WhoSeeEvent.
     */
    private String text="";
    private TextView portion_text;


    @Override
    protected int getLayoutId() {
        return R.layout.see_permision_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        setToolbarTitle("设置可见");
        right_text.setTextColor(getResources().getColor(R.color.color_333333));
        right_text.setText(getString(R.string.finish));
        // Defaults to mode 0 when the caller passed no index.
        selectIndex =getIntent().getIntExtra("selectIndex",0);
        right_text.setVisibility(View.VISIBLE);
        easeUsers= ContactListUtils.getContactList();
        all_layout=findViewById(R.id.all_layout);
        protion_layout=findViewById(R.id.protion_layout);
        noprotion_layout=findViewById(R.id.noprotion_layout);
        private_layout=findViewById(R.id.private_layout);
        allbtn=findViewById(R.id.allbtn);
        allbtn.setTextColor(getResources().getColorStateList(R.color.selector_filter_text_color));
        portionbtn=findViewById(R.id.portionbtn);
        noportionbtn=findViewById(R.id.noportionbtn);
        privatebtn=findViewById(R.id.privatebtn);
        position_text=findViewById(R.id.position_text);
        noportion_layout=findViewById(R.id.noportion_layout);
        noposition_text=findViewById(R.id.noposition_text);
        select_user_img=findViewById(R.id.select_user_img);
        portion_text=findViewById(R.id.portion_text);
        list=getIntent().getStringArrayListExtra("list");
        // The caller's text is only taken for mode 1; for other modes text stays empty until
        // setEvent or an event fills it.
        if (selectIndex==1){
            text=getIntent().getStringExtra("text");
            if (!TextUtils.isEmpty(text)){
                portion_text.setText(text);
            }
        }
        if (list==null){
            list=new ArrayList<>();
        }
        // Must run after list is made non-null, because the mode 1 and 2 branches and the
        // listeners call list.contains and list.size.
        setEvent();
    }

    /**
     * Shows the starting mode by setting the four check states and the visibility of
     * noportion_layout, then attaches every click listener; called once from initView.
     */
    private void setEvent() {
        switch (selectIndex){
            case 0:
                allbtn.setChecked(true);
                portionbtn.setChecked(false);
                noportionbtn.setChecked(false);
                privatebtn.setChecked(false);
                noportion_layout.setVisibility(View.GONE);
                break;
            case 1:
                allbtn.setChecked(false);
                portionbtn.setChecked(true);
                noportionbtn.setChecked(false);
                privatebtn.setChecked(false);
                noportion_layout.setVisibility(View.GONE);
                // Builds text only when the caller gave none: it walks easeUsers in their own
                // order and appends the remark name, or the username if the remark is empty, plus
                // a dot. Example: list [a, b]; user a has no remark and username "Li"; user b has
                // remark "Bo"; the result is "Li.Bo.".
                if (TextUtils.isEmpty(text)){
                    for (EaseUser pushBean:easeUsers){
                        if (list.contains(pushBean.getUserId())){
                            text=text+(TextUtils.isEmpty(pushBean.getRemarkName())?pushBean.getUsername():pushBean.getRemarkName())+".";
                        }
                    }
                }
                position_text.setText(text);
                break;
            case 2:
                allbtn.setChecked(false);
                portionbtn.setChecked(false);
                noportionbtn.setChecked(true);
                privatebtn.setChecked(false);
                noportion_layout.setVisibility(View.VISIBLE);
                // Same name-building rule as mode 1, appended to whatever text already holds.
                for (EaseUser pushBean:easeUsers){
                    if (list.contains(pushBean.getUserId())){
                        text=text+(TextUtils.isEmpty(pushBean.getRemarkName())?pushBean.getUsername():pushBean.getRemarkName())+".";
                    }
                }
                noposition_text.setText(text);
                break;
            case 3:
                allbtn.setChecked(false);
                portionbtn.setChecked(false);
                noportionbtn.setChecked(false);
                privatebtn.setChecked(true);
                noportion_layout.setVisibility(View.GONE);
                break;
        }
        // Confirm action: modes 1 and 2 need at least one chosen contact, else a toast is shown
        // and the screen stays open.
        right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectIndex==2||selectIndex==1){
                    if (list.size()>0){
                        EventBus.getDefault().post(new WhoSeeEvent(selectIndex,list,text));
                        finish();
                    }else {
                        Utils.showToast(SeePermisionActivity.this,"请选择可见联系人",Toast.LENGTH_SHORT);
                    }
                }else {
                    // Modes 0 and 3 send no list and empty text, even if contacts were chosen
                    // earlier.
                    EventBus.getDefault().post(new WhoSeeEvent(selectIndex,null,""));
                    finish();
                }

            }
        });
        all_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                right_text.setTextColor(getResources().getColor(R.color.color_333333));
                selectIndex=0;
                allbtn.setChecked(true);
                portionbtn.setChecked(false);
                noportionbtn.setChecked(false);
                privatebtn.setChecked(false);
                noportion_layout.setVisibility(View.GONE);
            }
        });
        // Row for mode 1: greys the confirm text when no contact is chosen. Only the color
        // changes; the confirm handler makes the real size check.
        protion_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex=1;
                if (list.size()>0){
                    right_text.setTextColor(getResources().getColor(R.color.color_333333));
                }else {
                    right_text.setTextColor(getResources().getColor(R.color.color_c5c5c5));
                }
                allbtn.setChecked(false);
                portionbtn.setChecked(true);
                noportionbtn.setChecked(false);
                privatebtn.setChecked(false);
                position_text.setText(text);
                noportion_layout.setVisibility(View.GONE);
            }
        });
        noprotion_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                right_text.setTextColor(getResources().getColor(R.color.color_333333));
                selectIndex=2;
                allbtn.setChecked(false);
                portionbtn.setChecked(false);
                noportionbtn.setChecked(true);
                privatebtn.setChecked(false);
                noposition_text.setText(text);
                noportion_layout.setVisibility(View.VISIBLE);
            }
        });
        private_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                right_text.setTextColor(getResources().getColor(R.color.color_333333));
                selectIndex=3;
                allbtn.setChecked(false);
                portionbtn.setChecked(false);
                noportionbtn.setChecked(false);
                privatebtn.setChecked(true);
                noportion_layout.setVisibility(View.GONE);
            }
        });

        // Opens the contact picker with type 7 and the current IDs. The result does not come back
        // through onActivityResult; it arrives as a SeePermissionEvent handled below.
        select_user_img.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ARouter.getInstance().build("/main/selectuser").withInt("type", 7).withBoolean("isShowAll",true).withStringArrayList("list",list).navigation();

            }
        });





        // The radio buttons repeat the row handlers so that a tap on the button itself gives the
        // same state. portionbtn sets the dark color without looking at list.
        allbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                right_text.setTextColor(getResources().getColor(R.color.color_333333));
                selectIndex=0;
                allbtn.setChecked(true);
                portionbtn.setChecked(false);
                noportionbtn.setChecked(false);
                privatebtn.setChecked(false);
                noportion_layout.setVisibility(View.GONE);
            }
        });
        portionbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                right_text.setTextColor(getResources().getColor(R.color.color_333333));
                selectIndex=1;
                allbtn.setChecked(false);
                portionbtn.setChecked(true);
                noportionbtn.setChecked(false);
                privatebtn.setChecked(false);
                position_text.setText(text);
                noportion_layout.setVisibility(View.GONE);
            }
        });
        noportionbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                right_text.setTextColor(getResources().getColor(R.color.color_333333));
                selectIndex=2;
                allbtn.setChecked(false);
                portionbtn.setChecked(false);
                noportionbtn.setChecked(true);
                privatebtn.setChecked(false);
                noposition_text.setText(text);
                noportion_layout.setVisibility(View.VISIBLE);
            }
        });
        privatebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                right_text.setTextColor(getResources().getColor(R.color.color_333333));
                selectIndex=3;
                allbtn.setChecked(false);
                portionbtn.setChecked(false);
                noportionbtn.setChecked(false);
                privatebtn.setChecked(true);
                noportion_layout.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 选择事件
     * @param seePermissionEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SeePermissionEvent seePermissionEvent) {
        // Replaces the whole selection with the picker's result: easeUsers and text come from the
        // event, and list is refilled in place with the users' IDs.
        easeUsers=seePermissionEvent.easeUsers;
        text=seePermissionEvent.text;
        list.clear();
        for (EaseUser pushBean:seePermissionEvent.easeUsers){
            list.add(pushBean.getUserId());
        }
        // Dark confirm text when at least one contact came back, grey when the result is empty.
        if (list.size()>0){
            right_text.setTextColor(getResources().getColor(R.color.color_333333));
        }else {
            right_text.setTextColor(getResources().getColor(R.color.color_c5c5c5));
        }
        portion_text.setText(text);
        // An empty text leaves both labels unchanged. With mode 1 the name goes to position_text;
        // any other mode, including 0 and 3, writes noposition_text.
        if (!TextUtils.isEmpty(text)){
            if (selectIndex==1){
                position_text.setText(text);
            }else {
                noposition_text.setText(text);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this finished activity; pairs with the register call in
        // initView.
        EventBus.getDefault().unregister(this);
    }
}
