/*
 * Lets the user edit a contact's remark name and move the contact between three groups, then sends
 * the change through a presenter and copies it into the local contact database. initView reads the
 * contact's group, remark, id and nickname from the launching Intent, fills the text field,
 * highlights the matching group chip and attaches the chip and finish-button listeners. Chip taps
 * only change currentGroup and the highlight. The finish button copies the edited text into
 * currentRemark, builds the request JSON and starts the presenter. When the reply reaches
 * loadData, that method reads currentGroup and currentRemark again, so both must still hold the
 * values that were sent.
 */
package cn.com.sysato.app.main.message;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.mainnetsapi.RemarkPresenter;
import cn.com.sysato.app.main.messageview.RemarkView;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.PinYinLetter;
import cn.com.sysato.libcommon.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.utils.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/main/remarkactivity")
public class RemarkActivity extends BaseActivity implements RemarkView {
    /**
     * After a chip tap exactly one of these three chips is drawn white on green. At startup at
     * most one is, because the checks use else-if.
     */
    private TextView friendText;
    private TextView familyText;
    private TextView clientText;
    /**
     * These ids are loaded from CurrentUserSharePrefence in initView, so the initial 0 of
     * groupClient is replaced before any comparison.
     */
    private int groupFriend;
    private int groupFamily;
    private int groupClient = 0;
    /**
     * group is the contact's group on entry and is not changed. currentGroup starts equal to it,
     * follows chip taps, and is the value sent and stored.
     */
    private int currentGroup;
    private int group;
    private EditText ramarkEdit;
    private String nickName;
    private String userId;
    /**
     * remark comes from the Intent and only seeds the text field. currentRemark is set on each
     * finish tap and read later by loadData.
     */
    private String remark;
    private String currentRemark;

    @Override
    protected int getLayoutId() {
        return R.layout.remark_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    /**
     * The local row is updated, a refresh broadcast sent and the screen closed only when the
     * reply's boolean "result" is true. Otherwise a failure toast lets the user tap finish again.
     * A reply without "result", or one that is not valid JSON, throws JSONException, which is only
     * printed.
     */
    @Override
    public void loadData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getBoolean("result")) {
                //设置数据库联系人label
                ContentValues cv = new ContentValues();
                cv.put("usergroup", currentGroup);
                cv.put("remarkname", currentRemark);
                // firstLetter is recomputed from the new remark so the stored index letter matches
                // the displayed name. userId must be a decimal string, or parseInt throws
                // NumberFormatException, which this catch does not cover.
                cv.put("firstLetter", PinYinLetter.getFirstLetter(currentRemark));
                YomoDBManager.getInstance().updateContact(Integer.parseInt(userId),cv);

                //写入数据库完成 --跳转刷新
                Intent intent = new Intent();
                // Listeners for this action can reload their contact list, and sending it only
                // after updateContact means they read the new row.
                intent.setAction("action_refresh_friend");
                sendBroadcast(intent);

                Utils.showToast(this, getString(R.string.change_success), Toast.LENGTH_SHORT);
                finish();
            } else {
                Utils.showToast(this, getString(R.string.change_filed), Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        setToolbarTitle(R.string.input_remark);

        // The group extra is a string holding a decimal id. A missing or non-numeric value makes
        // parseInt throw here, before any view is wired.
        group = Integer.parseInt(getIntent().getStringExtra("group"));
        currentGroup = group;
        remark = getIntent().getStringExtra("remark");
        userId = getIntent().getStringExtra("userId");
        nickName = getIntent().getStringExtra("nickname");
        groupClient = CurrentUserSharePrefence.getGroupClient(this).getId();
        groupFamily = CurrentUserSharePrefence.getGroupFamily(this).getId();
        groupFriend = CurrentUserSharePrefence.getGroupFriend(this).getId();
        right_text.setText(getString(R.string.finish));
        friendText = findViewById(R.id.friend_text);
        familyText = findViewById(R.id.family_text);
        clientText = findViewById(R.id.client_text);

        // These objects are built once and reused for every tap. put replaces the same keys each
        // time, so a later tap overwrites the earlier group and remark.
        final JSONObject requestJson = new JSONObject();
        final JSONObject userJson = new JSONObject();
        final JSONObject groupJson = new JSONObject();
        right_text.setVisibility(View.VISIBLE);
        right_text.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                hideSoftKeyboard();
                // This is set before the request so loadData, running on the reply, stores the
                // same text that was sent.
                currentRemark = ramarkEdit.getText().toString();
                // isEmpty treats only null or zero length as empty, so a remark made of spaces is
                // sent as typed.
                if (!TextUtils.isEmpty(currentRemark)) {
                    try {
                        userJson.put("id", userId);
                        groupJson.put("id", currentGroup);
                        requestJson.put("user", userJson);
                        requestJson.put("group", groupJson);
                        requestJson.put("remarkName", currentRemark);
                        mPresenter = new RemarkPresenter(RemarkActivity.this, requestJson, RemarkActivity.this);
                        mPresenter.getData(false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // This branch adds no remarkName key. The nickname is kept in currentRemark so
                    // the local row still gets a display name and first letter.
                    currentRemark = nickName;
                    try {
                        userJson.put("id", userId);
                        groupJson.put("id", currentGroup);
                        requestJson.put("user", userJson);
                        requestJson.put("group", groupJson);
                        mPresenter = new RemarkPresenter(RemarkActivity.this, requestJson, RemarkActivity.this);
                        mPresenter.getData(false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Looking this up after the listener is attached works because the listener runs only on a
        // tap, after initView has returned.
        ramarkEdit = findViewById(R.id.ramark_edit);

        // The field shows the existing remark, or the nickname when there is none, so tapping
        // finish without editing sends the current name.
        if (!TextUtils.isEmpty(remark)) {
            ramarkEdit.setText(remark);
        } else {
            ramarkEdit.setText(nickName);
        }

        // If two group ids were equal, the earlier branch would win. A group matching none of the
        // three leaves every chip in its layout default, while currentGroup keeps the original id.
        if (group == groupFriend) {
            friendText.setTextColor(getResources().getColor(R.color.color_ffffff));
            familyText.setTextColor(getResources().getColor(R.color.color_999999));
            clientText.setTextColor(getResources().getColor(R.color.color_999999));

            friendText.setBackgroundResource(R.drawable.green_selector_shape);
            familyText.setBackgroundResource(R.drawable.gray_selector_shape);
            clientText.setBackgroundResource(R.drawable.gray_selector_shape);
        } else if (group == groupFamily) {
            friendText.setTextColor(getResources().getColor(R.color.color_999999));
            familyText.setTextColor(getResources().getColor(R.color.color_ffffff));
            clientText.setTextColor(getResources().getColor(R.color.color_999999));

            friendText.setBackgroundResource(R.drawable.gray_selector_shape);
            familyText.setBackgroundResource(R.drawable.green_selector_shape);
            clientText.setBackgroundResource(R.drawable.gray_selector_shape);
        } else if (group == groupClient) {
            friendText.setTextColor(getResources().getColor(R.color.color_999999));
            familyText.setTextColor(getResources().getColor(R.color.color_999999));
            clientText.setTextColor(getResources().getColor(R.color.color_ffffff));

            friendText.setBackgroundResource(R.drawable.gray_selector_shape);
            familyText.setBackgroundResource(R.drawable.gray_selector_shape);
            clientText.setBackgroundResource(R.drawable.green_selector_shape);
        }

        friendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the selection changes here, and nothing is sent until the finish button is
                // tapped.
                currentGroup = groupFriend;
                friendText.setTextColor(getResources().getColor(R.color.color_ffffff));
                familyText.setTextColor(getResources().getColor(R.color.color_999999));
                clientText.setTextColor(getResources().getColor(R.color.color_999999));

                friendText.setBackgroundResource(R.drawable.green_selector_shape);
                familyText.setBackgroundResource(R.drawable.gray_selector_shape);
                clientText.setBackgroundResource(R.drawable.gray_selector_shape);
            }
        });

        familyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentGroup = groupFamily;
                friendText.setTextColor(getResources().getColor(R.color.color_999999));
                familyText.setTextColor(getResources().getColor(R.color.color_ffffff));
                clientText.setTextColor(getResources().getColor(R.color.color_999999));

                friendText.setBackgroundResource(R.drawable.gray_selector_shape);
                familyText.setBackgroundResource(R.drawable.green_selector_shape);
                clientText.setBackgroundResource(R.drawable.gray_selector_shape);
            }
        });

        clientText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three chips are repainted so that the previously selected chip loses its
                // green background.
                currentGroup = groupClient;
                friendText.setTextColor(getResources().getColor(R.color.color_999999));
                familyText.setTextColor(getResources().getColor(R.color.color_999999));
                clientText.setTextColor(getResources().getColor(R.color.color_ffffff));

                friendText.setBackgroundResource(R.drawable.gray_selector_shape);
                familyText.setBackgroundResource(R.drawable.gray_selector_shape);
                clientText.setBackgroundResource(R.drawable.green_selector_shape);
            }
        });

    }

    @Override
    public boolean isTranslucent() {
        return true;
    }
}
