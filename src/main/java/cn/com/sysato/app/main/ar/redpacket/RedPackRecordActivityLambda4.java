/*
 * Wraps the static, argument-free RedPackRecordActivity._lambda$initDatas$3 as an RxJava Action0.
 */
package cn.com.sysato.app.main.ar.redpacket;

import rx.functions.Action0;

final class RedPackRecordActivityLambda4 implements Action0 {

    private RedPackRecordActivityLambda4(){
    }

    /**
     * It holds no state, so this one eagerly created instance is returned to every caller.
     */
    private static final RedPackRecordActivityLambda4 instance=new RedPackRecordActivityLambda4();

    public static Action0 lambdaFactory$(){
        return instance;
    }

    @Override
    public void call() {
        RedPackRecordActivity._lambda$initDatas$3();
    }
}
