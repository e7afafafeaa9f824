/*
 * Binds one ChoiceFragment to an RxJava Action1 that hands each received Throwable to that
 * fragment's getVideosError.
 */
package cn.com.sysato.app.main.secondfragment;

import rx.functions.Action1;

 final class ChoiceFragmentLambda3 implements Action1 {
   private final ChoiceFragment fragment;

  private ChoiceFragmentLambda3(ChoiceFragment fragment) {
         this.fragment = fragment;
        }

  private static Action1 newInstance(ChoiceFragment fragment) {
         return new ChoiceFragmentLambda3(fragment);
        }

   /**
    * Returns a fresh wrapper per call, each holding its own reference to the given fragment.
    */
   public static Action1 create(ChoiceFragment fragment) {
       return new ChoiceFragmentLambda3(fragment);
   }

/**
 * A non-Throwable argument makes the cast throw ClassCastException.
 */
@Override
  public void call(final Object error) {fragment.getVideosError((java.lang.Throwable) error);
   }
}
