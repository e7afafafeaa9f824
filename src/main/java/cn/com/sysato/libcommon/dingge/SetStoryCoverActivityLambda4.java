/*
 * Adapts the static, argument-free SetStoryCoverActivity._lambda$pubStory$3 to an RxJava Action0.
 */
package cn.com.sysato.libcommon.dingge;

import rx.functions.Action0;

final class SetStoryCoverActivityLambda4 implements Action0 {
  /**
   * Holds no fields, so one eagerly created instance is returned to all callers of lambdaFactory$.
   */
  private static final SetStoryCoverActivityLambda4 instance = new SetStoryCoverActivityLambda4();

  private SetStoryCoverActivityLambda4() {
  }

  public static Action0 lambdaFactory$() {
    return instance;
  }

  @Override
  public void call() {
    SetStoryCoverActivity._lambda$pubStory$3();
  }
}
