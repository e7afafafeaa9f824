/*
 * Binds a SetStoryCoverActivity to an RxJava Action1. Each received value is cast to String and
 * handed to the activity's _lambda$pubStory$4.
 */
package cn.com.sysato.libcommon.dingge;

import rx.functions.Action1;

final class SetStoryCoverActivityLambda5 implements Action1 {
  private final SetStoryCoverActivity activity;

  private SetStoryCoverActivityLambda5(SetStoryCoverActivity activity) {
    this.activity = activity;
  }

  private static Action1 create(SetStoryCoverActivity activity) {
    return new SetStoryCoverActivityLambda5(activity);
  }

  /**
   * Returns a fresh wrapper on every call, each bound to the activity passed in.
   */
  public static Action1 lambdaFactory$(SetStoryCoverActivity activity) {
    return new SetStoryCoverActivityLambda5(activity);
  }

  @Override
  public void call(Object value) {
    // If the value is not a String, ClassCastException is thrown before the activity is called.
    activity._lambda$pubStory$4((String) value);
  }
}
