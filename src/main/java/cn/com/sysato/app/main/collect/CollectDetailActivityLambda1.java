/*
 * A stateless Action0 that calls CollectDetailActivity._lambda$DeleteCollect$0 when run;
 * lambdaFactory$ returns one shared instance because nothing is captured.
 */
package cn.com.sysato.app.main.collect;

import rx.functions.Action0;

final class CollectDetailActivityLambda1 implements Action0 {
    private static final CollectDetailActivityLambda1 instance = new CollectDetailActivityLambda1();

    private CollectDetailActivityLambda1() {
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call() {
        CollectDetailActivity._lambda$DeleteCollect$0();
    }
}
