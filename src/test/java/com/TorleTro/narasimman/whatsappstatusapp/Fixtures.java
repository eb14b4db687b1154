package com.TorleTro.narasimman.whatsappstatusapp;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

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
        // The root is cleared first so nothing from an earlier test stays behind.
        FirebaseDatabase.getInstance().getReference().setValue(null);
        // The JSON is turned into plain maps and lists before it is written.
        FirebaseDatabase.getInstance().getReference().setValue(toValue(new JSONObject(json)));
        idle();
    }

    /** The value at the slash path (a Map for a node), null when missing; idles the main looper. */
    public static Object read(String path) {
        // A one-element array lets the listener hand its value out of the anonymous class.
        // onCancelled leaves it null, the same as a missing path.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(Object.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value[0];
    }

    /** How many value listeners the database still calls at or below the slash path. */
    @SuppressWarnings("unchecked")
    public static int listeners(String path) throws Exception {
        // Reflection reads the database's static "registrations" list and each query's "path"
        // segments.
        Field registrations = FirebaseDatabase.class.getDeclaredField("registrations");
        registrations.setAccessible(true);
        Field at = Query.class.getDeclaredField("path");
        at.setAccessible(true);
        int count = 0;
        for (Object registration : (List<?>) registrations.get(null)) {
            Field query = registration.getClass().getDeclaredField("query");
            query.setAccessible(true);
            // Both sides end in "/" so that whole segments are compared: "userData/Wh" does not
            // match "userData/WhatsappVideo".
            if ((String.join("/", (List<String>) at.get(query.get(registration))) + "/").startsWith(path + "/")) {
                count++;
            }
        }
        return count;
    }

    /** Clicks the view showing exactly this text, as a user taps a button that has no id. */
    public static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText also matches a view whose text only contains the search text, ignoring
        // case. The equality test below clicks only an exact match, so "Pick" would never click
        // "Pick video".
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text)) {
                view.performClick();
                return;
            }
        }
        fail("nothing shows " + text);
    }

    /** The text of the view textId in each row of the list, bound through its adapter. */
    @SuppressWarnings("unchecked")
    public static List<String> rows(RecyclerView list, int textId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row gets a fresh, unattached holder, so every row is bound on its own without
            // any layout pass.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work that ends on another thread. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The wait gives up after 10000 ms of real time. Thread.sleep lets other threads progress;
        // SystemClock.sleep advances Robolectric's clock so that delayed looper tasks become due.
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
        // External storage becomes the folder three levels above the app's external files folder,
        // so the app's folders lie inside it.
        ShadowEnvironment.setExternalStorageDirectory(
                context.getExternalFilesDir(null).getParentFile().getParentFile().getParentFile().toPath());
        // FileProvider caches its roots in the static sCache map. Clearing it makes the next
        // lookup build them from the current storage paths.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * This converts recursively: objects become insertion-ordered maps and arrays become lists.
     * Strings, numbers and booleans are returned as they are.
     */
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
