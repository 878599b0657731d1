// Stand-in for the Bmob data SDK's cn.bmob.v3.BmobUser, written for this project: users are rows of
// the "_User" table in the device's own store (see BmobStore) and the logged-in user is kept in a
// file there, so it survives a restart. signUp fails with 202 for a taken username, login with 101
// for a wrong username or password.
package cn.bmob.v3;

import android.content.Context;

import org.json.JSONObject;

import cn.bmob.v3.listener.SaveListener;

public class BmobUser extends BmobObject {
    private String username;
    private String password;
    private String mobilePhoneNumber;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    /** Saves this user and logs it in. */
    public void signUp(final Context context, final SaveListener listener) {
        new BmobStore.Call() {
            void work() throws Exception {
                if (BmobStore.byField(BmobStore.rows(context, BmobStore.USER), "username", username) != null)
                    throw new BmobStore.Failure(202, "username '" + username + "' already taken.");
                BmobStore.setCurrent(context, BmobStore.insert(context, BmobUser.this));
            }

            void ok() {
                listener.onSuccess();
            }

            void fail(int code, String message) {
                listener.onFailure(code, message);
            }
        }.start();
    }

    /** Logs in with the username and password set on this user, which then gets the stored fields. */
    public void login(final Context context, final SaveListener listener) {
        new BmobStore.Call() {
            void work() throws Exception {
                JSONObject row = BmobStore.byField(BmobStore.rows(context, BmobStore.USER), "username", username);
                if (row == null || password == null || !password.equals(row.optString("password")))
                    throw new BmobStore.Failure(101, "username or password incorrect.");
                BmobStore.setCurrent(context, row);
                BmobStore.fill(context, BmobUser.this, row, null);
            }

            void ok() {
                listener.onSuccess();
            }

            void fail(int code, String message) {
                listener.onFailure(code, message);
            }
        }.start();
    }

    public static BmobUser getCurrentUser(Context context) {
        return getCurrentUser(context, BmobUser.class);
    }

    /** The logged-in user as a new c, or null. */
    public static <T> T getCurrentUser(Context context, Class<T> c) {
        try {
            JSONObject row = BmobStore.current(context);
            return row == null ? null : BmobStore.fromJson(context, row, c, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void logOut(Context context) {
        try {
            BmobStore.setCurrent(context, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
