// Stand-in for the Bmob push SDK's log helper c.has (its obfuscated name is kept): writes to android.util.Log.
package c;

import android.util.Log;

public class has {
    public static void Code(String tag, String msg) {
        Log.d(tag, msg);
    }
}
