/*
 * Client-side binder proxy that turns each callback into a one-way transaction on the remote
 * callback object. Every method obtains a Parcel, writes the interface token, writes its arguments
 * in declaration order, and calls transact with its own code from 1 to 11. It passes no reply
 * parcel and flag 1, IBinder.FLAG_ONEWAY, so the caller does not wait for the receiver. The parcel
 * is recycled in a finally block, so it goes back to the pool even when transact throws. The
 * receiving side must read the token and the arguments in the same order under the same code.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class RemoteServiceCallbackProxy implements AppUpdateCallback {
	/**
	 * Binder of the remote callback object; every transaction goes to it and asBinder returns it.
	 */
	private IBinder mRemote;

	RemoteServiceCallbackProxy(IBinder remote) {
		this.mRemote = remote;
	}

	@Override
	public final void OnGetMessage(String strMessage) throws RemoteException {
		Parcel parcel = Parcel.obtain();
		try {
			parcel.writeInterfaceToken("kr.co.jaldaro.service.IRemoteServiceCallback");
			parcel.writeString(strMessage);
			this.mRemote.transact(5, parcel, null, 1);
		} finally {
			parcel.recycle();
		}
	}

	@Override
	public final void OnSearchingDeviceFinished(StringInfoListParcelable stringInfoList) throws RemoteException {
		Parcel parcel = Parcel.obtain();
		try {
			parcel.writeInterfaceToken("kr.co.jaldaro.service.IRemoteServiceCallback");
			// A nullable parcelable is written as 1 followed by its contents, or as a lone 0 for
			// null, so the receiver knows whether to read an object.
			if (stringInfoList != null) {
				parcel.writeInt(1);
				stringInfoList.writeToParcel(parcel, 0);
			} else {
				parcel.writeInt(0);
			}
			this.mRemote.transact(1, parcel, null, 1);
		} finally {
			parcel.recycle();
		}
	}

	@Override
	public final IBinder asBinder() {
		return this.mRemote;
	}

	@Override
	public final void onAddExistingRegFinished(boolean success) throws RemoteException {
		Parcel parcel = Parcel.obtain();
		try {
			parcel.writeInterfaceToken("kr.co.jaldaro.service.IRemoteServiceCallback");
			// Booleans travel as an int, 1 for true and 0 for false.
			parcel.writeInt(success ? 1 : 0);
			this.mRemote.transact(6, parcel, null, 1);
		} finally {
			parcel.recycle();
		}
	}

	@Override
	public final void onAppUpdateProcessChanged(int step, int progress, String message)
			throws RemoteException {
		Parcel parcel = Parcel.obtain();
		try {
			parcel.writeInterfaceToken("kr.co.jaldaro.service.IRemoteServiceCallback");
			// Step and progress are written before the message, and the receiver must read them in
			// that order or it gets the wrong values.
			parcel.writeInt(step);
			parcel.writeInt(progress);
			parcel.writeString(message);
			this.mRemote.transact(9, parcel, null, 1);
		} finally {
			parcel.recycle();
		}
	}

	@Override
	public final void onCCOnlineUnsupported() throws RemoteException {
		Parcel parcel = Parcel.obtain();
		try {
			parcel.writeInterfaceToken("kr.co.jaldaro.service.IRemoteServiceCallback");
			// Calls with no arguments send only the interface token, which still lets the receiver
			// check that the transaction is meant for this interface.
			this.mRemote.transact(11, parcel, null, 1);
		} finally {
			parcel.recycle();
		}
	}

	@Override
	public final void onCanvasSettingsUnsupported() throws RemoteException {
		Parcel parcel = Parcel.obtain();
		try {
			parcel.writeInterfaceToken("kr.co.jaldaro.service.IRemoteServiceCallback");
			this.mRemote.transact(10, parcel, null, 1);
		} finally {
			parcel.recycle();
		}
	}

	@Override
	public final void onDeleteExistingReg(boolean success) throws RemoteException {
		Parcel parcel = Parcel.obtain();
		try {
			parcel.writeInterfaceToken("kr.co.jaldaro.service.IRemoteServiceCallback");
			parcel.writeInt(success ? 1 : 0);
			this.mRemote.transact(7, parcel, null, 1);
		} finally {
			parcel.recycle();
		}
	}

	@Override
	public final void onDeviceRegReleaseFinished(boolean success) throws RemoteException {
		Parcel parcel = Parcel.obtain();
		try {
			parcel.writeInterfaceToken("kr.co.jaldaro.service.IRemoteServiceCallback");
			parcel.writeInt(success ? 1 : 0);
			this.mRemote.transact(3, parcel, null, 1);
		} finally {
			parcel.recycle();
		}
	}

	@Override
	public final void onError(int errorCode) throws RemoteException {
		Parcel parcel = Parcel.obtain();
		try {
			parcel.writeInterfaceToken("kr.co.jaldaro.service.IRemoteServiceCallback");
			parcel.writeInt(errorCode);
			this.mRemote.transact(4, parcel, null, 1);
		} finally {
			parcel.recycle();
		}
	}

	@Override
	public final void onRegistrationFinished(int result) throws RemoteException {
		Parcel parcel = Parcel.obtain();
		try {
			parcel.writeInterfaceToken("kr.co.jaldaro.service.IRemoteServiceCallback");
			parcel.writeInt(result);
			this.mRemote.transact(2, parcel, null, 1);
		} finally {
			parcel.recycle();
		}
	}

	@Override
	public final void onRequestCanvasRegInfo(RegInfoItemList regInfoItemList) throws RemoteException {
		Parcel parcel = Parcel.obtain();
		try {
			parcel.writeInterfaceToken("kr.co.jaldaro.service.IRemoteServiceCallback");
			if (regInfoItemList != null) {
				parcel.writeInt(1);
				regInfoItemList.writeToParcel(parcel, 0);
			} else {
				parcel.writeInt(0);
			}
			this.mRemote.transact(8, parcel, null, 1);
		} finally {
			parcel.recycle();
		}
	}
}
