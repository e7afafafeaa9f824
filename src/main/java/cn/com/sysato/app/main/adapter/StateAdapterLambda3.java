package cn.com.sysato.app.main.adapter;

import android.view.View;

import cn.com.sysato.libcommon.bean.DynamicBase;

// Click listener that forwards the bound item to the adapter's static click handler
final class StateAdapterLambda3 implements View.OnClickListener {
  private final DynamicBase dynamicBase;

  StateAdapterLambda3(DynamicBase dynamicBase) {
    this.dynamicBase = dynamicBase;
  }

  @Override
  public void onClick(View view) {
    StateAdapter._lambda$onBindViewHolder$2(this.dynamicBase, view);
  }
}
