/*
 * Binds one ChoiceFragment to an RxJava Action1 that passes each received item, cast to String, to
 * that fragment's disLikeVideoResult.
 */
package cn.com.sysato.app.main.secondfragment;

import rx.functions.Action1;

 final class ChoiceFragmentLambda5 implements Action1 {
   private final ChoiceFragment fragment;

  private ChoiceFragmentLambda5(ChoiceFragment fragment) {
         this.fragment = fragment;
        }

  private static Action1 newInstance(ChoiceFragment fragment) {
         return new ChoiceFragmentLambda5(fragment);
        }

   public static Action1 create(ChoiceFragment fragment) {
       return new ChoiceFragmentLambda5(fragment);
   }

/**
 * A non-String item makes the cast throw ClassCastException, so disLikeVideoResult is never
 * reached for it.
 */
@Override
  public void call(final Object result) {fragment.disLikeVideoResult((java.lang.String) result);
   }
}
