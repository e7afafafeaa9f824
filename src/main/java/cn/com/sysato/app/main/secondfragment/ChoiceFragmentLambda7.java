/*
 * Adapts the static ChoiceFragment.praisedDone to RxJava's Action0; it captures nothing, so
 * create() returns one shared instance.
 */
package cn.com.sysato.app.main.secondfragment;

import rx.functions.Action0;

 final class ChoiceFragmentLambda7 implements Action0 {
    private static final ChoiceFragmentLambda7 instance = new ChoiceFragmentLambda7();

    private ChoiceFragmentLambda7() {
            }

  public static Action0 create() {
        return instance;
        }

@Override
  public void call() { ChoiceFragment.praisedDone();
   }
}
