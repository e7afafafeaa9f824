// Stand-in for JPushInterface of JPush (cn.jpush.android.api, not served): no push service here. Gives this install
// a registration id, made once and kept in SharedPreferences.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    private static final String PREFS = "jpush_registration";
    private static final String KEY_RID = "registration_id";

    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String rid = sp.getString(KEY_RID, null);
        if (rid == null) {
            rid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_RID, rid).apply();
        }
        return rid;
    }
}
