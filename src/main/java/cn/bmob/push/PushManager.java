/*
 * Keeps one process-wide push client that starts and binds a push service, takes the byte messages
 * it delivers through a callback and relays them as strings to java.util.Observer instances.
 * getInstance(Context) has to be called first, because it stores the Context that bindPushService
 * and unbindPushService use. When the connection comes up, the binder is wrapped with
 * been.This.Code and the callback is handed to service.Code. Each Bundle that reaches the callback
 * has its "data" bytes turned into a String and pushed through PushObservable. unbindPushService
 * and a lost connection both hand the callback to service.V and clear the service field.
 */
package cn.bmob.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import c.has;

import cn.bmob.push.lib.service.PushService;
import cn.bmob.push.lib.service.been;
import cn.bmob.push.lib.service.discontinued;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public final class PushManager {
	/**
	 * Volatile is what makes the double-checked locking below work: other threads see either null
	 * or a fully built instance.
	 */
	private static volatile PushManager instance = null;
	private static Object instanceLock = new Object();

	private been service = null;
	private PushObservable observable = new PushObservable();

	private Context mContext = null;

	public PushManager() {
	}

	/**
	 * Returns null until getInstance(Context) has run once.
	 */
	public static PushManager getInstance() {
		return instance;
	}
	
	public static PushManager getInstance(Context context) {
		if (instance == null) {
			synchronized (instanceLock) {
				if (instance == null) {
					instance = new PushManager();
				} // if
				
				// The application context is kept so that an Activity passed in is not held for
				// the life of the process. Only callers that find no instance yet reach this line,
				// so the first context stays.
				instance.mContext = context.getApplicationContext();
			} // synchronized
		} // if

		return instance;
	}

	/**
	 * Returns the result of bindService, or false if any step throws. The service is started
	 * before binding, so it stays alive after unbinding until stopService runs.
	 */
	public final boolean bindPushService() {
		boolean ret = false;

		try {
			Intent intent = new Intent();
			intent.setAction(PushService.class.getName());

			if (Build.VERSION.SDK_INT >= 20) {         //查找服务组件并改用显式Intent启动
				if (Build.BRAND.equals("SMARTISAN")) { //SMARTISAN系统直接指定包名
					intent.setPackage(mContext.getPackageName());
					mContext.startService(intent);
					ret = mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
				} else {
					final List<ResolveInfo> resolveInfo = mContext.getPackageManager().queryIntentServices(intent, 0);
					Intent explicitIntent = null;

					// Only a query with exactly one matching service yields a component. Zero or
					// several matches leave explicitIntent null.
					if (null != resolveInfo && resolveInfo.size() == 1) {
						final ResolveInfo serviceInfo = resolveInfo.get(0);
						final String packageName = serviceInfo.serviceInfo.packageName;
						final String className = serviceInfo.serviceInfo.name;
						final ComponentName component = new ComponentName(packageName, className);

						explicitIntent = new Intent(intent);
						explicitIntent.setComponent(component);
					}

					intent = new Intent(explicitIntent);
					
					mContext.startService(intent);
					ret = mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
				}
			} else {
				mContext.startService(intent);
				ret = mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	public final void unbindPushService() {
		try {
			// With no live connection this does nothing, which also makes a second call harmless.
			if (service != null) {
				Intent intent = new Intent(PushService.class.getName());
				if (Build.VERSION.SDK_INT >= 20) {
					intent.setPackage(mContext.getPackageName());
				}

				mContext.stopService(intent);
				// The callback goes to service.V while the binder is still bound, before
				// unbindService drops it.
				service.V(null, callback);
				mContext.unbindService(connection);

				service = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} // try
	}

	public final void addObserver(Observer observer) {
		if (observer != null) {
			observable.addObserver(observer);
		}
	}

	/**
	 * On any failure while reading the Bundle, the service is bound again. The bytes are decoded
	 * with the platform default charset.
	 */
	private discontinued callback = new discontinued.This() {
		@Override
		public void Code(Bundle b) throws RemoteException {
			try {
				byte buffer[] = b.getByteArray("data");
				String msg = new String(buffer);

				if (observable != null) {
					observable.dispatch(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();

				bindPushService();
			}
		}
	};

	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName className) {
			has.Code("PushSDK", "onServiceDisconnected");

			try {
				service.V(null, callback);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The service field is cleared so that unbindPushService then does nothing.
			service = null;
		}

		@Override
		public void onServiceConnected(ComponentName className, IBinder binder) {
			has.Code("PushSDK", "onServiceConnected");
			// From this point the service field is non-null, and unbindPushService acts.
			service = been.This.Code(binder);

			try {
				service.Code(null, callback);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	final class PushObservable extends Observable {
		public void dispatch(Object data) {
			// Observable.notifyObservers only notifies when the changed flag is set, so setChanged
			// must come first.
			setChanged();
			notifyObservers(data);
		}
	}
}
