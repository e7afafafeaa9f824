/*
 * Adapts the static ChoiceFragment.disLikeVideoError to RxJava's Action1, casting its argument to
 * Throwable; create() always returns the same stateless instance.
 */
package cn.com.sysato.app.main.secondfragment;

import rx.functions.Action1;

 final class ChoiceFragmentLambda6 implements Action1 {
    private static final ChoiceFragmentLambda6 instance = new ChoiceFragmentLambda6();

    private ChoiceFragmentLambda6() {
            }

  public static Action1 create() {
        return instance;
        }

@Override
  public void call(final Object error) { ChoiceFragment.disLikeVideoError((java.lang.Throwable) error);
   }
}
