/*
 * Adapts a RegisterActivity into an RxJava Action1 error callback: each value passed to call is
 * handed to the activity's handleError.
 */
package cn.com.sysato.app.main.login;

import rx.functions.Action1;

final class RegisterActivityLambda6 implements Action1 {

  private final RegisterActivity activity;

  private RegisterActivityLambda6(RegisterActivity activity) {
    this.activity = activity;
  }

  private static Action1 create(RegisterActivity activity) {
    return new RegisterActivityLambda6(activity);
  }

  public static Action1 newInstance(RegisterActivity activity) {
    return new RegisterActivityLambda6(activity);
  }

  @Override
  public void call(Object error) {
    // The cast throws ClassCastException if a non-Throwable value arrives.
    this.activity.handleError((Throwable) error);
  }
}
