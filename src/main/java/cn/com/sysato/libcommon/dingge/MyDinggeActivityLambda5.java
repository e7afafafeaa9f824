/*
 * Binds a MyDinggeActivity to an RxJava Action1. Each received value is cast to String and
 * forwarded to the activity's _lambda$getMOreData$4.
 */
package cn.com.sysato.libcommon.dingge;

import rx.functions.Action1;

final class MyDinggeActivityLambda5 implements Action1 {
  private final MyDinggeActivity activity;

  private MyDinggeActivityLambda5(MyDinggeActivity activity) {
    this.activity = activity;
  }

  private static Action1 create(MyDinggeActivity activity) {
    return new MyDinggeActivityLambda5(activity);
  }

  /**
   * Each call creates a new wrapper bound to the supplied activity. No instance is cached.
   */
  public static Action1 lambdaFactory$(MyDinggeActivity activity) {
    return new MyDinggeActivityLambda5(activity);
  }

  @Override
  public void call(Object value) {
    // The unchecked cast throws ClassCastException for any value that is not a String.
    activity._lambda$getMOreData$4((String) value);
  }
}
