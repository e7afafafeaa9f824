/*
 * Adapts the static ChoiceFragment.getGoldNumDone to RxJava's Action0; it holds no state, so
 * create() always returns the same instance.
 */
package cn.com.sysato.app.main.secondfragment;

import rx.functions.Action0;

 final class ChoiceFragmentLambda13 implements Action0 {
    private static final ChoiceFragmentLambda13 instance = new ChoiceFragmentLambda13();

    private ChoiceFragmentLambda13() {
            }

  public static Action0 create() {
        return instance;
        }

@Override
  public void call() { ChoiceFragment.getGoldNumDone();
   }
}
