package cn.com.sysato.app.main;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.sysato.libcommon.BaseActivity;

import com.netease.nim.uikit.util.SessionHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.lucene.LuceneService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 某个会话中与关键字相关的聊天记录（从全局搜索的"聊天记录"点进来），点击进入该会话
 */
public class MessageSearchActivity extends BaseActivity {

    private SessionTypeEnum mSessionType;
    private String mSessionId;
    private String mQuery;
    private List<MsgIndexRecord> mRecords = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_search;
    }

    @Override
    protected void initView() {
        int sessionType = getIntent().getIntExtra("EXTRA_SESSION_TYPE", SessionTypeEnum.P2P.getValue());
        for (SessionTypeEnum type : SessionTypeEnum.values()) {
            if (type.getValue() == sessionType) {
                mSessionType = type;
            }
        }
        mSessionId = getIntent().getStringExtra("EXTRA_SESSION_ID");
        mQuery = getIntent().getStringExtra("EXTRA_QUERY");
        int resultCount = getIntent().getIntExtra("EXTRA_RESULT_COUNT", 0);
        String name = getIntent().getStringExtra("name");

        TextView tvTitle = (TextView) findViewById(R.id.tv_message_search_title);
        TextView tvCount = (TextView) findViewById(R.id.tv_message_search_count);
        ListView listView = (ListView) findViewById(R.id.list_message_search);
        findViewById(R.id.img_message_search_back).setOnClickListener(v -> finish());
        tvTitle.setText(TextUtils.isEmpty(name) ? mSessionId : name);
        tvCount.setText(resultCount + "条与\"" + mQuery + "\"相关的聊天记录");

        List<MsgIndexRecord> records = NIMClient.getService(LuceneService.class).searchSessionBlock(mQuery, mSessionType, mSessionId);
        if (records != null) {
            mRecords.addAll(records);
        }
        listView.setAdapter(new RecordAdapter());
        listView.setOnItemClickListener((parent, view, position, id) -> openSession());
    }

    /**
     * 进入该会话
     */
    private void openSession() {
        if (mSessionType == SessionTypeEnum.Team) {
            SessionHelper.startTeamSession(this, mSessionId);
        } else {
            SessionHelper.startP2PSession(this, mSessionId);
        }
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    private class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mRecords.size();
        }

        @Override
        public Object getItem(int position) {
            return mRecords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MessageSearchActivity.this).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            MsgIndexRecord record = mRecords.get(position);
            TextView text1 = (TextView) convertView.findViewById(android.R.id.text1);
            TextView text2 = (TextView) convertView.findViewById(android.R.id.text2);
            text1.setText(record.getMessage().getContent());
            text2.setText(record.getMessage().getFromAccount().replace("yomo_online_", "") + "  "
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(record.getMessage().getTime())));
            return convertView;
        }
    }
}
