/*
 * Runs a user search screen. Each edit stores the trimmed input in searchStr and shows or hides
 * the prompt row and clear button. Tapping the prompt hands searchStr to the presenter and
 * requests data. The reply comes back through loadData, which opens the first matching user or
 * shows the no-result text. initView must find every view before initEvent attaches listeners to
 * them.
 */
package cn.com.sysato.app.main.message;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.mainnetsapi.SearchUserByPhonePresenter;
import cn.com.sysato.app.main.messageview.SearchByparamView;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.UserDetail;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.util.JumpUtils;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.utils.TextUtils;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/main/search")
public class SearchAddFriendActivity extends BaseActivity<SearchUserByPhonePresenter> implements SearchByparamView {

    private ImageView clearInput;
    private EditText searchEdit;
    private LinearLayout searchLayout;
    private ImageView searchImage;
    private TextView noText;
    private TextView addressText;
    private TextView searchUser;
    private RecyclerView recyclerView;
    private Map<String, EaseUser> map;
    /**
     * Trimmed text of the search box. It is null until the first edit and empty after the clear
     * button is tapped.
     */
    private String searchStr;
    private UserDetail userDetil;

    @Override
    protected int getLayoutId() {
        return R.layout.search_addfriend_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        map = YomoDBManager.getInstance().getContactList();
        searchEdit = findViewById(R.id.search_edit);
        clearInput = findViewById(R.id.clear_input);
        searchLayout = findViewById(R.id.search_layout);
        searchImage = findViewById(R.id.search_image);
        searchUser = findViewById(R.id.search_user);
        noText = findViewById(R.id.no_text);
        addressText = findViewById(R.id.address_text);
        recyclerView = findViewById(R.id.recyclerview);
        initEvent();
    }

    private void initEvent() {
        // searchStr is still null when the presenter is built, so each request passes the current
        // query through setParam right before getData.
        mPresenter = new SearchUserByPhonePresenter(searchStr, this, this);
        findViewById(R.id.cancel_text).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty, so "   " hides the search
                // row instead of offering a blank search.
                searchStr = searchEdit.getText().toString().trim();
                // Any earlier no-result message is hidden as soon as the text changes, so it never
                // describes a stale query.
                noText.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(searchStr)) {
                    searchLayout.setVisibility(View.VISIBLE);
                    searchUser.setVisibility(View.VISIBLE);
                    searchImage.setVisibility(View.VISIBLE);
                    clearInput.setVisibility(View.VISIBLE);
                    // For input " abc " the label reads the search_add string followed by ":abc".
                    searchUser.setText(getString(R.string.search_add) + ":" + searchStr);
                } else {
                    searchLayout.setVisibility(View.GONE);
                    clearInput.setVisibility(View.INVISIBLE);
                }
            }
        });

        searchUser.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Guards against searchStr being null before any typing or empty after clearing,
                // so the presenter is never asked to search for nothing.
                if (!TextUtils.isEmpty(searchStr)) {
                    mPresenter.setParam(searchStr);
                    mPresenter.getData(false);
                }
            }
        });

        clearInput.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // setText("") also fires afterTextChanged, which resets searchStr and hides the
                // search row and clear button.
                searchEdit.setText("");
                searchStr ="";
            }
        });

    }

    @Override
    public void loadData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optBoolean yields false when "result" is missing or not a boolean, so such replies
            // fall through to the no-result branch instead of throwing.
            if (jsonObject.optBoolean("result")) {
                if (jsonObject.getBoolean("result")) {
                    Gson gson = new Gson();
                    userDetil = gson.fromJson(result, UserDetail.class);
                    // Only the first user in the list is used. An empty list hides the prompt and
                    // search icon and shows the no-result text.
                    if (userDetil.getUsers().size()==0){
                        searchUser.setVisibility(View.INVISIBLE);
                        searchImage.setVisibility(View.INVISIBLE);
                        noText.setVisibility(View.VISIBLE);
                    }else {
                        // The user id is concatenated with "" to turn it into the String argument
                        // that JumpUtils.Jump takes.
                        JumpUtils.Jump(this,userDetil.getUsers().get(0).getId()+"");
                    }
                }else {
                    searchUser.setVisibility(View.INVISIBLE);
                    searchImage.setVisibility(View.INVISIBLE);
                    noText.setVisibility(View.VISIBLE);
                }
            } else {
                searchUser.setVisibility(View.INVISIBLE);
                searchImage.setVisibility(View.INVISIBLE);
                noText.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }
}
