/*
 * Login-method chooser: it shows the stored account's phone number, offers face login only when
 * that account has an auth id, and opens the password login, password recovery and registration
 * screens. initView wires every click handler. onResume reloads the stored account into
 * currentUserInfo, which the password button and the account list read. The arrow switches between
 * the login form and a list of other accounts held in userInfos. Picking an account from that list
 * swaps it with the current one and saves it as the stored account.
 */
package cn.com.sysato.app.main.login;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.UserInfo;
import cn.com.sysato.libcommon.util.UserInfoSharePrefence;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Route(path = ("/login/checklogin"))
public class CheckLoginTypeActivity extends BaseActivity {
    private ImageView arrow_image;
    private TextView zone_description;
    private TextView country_text;
    private TextView phone_edit;
    private Button face_login_btn;
    private Button password_login_btn;
    private RecyclerView recyclerView;
    private RecyclerAdapter<UserInfo> userInfoRecyclerAdapter;
    /**
     * Accounts offered for switching, without the current one. It starts empty, and onResume only
     * ever replaces it with a new list, so it is not null as written.
     */
    private List<UserInfo> userInfos = new ArrayList<>();
    private LinearLayout linearlayout;
    private RelativeLayout co_layout;
    private RelativeLayout relativilayout;
    private View view;
    private View view1;
    /**
     * The account whose number is displayed. It is null until onResume reads shared preferences,
     * or when nothing is stored, and it is replaced when a list entry is picked.
     */
    private UserInfo currentUserInfo;
    /**
     * True while the account list panel is shown in place of the login form.
     */
    private boolean isShowing = false;
    @Override
    protected int getLayoutId() {
        return R.layout.check_login_type_activity;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    protected void initView() {
        arrow_image = (ImageView) findViewById(R.id.arrow_image);
        zone_description = (TextView) findViewById(R.id.zone_description);
        country_text = (TextView) findViewById(R.id.country_text);
        phone_edit = (TextView) findViewById(R.id.phone_edit);

        face_login_btn = (Button) findViewById(R.id.face_login_btn);
        password_login_btn = (Button) findViewById(R.id.password_login_btn);
        linearlayout = (LinearLayout) findViewById(R.id.linearlayout);

        co_layout = (RelativeLayout) findViewById(R.id.co_layout);
        relativilayout = (RelativeLayout) findViewById(R.id.relativilayout);

        view = findViewById(R.id.view);
        view1 = findViewById(R.id.view1);
        // Opens LoginActivity with no extras. The button only responds while the enable checks
        // here and in onResume leave it enabled.
        face_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CheckLoginTypeActivity.this,LoginActivity.class));
            }
        });
        password_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no loaded account, the password screen opens without a number. Otherwise it
                // receives the current phone number as the "mobilephone" extra.
                if(currentUserInfo == null){
                  startActivity(new Intent(CheckLoginTypeActivity.this,LoginByPassWordActivity.class));
                }else {
                    Intent  intent = new Intent(CheckLoginTypeActivity.this,LoginByPassWordActivity.class);
                    intent.putExtra("mobilephone",currentUserInfo.getMobilephone());
                    startActivity(intent);
                }
            }
        });

        findViewById(R.id.forget_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CheckLoginTypeActivity.this,ForgetPasswordActivity.class));
            }
        });

        findViewById(R.id.register_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CheckLoginTypeActivity.this,RegisterFirstActivity.class));
            }
        });

        // Unlike the password button, this always opens password login without passing any number.
        findViewById(R.id.add_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CheckLoginTypeActivity.this,LoginByPassWordActivity.class));
            }
        });

        // Face login needs a stored account with both a phone number and an auth id. Without one,
        // the phone field itself becomes a shortcut to password login. onResume repeats the enable
        // check every time the screen resumes.
        UserInfo userInfo = UserInfoSharePrefence.getUserInfoSharedPrefence(this);
       if (userInfo!=null && !TextUtils.isEmpty(userInfo.getMobilephone()) && !TextUtils.isEmpty(userInfo.getAuthId())){
           phone_edit.setText(userInfo.getMobilephone());
           face_login_btn.setEnabled(true);
        }else {
           face_login_btn.setEnabled(false);
           phone_edit.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   startActivity(new Intent(CheckLoginTypeActivity.this,LoginByPassWordActivity.class));
               }
           });
       }

        recyclerView = (RecyclerView)findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        arrow_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no other accounts there is nothing to list, so the arrow does nothing.
                if(userInfos == null || userInfos.size() <= 0){
                    return ;
                }

                // Toggles between the form views (linearlayout, co_layout, view1) and the list
                // panel relativilayout. The same restore of the form is repeated when the list
                // empties or an entry is picked.
                if(isShowing){
                    isShowing = false;
                    relativilayout.setVisibility(View.GONE);
                    linearlayout.setVisibility(View.VISIBLE);
                    co_layout.setVisibility(View.VISIBLE);
                    view1.setVisibility(View.VISIBLE);
                }else {
                    isShowing = true;
                    linearlayout.setVisibility(View.GONE);
                    co_layout.setVisibility(View.GONE);
                    view1.setVisibility(View.GONE);
                    relativilayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

         // Re-read on each resume, so the button state and phone field follow whatever is stored
         // now. Unlike initView, this check only requires the auth id, not the phone number.
         currentUserInfo = UserInfoSharePrefence.getUserInfoSharedPrefence(this);
        if(currentUserInfo != null && !TextUtils.isEmpty(currentUserInfo.getAuthId())){
            face_login_btn.setEnabled(true);
            phone_edit.setText(currentUserInfo.getMobilephone());
        }else {
            face_login_btn.setEnabled(false);
        }
        // Drops the current account from the switch list so it is not offered as an alternative,
        // and stops after the first match. Example: with list [A, B] and current B, the list
        // becomes [A].
        if(userInfos!=null && userInfos.size() > 0){

            for (Iterator<UserInfo> infoIterator = userInfos.iterator(); infoIterator.hasNext();){
                UserInfo info = infoIterator.next();
                if(currentUserInfo != null && currentUserInfo.getMobilephone().equals(info.getMobilephone())){
                    infoIterator.remove();
                    break;
                }
            }
         // The adapter and its listeners are built once, on the first resume that finds list
         // entries. Later resumes only clear the adapter and reload its items.
         if(userInfoRecyclerAdapter == null){

             userInfoRecyclerAdapter = new RecyclerAdapter<UserInfo>(R.layout.login_list_item,userInfos) {
                 @Override
                 protected void onBindData(final RecyclerViewHolder recyclerViewHolder, final int i, UserInfo userInfo) {
                     TextView  mobile_text = (TextView) recyclerViewHolder.findViewById(R.id.mobile_text);
                     ImageView remove_img = (ImageView) recyclerViewHolder.findViewById(R.id.remove_img);
                     mobile_text.setText(userInfo.getMobilephone());
                     RelativeLayout layout1 = (RelativeLayout) recyclerViewHolder.findViewById(R.id.relativilayout);

                     remove_img.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             // Uses the live adapter position instead of the bound index i,
                             // because i goes stale once earlier rows are removed. NO_POSITION
                             // means the row is no longer bound.
                             int pos = recyclerViewHolder.getAdapterPosition();
                             if(pos == RecyclerView.NO_POSITION){
                                 return;
                             }
                             userInfoRecyclerAdapter.remove(pos);
                             userInfos.remove(pos);
                             // Once the last entry is removed, the screen falls back to the login
                             // form so an empty panel is not left showing.
                             if(userInfos.size() ==0){
                                 relativilayout.setVisibility(View.GONE);
                                 linearlayout.setVisibility(View.VISIBLE);
                                 co_layout.setVisibility(View.VISIBLE);
                                 view1.setVisibility(View.VISIBLE);
                             }
                         }
                     });
                 }
             };

             userInfoRecyclerAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                 @Override
                 public void onItemClick(int i) {
                     // Swaps accounts: the picked one becomes current and the previous current
                     // moves to the front. Example: with current A and list [B, C], tapping C
                     // removes index 1, giving [B]. A is then inserted at 0, giving [A, B], and C
                     // becomes current.
                     phone_edit.setText(userInfos.get(i).getMobilephone());

                     UserInfo info = userInfos.get(i);

                     userInfos.remove(i);
                     // The account being moved into the list has automatic login turned off first.
                     currentUserInfo.setAutomaticLogin(false);
                     userInfos.add(0,currentUserInfo);
                     currentUserInfo = info;
                     relativilayout.setVisibility(View.GONE);
                     linearlayout.setVisibility(View.VISIBLE);
                     co_layout.setVisibility(View.VISIBLE);
                     view1.setVisibility(View.VISIBLE);
                     currentUserInfo.setAutomaticLogin(false);
                     // The picked account, with automatic login off, overwrites the stored
                     // account, so the next onResume loads it as current.
                     UserInfoSharePrefence.setUserInfoSharedPrefence(currentUserInfo,CheckLoginTypeActivity.this);
                     // Refills the adapter from the reordered list so the rows match the swap.
                     userInfoRecyclerAdapter.clear();

                     userInfoRecyclerAdapter.addItems(userInfos);

                 }
             });

             recyclerView.setAdapter(userInfoRecyclerAdapter);

         }else {
             userInfoRecyclerAdapter.clear();
             userInfoRecyclerAdapter.addItems(userInfos);
         }
        }else {
            // No list exists yet: if the current account has both an auth id and a phone number,
            // seed the list with it (automatic login off) and hide the arrow.
            if(currentUserInfo != null && !TextUtils.isEmpty(currentUserInfo.getAuthId()) && !TextUtils.isEmpty(currentUserInfo.getMobilephone())){

                userInfos = new ArrayList<>();
                currentUserInfo.setAutomaticLogin(false);
                userInfos.add(0,currentUserInfo);
                arrow_image.setVisibility(View.GONE);
            }
        }
    }
}
