/*
 * Adapts the static ChoiceFragment.watchShortVideoForGoldDone to RxJava's Action0; since it
 * captures nothing, one shared instance serves every caller.
 */
package cn.com.sysato.app.main.secondfragment;

import rx.functions.Action0;

 final class ChoiceFragmentLambda10 implements Action0 {
    private static final ChoiceFragmentLambda10 instance = new ChoiceFragmentLambda10();

    private ChoiceFragmentLambda10() {
            }

  public static Action0 create() {
        return instance;
        }

@Override
  public void call() { ChoiceFragment.watchShortVideoForGoldDone();
   }
}
