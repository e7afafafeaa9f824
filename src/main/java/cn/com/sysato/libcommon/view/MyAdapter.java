package cn.com.sysato.libcommon.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.bean.money.PayAccount;

/** 支付宝账号列表的子项：账号与姓名，右边“删除” */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.AccountHolder> {
    private final Context mContext;
    private final List<PayAccount> mAccounts;

    public MyAdapter(Context context, List<PayAccount> accounts) {
        mContext = context;
        mAccounts = accounts;
    }

    @Override
    public AccountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AccountHolder(LayoutInflater.from(mContext).inflate(R.layout.item_alipay_account, parent, false));
    }

    @Override
    public void onBindViewHolder(AccountHolder holder, int position) {
        PayAccount account = mAccounts.get(position);
        holder.account.setText(account.getAccount());
        holder.name.setText(account.getUser_name());
    }

    @Override
    public int getItemCount() {
        return mAccounts == null ? 0 : mAccounts.size();
    }

    static class AccountHolder extends RecyclerView.ViewHolder {
        final TextView account;
        final TextView name;

        AccountHolder(View itemView) {
            super(itemView);
            account = itemView.findViewById(R.id.item_account);
            name = itemView.findViewById(R.id.item_name);
        }
    }
}
