/*
 * Shows a list of payment accounts passed in the launching Intent under "Accounts", and lets the
 * user pick one, delete one through a network call, or open the bind screen to add one. Picking an
 * account marks it "Selected", posts it on the default EventBus and finishes. This activity also
 * subscribes to PayAccount events and appends each unselected account with an id, so accounts
 * bound on the other screen show up here. It registers in initView and unregisters in onDestroy.
 */
package cn.com.sysato.libcommon.money;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.money.PayAccount;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.Constants;
import cn.com.sysato.libcommon.util.DialogUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.view.ItemRemoveRecyclerView;
import cn.com.sysato.libcommon.view.MyAdapter;
import cn.com.sysato.libcommon.view.OnItemClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class SelectAlipayAccountActivity extends BaseActivity implements Constants {
    ItemRemoveRecyclerView tixian_rcv;
    TextView tixian_add_tv;
    MyAdapter adapter;
    List<PayAccount> AlipayAccounts;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_alipay_account;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        setToolbarTitle("选择支付宝账号");
        // The adapter and both click handlers index into this list by row position.
        AlipayAccounts = (List<PayAccount>) getIntent().getSerializableExtra("Accounts");
        tixian_rcv = (ItemRemoveRecyclerView) findViewById(R.id.tixian_rcv);
        tixian_add_tv = (TextView) findViewById(R.id.tixian_add_tv);

        // On the first initView the adapter is null and is built here; the notify branch runs only
        // if initView runs again.
        if (adapter == null)
            adapter = new MyAdapter(SelectAlipayAccountActivity.this, AlipayAccounts);
        else adapter.notifyDataSetChanged();
        tixian_rcv.setLayoutManager(new LinearLayoutManager(this));
        tixian_rcv.setAdapter(adapter);

        tixian_rcv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PayAccount PayAccount = AlipayAccounts.get(position);
                // The "Selected" mark lets onEventMainThread in this same registered activity skip
                // the event, instead of appending the picked account to the list again.
                PayAccount.setIsSelect("Selected");
                EventBus.getDefault().post(PayAccount);
                finish();
            }

            @Override
            public void onDeleteClick(int position) {
                DeleteAccount(position);
            }
        });

        tixian_add_tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(SelectAlipayAccountActivity.this, BindAlipayActivity.class));
            }
        });
    }

    /**
     * Deletes by the account id at the tapped position, then updates the list only when the server
     * answers with a JSON object whose boolean "result" is true.
     */
    private void DeleteAccount(final int position) {
        CommonNetapi.DeleteAccount(AlipayAccounts.get(position).getAccount_id())
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                            LogUtil.d("xyutest", "DeleteAccount=s=>" + s);
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                boolean result = jsonObject.getBoolean("result");
                                if (result) {
                                    // Removing the entry and then calling notifyItemRemoved with
                                    // the same index keeps the rows in step with the list.
                                    AlipayAccounts.remove(position);
                                    adapter.notifyItemRemoved(position);
                                    DialogUtils.ShowSuccessFailDialog(this, "删除成功", true, "deleteAccount");
                                } else {
                                    DialogUtils.ShowSuccessFailDialog(this, "删除失败", false, "deleteAccount");
                                }
                            } catch (JSONException e) {
                                DialogUtils.ShowSuccessFailDialog(this, "删除失败", false, "deleteAccount");
                                e.printStackTrace();
                            }
                        },
                        throwable -> {
                            DialogUtils.ShowSuccessFailDialog(this, "删除失败", false, "deleteAccount");
                            throwable.printStackTrace();
                            LogUtil.d("xyutest", "DeleteAccount=s=>" + throwable.getMessage());
                        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayAccount PayAccount) {
        // Events whose account id is empty or null are dropped. Since "".equals(null) is false, a
        // null id falls through to the null check.
        if (!"".equals(PayAccount.getAccount_id()) && PayAccount.getAccount_id() != null) {
            if (!"Selected".equals(PayAccount.getIsSelect())) {
                AlipayAccounts.add(PayAccount);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching the activity and its list after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

}
