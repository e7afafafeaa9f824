/*
 * Shows a list of recommended friends that can be filtered by name, with an action on each row to
 * ignore or add the user. initView finds the views and calls initEvent, which sets up the search
 * box and its clear button. Each onResume empties the search box, fetches the recommendations
 * again, parses them with Gson into users, and fills the adapter. The text watcher builds
 * searchUsers from users. Whenever the shown list is empty, the list view is hidden and the
 * no-content text is shown in its place.
 */
package cn.com.sysato.app.main.message;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.mainnetsapi.MessageNetsApi;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.UserInfoDetail;
import cn.com.sysato.libcommon.bean.UserRecommedDetail;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.GlideRoundTransform;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.PxtoDip;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

@Route(path = "/main/recommend")
public class RecommendActivity extends BaseActivity {

    /**
     * users is null until the first response arrives, and each later response replaces it; only
     * searchUsers starts as a list, and it is reused for every search.
     */
    private List<UserInfoDetail.RecommedBean> users, searchUsers = new ArrayList<UserInfoDetail.RecommedBean>();
    private RecyclerAdapter<UserInfoDetail.RecommedBean> adapter;
    private RecyclerView recyclerView;
    private TextView noncontent_text;
    /**
     * Read from the stored user group in initView; nothing else in this class reads it.
     */
    private int groupFriend;
    //EditText搜索框
    private EditText query;
    //清除搜索
    private ImageView searchClear;

    @Override
    protected int getLayoutId() {
        return R.layout.recommend_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing the keyboard here covers every way the screen can lose focus, not only the back
        // button.
        hideSoftKeyboard();
    }

    @Override
    protected void initView() {
        // The back button closes the keyboard itself before finishing, so the keyboard does not
        // stay up during the exit.
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                finish();
            }
        });
        TextView textTile = (TextView) findViewById(R.id.text_title);
        textTile.setText("推荐好友");

        //组id
        groupFriend = CurrentUserSharePrefence.getGroupFriend(this).getId();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        noncontent_text = (TextView) findViewById(R.id.noncontent_text);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        query = (EditText) findViewById(R.id.search_edit);
        searchClear = (ImageView) findViewById(R.id.clear_input);
        // The clear icon starts invisible, and no code in this class makes it visible again.
        searchClear.setVisibility(View.INVISIBLE);
        // The query and searchClear fields must be assigned before initEvent attaches listeners to
        // them, so this call stays last.
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the text fires afterTextChanged at once: if an earlier response already set
        // users, the full list is shown again before the new request finishes, so no stale filter
        // stays on the screen.
        query.setText("");
        // This runs on every resume, so returning from the add-friend screen reloads row statuses
        // from the server.
        MessageNetsApi.getRecommend()
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.i("appdebug", "推荐好友" + s);
                    Gson gson = new Gson();
                    UserRecommedDetail userDetail = gson.fromJson(s, UserRecommedDetail.class);
                    // The list is taken as the parsed response gives it; an empty or null list
                    // leads to the no-content branch below.
                    users = userDetail.getUsers();
                    // The adapter is built only on the first response; later responses clear it
                    // and add the new users, so the RecyclerView keeps the same adapter.
                    if (adapter == null) {
                        adapter = new RecyclerAdapter<UserInfoDetail.RecommedBean>(R.layout.new_friend_item, users) {
                            @Override
                            protected void onBindData(RecyclerViewHolder recyclerViewHolder, int position, UserInfoDetail.RecommedBean usersBean) {
                                ImageView imageView = (ImageView) recyclerViewHolder.findViewById(R.id.userhead);

                                // Placeholder and error both use the default avatar, so a missing
                                // image or a failed load still shows a head; the corner radius
                                // passes through the project's px/dip helper.
                                RequestOptions myOptions = new RequestOptions()
                                        .placeholder(R.mipmap.default_user)
                                        .error(R.mipmap.default_user)
                                        .transform(new GlideRoundTransform(RecommendActivity.this, PxtoDip.qx2dip(RecommendActivity.this, 3.0F)));

                                Glide.with(RecommendActivity.this)
                                        .load("https://images.example/" + usersBean.getTargetUser().getAvatarOssUrl())
                                        .apply(myOptions)
                                        .into(imageView);

                                // Only the user name is shown; the reason text is always the fixed
                                // zero common friends string.
                                TextView usernick = (TextView) recyclerViewHolder.findViewById(R.id.usernick);
                                usernick.setText(usersBean.getTargetUser().getUserName());
                                TextView userreson = (TextView) recyclerViewHolder.findViewById(R.id.userreson);
                                userreson.setText("0个共同好友");


                                //已处理
                                TextView operated = (TextView) recyclerViewHolder.findViewById(R.id.operated);
                                Button ignore_btn = (Button) recyclerViewHolder.findViewById(R.id.ignore_btn);
                                Button add_btn = (Button) recyclerViewHolder.findViewById(R.id.add_btn);
                                Button apply_btn = (Button) recyclerViewHolder.findViewById(R.id.apply_btn);
                                // The apply button is hidden for every status, since rows here
                                // never show it.
                                apply_btn.setVisibility(View.GONE);
                                // Status 0 (not yet handled) shows the ignore and add buttons; 1,
                                // 2 and 3 hide them and show the operated label as applied, added
                                // or ignored. For example, status 2 shows only the label reading
                                // added.
                                if (0 == usersBean.getStatus()) {
                                    ignore_btn.setVisibility(View.VISIBLE);
                                    add_btn.setVisibility(View.VISIBLE);
                                    apply_btn.setVisibility(View.GONE);
                                    operated.setVisibility(View.GONE);
                                } else if (1 == (usersBean.getStatus())) {
                                    operated.setText("已申请");
                                    ignore_btn.setVisibility(View.GONE);
                                    add_btn.setVisibility(View.GONE);
                                    apply_btn.setVisibility(View.GONE);
                                    operated.setVisibility(View.VISIBLE);
                                } else if (2 == (usersBean.getStatus())) {
                                    operated.setText("已添加");
                                    ignore_btn.setVisibility(View.GONE);
                                    add_btn.setVisibility(View.GONE);
                                    apply_btn.setVisibility(View.GONE);
                                    operated.setVisibility(View.VISIBLE);
                                } else if (3 == (usersBean.getStatus())) {
                                    operated.setText("已忽略");
                                    ignore_btn.setVisibility(View.GONE);
                                    add_btn.setVisibility(View.GONE);
                                    apply_btn.setVisibility(View.GONE);
                                    operated.setVisibility(View.VISIBLE);
                                }
                                // Listeners are set again on each bind, so a recycled row always
                                // acts on the bean it currently shows.
                                ignore_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The bean is marked ignored before the request is sent,
                                        // so a rebind shows the ignored label even if the server
                                        // call later fails.
                                        usersBean.setStatus(3);
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            // The request carries the recommendation id from the
                                            // bean, not the target user's id, together with the
                                            // new status 3.
                                            jsonObject.put("id", usersBean.getId());
                                            jsonObject.put("status", 3);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        HttpNetUtils.changeRecommed(jsonObject)
                                                .doOnSubscribe(() -> {
                                                })
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(s -> {
                                                    LogUtil.i("appdebug", "推荐好友申请" + s);
                                                }, throwable -> {
                                                    throwable.printStackTrace();
                                                });
                                        // The row is switched to ignored right away instead of
                                        // waiting for the server reply.
                                        operated.setText("已忽略");
                                        ignore_btn.setVisibility(View.GONE);
                                        add_btn.setVisibility(View.GONE);
                                        apply_btn.setVisibility(View.GONE);
                                        operated.setVisibility(View.VISIBLE);
                                        notifyDataSetChanged();
                                    }
                                });
                                // NoDoubleClickListener keeps a quick second tap from opening the
                                // add screen twice.
                                add_btn.setOnClickListener(new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        // The add screen receives the target user's id, name and
                                        // avatar key, the recommendation id, type 0 and a msg
                                        // marking this screen as the source. The local status is
                                        // not changed here; the reload in onResume brings the new
                                        // status.
                                        ARouter.getInstance().build("/main/addfriendset")
                                                .withString("userId", usersBean.getTargetUser().getId() + "")
                                                .withString("userName", usersBean.getTargetUser().getUserName())
                                                .withString("userOssk", usersBean.getTargetUser().getAvatarOssUrl())
                                                .withString("msg", "RecommendActivity")
                                                .withString("id", usersBean.getId())
                                                .withInt("type", 0)
                                                .navigation();
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                        };
                        recyclerView.setAdapter(adapter);
                    } else {
                        // Later loads reuse the adapter created on the first response.
                        adapter.clear();
                        adapter.addItems(users);
                    }
                    // The empty check looks at the full users list, because the search box was
                    // cleared in this same onResume.
                    if (users != null && users.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noncontent_text.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        noncontent_text.setVisibility(View.VISIBLE);
                    }
                }, throwable -> {
                    // On failure the old list and its visibility stay as they were; only the
                    // dialog is closed and the error printed.
                    dismissDialog();
                    throwable.printStackTrace();
                });
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    private void initEvent() {
        query.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Leading and trailing spaces are trimmed, so text of only spaces counts as empty
                // and brings back the full list.
                String string = query.getText().toString().trim();
                // Results from the previous keystroke are discarded first, so each search starts
                // from the whole users list.
                searchUsers.clear();
                // Typing before the first response does nothing, because users is still null and
                // the adapter does not exist yet.
                if (users != null) {
                    if (TextUtils.isEmpty(string)) {
                        adapter.clear();
                        adapter.addItems(users);
                        if (users != null && users.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            noncontent_text.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            noncontent_text.setVisibility(View.VISIBLE);
                        }
                    } else {
                        for (UserInfoDetail.RecommedBean easeUser : users) {
                            // The match is case-sensitive on the name: for example, "an" matches
                            // "Dan" and "Annan" but not "AN".
                            if (easeUser.getTargetUser().getUserName().contains(string)) {
                                searchUsers.add(easeUser);
                            }
                        }
                        // The adapter is refilled with the matches, and the visibility check below
                        // uses the filtered count, so no matches shows the no-content text.
                        adapter.clear();
                        adapter.addItems(searchUsers);
                        if (searchUsers != null && searchUsers.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            noncontent_text.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            noncontent_text.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        searchClear.setOnClickListener(view -> {
            // Clearing the editable text fires afterTextChanged, which brings back the full list;
            // the keyboard is then closed.
            query.getText().clear();
            hideSoftKeyboard();
        });
    }

}
