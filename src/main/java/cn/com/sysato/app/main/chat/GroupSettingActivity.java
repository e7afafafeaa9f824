/*
 * Shows and edits the settings of one chat group: its member grid, name, QR code, the user's
 * nickname in it, the mute switch, clearing history, and leaving or removing members. initView
 * reads the server group id, the NIM team id and the name from the launching intent, wires every
 * control and then calls getTeamDetail. getTeamDetail parses the server reply into teamDetailBean,
 * and initData fills the fields and views from it. Child screens come back through
 * onActivityResult under request codes 6, 10, 19 and 20. Member removal arrives as
 * GroupSettingEvent on the EventBus, which this screen joins in initView and leaves in onDestroy.
 * teamDetailBean, teamMapusers, teamMapUserId, deleteIndex and isManager are shared by all of
 * these paths.
 */
package cn.com.sysato.app.main.chat;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.SelectUserActivity;
import cn.com.sysato.app.main.adapter.TeamUserAdapter;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.TeamDetailBean;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.dialog.BottomDialog;
import cn.com.sysato.libcommon.dialog.CenterDialog;
import cn.com.sysato.libcommon.dialog.EnsureDialog;
import cn.com.sysato.libcommon.event.ChatEvent;
import cn.com.sysato.libcommon.event.GroupSettingEvent;
import cn.com.sysato.libcommon.event.MyTeamEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.ContactListUtils;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.JumpUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.MyGridView;
import cn.com.sysato.libcommon.view.SwitchButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 *
 * The type Group setting activity.(群组设置界面)
 */
@Route(path = "/main/groupset")
public class GroupSettingActivity extends BaseActivity {

    /**
     * The Team detail bean.(群组信息)
     */
    TeamDetailBean teamDetailBean;
    /**
     * The grid view.
     */
    private MyGridView gridView;
    /**
     * Contacts whose user id appears in users; initData clears and refills it on every detail
     * load.
     */
    private ArrayList<EaseUser> groups = new ArrayList<>();
    /**
     * The Ease users.(好友列表)
     */
    private ArrayList<EaseUser> easeUsers;
    /**
     * User ids of contacts who are not members yet; passed as the "list" extra to
     * SelectUserActivity when adding members.
     */
    private ArrayList<String> unSelectUser = new ArrayList<>();
    /**
     * Member user ids as decimal strings; initData builds it only to split the contact list into
     * members and non-members.
     */
    private List<String> users = new ArrayList<>();
    /**
     * Copy of the member list made by initData; it is the list handed to the TeamUserAdapter
     * constructor.
     */
    private List<TeamDetailBean.VTeamDetail.Team.TeamMapUser> selectUser = new ArrayList<>();
    /**
     * Assigned directly from the bean's team member list, so it starts as the same list object;
     * removals and setTeamMapUsers keep the bean and the grid in step.
     */
    private List<TeamDetailBean.VTeamDetail.Team.TeamMapUser> teamMapusers;
    /**
     * Created in initData, so it stays null until a detail response with result true has arrived.
     */
    private TeamUserAdapter teamUserAdapter;


    /**
     * The Delete team dialog.(删除群部提示)
     */
    private CenterDialog deleteTeamDialog;

    /**
     * The Is manager.(是否是群主)
     */
    private boolean isManager;


    /**
     * The Group setting.(设置)
     */
    private LinearLayout group_name_layout, group_qrcode_layout, group_nick_layout,
            group_bg_layout, clear_records_layout;


    private TextView group_name_text, nick_text;
    private Button delete_team;
    /**
     * The Group switch buttons.
     */
    private SwitchButton group_stick_btn, group_shownick_btn;

    /**
     * The No disturbing btn.(开关)
     */
    SwitchButton no_disturbing_btn;
    /**
     * The Delete index.
     */
    private int deleteIndex;
    /**
     * The Delete tip text.
     */
    private TextView deleteTipText;
    /**
     * The Center dialog(对话框)
     */
    private BottomDialog centerDialog;
    /**
     * The Group id.
     */
    private String groupId;
    /**
     * The Team map user id.群成员id
     */
    String teamMapUserId;
    /**
     * The Team head.
     */
    private String teamhead;
    /**
     * The Group name.
     */
    private String groupName;
    /**
     * The Delete dialog.
     */
    private CenterDialog deleteDialog;
    /**
     * The Is show.
     */
    private boolean isShow = false;
    /**
     * Logged-in user id turned into a String so it can be compared with member ids built the same
     * way with + "".
     */
    private String currentId;
    /**
     * The Group em id.云信群id
     */
    private String groupEmId;
    /**
     * Composed group name kept in a field so the asynchronous rename callback can write the same
     * value to the database and the title view.
     */
    private String name;

    /**
     * Layout resource that BaseActivity inflates for this screen.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.group_setting_layout;
    }

    /**
     * Returns true for BaseActivity's swipe-back hook.
     */
    @Override
    public boolean isSwpeBack() {
        return true;
    }

    /**
     * The order matters: the EventBus subscription and the intent extras come first, every view is
     * looked up and wired next, and the detail request comes last, because its callback writes
     * into those views.
     */
    @Override
    protected void initView() {
        // Registration is paired with unregister in onDestroy; without it onEventMainThread would
        // never receive GroupSettingEvent.
        EventBus.getDefault().register(this);
        currentId = CurrentUserSharePrefence.getCurrentUserSharedPrefence(GroupSettingActivity.this).getId() + "";
        groupId = getIntent().getStringExtra("groupId");
        groupEmId = getIntent().getStringExtra("groupEmId");
        groupName = getIntent().getStringExtra("groupName");
        // Snapshot of the contact list; initData uses it to work out who can still be invited.
        easeUsers = ContactListUtils.getContactList();
        setToolbarTitle(R.string.group_message);
        setToolbarLeft(R.mipmap.back_normal_use, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gridView = (MyGridView)findViewById(R.id.team_users);


        // The code treats the grid as member cells followed by action cells: for the owner, the
        // second-to-last cell adds members and the last toggles delete mode; for others only the
        // last cell adds. Example: owner, getCount() 7 → position 5 opens the picker, 6 toggles, 0
        // to 4 open profiles.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (isManager) {
                    // Request code 6; onActivityResult reloads the group detail when the picker
                    // returns RESULT_OK without data.
                    if (position == teamUserAdapter.getCount() - 2) {
                        Intent intent = new Intent(GroupSettingActivity.this, SelectUserActivity.class);
                        intent.putExtra("list", unSelectUser);
                        intent.putExtra("type", 6);
                        intent.putExtra("teamId", teamDetailBean.getvTeamDetail().getTeam().getId());
                        intent.putExtra("teamEaId", teamDetailBean.getvTeamDetail().getTeam().getEasTeamId());
                        intent.putExtra("isManager", isManager);
                        startActivityForResult(intent, 6);
                    } else if (position == teamUserAdapter.getCount() - 1) {
                        // Flips delete mode and hands the flag to the adapter together with the
                        // unchanged member list, then redraws the grid.
                        if (isShow) {
                            isShow = false;
                        } else {
                            isShow = true;
                        }
                        teamUserAdapter.setData(teamMapusers, isShow, isManager);
                        teamUserAdapter.notifyDataSetChanged();
                    } else {
                        // The position is used directly as an index into teamMapusers, so member
                        // cells must come first and in list order in the adapter.
                        JumpUtils.Jump(GroupSettingActivity.this, teamMapusers.get(position).getUser().getId() + "");
                    }
                } else {
                    // A non-owner has no delete-mode cell, so only the last cell is the add
                    // action.
                    if (position == teamUserAdapter.getCount() - 1) {
                        Intent intent = new Intent(GroupSettingActivity.this, SelectUserActivity.class);
                        intent.putExtra("list", unSelectUser);
                        intent.putExtra("type", 6);
                        intent.putExtra("teamId", teamDetailBean.getvTeamDetail().getTeam().getId());
                        intent.putExtra("teamEaId", teamDetailBean.getvTeamDetail().getTeam().getEasTeamId());
                        intent.putExtra("isManager", isManager);
                        startActivityForResult(intent, 6);
                    } else {
                        JumpUtils.Jump(GroupSettingActivity.this, teamMapusers.get(position).getUser().getId() + "");
                    }
                }
            }
        });


        //群名片设置
        group_name_layout = (LinearLayout)findViewById(R.id.group_name_layout);
        group_name_text = (TextView)findViewById(R.id.group_name_text);

        // Only the owner may rename. The request uses code 19, and the new name comes back in the
        // "name" extra.
        group_name_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // teamDetailBean is null until the first detail response is parsed, so taps before
                // that fall to the toast.
                if (teamDetailBean != null && isManager) {
                    Intent intent = new Intent(GroupSettingActivity.this, ChangeGroupNameActivity.class);
                    intent.putExtra("name", teamDetailBean.getvTeamDetail().getTeam().getName());
                    intent.putExtra("id", "" + teamDetailBean.getvTeamDetail().getTeam().getId());
                    startActivityForResult(intent, 19);
                } else {
                    Utils.showToast(GroupSettingActivity.this, "不是管理员", Toast.LENGTH_SHORT);
                }

            }
        });


        //群二维码
        group_qrcode_layout = (LinearLayout)findViewById(R.id.group_qrcode_layout);
        group_qrcode_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupSettingActivity.this, GroupQrcodeActivity.class);
                intent.putExtra("groupId", groupId);
                intent.putExtra("groupName", groupName);
                startActivity(intent);
            }
        });

        //消息免打扰
        no_disturbing_btn = (SwitchButton)findViewById(R.id.no_disturbing_btn);
        // Shows the progress dialog before the NIM call. MuteTeamCallback dismisses it on every
        // outcome and turns the switch back when the change fails.
        no_disturbing_btn.SetOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean checkState) {
                showDialog();
                notDisturbing(checkState);
            }
        });
        //群置顶
        group_stick_btn = (SwitchButton)findViewById(R.id.group_stick_btn);


        group_nick_layout = (LinearLayout)findViewById(R.id.group_nick_layout);
        nick_text = (TextView)findViewById(R.id.nick_text);
        //昵称
        group_nick_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Searches for the current user's membership record id, which differs from the
                // user id; ChangeGroupNickActivity needs it under "teamId". The request uses code
                // 20, and the nickname comes back as "nick".
                if (teamDetailBean != null) {
                    String teamMapUserId = "";
                    for (TeamDetailBean.VTeamDetail.Team.TeamMapUser teamMapUser : teamDetailBean.getvTeamDetail().getTeam().getTeamMapUsers()) {
                        if (currentId.equals(teamMapUser.getUser().getId() + "")) {
                            teamMapUserId = teamMapUser.getId();
                            break;
                        }
                    }
                    // Stays empty when the current user is not in the member list, for example
                    // after being removed elsewhere.
                    if (!TextUtils.isEmpty(teamMapUserId)) {
                        Intent intent = new Intent(GroupSettingActivity.this, ChangeGroupNickActivity.class);
                        intent.putExtra("name", teamDetailBean.getvTeamDetail().getMyName());
                        intent.putExtra("teamId", teamMapUserId);
                        startActivityForResult(intent, 20);
                    } else {
                        Utils.showToast(GroupSettingActivity.this, "获取信息失败", Toast.LENGTH_SHORT);
                    }

                }
            }
        });


        //显示群名称设置
        group_shownick_btn = (SwitchButton)findViewById(R.id.group_shownick_btn);

        //聊天背景
        group_bg_layout = (LinearLayout)findViewById(R.id.group_bg_layout);
        clear_records_layout = (LinearLayout)findViewById(R.id.clear_records_layout);
        delete_team = (Button)findViewById(R.id.delete_team);
        //清除聊天记录
        clear_records_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Built on first use and reused for later taps, so its listeners are set only
                // once.
                if (centerDialog == null) {
                    centerDialog = new BottomDialog(GroupSettingActivity.this, R.layout.clear_message_dialog) {

                        @Override
                        protected void initViews(View dlgView) {
                            dlgView.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // This screen only posts ChatEvent(1); clearing the history is
                                    // left to whatever subscribes to that event.
                                    EventBus.getDefault().post(new ChatEvent(1));
                                    centerDialog.cancel();
                                }
                            });
                            dlgView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    centerDialog.cancel();
                                }
                            });
                        }
                    };
                }
                centerDialog.show();
            }
        });

        //退出删除群
        delete_team.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //群成员删除
                if (!isManager) {
                    // Leaving as a plain member: the confirm button removes the user's own
                    // membership id. The owner branch below caches its dialog in the same field,
                    // so whichever is built first is reused.
                    if (deleteTeamDialog == null) {
                        EnsureDialog ensureDialog = new EnsureDialog(GroupSettingActivity.this,
                                getString(R.string.is_ensure_group), getString(R.string.cancel),
                                getString(R.string.ensure), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                deleteTeamDialog.cancel();

                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                deleteTeamDialog.cancel();
                                deleteUser(teamMapUserId, currentId);
                            }
                        });
                        deleteTeamDialog = ensureDialog.getDialog();
                    }
                    deleteTeamDialog.show();
                } else {
                    // An owner of a group with more than two members must hand ownership over
                    // first. ChangeTeamManagerActivity receives the whole bean, and RESULT_OK
                    // under code 10 then removes the old owner. With two or fewer members the
                    // owner leaves directly.
                    if (teamDetailBean.getvTeamDetail().getTeam().getTeamMapUsers().size() > 2) {
                        Intent intent = new Intent(GroupSettingActivity.this, ChangeTeamManagerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("teambean", teamDetailBean);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 10);
                    } else {
                        if (deleteTeamDialog == null) {
                            EnsureDialog ensureDialog = new EnsureDialog(GroupSettingActivity.this,
                                    getString(R.string.is_ensure_group), getString(R.string.cancel),
                                    getString(R.string.ensure), new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    deleteTeamDialog.cancel();
                                }
                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    deleteTeamDialog.cancel();
                                    deleteUser(teamMapUserId, currentId);
                                }
                            });
                            deleteTeamDialog = ensureDialog.getDialog();
                        }
                        deleteTeamDialog.show();
                    }
                }

            }
        });

        // Runs after every view is bound, because initData writes to the grid, texts and switch.
        getTeamDetail();
    }

    /**
     * 群详细信息获取
     */
    private void getTeamDetail() {
        showDialog();
        // The subscribe hook is empty; the progress dialog is already shown above.
        HttpNetUtils.getTeamDetail(groupId).doOnSubscribe(new Action0() {

            @Override
            public void call() {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {

            @Override
            public void call(String s) {
                LogUtil.i("devuser", s);
                Gson gson = new Gson();
                // Replaces the whole bean, so each reload rebuilds the member lists from scratch
                // in initData.
                teamDetailBean = gson.fromJson(s, TeamDetailBean.class);
                if (teamDetailBean.isResult()) {
                    initData();
                }
                dismissDialog();
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
                dismissDialog();
                throwable.printStackTrace();
            }
        });
    }

    /**
     * 群消息是否免打扰
     *
     * @param mute whether the group's messages are muted
     */
    public void notDisturbing(boolean mute) {
        // true maps to Mute and false to All. The callback keeps the requested value so it can
        // send it on or turn the switch back.
        NIMClient.getService(TeamService.class).muteTeam(groupEmId, mute ? TeamMessageNotifyTypeEnum.Mute : TeamMessageNotifyTypeEnum.All).setCallback(new MuteTeamCallback(this, mute));
    }

    /**
     * 删除群成员
     *
     * @param teamMapUserId the team map user id
     * @param id            the id
     */
    public void deleteUser(String teamMapUserId, final String id) {
        final JSONArray jsonArray = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("id", teamMapUserId);
            jsonArray.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtils.deleteTeamUser(jsonArray).doOnSubscribe(new Action0() {

            @Override
            public void call() {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {

            @Override
            public void call(String s) {
                LogUtil.i("devuser", "删除群成员" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getBoolean("result")) {
                        // Leaving: removes the NIM recent-contact entry (its callbacks ignore the
                        // outcome) and clears local team history. It then deletes the local group
                        // row, posts MyTeamEvent so team lists refresh, and closes with RESULT_OK.
                        if (id.equals(currentId + "")) {
                            NIMClient.getService(MsgService.class).deleteRoamingRecentContact(groupEmId, SessionTypeEnum.Team)
                                    .setCallback(new RequestCallback<Void>() {

                                        @Override
                                        public void onSuccess(Void param) {

                                        }

                                        @Override
                                        public void onFailed(int code) {

                                        }

                                        @Override
                                        public void onException(Throwable exception) {

                                        }
                                    });
                            NIMClient.getService(MsgService.class).clearChattingHistory(groupEmId, SessionTypeEnum.Team);
                            YomoDBManager.getInstance().deleteGroup(teamDetailBean.getvTeamDetail().getTeam().getId());
                            EventBus.getDefault().post(new MyTeamEvent());
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // Uses deleteIndex from the last GroupSettingEvent, so the removed id
                            // must belong to the member at that index. The bean is updated too, so
                            // a later handover screen sees the new list.
                            teamMapusers.remove(deleteIndex);
                            teamDetailBean.getvTeamDetail().getTeam().setTeamMapUsers(teamMapusers);
                            teamUserAdapter.setData(teamMapusers, isShow, isManager);
                            teamUserAdapter.notifyDataSetChanged();
                            // Once fewer than two members remain, the screen closes with RESULT_OK
                            // instead of refreshing the avatar string.
                            if (teamMapusers.size() < 2) {
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                //修改群成员头像
                                teamhead = "";
                                if (teamMapusers.size() < 9) {
                                    for (int i = 0; i < teamMapusers.size(); i++) {
                                        if (i < teamMapusers.size() - 1) {
                                            teamhead += teamMapusers.get(i).getUser().getAvatarOssUrl() + ",";
                                        } else {
                                            teamhead += teamMapusers.get(i).getUser().getAvatarOssUrl();
                                        }

                                    }
                                } else {
                                    for (int i = 0; i < 9; i++) {
                                        if (i < teamMapusers.size() - 1) {
                                            teamhead += teamMapusers.get(i).getUser().getAvatarOssUrl() + ",";
                                        } else {
                                            teamhead += teamMapusers.get(i).getUser().getAvatarOssUrl();
                                        }
                                    }
                                }
                                ContentValues values = new ContentValues();
                                values.put("grouphead", teamhead);
                                YomoDBManager.getInstance().updateGroup(teamDetailBean.getvTeamDetail().getTeam().getId(), values);
                            }
                        }
                        // The success toast is shown on both removal paths, including when
                        // finish() has just been called.
                        Utils.showToast(GroupSettingActivity.this, getString(R.string.deletesuccess), Toast.LENGTH_SHORT);
                    } else {
                        Utils.showToast(GroupSettingActivity.this, getString(R.string.deletefiled), Toast.LENGTH_SHORT);
                    }
                    dismissDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.showToast(GroupSettingActivity.this, getString(R.string.deletefiled), Toast.LENGTH_SHORT);
                    dismissDialog();
                }
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
                // Network errors only print the stack trace here.
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Builds a default group name from members. The first four names are listed, a "、" follows
     * each of the first three, and "..." is appended when there are more than four. Example: six
     * members A to F give "A、B、C、D...". Two members give "A、B".
     */
    private void changeGroupName(final String groupId) {
        name = "";
        for (int i = 0; i < teamMapusers.size(); i ++) {
            if (i > 3) {
                name += "...";
                break;
            } else {
                // quaryContact takes an array of ids; a member found in local contacts shows a
                // non-empty remark name, otherwise the nickname.
                String[] ids = {teamMapusers.get(i).getUser().getId() + ""};
                EaseUser easeUser = YomoDBManager.getInstance().quaryContact(ids);
                if (easeUser != null) {
                    if (i == teamMapusers.size() - 1) {
                        name += (!TextUtils.isEmpty(easeUser.getRemarkName()) ? easeUser.getRemarkName() : easeUser.getNickname());
                    } else if (i == 3) {
                        name += (!TextUtils.isEmpty(easeUser.getRemarkName()) ? easeUser.getRemarkName() : easeUser.getNickname());
                    } else {
                        name += (!TextUtils.isEmpty(easeUser.getRemarkName()) ? easeUser.getRemarkName() : easeUser.getNickname()) + "、";
                    }
                } else {
                    // Members missing from local contacts fall back to the user name carried in
                    // the team detail.
                    if (i == teamMapusers.size() - 1) {
                        name += teamMapusers.get(i).getUser().getUserName();
                    } else if (i == 3) {
                        name += teamMapusers.get(i).getUser().getUserName();
                    } else {
                        name += teamMapusers.get(i).getUser().getUserName() + "、";
                    }
                }
            }
        }
        // Same avatar string rule as in deleteUser: at most nine URLs with no trailing comma below
        // nine members.
        teamhead = "";
        if (teamMapusers.size() < 9) {
            for (int i = 0; i < teamMapusers.size(); i++) {
                if (i < teamMapusers.size() - 1) {
                    teamhead += teamMapusers.get(i).getUser().getAvatarOssUrl() + ",";
                }  else {
                    teamhead += teamMapusers.get(i).getUser().getAvatarOssUrl();
                }
            }
        } else {
            for (int i = 0; i < 9; i ++) {
                if (i < teamMapusers.size() - 1) {
                    teamhead += teamMapusers.get(i).getUser().getAvatarOssUrl() + ",";
                }  else {
                    teamhead += teamMapusers.get(i).getUser().getAvatarOssUrl();
                }
            }
        }
        ContentValues values = new ContentValues();
        values.put("grouphead", teamhead);
        // The avatar string is saved locally before the rename request, whatever its outcome.
        YomoDBManager.getInstance().updateGroup(teamDetailBean.getvTeamDetail().getTeam().getId(), values);
        // Request body is {"id": team id, "name": composed name}.
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", teamDetailBean.getvTeamDetail().getTeam().getId());
            obj.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtils.changeGroupName(obj).doOnSubscribe(new Action0() {

            @Override
            public void call() {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {

            @Override
            public void call(String s) {
                LogUtil.i("devuser", "群名称" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    // The local groupname, the title text and the MyTeamEvent broadcast change
                    // only when the server returns result true.
                    if (object.getBoolean("result")) {
                        ContentValues values = new ContentValues();
                        values.put("groupname", name);
                        YomoDBManager.getInstance().updateGroup(teamDetailBean.getvTeamDetail().getTeam().getId(), values);
                        group_name_text.setText(name);
                        EventBus.getDefault().post(new MyTeamEvent());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Adds nothing to the base lifecycle call.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * On event main thread.
     *
     * @param groupSettingEvent the group setting event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupSettingEvent groupSettingEvent) {
        deleteIndex = groupSettingEvent.index;
        if (groupSettingEvent.type == 1) {
            // A new dialog is built for every event, so its button always acts on the current
            // deleteIndex.
            deleteDialog = new CenterDialog(GroupSettingActivity.this, R.layout.delete_user_layout) {

                @Override
                protected void initViews(View dlgView) {
                    deleteTipText = (TextView)dlgView.findViewById(R.id.content_text);
                    deleteTipText.setText("确定要移除群聊吗?");
                    dlgView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            cancel();
                        }
                    });
                    dlgView.findViewById(R.id.ensure).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // When the chosen member is the current user, the same handover rule
                            // as the leave button applies: with more than two members, go to
                            // ChangeTeamManagerActivity (request 10); otherwise leave directly.
                            if (currentId.equals(teamMapusers.get(deleteIndex).getUser().getId() + "")) {
                                if (teamDetailBean.getvTeamDetail().getTeam().getTeamMapUsers().size() > 2) {
                                    Intent intent = new Intent(GroupSettingActivity.this, ChangeTeamManagerActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("teambean", teamDetailBean);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 10);
                                } else {
                                    deleteUser(teamMapUserId, currentId);
                                }
                            } else {
                                // Another member: passes that member's membership id for the
                                // request and user id for the path choice.
                                deleteUser(teamMapusers.get(deleteIndex).getId(), teamMapusers.get(deleteIndex).getUser().getId() + "");
                            }
                            // The dialog closes on every path right after the request or the
                            // handover screen is started.
                            cancel();
                        }
                    });
                }
            };
            deleteDialog.show();

        } else {
            // Removal without confirmation. The success path mirrors deleteUser, but when the
            // removed member is the current user it only deletes the local group row and closes,
            // without the NIM cleanup.
            final JSONArray jsonArray = new JSONArray();
            JSONObject object = new JSONObject();
            try {
                object.put("id", teamMapusers.get(deleteIndex).getId());
                jsonArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpNetUtils.deleteTeamUser(jsonArray).doOnSubscribe(new Action0() {

                @Override
                public void call() {
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {

                @Override
                public void call(String s) {
                    LogUtil.i("devuser", "删除群成员" + s);
                    try {
                        JSONObject object = new JSONObject(s);
                        if (object.getBoolean("result")) {
                            // Looks up the member at deleteIndex again when the reply arrives,
                            // before anything is removed from the list.
                            if (((teamMapusers.get(deleteIndex).getUser().getId() + "")).equals(currentId + "")) {
                                YomoDBManager.getInstance().deleteGroup(teamDetailBean.getvTeamDetail().getTeam().getId());
                                EventBus.getDefault().post(new MyTeamEvent());
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                teamMapusers.remove(deleteIndex);
                                teamDetailBean.getvTeamDetail().getTeam().setTeamMapUsers(teamMapusers);
                                teamUserAdapter.setData(teamMapusers, isShow, isManager);
                                teamUserAdapter.notifyDataSetChanged();
                                if (teamMapusers.size() < 2) {
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    //修改群成员头像
                                    teamhead = "";
                                    if (teamMapusers.size() < 9) {
                                        for (int i = 0; i < teamMapusers.size(); i++) {
                                            if (i < teamMapusers.size() - 1) {
                                                teamhead += teamMapusers.get(i).getUser().getAvatarOssUrl() + ",";
                                            } else {
                                                teamhead += teamMapusers.get(i).getUser().getAvatarOssUrl();
                                            }

                                        }
                                    } else {
                                        for (int i = 0; i < 9; i++) {
                                            if (i < teamMapusers.size() - 1) {
                                                teamhead += teamMapusers.get(i).getUser().getAvatarOssUrl() + ",";
                                            } else {
                                                teamhead += teamMapusers.get(i).getUser().getAvatarOssUrl();
                                            }
                                        }
                                    }
                                    ContentValues values = new ContentValues();
                                    values.put("grouphead", teamhead);
                                    YomoDBManager.getInstance().updateGroup(teamDetailBean.getvTeamDetail().getTeam().getId(), values);
                                }
                            }
                            Utils.showToast(GroupSettingActivity.this, getString(R.string.deletesuccess), Toast.LENGTH_SHORT);
                        } else {
                            Utils.showToast(GroupSettingActivity.this, getString(R.string.deletefiled), Toast.LENGTH_SHORT);
                        }
                        dismissDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utils.showToast(GroupSettingActivity.this, getString(R.string.deletefiled), Toast.LENGTH_SHORT);
                        dismissDialog();
                    }
                }
            }, new Action1<Throwable>() {

                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
            // Logged as soon as the request is subscribed, before any response.
            LogUtil.i("devuser", "退出群聊....");
        }

    }

    /**
     * Runs after every successful detail load. It finds the user's own membership id, clears and
     * refills the four helper lists so reloads do not duplicate entries, decides ownership, then
     * builds a new adapter and fills the texts and the mute switch.
     */
    private void initData() {
        teamMapusers = teamDetailBean.getvTeamDetail().getTeam().getTeamMapUsers();
        for (TeamDetailBean.VTeamDetail.Team.TeamMapUser teamMapUser : teamMapusers) {
            if (currentId.equals(teamMapUser.getUser().getId() + "")) {
                // Stays at its previous value when the current user is not found, since it is not
                // reset before the loop.
                teamMapUserId = teamMapUser.getId();
                break;
            }
        }
        selectUser.clear();
        users.clear();
        groups.clear();
        unSelectUser.clear();
        for (TeamDetailBean.VTeamDetail.Team.TeamMapUser teamMapUser : teamMapusers) {
            selectUser.add(teamMapUser);
            users.add(teamMapUser.getUser().getId() + "");
        }
        for (EaseUser easeUser : easeUsers) {
            // contains uses equals, so a contact matches only when getUserId returns the same
            // decimal string that users holds.
            if (users.contains(easeUser.getUserId())) {
                groups.add(easeUser);
            } else {
                unSelectUser.add(easeUser.getUserId());
            }
        }

        // The owner is the user attached to the team record; the current user is owner when their
        // ids are equal. This flag controls the grid layout, renaming and the leave flow.
        if (CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getId() == teamDetailBean.getvTeamDetail().getTeam().getUser().getId()) {
            isManager = true;
        } else {
            isManager = false;
        }
        teamUserAdapter = new TeamUserAdapter(selectUser, GroupSettingActivity.this, false, isManager);
        gridView.setAdapter(teamUserAdapter);

        group_name_text.setText(teamDetailBean.getvTeamDetail().getTeam().getName());
        // Sets the mute switch from the server's notDisturb flag for this user.
        no_disturbing_btn.setFlae(teamDetailBean.getvTeamDetail().getNotDisturb());
        // An empty nickname leaves whatever nick_text already shows.
        if (!TextUtils.isEmpty(teamDetailBean.getvTeamDetail().getMyName())) {
            nick_text.setText(teamDetailBean.getvTeamDetail().getMyName());
        }
    }

    /**
     * Handles only RESULT_OK. Replies with data carry the new name (19) or the new nickname (20).
     * Replies without data mean reload after adding members (6) or leave after the ownership
     * handover (10). A child that answers code 6 or 10 with a data Intent takes no action here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case 19: //修改群名
                        group_name_text.setText(data.getStringExtra("name"));
                        // Keeps the bean in step so a later rename screen starts from the new
                        // name.
                        teamDetailBean.getvTeamDetail().getTeam().setName(data.getStringExtra("name"));
                        EventBus.getDefault().post(new MyTeamEvent());
                        break;
                    case 20://修改昵称
                        teamDetailBean.getvTeamDetail().setMyName(data.getStringExtra("nick"));
                        nick_text.setText(data.getStringExtra("nick"));
                        break;
                }
            } else {
                switch (requestCode) {
                    case 6:
                        getTeamDetail();
                        break;
                    case 10:
                        // Ownership has moved to another member, so the flag is cleared before the
                        // user's own membership is removed.
                        isManager = false;
                        deleteUser(teamMapUserId, currentId);
                        break;
                }
            }
        }
    }


    /**
     * Returns true for BaseActivity's translucent-window hook.
     */
    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after the base teardown, ending GroupSettingEvent delivery to this instance.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles the NIM mute result for one switch change, with mute as the requested state. On NIM
     * success it sends {"notDisturb": mute, "id": membership id} to the server and, when the
     * server reports result true, stores "disturbing" in the local group row. Every failure path
     * sets the switch back to !mute, and every path dismisses the progress dialog.
     */
    static class MuteTeamCallback implements RequestCallback<Void> {
        /**
         * Held as a plain reference, so it reaches the activity's fields and views directly when
         * callbacks arrive.
         */
        final GroupSettingActivity activity;
        final boolean mute;

        MuteTeamCallback(GroupSettingActivity activity, boolean mute) {
            this.activity = activity;
            this.mute = mute;
        }

        @Override
        public void onSuccess(Void param) {
            JSONObject json = new JSONObject();
            try {
                json.put("notDisturb", this.mute);
                // This is the user's membership record id from initData, not the group id.
                json.put("id", this.activity.teamMapUserId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // mute is passed on to both handlers so each knows which state to restore.
            HttpNetUtils.changeDisturb(json).doOnSubscribe(MuteTeamCallback::onSuccessStart).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> onSuccessResult(this.mute, s), throwable -> onSuccessError(this.mute, throwable));
        }

        /**
         * Empty hook for the subscribe step.
         */
        static void onSuccessStart() {
        }

        final void onSuccessResult(boolean mute, String s) {
            LogUtil.i("devlog", "消息免打扰" + s);
            try {
                // The local disturbing value is stored only when the server reports result true.
                if (new JSONObject(s).getBoolean("result")) {
                    ContentValues values = new ContentValues();
                    values.put("disturbing", Boolean.valueOf(mute));
                    YomoDBManager.getInstance().updateGroup(this.activity.teamDetailBean.getvTeamDetail().getTeam().getId(), values);
                }
                this.activity.dismissDialog();
            } catch (JSONException e) {
                e.printStackTrace();
                // Revert the toggle to its previous state
                if (mute) {
                    this.activity.no_disturbing_btn.setFlae(false);
                } else {
                    this.activity.no_disturbing_btn.setFlae(true);
                }
                this.activity.dismissDialog();
            }
        }

        /**
         * Shared by the Rx error path and the NIM onException path.
         */
        final void onSuccessError(boolean mute, Throwable throwable) {
            throwable.printStackTrace();
            // Revert the toggle to its previous state
            if (mute) {
                this.activity.no_disturbing_btn.setFlae(false);
            } else {
                this.activity.no_disturbing_btn.setFlae(true);
            }
            this.activity.dismissDialog();
        }

        @Override
        public void onFailed(int i) {
            // Revert the toggle to its previous state
            this.activity.no_disturbing_btn.setFlae(!this.mute);
            this.activity.dismissDialog();
        }

        @Override
        public void onException(Throwable throwable) {
            // Delegates so NIM exceptions and server errors take the same path.
            onSuccessError(this.mute, throwable);
        }
    }
}
