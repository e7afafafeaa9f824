/*
 * Binds a FaceRecognitionActivity into an RxJava Action1, so each emitted value is cast to String
 * and passed to that activity's handleLoadDataResult.
 */
package cn.com.sysato.app.main.login;

import rx.functions.Action1;

final class FaceRecognitionActivityLambda2 implements Action1 {
  private final FaceRecognitionActivity activity;

  private FaceRecognitionActivityLambda2(FaceRecognitionActivity activity) {
    this.activity = activity;
  }

  private static Action1 create(FaceRecognitionActivity activity) {
    return new FaceRecognitionActivityLambda2(activity);
  }

  public static Action1 newInstance(FaceRecognitionActivity activity) {
    return new FaceRecognitionActivityLambda2(activity);
  }

  @Override
  public void call(Object o) {
    // A value that is not a String throws ClassCastException here, while null passes through the
    // cast unchanged.
    activity.handleLoadDataResult((String)o);
  }
}
