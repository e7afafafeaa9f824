/*
 * Adapts the activity to an RxJava Action1 callback for errors. Each received value is cast to
 * Throwable and handed to the stored activity's handlePostDataError.
 */
package cn.com.sysato.app.main.homepage.Personal;

import rx.functions.Action1;

final class MySelfDataEditActivityLambda5 implements Action1 {
  private final MySelfDataEditActivity activity;

  private MySelfDataEditActivityLambda5(MySelfDataEditActivity activity) {
    this.activity = activity;
  }

  private static Action1 create(MySelfDataEditActivity activity) {
    return new MySelfDataEditActivityLambda5(activity);
  }

  public static Action1 newInstance(MySelfDataEditActivity activity) {
    return new MySelfDataEditActivityLambda5(activity);
  }

  @Override
  public void call(Object o) {
    // A value that is not a Throwable throws ClassCastException here instead of reaching the
    // handler.
    activity.handlePostDataError((Throwable)o);
  }
}
