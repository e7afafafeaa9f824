/*
 * Wraps the activity as an Android click listener, so each click on a view it is set on is
 * forwarded, with that view, to the activity's handleViewClick.
 */
package cn.com.sysato.app.main.homepage.Personal;

import android.view.View;

final class MySelfDataEditActivityLambda2 implements View.OnClickListener {
  private final MySelfDataEditActivity activity;

  private MySelfDataEditActivityLambda2(MySelfDataEditActivity activity) {
    this.activity = activity;
  }

  private static View.OnClickListener create(MySelfDataEditActivity activity) {
    return new MySelfDataEditActivityLambda2(activity);
  }

  /**
   * Each call builds a separate listener bound to the given activity.
   */
  public static View.OnClickListener newInstance(MySelfDataEditActivity activity) {
    return new MySelfDataEditActivityLambda2(activity);
  }

  @Override
  public void onClick(View view) {
    activity.handleViewClick(view);
  }
}
