/*
 * An RxJava Action1 that passes each Throwable it receives to the static
 * SpiritRechargeActivity._lambda$payWalletCallback$13.
 */
package cn.com.sysato.libcommon.money.spirit;

import rx.functions.Action1;

final /* synthetic */ class SpiritRechargeActivityLambda14 implements Action1 {
    /**
     * The adapter keeps no state, so this one instance is returned to every caller.
     */
    private static final SpiritRechargeActivityLambda14 instance = new SpiritRechargeActivityLambda14();

    private SpiritRechargeActivityLambda14() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        SpiritRechargeActivity._lambda$payWalletCallback$13((Throwable) obj);
    }
}
