/*
 * Binds a ChoiceFragment and one short-video bean into an RxJava Action1, so each String result
 * reaches praisedResult together with the bean it belongs to.
 */
package cn.com.sysato.app.main.secondfragment;

import cn.com.sysato.libcommon.bean.ShortVoiceBean;

import rx.functions.Action1;

 final class ChoiceFragmentLambda8 implements Action1 {
   private final ChoiceFragment fragment;
     /**
      * Fixed at creation, so the handler always knows which video a result concerns.
      */
     private final ShortVoiceBean.VoShortVideosBean bean;

   private ChoiceFragmentLambda8(ChoiceFragment fragment, ShortVoiceBean.VoShortVideosBean bean) {
         this.fragment = fragment;
             this.bean = bean;
        }

  private static Action1 newInstance(ChoiceFragment fragment, ShortVoiceBean.VoShortVideosBean bean) {
         return new ChoiceFragmentLambda8(fragment,bean);
        }

   public static Action1 create(ChoiceFragment fragment, ShortVoiceBean.VoShortVideosBean bean) {
       return new ChoiceFragmentLambda8(fragment, bean);
   }

/**
 * Passes the bean first and the item second, cast to String; a non-String item throws
 * ClassCastException.
 */
@Override
  public void call(final Object result) {fragment.praisedResult(bean, (java.lang.String) result);
   }
}
