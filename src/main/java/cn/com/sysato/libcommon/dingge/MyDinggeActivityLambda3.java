/*
 * Binds a MyDinggeActivity to an RxJava Action1 that takes Throwable values and forwards each one
 * to the activity's _lambda$getDinggelData$2.
 */
package cn.com.sysato.libcommon.dingge;

import rx.functions.Action1;

final class MyDinggeActivityLambda3 implements Action1 {
  private final MyDinggeActivity activity;

  private MyDinggeActivityLambda3(MyDinggeActivity activity) {
    this.activity = activity;
  }

  private static Action1 create(MyDinggeActivity activity) {
    return new MyDinggeActivityLambda3(activity);
  }

  /**
   * Builds a fresh instance for each caller. The private create method does exactly the same.
   */
  public static Action1 lambdaFactory$(MyDinggeActivity activity) {
    return new MyDinggeActivityLambda3(activity);
  }

  @Override
  public void call(Object throwable) {
    // The cast fails for a non-Throwable argument, so only Throwable values reach the activity.
    activity._lambda$getDinggelData$2((Throwable) throwable);
  }
}
