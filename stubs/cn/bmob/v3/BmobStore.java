// Part of the stand-in for the Bmob data SDK (cn.bmob.v3), written for this project in place of the
// Bmob cloud: each table is a JSON array in <files dir>/bmob/<table>.json (BmobUser subclasses share
// "_User"), the logged-in user is <files dir>/bmob/_current.json. Objects are written and read by
// reflection over the declared fields of their class hierarchy; a pointer to a BmobObject is kept as
// its objectId. The work is done on the caller's thread, the answer is posted to the main looper.
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

final class BmobStore {

    /** A failure with a Bmob error code. */
    static class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * One call: work() runs now on the caller's thread; ok() or fail() runs later on the main
     * looper. An exception thrown by ok() goes to fail() with 9015, as the Bmob SDK does.
     */
    abstract static class Call implements Runnable {
        private int code;
        private String message;

        abstract void work() throws Exception;

        abstract void ok();

        abstract void fail(int code, String message);

        final void start() {
            try {
                work();
            } catch (Failure f) {
                code = f.code;
                message = f.getMessage();
            } catch (Exception e) {
                code = 9015;
                message = e.toString();
            }
            new Handler(Looper.getMainLooper()).post(this);
        }

        @Override
        public final void run() {
            if (code != 0) {
                fail(code, message);
                return;
            }
            try {
                ok();
            } catch (Exception e) {
                fail(9015, e.getMessage());
            }
        }
    }

    static final String USER = "_User";

    static String table(Class<?> c) {
        return BmobUser.class.isAssignableFrom(c) ? USER : c.getSimpleName();
    }

    private static File file(Context ctx, String name) {
        File dir = new File(ctx.getFilesDir(), "bmob");
        dir.mkdirs();
        return new File(dir, name + ".json");
    }

    private static String read(File f) throws Exception {
        if (!f.exists()) return null;
        InputStream in = new FileInputStream(f);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) out.write(b, 0, n);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static void write(File f, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    static synchronized JSONArray rows(Context ctx, String table) throws Exception {
        String text = read(file(ctx, table));
        return text == null ? new JSONArray() : new JSONArray(text);
    }

    static JSONObject byField(JSONArray rows, String field, String value) {
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (value != null && value.equals(row.optString(field, null))) return row;
        }
        return null;
    }

    /** Saves o as a new row: gives it an objectId and createdAt. */
    static synchronized JSONObject insert(Context ctx, BmobObject o) throws Exception {
        String table = table(o.getClass());
        JSONArray rows = rows(ctx, table);
        o.setObjectId(UUID.randomUUID().toString().replace("-", "").substring(0, 10));
        o.createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        JSONObject row = toJson(o);
        rows.put(row);
        write(file(ctx, table), rows.toString());
        return row;
    }

    /** Writes o's non-null fields into its stored row; the current user's file follows. */
    static synchronized void update(Context ctx, BmobObject o) throws Exception {
        String table = table(o.getClass());
        JSONArray rows = rows(ctx, table);
        JSONObject row = byField(rows, "objectId", o.getObjectId());
        if (row == null) throw new Failure(101, "object not found for " + o.getObjectId());
        JSONObject changed = toJson(o);
        for (int i = 0; i < changed.names().length(); i++) {
            String name = changed.names().getString(i);
            row.put(name, changed.get(name));
        }
        write(file(ctx, table), rows.toString());
        JSONObject current = current(ctx);
        if (current != null && o.getObjectId().equals(current.optString("objectId"))) setCurrent(ctx, row);
    }

    static synchronized void delete(Context ctx, BmobObject o) throws Exception {
        String table = table(o.getClass());
        JSONArray rows = rows(ctx, table);
        JSONArray kept = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            if (!rows.getJSONObject(i).optString("objectId").equals(o.getObjectId())) kept.put(rows.get(i));
        }
        if (kept.length() == rows.length()) throw new Failure(101, "object not found for " + o.getObjectId());
        write(file(ctx, table), kept.toString());
    }

    static synchronized JSONObject current(Context ctx) throws Exception {
        String text = read(file(ctx, "_current"));
        return text == null ? null : new JSONObject(text);
    }

    static synchronized void setCurrent(Context ctx, JSONObject user) throws Exception {
        if (user == null) file(ctx, "_current").delete();
        else write(file(ctx, "_current"), user.toString());
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    /** The non-null fields of o: plain values as they are, lists as arrays, pointers as objectIds. */
    static JSONObject toJson(Object o) throws Exception {
        JSONObject j = new JSONObject();
        for (Field f : fields(o.getClass())) {
            Object v = f.get(o);
            if (v instanceof BmobObject) v = ((BmobObject) v).getObjectId();
            else if (v instanceof Collection) v = new JSONArray((Collection<?>) v);
            if (v != null && !j.has(f.getName())) j.put(f.getName(), v);
        }
        return j;
    }

    /** A new c from a row; pointers named in include come back whole, others with their objectId only. */
    static <T> T fromJson(Context ctx, JSONObject j, Class<T> c, List<String> include) throws Exception {
        return fill(ctx, c.newInstance(), j, include);
    }

    /** Sets o's fields from a row, as fromJson does. */
    static <T> T fill(Context ctx, T o, JSONObject j, List<String> include) throws Exception {
        for (Field f : fields(o.getClass())) {
            String name = f.getName();
            if (j.isNull(name)) continue;
            Class<?> t = f.getType();
            Object v = j.get(name);
            if (BmobObject.class.isAssignableFrom(t)) {
                JSONObject target = include != null && include.contains(name)
                        ? byField(rows(ctx, table(t)), "objectId", (String) v) : null;
                BmobObject p = (BmobObject) (target != null ? fromJson(ctx, target, t, null) : t.newInstance());
                p.setObjectId((String) v);
                v = p;
            } else if (v instanceof JSONArray) {
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < ((JSONArray) v).length(); i++) list.add(((JSONArray) v).get(i));
                v = list;
            } else if (t == int.class || t == Integer.class) {
                v = ((Number) v).intValue();
            } else if (t == long.class || t == Long.class) {
                v = ((Number) v).longValue();
            }
            f.set(o, v);
        }
        return o;
    }
}
