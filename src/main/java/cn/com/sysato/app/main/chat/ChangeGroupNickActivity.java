/*
 * Lets the user edit their nickname within one group and save it to the server. The original
 * nickname and the group id arrive as the "name" and "teamId" intent extras. The toolbar's save
 * text and the back arrow each lead either to saveNick or to closing the screen, and the back
 * arrow first asks through a confirmation dialog when the text differs from the original. saveNick
 * posts the new name; on a true "result" it writes the name to the local group table and returns
 * it to the caller under "nick" with RESULT_OK.
 */
package cn.com.sysato.app.main.chat;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.dialog.CenterDialog;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.utils.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

@Route(path = "/main/changenick")
public class ChangeGroupNickActivity extends BaseActivity {
    /**
     * Nickname passed in under "name"; the back arrow compares the edited text against it to
     * decide whether there are unsaved changes.
     */
    private String nick;
    /**
     * Group id from the "teamId" extra, sent as "id" in the request and used as the key of the
     * local group row.
     */
    private String teamId;
    private ImageView clear;
    private EditText edittext;
    private CenterDialog centerDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.change_nick_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        setToolbarTitle(R.string.group_nick);
        nick = getIntent().getStringExtra("name");
        teamId = getIntent().getStringExtra("teamId");
        right_text.setTextColor(getResources().getColor(R.color.color_272727));
        right_text.setText(getString(R.string.save));
        right_text.setVisibility(View.VISIBLE);
        right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is not sent; pressing save then just closes the
                // screen and leaves the stored nickname as it was.
                if (!TextUtils.isEmpty(edittext.getText().toString().trim())) {
                    //请求网络保存群昵称
                    saveNick(edittext.getText().toString().trim());
                } else {
                    //直接退回到上级页面
                    finish();

                }
            }
        });
        // Confirmation shown when leaving with changed text: cancel discards the edit and closes,
        // while ensure goes through saveNick, which closes the screen only after the server
        // accepts the change.
        centerDialog = new CenterDialog(ChangeGroupNickActivity.this, R.layout.delete_user_layout) {
            @Override
            protected void initViews(View dlgView) {
                TextView deleteTipText = (TextView) dlgView.findViewById(R.id.content_text);
                deleteTipText.setText(ChangeGroupNickActivity.this.getString(R.string.is_save_edit));
                dlgView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                        ChangeGroupNickActivity.this.finish();
                    }
                });
                dlgView.findViewById(R.id.ensure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChangeGroupNickActivity.this.showDialog();
                        saveNick(edittext.getText().toString().trim());
                        cancel();
                    }
                });
            }
        };
        setToolbarLeft(R.mipmap.back_normal_use, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹窗确定是否保存
                if (!android.text.TextUtils.isEmpty(nick)) {
                    if (!nick.equals(edittext.getText().toString().trim())) {
                        //弹窗提示保存
                        centerDialog.show();
                    } else {
                        finish();
                    }

                } else {
                    if (android.text.TextUtils.isEmpty(edittext.getText().toString().trim())) {
                        //直接退回到上级页面
                        finish();
                    } else {
                        centerDialog.show();
                    }


                }
            }
        });
        // The click handlers above read edittext only when clicked, so assigning it here, after
        // they are registered, is still in time.
        edittext = (EditText) findViewById(R.id.edittext);
        if (!android.text.TextUtils.isEmpty(nick)) {
            edittext.setText(nick);
        }
        clear = (ImageView) findViewById(R.id.clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edittext.setText("");
            }
        });


    }

    /**
     * Sends remarkName and handles the reply on the main thread; the loading dialog is dismissed
     * on every outcome, including a reply that cannot be parsed and a failed request.
     */
    public void saveNick(final String remarkName) {
        showDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", teamId);
            jsonObject.put("remarkName", remarkName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //require net

        HttpNetUtils.changeNick(jsonObject)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    LogUtil.i("chatlog", "群昵称" + response);
                    try {
                        JSONObject object = new JSONObject(response);
                        // getBoolean throws if "result" is missing or not a boolean, which lands
                        // in the catch below: the dialog closes, no toast is shown and the screen
                        // stays open.
                        if (object.getBoolean("result")) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("groupnick", remarkName);
                            // Keeps the cached group row's "groupnick" column in step with the
                            // server.
                            YomoDBManager.getInstance().updateGroup(teamId, contentValues);
                            Utils.showToast(ChangeGroupNickActivity.this, getString(R.string.save_success), Toast.LENGTH_SHORT);
                            //返回并保存到本地
                            Intent intent = new Intent();
                            // The caller receives the field's trimmed text as it is when the reply
                            // arrives, under "nick".
                            intent.putExtra("nick", edittext.getText().toString().trim());
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            // On a false result the screen stays open, so the user can edit and
                            // save again.
                            Utils.showToast(ChangeGroupNickActivity.this, getString(R.string.save_filed), Toast.LENGTH_SHORT);
                        }
                        dismissDialog();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissDialog();
                    }

                }, throwable -> {
                    throwable.printStackTrace();
                    dismissDialog();
                });

    }

    @Override
    public boolean isTranslucent() {
        return true;
    }
}
