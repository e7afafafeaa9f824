/*
 * RxJava Action1 that captures one RedInfoAdapter and ViewHolder2 pair when created, then passes
 * each received value, cast to String, with that holder to the adapter's lambdaNull3.
 */
package cn.com.sysato.app.main.adapter;

import rx.functions.Action1;

final class RedInfoAdapterLambda7 implements Action1 {
  private final RedInfoAdapter adapter;
  private final RedInfoAdapter.ViewHolder2 holder;

  private RedInfoAdapterLambda7(RedInfoAdapter adapter, RedInfoAdapter.ViewHolder2 holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  private static Action1 get(RedInfoAdapter adapter, RedInfoAdapter.ViewHolder2 holder) {
    return new RedInfoAdapterLambda7(adapter, holder);
  }

  /**
   * Builds a new instance on every call, so each holder gets its own action.
   */
  public static Action1 create(RedInfoAdapter adapter, RedInfoAdapter.ViewHolder2 holder) {
    return new RedInfoAdapterLambda7(adapter, holder);
  }

  @Override
  public void call(Object result) {
    // A value that is not a String, or is null, fails the cast here, and lambdaNull3 does not run.
    this.adapter.lambdaNull3(this.holder, (String)result);
  }
}
