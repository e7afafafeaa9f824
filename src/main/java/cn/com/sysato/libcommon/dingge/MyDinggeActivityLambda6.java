/*
 * Binds a MyDinggeActivity to an RxJava Action1 that casts each argument to Throwable and passes
 * it to the activity's _lambda$getMOreData$5.
 */
package cn.com.sysato.libcommon.dingge;

import rx.functions.Action1;

final class MyDinggeActivityLambda6 implements Action1 {
  private final MyDinggeActivity activity;

  private MyDinggeActivityLambda6(MyDinggeActivity activity) {
    this.activity = activity;
  }

  private static Action1 create(MyDinggeActivity activity) {
    return new MyDinggeActivityLambda6(activity);
  }

  /**
   * Returns a new instance per call, each tied to the activity it was given.
   */
  public static Action1 lambdaFactory$(MyDinggeActivity activity) {
    return new MyDinggeActivityLambda6(activity);
  }

  @Override
  public void call(Object throwable) {
    // Anything other than a Throwable fails at this cast, before the activity sees it.
    activity._lambda$getMOreData$5((Throwable) throwable);
  }
}
