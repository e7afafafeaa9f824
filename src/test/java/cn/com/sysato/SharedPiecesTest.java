package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.db.DbOpenHelper;
import cn.com.sysato.libcommon.dialog.SexSelectorDialog;
import cn.com.sysato.libcommon.intercepter.OkGoIntercepter;
import cn.com.sysato.libcommon.view.WheelView;
import com.lzy.okgo.OkGo;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.robolectric.Shadows.shadowOf;

/** libcommon pieces the screens share: the sex dialog, the request sign, the local database's upgrade. */
@RunWith(RobolectricTestRunner.class)
public class SharedPiecesTest {

    @Test
    public void sexDialogReportsManOneWomanZeroSecretTwo() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Integer> chosen = new ArrayList<>();
        for (String sex : new String[]{"男", "女", "保密"}) {
            SexSelectorDialog dialog = new SexSelectorDialog();
            dialog.setOnSexSelecteListener(chosen::add);
            dialog.show(activity.getSupportFragmentManager(), "sex");
            shadowOf(Looper.getMainLooper()).idle();
            Dialog shown = ShadowDialog.getLatestDialog();
            WheelView wheel = shown.findViewById(R.id.sex_select_view);
            for (TextView row : rows(wheel)) {
                if (sex.contentEquals(row.getText())) {
                    row.performClick();
                }
            }
            shown.findViewById(R.id.commit_tv).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of(1, 0, 2), chosen);
    }

    private static List<TextView> rows(WheelView wheel) {
        List<TextView> rows = new ArrayList<>();
        android.view.ViewGroup items = (android.view.ViewGroup) wheel.getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            rows.add((TextView) items.getChildAt(i));
        }
        return rows;
    }

    @Test
    public void signIsBase64OfMd5OfSortedParamsWithDateBooleansAsDigitsArraysLeftOut() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new OkGoIntercepter()).addInterceptor(chain ->
                new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.get("application/json"), "{}")).build()).build();
        String json = "{\"b\":\"x\",\"a\":true,\"ids\":[1,2],\"c\":false}";
        HttpUrl url = HttpUrl.get("http://127.0.0.1/any");
        client.newCall(new Request.Builder().url(url).post(RequestBody.create(MediaType.get("application/json"), json)).build()).execute();
        // the sign goes with the OkGo cookie "id" that the interceptor keeps for the host
        String cookie = null;
        for (Cookie c : OkGo.getInstance().getCookieJar().getCookieStore().loadCookie(url)) {
            if (c.name().equals("id")) {
                cookie = c.value();
            }
        }
        String date = cookie.substring(cookie.indexOf(";date=") + 6);
        String sign = cookie.substring(cookie.indexOf("sign=") + 5, cookie.indexOf(";date="));
        assertEquals(sign("a=1&b=x&c=0&date=" + date), sign);
    }

    /** the login the app sends goes with the sign of its sorted (encoded) parameters and date in its cookie */
    @Test
    public void theAppsRequestsCarryTheSignOfTheirParamsInTheCookie() throws Exception {
        SignedIn user = new SignedIn("13912130001", "secret1", "Sig");
        Map<String, String> cookie = user.server.lastCookies("POST /login");
        assertEquals(sign("areacode=%2B86&date=" + cookie.get("date") + "&mobilephone=13912130001&password=secret1&registrationId="
                + cookie.get("registrationId")), cookie.get("sign"));
        assertNull(cookie.get("password"));
    }

    /** Base64 of the MD5 (hex) of the signed parameters */
    private static String sign(String params) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(params.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", x));
        }
        return Base64.getEncoder().encodeToString(hex.toString().getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void databaseOfAnOldVersionGetsTheContactsTablesOnUpgrade() {
        Context app = RuntimeEnvironment.getApplication();
        DbOpenHelper.getInstance(app).closeDB();
        String name = DbOpenHelper.getInstance(app).getDatabaseName();
        DbOpenHelper.getInstance(app).closeDB();
        app.deleteDatabase(name);
        SQLiteDatabase old = app.openOrCreateDatabase(name, 0, null);
        old.execSQL("CREATE TABLE uers (nick TEXT, username TEXT PRIMARY KEY)");
        old.execSQL("CREATE TABLE new_friends_msgs (id INTEGER PRIMARY KEY AUTOINCREMENT, unreadMsgCount INTEGER, groupinviter TEXT)");
        old.setVersion(7);
        old.close();
        SQLiteDatabase db = DbOpenHelper.getInstance(app).getWritableDatabase();
        assertEquals(9, db.getVersion());
        for (String table : new String[]{"contactstablelocal", "contactsfromservertablelocal", "ignorecustomer"}) {
            assertTrue(table, db.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[]{table}).moveToFirst());
        }
        DbOpenHelper.getInstance(app).closeDB();
    }
}
