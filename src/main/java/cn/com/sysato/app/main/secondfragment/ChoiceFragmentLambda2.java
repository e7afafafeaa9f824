/*
 * Binds one ChoiceFragment to an RxJava Action1 that forwards each received item to that
 * fragment's getVideosNext.
 */
package cn.com.sysato.app.main.secondfragment;

import rx.functions.Action1;

 final class ChoiceFragmentLambda2 implements Action1 {
   private final ChoiceFragment fragment;

  private ChoiceFragmentLambda2(ChoiceFragment fragment) {
         this.fragment = fragment;
        }

  private static Action1 newInstance(ChoiceFragment fragment) {
         return new ChoiceFragmentLambda2(fragment);
        }

   public static Action1 create(ChoiceFragment fragment) {
       return new ChoiceFragmentLambda2(fragment);
   }

/**
 * The item must be a String or null; any other type makes the cast throw ClassCastException before
 * getVideosNext runs.
 */
@Override
  public void call(final Object result) {fragment.getVideosNext((java.lang.String) result);
   }
}
