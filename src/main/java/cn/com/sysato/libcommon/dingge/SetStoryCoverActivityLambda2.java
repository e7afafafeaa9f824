/*
 * Binds a SetStoryCoverActivity to an RxJava Action1. Each value is cast to String and forwarded
 * to the activity's _lambda$changeStoy$1.
 */
package cn.com.sysato.libcommon.dingge;

import rx.functions.Action1;

final class SetStoryCoverActivityLambda2 implements Action1 {
  private final SetStoryCoverActivity activity;

  private SetStoryCoverActivityLambda2(SetStoryCoverActivity activity) {
    this.activity = activity;
  }

  private static Action1 create(SetStoryCoverActivity activity) {
    return new SetStoryCoverActivityLambda2(activity);
  }

  /**
   * Creates a new wrapper per call, bound for its lifetime to the given activity.
   */
  public static Action1 lambdaFactory$(SetStoryCoverActivity activity) {
    return new SetStoryCoverActivityLambda2(activity);
  }

  @Override
  public void call(Object value) {
    // A non-String argument throws ClassCastException here and never reaches the activity.
    activity._lambda$changeStoy$1((String) value);
  }
}
