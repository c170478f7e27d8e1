// Stand-in for the Play Store's in-app billing interface (version 3), with the methods the app calls.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	/// The binder that a store service hands out; the store runs in this process, so it is the service itself
	abstract class Stub extends Binder implements IInAppBillingService {

		public static IInAppBillingService asInterface(IBinder binder) {
			// This stub uses a plain cast, whereas generated AIDL stubs look for a local interface
			// and otherwise wrap the binder in a proxy.
			return (IInAppBillingService) binder;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
