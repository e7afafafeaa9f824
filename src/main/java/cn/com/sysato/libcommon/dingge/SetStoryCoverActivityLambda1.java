/*
 * Adapts the static, argument-free SetStoryCoverActivity._lambda$changeStoy$0 to an RxJava
 * Action0.
 */
package cn.com.sysato.libcommon.dingge;

import rx.functions.Action0;

final class SetStoryCoverActivityLambda1 implements Action0 {
  /**
   * Captures nothing, so every lambdaFactory$ call hands back this same single instance.
   */
  private static final SetStoryCoverActivityLambda1 instance = new SetStoryCoverActivityLambda1();

  private SetStoryCoverActivityLambda1() {
  }

  public static Action0 lambdaFactory$() {
    return instance;
  }

  @Override
  public void call() {
    SetStoryCoverActivity._lambda$changeStoy$0();
  }
}
