package cn.com.sysato.app.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

// Click listener that forwards to the adapter's first item click handler
final class StateAdapterLambda1 implements View.OnClickListener {
  private final StateAdapter adapter;
  private final RecyclerView.ViewHolder holder;

  StateAdapterLambda1(StateAdapter stateAdapter, RecyclerView.ViewHolder viewHolder) {
    this.adapter = stateAdapter;
    this.holder = viewHolder;
  }

  @Override
  public void onClick(View v) {
    this.adapter._lambda$onBindViewHolder$0(this.holder, v);
  }
}
