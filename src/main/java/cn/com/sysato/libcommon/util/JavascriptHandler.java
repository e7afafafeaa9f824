/*
 * A bridge object whose @JavascriptInterface methods can be called by page scripts in a WebView.
 * JumpCompany is passed on to a listener set by the host, while showShareDialog only writes a log
 * line.
 */
package cn.com.sysato.libcommon.util;

import android.webkit.JavascriptInterface;

public class JavascriptHandler {
        public wvClientClickListener wvEnventPro = null;
        public static abstract class wvClientClickListener{
                protected abstract void JumpCompany(int freezeId);
        }
        public void setWvClientClickListener(wvClientClickListener listener){
                wvEnventPro = listener;
        }

        public JavascriptHandler(){

        }
        @JavascriptInterface
        public void JumpCompany(int freezeId){
                // Does nothing until a listener is set; exceptions from the listener are printed
                // instead of reaching the JavaScript caller.
                try{
                        if (wvEnventPro != null)
                                wvEnventPro.JumpCompany(freezeId);
                }catch (Exception e) { e.printStackTrace(); }

        }
        @JavascriptInterface
        public void showShareDialog(int shareId){
             LogUtil.i("yulei","22222222222222222222222222");
        }
}
