/*
 * Wraps a static TransparenceFragment callback as an RxJava Action0, handing out one shared,
 * stateless instance.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action0;

final class TransparenceFragmentLambda1 implements Action0 {
  private static final TransparenceFragmentLambda1 instance = new TransparenceFragmentLambda1();

  private TransparenceFragmentLambda1() {}

  public static Action0 create() {
    return instance;
  }

  @Override
  public void call() {
    TransparenceFragment._lambda$onEventMainThread$0();
  }
}
