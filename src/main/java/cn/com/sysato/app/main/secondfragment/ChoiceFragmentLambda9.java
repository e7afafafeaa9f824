/*
 * Adapts the static ChoiceFragment.praisedError to RxJava's Action1, casting its argument to
 * Throwable; create() always returns the one stateless instance.
 */
package cn.com.sysato.app.main.secondfragment;

import rx.functions.Action1;

 final class ChoiceFragmentLambda9 implements Action1 {
    private static final ChoiceFragmentLambda9 instance = new ChoiceFragmentLambda9();

    private ChoiceFragmentLambda9() {
            }

  public static Action1 create() {
        return instance;
        }

@Override
  public void call(final Object error) { ChoiceFragment.praisedError((java.lang.Throwable) error);
   }
}
