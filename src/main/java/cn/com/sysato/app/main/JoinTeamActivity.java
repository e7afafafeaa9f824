/*
 * Shows a team's details and lets the user either open its chat or join it. initView reads the
 * team id from the launching intent and fetches the team detail. On success it fills a grid of up
 * to nine member avatars plus the team name and member count, and checks the member list to see
 * whether the current user already belongs. The button's click handler then branches on the loaded
 * detail and the isJoin flag: open the team session, send a join request, or close the screen. A
 * successful join also stores the team as a local group record, replacing any earlier record with
 * the same chat team id, before opening the session.
 */
package cn.com.sysato.app.main;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.TeamDetailBean;
import cn.com.sysato.libcommon.db.UserGroup;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.httpnet.EaseNetapi;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.NineGridImageView;
import cn.com.sysato.libcommon.view.NineGridImageViewAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.netease.nim.uikit.util.SessionHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class JoinTeamActivity extends BaseActivity {
    private NineGridImageView imageview;
    private TextView team_content, team_name;
    private Button join_btn;
    /**
     * Null until the detail request succeeds and parses; the click handler treats null as nothing
     * loaded and just finishes the activity.
     */
    TeamDetailBean teamDetailBean;
    String teamId;
    /**
     * Holds the current user's id as text so it can be compared by string equality with each
     * member's id, which is also turned into text.
     */
    String currentId;
    /**
     * Set true only when the current user's id appears in the loaded member list; it decides
     * whether the button opens the chat or sends a join request.
     */
    boolean isJoin=false;

    @Override
    protected int getLayoutId() {
        return R.layout.join_team_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        setToolbarTitle("加入群聊");
        // Prefixing an empty string turns the numeric id into text for the equality check against
        // member ids.
        currentId = "" + CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getId();
        imageview = (NineGridImageView) findViewById(R.id.imageview);
        team_content = (TextView) findViewById(R.id.team_content);
        team_name = (TextView) findViewById(R.id.team_name);
        join_btn = (Button) findViewById(R.id.join_btn);
        teamId = getIntent().getStringExtra("teamId");
        // This progress dialog is dismissed in both the success and the error callback of the
        // detail request.
        showDialog();
        EaseNetapi.getTeamDetail(teamId).doOnSubscribe(() ->
        {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe((String s) -> {
            LogUtil.i("debug", s);
            teamDetailBean = new Gson().fromJson(s, TeamDetailBean.class);
            // The views are filled only when the parsed result flag is true; otherwise only the
            // dialog is dismissed.
            if (teamDetailBean.isResult()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<String> list = new ArrayList<>();
                        // The condition rechecks the member list for null on every pass and caps
                        // the count at nine to match the grid. With twelve members, only the first
                        // nine avatar URLs are built, each by joining the media host and the
                        // member's stored object key with a slash.
                        for (int i = 0; teamDetailBean.getvTeamDetail().getTeam().getTeamMapUsers() != null && i < teamDetailBean.getvTeamDetail().getTeam().getTeamMapUsers().size() && i < 9; i++) {
                            list.add("https://media-bucket.example" + "/" + teamDetailBean.getvTeamDetail().getTeam().getTeamMapUsers().get(i).getUser().getAvatarOssUrl());
                        }
                        NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
                            @Override
                            protected void onDisplayImage(Context context, ImageView imageView, String s) {
                                RequestOptions myOptions = new RequestOptions()
                                        .placeholder(R.mipmap.default_user)
                                        .error(R.mipmap.default_user);
                                Glide.with(JoinTeamActivity.this).load(s).apply(myOptions).into(imageView);
                            }

                            @Override
                            protected ImageView generateImageView(Context context) {
                                return super.generateImageView(context);
                            }
                        };
                        imageview.setAdapter(mAdapter);
                        imageview.setImagesData(list);
                        team_name.setText("" + teamDetailBean.getvTeamDetail().getTeam().getName());
                        // With a null or empty member list, neither the count nor the button text
                        // is set here.
                        if (teamDetailBean.getvTeamDetail().getTeam().getTeamMapUsers() != null && teamDetailBean.getvTeamDetail().getTeam().getTeamMapUsers().size() > 0) {
                            team_content.setText("(共" + teamDetailBean.getvTeamDetail().getTeam().getTeamMapUsers().size() + "人)");
                            for (TeamDetailBean.VTeamDetail.Team.TeamMapUser teamMapUser : teamDetailBean.getvTeamDetail().getTeam().getTeamMapUsers()) {
                                // The return leaves run() at the first match, so the join label
                                // below is set only when no member matches.
                                if(currentId.equals(""+teamMapUser.getUser().getId())){
                                    join_btn.setText("发送消息");
                                    isJoin=true;
                                    return;
                                }
                            }
                            join_btn.setText("加入该群聊");
                        }
                    }
                });
            }
            dismissDialog();
        }, (Throwable throwable) -> {
            dismissDialog();
            throwable.printStackTrace();
        });

        // There are three cases. If the detail is loaded and the user is a member, the team
        // session opens by its chat team id. If it is loaded and the user is not a member, a join
        // request is sent. If the detail is not loaded yet, because the request is pending or
        // failed, the activity simply closes.
        join_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(teamDetailBean!=null && isJoin){
                    SessionHelper.startTeamSession(JoinTeamActivity.this, teamDetailBean.getvTeamDetail().getTeam().getEasTeamId());
                }else if(teamDetailBean!=null &&!isJoin){
                    showDialog();
                    // The request body is built on a pooled worker thread; the response is
                    // observed on the main thread, where the dialog is closed and the views are
                    // touched.
                    ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The body is a one-element array of
                            // {"user":{"id":currentId},"team":{"id":teamId}}, with both ids sent
                            // as strings.
                            JSONArray jsonArray = new JSONArray();
                            JSONObject jsonObject = new JSONObject();
                            JSONObject objectUser = new JSONObject();
                            JSONObject objectTeam = new JSONObject();
                            try {
                                objectUser.put("id", currentId);
                                objectTeam.put("id", teamId);
                                jsonObject.put("user", objectUser);
                                jsonObject.put("team", objectTeam);
                            } catch (JSONException e) {
                                Utils.showToast(JoinTeamActivity.this, "入群失败", Toast.LENGTH_SHORT);
                                e.printStackTrace();
                            }
                            jsonArray.put(jsonObject);
                            NetApi.addTeamUser(jsonArray).doOnSubscribe(() ->
                            {
                            }).observeOn(AndroidSchedulers.mainThread()).subscribe((String s) -> {
                                dismissDialog();
                                try {
                                    // A response whose "result" key is missing or not a boolean
                                    // throws JSONException, which is only printed, so no toast
                                    // appears.
                                    JSONObject resultObject = new JSONObject(s);
                                    if (resultObject.getBoolean("result")) {
                                        UserGroup userGroup = new UserGroup();
                                        userGroup.setGroupname(teamDetailBean.getvTeamDetail().getTeam().getName());
                                        // group head keeps up to nine member avatar keys, comma-separated
                                        String osskey = "";
                                        // Each of the first eight keys gets a trailing comma and
                                        // the ninth gets none, and members past nine are skipped.
                                        // Nine or more members give nine keys with eight commas,
                                        // while three members give "a,b,c,".
                                        for (int i = 0; i < teamDetailBean.getvTeamDetail().getTeam().getTeamMapUsers().size(); i++) {
                                            if (i < 8)
                                                osskey += (teamDetailBean.getvTeamDetail().getTeam().getTeamMapUsers().get(i).getUser().getAvatarOssUrl() + ",");
                                            else if (i == 8)
                                                osskey += (teamDetailBean.getvTeamDetail().getTeam().getTeamMapUsers().get(i).getUser().getAvatarOssUrl());
                                        }
                                        userGroup.setGroupHead(osskey);
                                        userGroup.setGroupid(teamDetailBean.getvTeamDetail().getTeam().getId() + "");
                                        userGroup.setGroupEmId(teamDetailBean.getvTeamDetail().getTeam().getEasTeamId());
                                        userGroup.setTeamManagerId(teamDetailBean.getvTeamDetail().getTeam().getUser().getId() + "");
                                        userGroup.setGroupnick("");
                                        userGroup.setDisturbing(false);
                                        // Any stored group with the same chat team id is deleted
                                        // first, so the save below leaves a single record for this
                                        // team.
                                        if (YomoDBManager.getInstance().quaryByEmGroup(new String[]{teamDetailBean.getvTeamDetail().getTeam().getEasTeamId()}) != null) {
                                            YomoDBManager.getInstance().deleteEmGroup(teamDetailBean.getvTeamDetail().getTeam().getEasTeamId());
                                        }

                                        YomoDBManager.getInstance().saveGroup(userGroup);
                                        Utils.showToast(JoinTeamActivity.this, "加入成功", Toast.LENGTH_SHORT);
                                        SessionHelper.startTeamSession(JoinTeamActivity.this, teamDetailBean.getvTeamDetail().getTeam().getEasTeamId());
                                        // Finishing right after starting the session takes this
                                        // join screen off the stack behind the chat.
                                        JoinTeamActivity.this.finish();
                                    } else
                                        Utils.showToast(JoinTeamActivity.this, "加入失败", Toast.LENGTH_SHORT);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }, (Throwable throwable) -> {
                                dismissDialog();
                                throwable.printStackTrace();
                            });
                        }
                    });
                }
                else {
                    JoinTeamActivity.this.finish();
                }
            }
        });

    }

    @Override
    public boolean isTranslucent() {
        return true;
    }
}
