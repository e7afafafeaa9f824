/*
 * Pairs a TransparenceFragment with a Dialog in an RxJava Action1, so each emitted error reaches
 * the fragment's handler together with that dialog.
 */
package cn.com.sysato.app.main.fragment;

import android.app.Dialog;

import rx.functions.Action1;

final class TransparenceFragmentLambda6 implements Action1 {
  private final TransparenceFragment fragment;
  private final Dialog dialog;

  private TransparenceFragmentLambda6(TransparenceFragment fragment, Dialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  private static Action1 get(TransparenceFragment fragment, Dialog dialog) {
    return new TransparenceFragmentLambda6(fragment, dialog);
  }

  public static Action1 create(TransparenceFragment fragment, Dialog dialog) {
    return new TransparenceFragmentLambda6(fragment, dialog);
  }

  @Override
  public void call(Object p1) {
    // The emitted value must be a Throwable, or this cast throws ClassCastException before the
    // handler runs.
    fragment._lambda$SetMainBg$5(dialog, (java.lang.Throwable) p1);
  }
}
