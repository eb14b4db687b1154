package com.TorleTro.narasimman.whatsappstatusapp;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;

import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the database's content, the main looper, waiting for background work. */
public final class Fixtures {

    private Fixtures() {
    }

    /** Replaces the whole database with the JSON text (single quotes are fine). */
    public static void database(String json) throws JSONException {
        FirebaseDatabase.getInstance().getReference().setValue(null);
        FirebaseDatabase.getInstance().getReference().setValue(toValue(new JSONObject(json)));
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work that ends on another thread. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
            SystemClock.sleep(20);
        }
        fail("condition not reached in time");
    }

    /**
     * Puts the app's external folders inside external storage, as on a phone, and drops the
     * FileProvider roots that its static cache kept from earlier tests.
     */
    public static void phoneStorage(Context context) throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(
                context.getExternalFilesDir(null).getParentFile().getParentFile().getParentFile().toPath());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static Object toValue(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toValue(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toValue(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json;
    }
}
