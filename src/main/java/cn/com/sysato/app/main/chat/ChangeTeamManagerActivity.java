/*
 * Shows the group's members, minus the signed-in user, as a searchable list from which the user
 * picks someone to hand group management to. The group arrives as a serialized TeamDetailBean
 * under "teambean". initView removes the current user from its member list, binds that list to the
 * adapter and wires a name filter that swaps the adapter's contents on every edit. Tapping a row
 * resolves the member from whichever list is on screen and posts the transfer; on a true "result"
 * it stores the new manager id locally and finishes with RESULT_OK.
 */
package cn.com.sysato.app.main.chat;

import android.content.ContentValues;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.TeamDetailBean;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.decoration.DividerItemDecoration;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

@Route(path = "/main/changeteammanager")
public class ChangeTeamManagerActivity extends BaseActivity {
    private RecyclerView recyclerView;


    private RecyclerAdapter<TeamDetailBean.VTeamDetail.Team.TeamMapUser> adapter;

    private ArrayList<TeamDetailBean.VTeamDetail.Team.TeamMapUser> easeUsers = new ArrayList<>();
    private LinearLayoutManager mManager;
    private DividerItemDecoration dividerItemDecoration;
    private TextView noncontent_text;
    private EditText query_edit;
    private String teamName;
    /**
     * Group passed in by the caller; its member list is edited in place here and is the unfiltered
     * source for both the adapter and the search.
     */
    TeamDetailBean teamDetailBean;
    /**
     * Matches for the current search text, rebuilt on every edit; the click handler reads from it
     * whenever the search box is non-blank, so its order must stay the order the adapter shows.
     */
    private List<TeamDetailBean.VTeamDetail.Team.TeamMapUser> teamMapUsers = new ArrayList<>();
    /**
     * Current user id as a string, so it can be compared with member ids through the same "" + id
     * conversion, e.g. id 42 becomes "42".
     */
    String currentId;

    @Override
    protected int getLayoutId() {
        return R.layout.change_team_manager_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        TextView title = (TextView) findViewById(R.id.text_title);
        title.setText("选择转让成员");
        findViewById(R.id.add_btn).setVisibility(View.GONE);
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView text_right = (TextView) findViewById(R.id.text_right);
        text_right.setText("完成");
        text_right.setVisibility(View.GONE);
        query_edit = (EditText) findViewById(R.id.query_edit);
        query_edit.setVisibility(View.VISIBLE);
        findViewById(R.id.query).setVisibility(View.GONE);
        teamDetailBean = (TeamDetailBean) getIntent().getExtras().getSerializable("teambean");
        recyclerView = (RecyclerView) findViewById(R.id.horecyclerview);
        noncontent_text = (TextView) findViewById(R.id.noncontent_text);
        mManager = new LinearLayoutManager(ChangeTeamManagerActivity.this);
        currentId = "" + CurrentUserSharePrefence.getCurrentUserSharedPrefence(ChangeTeamManagerActivity.this).getId();
        recyclerView.setLayoutManager(mManager);
        dividerItemDecoration = new DividerItemDecoration(this, mManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        // A missing or empty member list shows the empty-state text instead of the list; this
        // check runs before the current user is removed, so a group whose only member is the
        // current user still shows the list, now with no rows.
        if (teamDetailBean.getvTeamDetail().getTeam().getTeamMapUsers() != null && teamDetailBean.getvTeamDetail().getTeam().getTeamMapUsers().size() > 0) {
            int removePosition = -1;
            // Finds the first member whose user id matches the current user and removes that one
            // entry after the loop; the removal changes the bean's own list, so neither the
            // adapter nor the search offers the current user.
            for (TeamDetailBean.VTeamDetail.Team.TeamMapUser teamMapUser : teamDetailBean.getvTeamDetail().getTeam().getTeamMapUsers()) {
                if (currentId.equals("" + teamMapUser.getUser().getId())) {
                    removePosition = teamDetailBean.getvTeamDetail().getTeam().getTeamMapUsers().indexOf(teamMapUser);
                    break;
                }
            }
            if (removePosition != -1) {
                teamDetailBean.getvTeamDetail().getTeam().getTeamMapUsers().remove(removePosition);
            }

            recyclerView.setVisibility(View.VISIBLE);
            noncontent_text.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noncontent_text.setVisibility(View.VISIBLE);
        }
        adapter = new RecyclerAdapter<TeamDetailBean.VTeamDetail.Team.TeamMapUser>(R.layout.change_manager_item,
                teamDetailBean.getvTeamDetail().getTeam().getTeamMapUsers()) {
            @Override
            protected void onBindData(RecyclerViewHolder viewHolder, int position, TeamDetailBean.VTeamDetail.Team.TeamMapUser item) {
                ImageView teamHead = viewHolder.findViewById(R.id.team_head);
                TextView userName = viewHolder.findViewById(R.id.team_name);
                RequestOptions myOptions = new RequestOptions()
                        .placeholder(R.mipmap.default_user_circle)
                        .error(R.mipmap.default_user_circle)
                        .transform(new GlideCircleTransform(ChangeTeamManagerActivity.this));
                // Avatars load from the OSS host plus the member's stored path, cropped to a
                // circle, with the default circle image shown while loading or on error.
                Glide.with(ChangeTeamManagerActivity.this).load("https://oss.example/" + item.getUser().getAvatarOssUrl()).apply(myOptions).into(teamHead);
                userName.setText(item.getUser().getUserName());
            }
        };
        recyclerView.setAdapter(adapter);
        query_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit starts from an empty match list, so results never accumulate across
                // keystrokes.
                teamMapUsers.clear();
                String teamNameSearch = query_edit.getText().toString().trim();
                // A blank query restores the full member list; otherwise the list is rebuilt from
                // members whose user name contains the trimmed query as a case-sensitive
                // substring, e.g. "ab" matches "cab" but not "Abc".
                if (TextUtils.isEmpty(teamNameSearch)) {
                    adapter.clear();
                    adapter.addItems(teamDetailBean.getvTeamDetail().getTeam().getTeamMapUsers());
                    if (teamDetailBean.getvTeamDetail().getTeam().getTeamMapUsers() != null && teamDetailBean.getvTeamDetail().getTeam().getTeamMapUsers().size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noncontent_text.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        noncontent_text.setVisibility(View.VISIBLE);
                    }
                } else {

                    for (TeamDetailBean.VTeamDetail.Team.TeamMapUser teamMapUser : teamDetailBean.getvTeamDetail().getTeam().getTeamMapUsers()) {
                        if (teamMapUser.getUser().getUserName().contains(teamNameSearch)) {
                            teamMapUsers.add(teamMapUser);
                        }
                    }
                    adapter.clear();
                    adapter.addItems(teamMapUsers);
                    // teamMapUsers is never reassigned from its initial list, so only its size
                    // decides between the list and the empty-state text.
                    if (teamMapUsers != null && teamMapUsers.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noncontent_text.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        noncontent_text.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // while a search is active the list shows the filtered members
                String query = query_edit.getText().toString().trim();
                // Position refers to the rows on screen, so it indexes the filtered list while a
                // query is typed: with matches at full positions 2 and 5, tapping row 1 selects
                // the member at full position 5.
                final TeamDetailBean.VTeamDetail.Team.TeamMapUser selected = TextUtils.isEmpty(query)
                        ? teamDetailBean.getvTeamDetail().getTeam().getTeamMapUsers().get(position)
                        : teamMapUsers.get(position);
                // Choosing the current user closes the screen without a request; initView already
                // removed that user, so this only guards the comparison.
                if(("" + selected.getUser().getId()).equals(currentId)){
                    finish();
                    return;
                }

                // Request body nests the chosen user: {"id": group id, "user": {"id": member id}}.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("id",teamDetailBean.getvTeamDetail().getTeam().getId());
                    JSONObject object = new JSONObject();
                    object.put("id",selected.getUser().getId());
                    jsonObject.put("user",object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpNetUtils.changeManager(jsonObject)
                        .doOnSubscribe(() -> {
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            LogUtil.i("chatlog","修改管理员" + response);
                            try {
                                JSONObject resultObject = new JSONObject(response);
                                // Only a true "result" changes anything: the cached group row gets
                                // the new "teammanagerid", the caller is told RESULT_OK and the
                                // screen closes.
                                if(resultObject.getBoolean("result")){
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("teammanagerid",selected.getUser().getId());
                                    YomoDBManager.getInstance().updateGroup(teamDetailBean.getvTeamDetail().getTeam().getId(),contentValues);
                                    setResult(RESULT_OK);
                                    finish();
                                }else {
                                    // A false result keeps the screen open with a toast; a
                                    // malformed reply or a failed request below is only logged,
                                    // with no message to the user.
                                    Utils.showToast(ChangeTeamManagerActivity.this,getString(R.string.change_filed),Toast.LENGTH_SHORT);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                        });

            }
        });

    }

    @Override
    public boolean isTranslucent() {
        return true;
    }
}
