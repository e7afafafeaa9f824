/*
 * Stateless RxJava Action0 whose single shared instance runs the static
 * FaceRecognitionActivity.handleLoadData each time it is invoked.
 */
package cn.com.sysato.app.main.login;

import rx.functions.Action0;

final class FaceRecognitionActivityLambda1 implements Action0 {
  private static final FaceRecognitionActivityLambda1 instance = new FaceRecognitionActivityLambda1();

  private FaceRecognitionActivityLambda1() {
  }

  public static Action0 newInstance() {
    return instance;
  }

  @Override
  public void call() {
    FaceRecognitionActivity.handleLoadData();
  }
}
