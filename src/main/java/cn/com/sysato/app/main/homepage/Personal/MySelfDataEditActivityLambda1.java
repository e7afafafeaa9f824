/*
 * Adapts the activity to an RxJava Action1 callback. It stores the activity, an int code and a
 * text when it is built, then casts each emitted value to Boolean and passes it to
 * handleCameraAction with the stored code and text.
 */
package cn.com.sysato.app.main.homepage.Personal;

import rx.functions.Action1;

final class MySelfDataEditActivityLambda1 implements Action1 {
  private final MySelfDataEditActivity activity;
  private final int code;
  private final String text;

  private MySelfDataEditActivityLambda1(MySelfDataEditActivity activity, int code,
      String text) {
    this.activity = activity;
    this.code = code;
    this.text = text;
  }

  private static Action1 create(MySelfDataEditActivity activity, int code, String text) {
    return new MySelfDataEditActivityLambda1(activity, code, text);
  }

  public static Action1 newInstance(MySelfDataEditActivity activity, int code, String text) {
    return new MySelfDataEditActivityLambda1(activity, code, text);
  }

  @Override
  public void call(Object o) {
    // If the stream emits anything other than a Boolean, this cast throws ClassCastException
    // before the activity is reached.
    activity.handleCameraAction(code, text, (Boolean)o);
  }
}
