// Stand-in for the Bmob data SDK's cn.bmob.v3.BmobQuery, written for this project: queries run over
// the device's own store (see BmobStore). findObjects takes the table from its FindListener's type
// argument. addWhereEqualTo matches a plain field, or a pointer by the BmobObject's objectId; a null
// value sets no condition. Default limit 10, as Bmob's.
package cn.bmob.v3;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.FindListener;

public class BmobQuery<T> {

    public enum CachePolicy {
        NETWORK_ELSE_CACHE
    }

    private final Map<String, Object> equal = new LinkedHashMap<>();
    private final List<BmobQuery<T>> and = new ArrayList<>();
    private int limit = 10;
    private int skip;
    private String order;
    private List<String> include;

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        if (value != null) equal.put(key, value);
        return this;
    }

    public BmobQuery<T> and(List<BmobQuery<T>> queries) {
        and.addAll(queries);
        return this;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    /** "-field" sorts descending, "field" or "+field" ascending. */
    public void order(String order) {
        this.order = order;
    }

    /** Pointer fields (comma-separated) to bring back whole. */
    public void include(String fields) {
        include = Arrays.asList(fields.split(","));
    }

    /** There is no network and no cache here: nothing to choose. */
    public void setCachePolicy(CachePolicy policy) {
    }

    private boolean matches(JSONObject row) {
        for (Map.Entry<String, Object> e : equal.entrySet()) {
            Object v = e.getValue();
            String want = v instanceof BmobObject ? ((BmobObject) v).getObjectId() : String.valueOf(v);
            if (row.isNull(e.getKey()) || !String.valueOf(row.opt(e.getKey())).equals(want)) return false;
        }
        for (BmobQuery<T> q : and) {
            if (!q.matches(row)) return false;
        }
        return true;
    }

    private List<JSONObject> rows(Context context, Class<?> c) throws Exception {
        JSONArray all = BmobStore.rows(context, BmobStore.table(c));
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            if (matches(all.getJSONObject(i))) rows.add(all.getJSONObject(i));
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    public void findObjects(final Context context, final FindListener<T> listener) {
        final Class<T> c = (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        new BmobStore.Call() {
            List<T> found = new ArrayList<>();

            void work() throws Exception {
                List<JSONObject> rows = rows(context, c);
                if (order != null) {
                    final String key = order.replaceFirst("^[-+]", "");
                    Collections.sort(rows, new Comparator<JSONObject>() {
                        @Override
                        public int compare(JSONObject a, JSONObject b) {
                            return a.optString(key).compareTo(b.optString(key));
                        }
                    });
                    // Rows of the same time stay in saving order, so descending puts the last saved first.
                    if (order.startsWith("-")) Collections.reverse(rows);
                }
                for (int i = skip; i < rows.size() && i < skip + limit; i++) {
                    found.add(BmobStore.fromJson(context, rows.get(i), c, include));
                }
            }

            void ok() {
                listener.onSuccess(found);
            }

            void fail(int code, String message) {
                listener.onError(code, message);
            }
        }.start();
    }

    public void count(final Context context, final Class<T> c, final CountListener listener) {
        new BmobStore.Call() {
            int count;

            void work() throws Exception {
                count = rows(context, c).size();
            }

            void ok() {
                listener.onSuccess(count);
            }

            void fail(int code, String message) {
                listener.onFailure(code, message);
            }
        }.start();
    }
}
