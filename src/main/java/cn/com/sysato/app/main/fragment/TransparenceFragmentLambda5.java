/*
 * Pairs a TransparenceFragment with a Dialog in an RxJava Action1, so each emitted String reaches
 * the fragment's callback together with that dialog.
 */
package cn.com.sysato.app.main.fragment;

import android.app.Dialog;

import rx.functions.Action1;

final class TransparenceFragmentLambda5 implements Action1 {
  private final TransparenceFragment fragment;
  /**
   * Fixed at construction, so every call of this action passes the same dialog it was built with.
   */
  private final Dialog dialog;

  private TransparenceFragmentLambda5(TransparenceFragment fragment, Dialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  private static Action1 get(TransparenceFragment fragment, Dialog dialog) {
    return new TransparenceFragmentLambda5(fragment, dialog);
  }

  public static Action1 create(TransparenceFragment fragment, Dialog dialog) {
    return new TransparenceFragmentLambda5(fragment, dialog);
  }

  @Override
  public void call(Object p1) {
    fragment._lambda$SetMainBg$4(dialog, (java.lang.String) p1);
  }
}
