/*
 * Binds a SetStoryCoverActivity to an RxJava Action1 whose argument is cast to Throwable and
 * passed to the activity's _lambda$changeStoy$2.
 */
package cn.com.sysato.libcommon.dingge;

import rx.functions.Action1;

final class SetStoryCoverActivityLambda3 implements Action1 {
  private final SetStoryCoverActivity activity;

  private SetStoryCoverActivityLambda3(SetStoryCoverActivity activity) {
    this.activity = activity;
  }

  private static Action1 create(SetStoryCoverActivity activity) {
    return new SetStoryCoverActivityLambda3(activity);
  }

  /**
   * Every call yields a separate instance holding the supplied activity reference.
   */
  public static Action1 lambdaFactory$(SetStoryCoverActivity activity) {
    return new SetStoryCoverActivityLambda3(activity);
  }

  @Override
  public void call(Object throwable) {
    // The cast accepts only Throwable values. Any other type fails before the activity method
    // runs.
    activity._lambda$changeStoy$2((Throwable) throwable);
  }
}
