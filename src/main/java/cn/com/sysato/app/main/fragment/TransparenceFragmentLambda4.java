/*
 * Wraps a static TransparenceFragment callback as an RxJava Action0; create always returns the
 * same stateless instance.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action0;

final class TransparenceFragmentLambda4 implements Action0 {
  private static final TransparenceFragmentLambda4 instance = new TransparenceFragmentLambda4();

  private TransparenceFragmentLambda4() {}

  public static Action0 create() {
    return instance;
  }

  @Override
  public void call() {
    TransparenceFragment._lambda$SetMainBg$3();
  }
}
