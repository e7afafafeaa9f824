/*
 * Adapts the static ChoiceFragment.disLikeVideoDone to RxJava's Action0; because it captures
 * nothing, create() hands out one shared instance.
 */
package cn.com.sysato.app.main.secondfragment;

import rx.functions.Action0;

 final class ChoiceFragmentLambda4 implements Action0 {
    private static final ChoiceFragmentLambda4 instance = new ChoiceFragmentLambda4();

    private ChoiceFragmentLambda4() {
            }

  public static Action0 create() {
        return instance;
        }

@Override
  public void call() { ChoiceFragment.disLikeVideoDone();
   }
}
