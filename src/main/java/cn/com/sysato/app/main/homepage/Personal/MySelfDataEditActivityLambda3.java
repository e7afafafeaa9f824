/*
 * Stateless RxJava Action0 that calls the static MySelfDataEditActivity.handlePostDataComplete.
 * Because it holds no state, every newInstance call returns one shared instance.
 */
package cn.com.sysato.app.main.homepage.Personal;

import rx.functions.Action0;

final class MySelfDataEditActivityLambda3 implements Action0 {
  private static final MySelfDataEditActivityLambda3 instance = new MySelfDataEditActivityLambda3();

  private MySelfDataEditActivityLambda3() {
  }

  public static Action0 newInstance() {
    return instance;
  }

  @Override
  public void call() {
    MySelfDataEditActivity.handlePostDataComplete();
  }
}
