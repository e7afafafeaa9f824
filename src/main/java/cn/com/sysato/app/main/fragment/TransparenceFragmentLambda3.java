/*
 * Wraps a static TransparenceFragment error handler as one shared, stateless RxJava Action1.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action1;

final class TransparenceFragmentLambda3 implements Action1 {
  private static final TransparenceFragmentLambda3 instance = new TransparenceFragmentLambda3();

  private TransparenceFragmentLambda3() {}

  public static Action1 create() {
    return instance;
  }

  @Override
  public void call(Object p1) {
    // The emitted value must be a Throwable, or this cast throws ClassCastException.
    TransparenceFragment._lambda$onEventMainThread$2((java.lang.Throwable) p1);
  }
}
