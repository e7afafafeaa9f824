/*
 * Binds a MyDinggeActivity to an RxJava Action1. Each value it receives is cast to String and
 * passed to that activity's _lambda$getDinggelData$1.
 */
package cn.com.sysato.libcommon.dingge;

import rx.functions.Action1;

final class MyDinggeActivityLambda2 implements Action1 {
  private final MyDinggeActivity activity;

  private MyDinggeActivityLambda2(MyDinggeActivity activity) {
    this.activity = activity;
  }

  private static Action1 create(MyDinggeActivity activity) {
    return new MyDinggeActivityLambda2(activity);
  }

  /**
   * Returns a new wrapper on every call, holding the given activity for its whole lifetime.
   */
  public static Action1 lambdaFactory$(MyDinggeActivity activity) {
    return new MyDinggeActivityLambda2(activity);
  }

  @Override
  public void call(Object value) {
    // A value that is not a String (or is null) throws ClassCastException before the activity is
    // reached.
    activity._lambda$getDinggelData$1((String) value);
  }
}
