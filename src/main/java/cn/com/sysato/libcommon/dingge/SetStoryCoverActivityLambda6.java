/*
 * Binds a SetStoryCoverActivity to an RxJava Action1 that casts its argument to Throwable and
 * forwards it to the activity's _lambda$pubStory$5.
 */
package cn.com.sysato.libcommon.dingge;

import rx.functions.Action1;

final class SetStoryCoverActivityLambda6 implements Action1 {
  private final SetStoryCoverActivity activity;

  private SetStoryCoverActivityLambda6(SetStoryCoverActivity activity) {
    this.activity = activity;
  }

  private static Action1 create(SetStoryCoverActivity activity) {
    return new SetStoryCoverActivityLambda6(activity);
  }

  /**
   * No instance is cached: each call builds a new one tied to the supplied activity.
   */
  public static Action1 lambdaFactory$(SetStoryCoverActivity activity) {
    return new SetStoryCoverActivityLambda6(activity);
  }

  @Override
  public void call(Object throwable) {
    // The cast rejects non-Throwable arguments with ClassCastException, so only Throwable values
    // reach the activity.
    activity._lambda$pubStory$5((Throwable) throwable);
  }
}
