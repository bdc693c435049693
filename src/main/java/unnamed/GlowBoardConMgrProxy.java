/*
 * Sends GlowBoardConMgr calls to another process through a held IBinder, one blocking transaction
 * per method. Each method obtains a request and a reply parcel and writes the interface token,
 * then the arguments in a fixed order. It calls transact with the method's code, rethrows any
 * remote exception through readException, reads the result and recycles both parcels in finally.
 * Nullable parcelables are preceded by an int flag, booleans travel as 1 or 0, and callbacks
 * travel as their binder. registerCallback and unregisterCallback hand an AppUpdateCallback to the
 * other process so that it can call back.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class GlowBoardConMgrProxy implements GlowBoardConMgr {
    /**
     * Binder of the remote object. It is set only by the constructor and used by every call.
     */
    private IBinder remote;

    GlowBoardConMgrProxy(IBinder remote) {
        super();
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        // Returns the wrapped binder, so passing this proxy into another Binder call sends the
        // remote object itself.
        return this.remote;
    }

    @Override
    public int getConnectionStatus() throws RemoteException {
        int result;
        // Parcel.obtain takes pooled parcels. Both are recycled in finally, even when transact or
        // readException throws, so they always go back to the pool.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token must match the descriptor the receiving side enforces, or the call is
            // rejected there.
            data.writeInterfaceToken("kr.co.jaldaro.service.IGlowBoardConMgr");
            // Code 1 with flags 0 makes a blocking two-way call: the thread waits until the other
            // process has filled reply.
            this.remote.transact(1, data, reply, 0);
            // readException must come first because it consumes the reply header and throws any
            // exception the remote side wrote. Only then is the next int the return value.
            reply.readException();
            result = reply.readInt();
        }
        finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }

    @Override
    public long getProgressBarTotalFileSize() throws RemoteException {
        long result;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("kr.co.jaldaro.service.IGlowBoardConMgr");
            // Code 2. The result is read as a long, so the remote side must write 8 bytes here,
            // not an int.
            this.remote.transact(2, data, reply, 0);
            reply.readException();
            result = reply.readLong();
        }
        finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }

    @Override
    public SendFileListParcelable getSendAndPlayContentsList() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("kr.co.jaldaro.service.IGlowBoardConMgr");
            // Code 6, with no arguments after the token.
            this.remote.transact(6, data, reply, 0);
            reply.readException();
            SendFileListParcelable result = null;
            // A flag of 0 means the remote side returned null; otherwise the list is built from
            // the rest of reply. The return inside try still runs finally, but only after
            // createFromParcel has finished reading.
            if(reply.readInt() != 0) {
                result = SendFileListParcelable.CREATOR.createFromParcel(reply);
            }

            return result;
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void stopAllCommNow() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("kr.co.jaldaro.service.IGlowBoardConMgr");
            // Code 4 takes no arguments and returns nothing. readException still runs so that a
            // remote failure reaches the caller.
            this.remote.transact(4, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public int getRemainedRetrySendContentsCount() throws RemoteException {
        int result;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("kr.co.jaldaro.service.IGlowBoardConMgr");
            // Code 11 returns an int, read after readException as in getConnectionStatus.
            this.remote.transact(11, data, reply, 0);
            reply.readException();
            result = reply.readInt();
        }
        finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }

    @Override
    public long getProgressBarTransferSize() throws RemoteException {
        long result;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("kr.co.jaldaro.service.IGlowBoardConMgr");
            // Code 3 returns a long, read the same way as code 2.
            this.remote.transact(3, data, reply, 0);
            reply.readException();
            result = reply.readLong();
        }
        finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }

    @Override
    public void startAllCommNow() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("kr.co.jaldaro.service.IGlowBoardConMgr");
            // Code 5, the counterpart of stopAllCommNow on code 4, with no payload.
            this.remote.transact(5, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void unregisterCallback(AppUpdateCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("kr.co.jaldaro.service.IGlowBoardConMgr");
            // A null callback is sent as a null binder rather than left out, so the receiver
            // always finds one binder entry after the token.
            IBinder binder = null;
            if(callback != null) {
                binder = callback.asBinder();
            }

            data.writeStrongBinder(binder);
            // This uses code 15, while registerCallback uses 14 with the same payload; the pair must
            // stay matched with the service.
            this.remote.transact(15, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void saveSendAndPlayContentsList(SendFileListParcelable policy) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("kr.co.jaldaro.service.IGlowBoardConMgr");
            // Writes flag 1 followed by the object's own fields, or a lone 0 for null. The
            // receiver reads the flag first to know whether to decode an object.
            if(policy != null) {
                data.writeInt(1);
                policy.writeToParcel(data, 0);
            }
            else {
                data.writeInt(0);
            }

            // saveSendAndPlayContentsList uses code 7 and setFileList2Service uses 8, with identical payloads, so only the
            // code tells the two apart.
            this.remote.transact(7, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setNameForAuthSSID(String token) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("kr.co.jaldaro.service.IGlowBoardConMgr");
            // A single string on code 16; writeString also accepts null.
            data.writeString(token);
            this.remote.transact(16, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void startAddExistingReg(String first, String second, String third) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("kr.co.jaldaro.service.IGlowBoardConMgr");
            // Strings are written in the order first, second, third. The parcel holds no names, so
            // the receiver must read them in that same order.
            data.writeString(first);
            data.writeString(second);
            data.writeString(third);
            this.remote.transact(22, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void startDeviceRegistration() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("kr.co.jaldaro.service.IGlowBoardConMgr");
            // Code 10, with no payload.
            this.remote.transact(10, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void startSendSettingsActivity(String fileName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("kr.co.jaldaro.service.IGlowBoardConMgr");
            // One string on code 17.
            data.writeString(fileName);
            this.remote.transact(17, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void startSearchingDevice() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("kr.co.jaldaro.service.IGlowBoardConMgr");
            // Code 13, with no payload.
            this.remote.transact(13, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setFileList2Service(SendFileListParcelable policy) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("kr.co.jaldaro.service.IGlowBoardConMgr");
            if(policy != null) {
                data.writeInt(1);
                policy.writeToParcel(data, 0);
            }
            else {
                data.writeInt(0);
            }

            this.remote.transact(8, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void startDeviceRegRelease(String fileName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("kr.co.jaldaro.service.IGlowBoardConMgr");
            // One string on code 21, the same layout as codes 17 and 23.
            data.writeString(fileName);
            this.remote.transact(21, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void requestCanvasRegInfo() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("kr.co.jaldaro.service.IGlowBoardConMgr");
            // Code 24, with no payload.
            this.remote.transact(24, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setSettingsPath2Service(String url) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("kr.co.jaldaro.service.IGlowBoardConMgr");
            // One string on code 9.
            data.writeString(url);
            this.remote.transact(9, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void backupLastConnectionStatus(int mode) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("kr.co.jaldaro.service.IGlowBoardConMgr");
            // The int goes out as given on code 12; this proxy does not check its range.
            data.writeInt(mode);
            this.remote.transact(12, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void startDeleteExistingReg(String fileName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("kr.co.jaldaro.service.IGlowBoardConMgr");
            data.writeString(fileName);
            // One string on code 23.
            this.remote.transact(23, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void startNewPassword4DeviceReg(String first, String second, String third) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("kr.co.jaldaro.service.IGlowBoardConMgr");
            // Same three-string layout as startAddExistingReg, but on code 19, so the service decodes it
            // separately.
            data.writeString(first);
            data.writeString(second);
            data.writeString(third);
            this.remote.transact(19, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void startUpdateProgressActivity(StringInfoListParcelable config) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("kr.co.jaldaro.service.IGlowBoardConMgr");
            // Uses the same flag-then-fields layout as saveSendAndPlayContentsList, but for a
            // StringInfoListParcelable on code 18.
            if(config != null) {
                data.writeInt(1);
                config.writeToParcel(data, 0);
            }
            else {
                data.writeInt(0);
            }

            this.remote.transact(18, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void toggleExposePasswordOnEditText(boolean enabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("kr.co.jaldaro.service.IGlowBoardConMgr");
            // true is written as 1 and false as 0, the usual zero/nonzero boolean encoding, on
            // code 20.
            data.writeInt(enabled ? 1 : 0);
            this.remote.transact(20, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void registerCallback(AppUpdateCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("kr.co.jaldaro.service.IGlowBoardConMgr");
            IBinder binder = null;
            if(callback != null) {
                binder = callback.asBinder();
            }

            // The callback's binder is written as a strong reference, so the receiving process
            // gets a handle it can call back on. For a local AppUpdateCallbackStub, asBinder
            // returns the stub itself.
            data.writeStrongBinder(binder);
            this.remote.transact(14, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void appUpdateProcess() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("kr.co.jaldaro.service.IGlowBoardConMgr");
            // Code 25, the highest code this proxy sends, with no payload.
            this.remote.transact(25, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
}
