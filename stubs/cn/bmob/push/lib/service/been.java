// Stand-in for the Bmob push SDK's service interface cn.bmob.push.lib.service.been (obfuscated name kept), in process:
// Code(Bundle, callback) registers a discontinued callback, V(Bundle, callback) unregisters it; This is the binder.
package cn.bmob.push.lib.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface been {
    void Code(Bundle b, discontinued callback) throws RemoteException;

    void V(Bundle b, discontinued callback) throws RemoteException;

    abstract class This extends Binder implements been {
        public static been Code(IBinder binder) {
            return binder instanceof been ? (been) binder : null;
        }
    }
}
