/*
 * Shows the user's chat groups in a list and opens a group chat session when a row is tapped. On
 * start it requests the groups from the server, turns each returned team into a UserGroup, saves
 * them to the local database and shows them. If the server reports failure or the request fails,
 * it shows the groups cached in the database instead. A MyTeamEvent received while the activity is
 * alive reloads the list from the database only. The EventBus registration made in initView is
 * undone in onDestroy.
 */
package cn.com.sysato.app.main.message;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.mainnetsapi.MessageNetsApi;
import cn.com.sysato.app.main.messageview.GetTeamsView;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.TeamBean;
import cn.com.sysato.libcommon.db.UserGroup;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.event.MyTeamEvent;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.view.NineGridImageView;
import cn.com.sysato.libcommon.view.NineGridImageViewAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.netease.nim.uikit.util.SessionHelper;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 描述：群聊
 */
@Route(path = "/main/myteam")
public class MyTeamActivity extends BaseActivity implements GetTeamsView {

    private RecyclerView recyclerView;

    private LinearLayoutManager mManager;

    private RecyclerAdapter<UserGroup> adapter;
    /**
     * Rows the adapter is built from and that item clicks index into; the error callback and the
     * event handler replace it with the list read from the database.
     */
    private List<UserGroup> grouplist = new ArrayList<>();
    private TextView noncontent_text;
    private EditText search_edit;
    private ImageView clear_input;
    /**
     * Last server response parsed in the success callback.
     */
    private TeamBean teamBean;

    @Override
    protected int getLayoutId() {
        return R.layout.my_team_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        // Registering here lets onEventMainThread receive MyTeamEvent; onDestroy must unregister,
        // or EventBus would go on referencing the finished activity.
        EventBus.getDefault().register(this);
        // Loading dialog; both the success and the error callback dismiss it once the list is
        // shown.
        showDialog();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        noncontent_text = (TextView) findViewById(R.id.noncontent_text);

        findViewById(R.id.back_img).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.text_title)).setText("群聊");
        findViewById(R.id.add_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.text_right).setVisibility(View.GONE);

        findViewById(R.id.add_btn).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ARouter.getInstance().build("/main/createteam").navigation();
            }
        });
        findViewById(R.id.query).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ARouter.getInstance().build("/main/searchall").navigation();
            }
        });

        mManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mManager);

        // Binds one row: the group name, or the team_chat string when the name is empty, plus a
        // grid of member avatars built from the comma-joined groupHead value.
        adapter = new RecyclerAdapter<UserGroup>(R.layout.my_team_item, grouplist) {
            @Override
            protected void onBindData(RecyclerViewHolder viewHolder, int position, final UserGroup item) {
                NineGridImageView imageView = viewHolder.findViewById(R.id.team_heads);
                ImageView message_image = viewHolder.findViewById(R.id.message_image);
                TextView team_name = viewHolder.findViewById(R.id.team_name);
                if (TextUtils.isEmpty(item.getGroupname())) {
                    team_name.setText(getString(R.string.team_chat));
                } else {
                    team_name.setText(item.getGroupname());
                }
                // groupHead is the comma-joined avatar string built in the success callback, so
                // splitting it recovers one entry per avatar; for example "12,34" yields "12" and
                // "34", and each becomes one image URL.
                String[] ids = item.getGroupHead().split(",");
                List<String> photoList = new ArrayList();
                photoList.clear();
                for (int i = 0; i < ids.length; i++) {
                    photoList.add("https://team-avatars.example/" + ids[i]);
                }

                NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
                    @Override
                    protected void onDisplayImage(Context context, ImageView imageView, String s) {
                        // Placeholder and error image are both the default user picture, so an
                        // avatar that is loading or fails to load shows the same picture.
                        RequestOptions myOptions = new RequestOptions()
                                .placeholder(R.mipmap.default_user)
                                .error(R.mipmap.default_user);
                        Glide.with(context).load(s).apply(myOptions).into(imageView);
                    }

                    @Override
                    protected ImageView generateImageView(Context context) {
                        return super.generateImageView(context);
                    }
                };
                imageView.setAdapter(mAdapter);
                imageView.setImagesData(photoList);

            }

        };
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is looked up in grouplist, so grouplist must hold the same rows in
                // the same order as the adapter.
                SessionHelper.startTeamSession(MyTeamActivity.this, grouplist.get(position).getGroupEmId());
            }
        });
        recyclerView.setAdapter(adapter);

        //获取群列表
        MessageNetsApi.getTeams()
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((msg) -> {
                    LogUtil.i("MyTeam", msg);
                    teamBean = new Gson().fromJson(msg, TeamBean.class);
                    // A false result skips the server data: the groups cached in the database are
                    // added to the list instead.
                    if (teamBean.isResult()) {
                        // Cleared before rebuilding, so a successful response fully replaces any
                        // earlier rows.
                        grouplist.clear();
                        // A successful response with no teams leaves the list empty and does not
                        // touch the database cache.
                        if (teamBean.getTeams() != null && teamBean.getTeams().size() > 0) {     //有群
                            for (TeamBean.TeamsBean team : teamBean.getTeams()) {
                                UserGroup userGroup = new UserGroup();
                                userGroup.setGroupname(team.getName());
                                String avatars = "";
                                // Joins the avatar ids with commas and no trailing comma, for
                                // example ids 12 and 34 give "12,34"; the row binder splits on the
                                // same comma.
                                for (int i = 0; i < team.getAvatars().size(); i++) {
                                    if (i != team.getAvatars().size() - 1) {
                                        avatars += team.getAvatars().get(i) + ",";
                                    } else {
                                        avatars += team.getAvatars().get(i);
                                    }
                                }
                                userGroup.setGroupHead(avatars);
                                // The numeric team id and manager id are stored as strings by
                                // concatenating with an empty string.
                                userGroup.setGroupid(team.getId() + "");
                                userGroup.setGroupEmId(team.getEasTeamId());
                                userGroup.setTeamManagerId(team.getUser().getId() + "");
                                userGroup.setGroupnick("1123");
                                userGroup.setDisturbing(team.isNotDisturb());
                                grouplist.add(userGroup);
                            }
                            // Written only when at least one team came back, so the cache is what
                            // the failure paths read later.
                            YomoDBManager.getInstance().saveGroupList(grouplist);
                        }    //数据库存储群（或群的修改）
                    } else {
                        grouplist.addAll(YomoDBManager.getInstance().getGroupList());
                    }
                    // Reloads the adapter from grouplist before picking which view to show.
                    adapter.clear();
                    adapter.addItems(grouplist);
                    // Shows the list when it has rows, otherwise the no-content text.
                    if (grouplist != null && grouplist.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noncontent_text.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        noncontent_text.setVisibility(View.VISIBLE);
                    }
                    MyTeamActivity.this.dismissDialog();
                }, throwable -> {
                    // Any failure in the request or in parsing ends here, and the list is refilled
                    // entirely from the database cache.
                    throwable.printStackTrace();
                    grouplist = YomoDBManager.getInstance().getGroupList();
                    adapter.clear();
                    adapter.addItems(grouplist);
                    if (grouplist != null && grouplist.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noncontent_text.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        noncontent_text.setVisibility(View.VISIBLE);
                    }
                    MyTeamActivity.this.dismissDialog();

                });


    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    /**
     * Required by GetTeamsView; it does nothing here because the list is loaded by the
     * subscription in initView.
     */
    @Override
    public void loadData(String json) {

    }

    /**
     * Runs on the main thread whenever a MyTeamEvent is posted, and rebuilds the list from the
     * database without calling the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyTeamEvent myTeamEvent) {
        grouplist = YomoDBManager.getInstance().getGroupList();
        adapter.clear();
        adapter.addItems(grouplist);
        if (grouplist != null && grouplist.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noncontent_text.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noncontent_text.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
