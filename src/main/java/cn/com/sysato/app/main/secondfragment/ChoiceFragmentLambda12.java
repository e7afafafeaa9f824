/*
 * Adapts the static ChoiceFragment.watchShortVideoForGoldError to RxJava's Action1 as one shared
 * stateless instance.
 */
package cn.com.sysato.app.main.secondfragment;

import rx.functions.Action1;

 final class ChoiceFragmentLambda12 implements Action1 {
    private static final ChoiceFragmentLambda12 instance = new ChoiceFragmentLambda12();

    private ChoiceFragmentLambda12() {
            }

  public static Action1 create() {
        return instance;
        }

/**
 * Casts the argument to Throwable, so any other type throws ClassCastException; null passes the
 * cast unchanged.
 */
@Override
  public void call(final Object error) { ChoiceFragment.watchShortVideoForGoldError((java.lang.Throwable) error);
   }
}
