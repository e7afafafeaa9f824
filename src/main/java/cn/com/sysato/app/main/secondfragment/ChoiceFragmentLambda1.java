/*
 * Wraps one ChoiceFragment as an RxJava Action0, so invoking call() runs getVideosStart on that
 * same instance.
 */
package cn.com.sysato.app.main.secondfragment;

import rx.functions.Action0;

 final class ChoiceFragmentLambda1 implements Action0 {
   private final ChoiceFragment fragment;

  private ChoiceFragmentLambda1(ChoiceFragment fragment) {
         this.fragment = fragment;
        }

  private static Action0 newInstance(ChoiceFragment fragment) {
         return new ChoiceFragmentLambda1(fragment);
        }

   /**
    * Each call builds a new wrapper that holds a reference to the given fragment for as long as
    * the action is kept.
    */
   public static Action0 create(ChoiceFragment fragment) {
       return new ChoiceFragmentLambda1(fragment);
   }

@Override
  public void call() {fragment.getVideosStart();
   }
}
