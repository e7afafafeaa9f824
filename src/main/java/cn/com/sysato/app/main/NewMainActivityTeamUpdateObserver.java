/*
 * Handles team updates from the NetEase IM SDK by, for each team, setting the activity's current
 * team id to it and posting a delayed fetch of that team's details. The fetched JSON is parsed
 * into a TeamDetailBean and, on success, turned into a UserGroup row that replaces any stored row
 * for the same em team id. Team and contact refresh events then go out on the EventBus. The
 * observer writes NewMainActivity's currentTeamId, handler and runnable fields directly, so it
 * shares that state with the activity.
 */
package cn.com.sysato.app.main;

import android.os.Handler;
import android.text.TextUtils;

import cn.com.sysato.libcommon.bean.TeamDetailBean;
import cn.com.sysato.libcommon.db.UserGroup;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.event.MyTeamEvent;
import cn.com.sysato.libcommon.event.RefreshConactMessage;
import cn.com.sysato.libcommon.httpnet.EaseNetapi;
import cn.com.sysato.libcommon.util.LogUtil;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

class NewMainActivityTeamUpdateObserver implements Observer<List<Team>> {
   final NewMainActivity activity;

   NewMainActivityTeamUpdateObserver(NewMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onEvent(List<Team> teams) {
      if (teams != null) {
         Iterator iterator = teams.iterator();

         while(iterator.hasNext()) {
            Team team = (Team)iterator.next();
            final String teamId = team.getId();
            // Both branches set currentTeamId to this team's id, so with several teams in one
            // event the last team in the list wins.
            if(TextUtils.isEmpty(this.activity.currentTeamId)) {
               this.activity.currentTeamId = team.getId();
            } else if(!this.activity.currentTeamId.equals(team.getId())) {
               this.activity.currentTeamId = team.getId();
            }
            LogUtil.i("devlogaa", team.getId() + "==" + this.activity.currentTeamId);
            // The handler is created only once, on the thread delivering the first event, and is
            // then reused for every later post.
            if(this.activity.handler == null) {
               this.activity.handler = new Handler();
            }
               // The runnable field is overwritten on each pass, but each posted runnable captures
               // its own final teamId, so every team still gets its own fetch.
               this.activity.runnable = new Runnable() {
                  @Override
                  public void run() {
                     EaseNetapi.getTeamDetailEmId(teamId).doOnSubscribe(() -> {
                     }).observeOn(AndroidSchedulers.mainThread())
                        .subscribe((s) -> {
                           LogUtil.i("devlog", "群信息" + s);
                           TeamDetailBean teamDetailBean = new Gson().fromJson(s, TeamDetailBean.class);
                           activity.runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                 if (teamDetailBean.isResult()) {
                                    UserGroup userGroup;
                                    (userGroup = new UserGroup()).setGroupname(teamDetailBean.getvTeamDetail().getTeam().getName());
                                    String osskey = "";

                                    // Group head is built from the avatars of the first nine members
                                    for (int i = 0; i < teamDetailBean.getvTeamDetail().getTeam().getTeamMapUsers().size(); ++i) {
                                       // Indices 0 to 7 add a url plus a comma, index 8 adds a url
                                       // with none, and later members are skipped. Ten members
                                       // give nine urls, while three members give "a,b,c," with a
                                       // trailing comma.
                                       if (i < 8) {
                                          osskey = osskey + teamDetailBean.getvTeamDetail().getTeam().getTeamMapUsers().get(i).getUser().getAvatarOssUrl() + ",";
                                       } else if (i == 8) {
                                          osskey = osskey + teamDetailBean.getvTeamDetail().getTeam().getTeamMapUsers().get(i).getUser().getAvatarOssUrl();
                                       }
                                    }

                                    userGroup.setGroupHead(osskey);
                                    userGroup.setGroupid(teamDetailBean.getvTeamDetail().getTeam().getId() + "");
                                    userGroup.setGroupEmId(teamDetailBean.getvTeamDetail().getTeam().getEasTeamId());
                                    userGroup.setTeamManagerId(teamDetailBean.getvTeamDetail().getTeam().getUser().getId() + "");
                                    userGroup.setGroupnick("");
                                    userGroup.setDisturbing(false);
                                    // An existing row for the same em team id is deleted first, so
                                    // saving leaves one row per team.
                                    if (YomoDBManager.getInstance().quaryByEmGroup(new String[]{teamDetailBean.getvTeamDetail().getTeam().getEasTeamId()}) != null) {
                                       YomoDBManager.getInstance().deleteEmGroup(teamDetailBean.getvTeamDetail().getTeam().getEasTeamId());
                                    }

                                    YomoDBManager.getInstance().saveGroup(userGroup);
                                    EventBus.getDefault().post(new MyTeamEvent());
                                 }

                                 // This refresh is posted even when the result flag is false.
                                 EventBus.getDefault().post(new RefreshConactMessage());
                              }
                           });
                        }, (throwable) -> {
                           // On a failed request, no row is saved and neither event is posted.
                           throwable.printStackTrace();
                        });
                  }
               };
            LogUtil.i("devlog", "创建群..." + team.getId());
            // Each team's fetch runs 100 ms after it is posted.
            this.activity.handler.postDelayed(this.activity.runnable, 100L);
         }
      }

   }
}
