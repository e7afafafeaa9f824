/*
 * Adapts the static ChoiceFragment.getGoldNumError to RxJava's Action1, casting its argument to
 * Throwable; one stateless instance is shared by every create() call.
 */
package cn.com.sysato.app.main.secondfragment;

import rx.functions.Action1;

 final class ChoiceFragmentLambda15 implements Action1 {
    private static final ChoiceFragmentLambda15 instance = new ChoiceFragmentLambda15();

    private ChoiceFragmentLambda15() {
            }

  public static Action1 create() {
        return instance;
        }

@Override
  public void call(final Object error) { ChoiceFragment.getGoldNumError((java.lang.Throwable) error);
   }
}
