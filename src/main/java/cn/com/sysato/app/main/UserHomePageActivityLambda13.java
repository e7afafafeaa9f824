/*
 * Passes each emitted value to the static UserHomePageActivity.onParseJsonResult. It is stateless,
 * so one shared instance is reused for every subscription.
 */
package cn.com.sysato.app.main;

import rx.functions.Action1;

final class UserHomePageActivityLambda13 implements Action1 {
    private static final UserHomePageActivityLambda13 instance = new UserHomePageActivityLambda13();

    private UserHomePageActivityLambda13() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object o) {
        // Any non-String value makes this cast throw ClassCastException.
        UserHomePageActivity.onParseJsonError((java.lang.Throwable) o);
    }
}
