/*
 * Stateless RxJava Action1 that shares one instance. Each value it receives is cast to Throwable
 * and passed to the static FaceRecognitionActivity.handleLoadDataError.
 */
package cn.com.sysato.app.main.login;

import rx.functions.Action1;

final class FaceRecognitionActivityLambda3 implements Action1 {
  private static final FaceRecognitionActivityLambda3 instance = new FaceRecognitionActivityLambda3();

  private FaceRecognitionActivityLambda3() {
  }

  public static Action1 newInstance() {
    return instance;
  }

  @Override
  public void call(Object o) {
    FaceRecognitionActivity.handleLoadDataError((Throwable)o);
  }
}
