/*
 * Implements a person search screen. Text typed in the field is mirrored into a clickable search
 * row. Pressing the keyboard's action key or tapping that row sends the trimmed text to
 * HttpNetUtils.queryPerson. The JSON reply is parsed with Gson: if it holds a successful result
 * with users, the first user's home page opens and this screen closes; otherwise an empty-state
 * message replaces the search row. initView looks up the views before calling initListener,
 * because every listener reads those fields.
 */
package cn.com.sysato.app.main;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.bean.QueryBean;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.LogUtils;

import com.google.gson.Gson;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class HomeQueryPersonActivity extends BaseActivity {

    private EditText mEditQuery;
    private TextView mTvCancel;
    private LinearLayout mLinearQuery;
    private TextView mTvQueryCcontent;
    private TextView mTvEmpty;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_query_person;
    }

    @Override
    protected void initView() {
        // findViewById
        mEditQuery = (EditText) rootView.findViewById(R.id.edit_query);
        mTvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        mTvQueryCcontent = (TextView) rootView.findViewById(R.id.tv_query_content);
        mLinearQuery = (LinearLayout) rootView.findViewById(R.id.linear_search);
        mTvEmpty = (TextView) rootView.findViewById(R.id.tv_empty);
        initListener();
    }

    private void initListener() {
        // 软键盘搜索按钮事件监听
        mEditQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action is treated as a search request, whatever its actionId.
                // Returning true consumes the event.
                String param = mEditQuery.getText().toString().trim();
                query(param);
                return true;
            }
        });
        // 监听输入的事件
        mEditQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit re-shows the search row and hides the empty message. This undoes the
                // state that parseData sets when no users were found, so a new search can be
                // started.
                mLinearQuery.setVisibility(View.VISIBLE);
                mTvEmpty.setVisibility(View.GONE);
                String param = mEditQuery.getText().toString().trim();
                if (param != null) {
                    mTvQueryCcontent.setText(param);
                }
            }
        });
        // 取消按钮点击事件
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, so the search row stays visible with
                // an empty label rather than disappearing.
                mEditQuery.setText("");
            }
        });
        // 搜索按钮点击事件
        mLinearQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String param = mEditQuery.getText().toString().trim();
                query(param);
            }
        });

    }

    @Override
    public void onBackPressed() {
        LogUtils.eTag("HomeQueryPerson", "onBackPressed");
        super.onBackPressed();
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    // query from net
    private void query(String param) {
        // Since callers pass trimmed text, input made only of spaces also counts as empty here. It
        // shows a toast and sends no request.
        if (TextUtils.isEmpty(param)) {
            Toast.makeText(YoMoApplication.mNowContext, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // observeOn delivers the reply on the main thread, so parseData can change view
            // visibility. A failed request only prints its stack trace and leaves the screen as it
            // was.
            HttpNetUtils.queryPerson(param)
                    .doOnSubscribe(() -> {

                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        LogUtils.json(s);
                        parseData(s);
                    }, throwable -> {
                        throwable.printStackTrace();
                    });
        }
    }

    private void parseData(String s) {
        Gson gson = new Gson();
        QueryBean queryBean = gson.fromJson(s, QueryBean.class);
        // When the result flag is false, nothing on screen changes.
        if (queryBean.isResult()) {
            List<QueryBean.UsersEntity> list = queryBean.getUsers();
            // If the reply lists several users, for example three, only the id of the first one,
            // list.get(0), is opened.
            if (list.size() > 0) {
                UserHomePageActivity.newInstance(YoMoApplication.mNowContext,list.get(0).getId());
                mTvEmpty.setVisibility(View.GONE);
                // Finishing after starting the user page means pressing back there skips this
                // search screen.
                finish();
            } else {
                mTvEmpty.setVisibility(View.VISIBLE);
                mLinearQuery.setVisibility(View.GONE);
            }
        }
    }
}
