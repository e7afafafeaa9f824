/*
 * Renames a chat group on the server and mirrors the new name locally. The "id" and "name" extras
 * supply the group and the baseline name. The toolbar save text and the dialog's save button both
 * run saveOrFinish, which sends a request only for a changed, non-empty name. On success
 * changeName updates the local group row, returns the new name to the caller with RESULT_OK and
 * closes. On failure a toast is shown and the screen stays open.
 */
package cn.com.sysato.app.main.chat;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.dialog.EnsureDialog;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.utils.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The ARouter path lets other modules open this screen by route; callers must pass "id" and "name"
 * extras.
 */
@Route(path = "/main/changename")
public class ChangeGroupNameActivity extends BaseActivity {

    private ImageView clear;
    private EditText edittext;
    private EnsureDialog ensureDialog;
    private String groupId;
    private String name;

    @Override
    protected int getLayoutId() {
        return R.layout.change_name_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        groupId = getIntent().getStringExtra("id");
        // saveOrFinish calls equals on this baseline, so the "name" extra is expected to be
        // present.
        name = getIntent().getStringExtra("name");
        setToolbarTitle(R.string.group_message);
        right_text.setTextColor(getResources().getColor(R.color.color_272727));
        right_text.setText(getString(R.string.save));
        right_text.setVisibility(View.VISIBLE);
        right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveOrFinish();
            }
        });
        // In this dialog, "no save" discards edits by closing, and "save" runs the same change
        // check as the toolbar action.
        ensureDialog = new EnsureDialog(this, getString(R.string.is_save_edit), getString(R.string.nosave),
                getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveOrFinish();
            }
        });
        edittext = (EditText) findViewById(R.id.edittext);
        edittext.setText(name);
        clear = (ImageView) findViewById(R.id.clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After clearing, saving just closes without a request, because an empty name is
                // never sent.
                edittext.setText("");
            }
        });
    }

    // Saves only a non-empty name that differs from the current one, otherwise just closes
    private void saveOrFinish() {
        // Both sides are trimmed input: with baseline "Team", typing " Team " counts as unchanged
        // and only closes the screen.
        if (!TextUtils.isEmpty(edittext.getText().toString().trim())
                && !name.equals(edittext.getText().toString().trim())) {
            changeName();
        } else {
            finish();
        }
    }

    public void changeName() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", groupId);
            // The request body is {"id": groupId, "name": trimmed text}.
            object.put("name", edittext.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Results are observed on the main thread because the success path shows toasts, writes
        // the database and finishes the activity.
        HttpNetUtils.changeGroupName(object).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(result ->
                {
                    LogUtil.i("devtag", "群名称" + result);
                    try {
                        if (new JSONObject(result).getBoolean("result")) {
                            Utils.showToast(this, getString(R.string.Modify_the_group_name_successful), Toast.LENGTH_SHORT);
                            YomoDBManager.getInstance().quaryGroup(new String[]{groupId});
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("groupname", edittext.getText().toString().trim());
                            // Writes the new name into the "groupname" column of the local row for
                            // this group, so local data match the server.
                            YomoDBManager.getInstance().updateGroup(groupId, contentValues);
                            Intent intent = new Intent();
                            intent.putExtra("name", edittext.getText().toString().trim());
                            // The caller receives the trimmed new name under "name" with
                            // RESULT_OK.
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // A false result shows a failure toast and keeps the screen open for
                            // another try.
                            Utils.showToast(this, getString(R.string.changfiledgroupname), Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, throwable ->
        {
            // Network errors are only printed, so the user sees no message and the screen stays as
            // it is.
            throwable.printStackTrace();
        }
        );
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }
}
