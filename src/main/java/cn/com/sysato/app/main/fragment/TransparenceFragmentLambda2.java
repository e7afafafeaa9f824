/*
 * Binds one TransparenceFragment to an RxJava Action1 that passes each emitted value, cast to
 * String, to that fragment's callback.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action1;

final class TransparenceFragmentLambda2 implements Action1 {
  private final TransparenceFragment fragment;

  private TransparenceFragmentLambda2(TransparenceFragment fragment) {
    this.fragment = fragment;
  }

  private static Action1 get(TransparenceFragment fragment) {
    return new TransparenceFragmentLambda2(fragment);
  }

  public static Action1 create(TransparenceFragment fragment) {
    return new TransparenceFragmentLambda2(fragment);
  }

  @Override
  public void call(Object p1) {
    // A value that is not a String fails here with ClassCastException.
    fragment._lambda$onEventMainThread$1((java.lang.String) p1);
  }
}
