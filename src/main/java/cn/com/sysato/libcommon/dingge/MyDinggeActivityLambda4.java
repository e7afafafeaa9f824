/*
 * Adapts the no-argument static MyDinggeActivity._lambda$getMOreData$3 to an RxJava Action0.
 */
package cn.com.sysato.libcommon.dingge;

import rx.functions.Action0;

final class MyDinggeActivityLambda4 implements Action0 {
  /**
   * Holds no state, so this one eagerly built instance is shared by every caller.
   */
  private static final MyDinggeActivityLambda4 instance = new MyDinggeActivityLambda4();

  private MyDinggeActivityLambda4() {
  }

  public static Action0 lambdaFactory$() {
    return instance;
  }

  @Override
  public void call() {
    MyDinggeActivity._lambda$getMOreData$3();
  }
}
