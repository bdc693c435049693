/*
 * Receives incoming binder transactions for the connection manager and passes each one to the
 * abstract GlowBoardConMgr method that a service subclass implements. asInterface gives clients
 * the local implementation when the binder lives in the same process, and a GlowBoardConMgrProxy
 * that builds parcels otherwise. onTransact checks the interface descriptor, reads the arguments
 * from the data parcel in a fixed order and calls the method. It then writes a no-exception header
 * and any result into the reply. The transaction codes 1 to 25 and the argument order form a wire
 * contract that the calling side must follow exactly.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class GlowBoardConMgrStub extends Binder implements GlowBoardConMgr {
    /**
     * Registering this object under the descriptor lets queryLocalInterface on this binder find
     * it. That lookup is what allows asInterface to skip the proxy for callers in the same
     * process.
     */
    public GlowBoardConMgrStub() {
        attachInterface(this, "kr.co.jaldaro.service.IGlowBoardConMgr");
    }

    /**
     * A null binder yields null, so callers can detect a missing connection before making any
     * call.
     */
    public static GlowBoardConMgr asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("kr.co.jaldaro.service.IGlowBoardConMgr");
        // A null or foreign local interface means the binder belongs to another process or to a
        // different interface. Calls must then go through the proxy, which writes parcels.
        if (iin == null || !(iin instanceof GlowBoardConMgr)) {
            return new GlowBoardConMgrProxy(obj);
        }
        return (GlowBoardConMgr) iin;
    }

    /**
     * Returning this makes the stub itself the binder that is handed to clients.
     */
    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // INTERFACE_TRANSACTION is the system's descriptor query. Answering with the
            // descriptor lets other processes confirm which interface this binder implements.
            case INTERFACE_TRANSACTION:
                reply.writeString("kr.co.jaldaro.service.IGlowBoardConMgr");
                return true;
            default:
                switch (code) {
                    case 1:
                        // enforceInterface reads the descriptor that the caller wrote first and
                        // throws SecurityException when it differs. A parcel meant for another
                        // interface therefore never reaches the methods, and every case repeats
                        // this check as its first step.
                        data.enforceInterface("kr.co.jaldaro.service.IGlowBoardConMgr");
                        int _result = getConnectionStatus();
                        // writeNoException must come before the result, because the caller reads
                        // the exception header first and only then the int.
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    case 2:
                        data.enforceInterface("kr.co.jaldaro.service.IGlowBoardConMgr");
                        long _result2 = getProgressBarTotalFileSize();
                        reply.writeNoException();
                        reply.writeLong(_result2);
                        return true;
                    case 3:
                        data.enforceInterface("kr.co.jaldaro.service.IGlowBoardConMgr");
                        long _result3 = getProgressBarTransferSize();
                        reply.writeNoException();
                        reply.writeLong(_result3);
                        return true;
                    case 4:
                        data.enforceInterface("kr.co.jaldaro.service.IGlowBoardConMgr");
                        stopAllCommNow();
                        reply.writeNoException();
                        return true;
                    case 5:
                        data.enforceInterface("kr.co.jaldaro.service.IGlowBoardConMgr");
                        startAllCommNow();
                        reply.writeNoException();
                        return true;
                    case 6:
                        data.enforceInterface("kr.co.jaldaro.service.IGlowBoardConMgr");
                        SendFileListParcelable _result4 = getSendAndPlayContentsList();
                        reply.writeNoException();
                        // A nullable parcelable is framed by an int marker: 1 followed by the
                        // object's fields, or 0 alone for null. Flag 1 is
                        // PARCELABLE_WRITE_RETURN_VALUE, which marks the object as a return value.
                        if (_result4 != null) {
                            reply.writeInt(1);
                            _result4.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 7:
                        data.enforceInterface("kr.co.jaldaro.service.IGlowBoardConMgr");
                        // This reads the marker in the same form case 6 writes it. A nonzero int
                        // means a SendFileListParcelable follows; 0 passes null to the
                        // implementation.
                        saveSendAndPlayContentsList(data.readInt() != 0 ? SendFileListParcelable.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        return true;
                    case 8:
                        data.enforceInterface("kr.co.jaldaro.service.IGlowBoardConMgr");
                        setFileList2Service(data.readInt() != 0 ? SendFileListParcelable.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        return true;
                    case 9:
                        data.enforceInterface("kr.co.jaldaro.service.IGlowBoardConMgr");
                        // Strings are read in the order the caller wrote them.
                        setSettingsPath2Service(data.readString());
                        reply.writeNoException();
                        return true;
                    case 10:
                        data.enforceInterface("kr.co.jaldaro.service.IGlowBoardConMgr");
                        startDeviceRegistration();
                        reply.writeNoException();
                        return true;
                    case 11:
                        data.enforceInterface("kr.co.jaldaro.service.IGlowBoardConMgr");
                        int _result5 = getRemainedRetrySendContentsCount();
                        reply.writeNoException();
                        reply.writeInt(_result5);
                        return true;
                    case 12:
                        data.enforceInterface("kr.co.jaldaro.service.IGlowBoardConMgr");
                        // The mode travels as a bare int with no null marker.
                        backupLastConnectionStatus(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 13:
                        data.enforceInterface("kr.co.jaldaro.service.IGlowBoardConMgr");
                        startSearchingDevice();
                        reply.writeNoException();
                        return true;
                    case 14:
                        data.enforceInterface("kr.co.jaldaro.service.IGlowBoardConMgr");
                        // The callback arrives as a strong binder and is wrapped here. When the
                        // caller is in another process, the implementation receives a proxy.
                        registerCallback(AppUpdateCallbackStub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 15:
                        data.enforceInterface("kr.co.jaldaro.service.IGlowBoardConMgr");
                        unregisterCallback(AppUpdateCallbackStub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 16:
                        data.enforceInterface("kr.co.jaldaro.service.IGlowBoardConMgr");
                        setNameForAuthSSID(data.readString());
                        reply.writeNoException();
                        return true;
                    case 17:
                        data.enforceInterface("kr.co.jaldaro.service.IGlowBoardConMgr");
                        startSendSettingsActivity(data.readString());
                        reply.writeNoException();
                        return true;
                    case 18:
                        data.enforceInterface("kr.co.jaldaro.service.IGlowBoardConMgr");
                        // This uses the same 1/0 marker framing, here for a
                        // StringInfoListParcelable.
                        startUpdateProgressActivity(data.readInt() != 0 ? StringInfoListParcelable.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        return true;
                    case 19:
                        data.enforceInterface("kr.co.jaldaro.service.IGlowBoardConMgr");
                        // The three strings map by position to username, password and filenames.
                        // Swapping the write order on the calling side would silently swap these
                        // arguments.
                        startNewPassword4DeviceReg(data.readString(), data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 20:
                        data.enforceInterface("kr.co.jaldaro.service.IGlowBoardConMgr");
                        // Booleans travel as ints, and any nonzero value means true: 1 gives true,
                        // 0 gives false.
                        boolean _arg0 = data.readInt() != 0;
                        toggleExposePasswordOnEditText(_arg0);
                        reply.writeNoException();
                        return true;
                    case 21:
                        data.enforceInterface("kr.co.jaldaro.service.IGlowBoardConMgr");
                        startDeviceRegRelease(data.readString());
                        reply.writeNoException();
                        return true;
                    case 22:
                        data.enforceInterface("kr.co.jaldaro.service.IGlowBoardConMgr");
                        // As in case 19, the three strings map by position, here to filename, text
                        // and code.
                        startAddExistingReg(data.readString(), data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 23:
                        data.enforceInterface("kr.co.jaldaro.service.IGlowBoardConMgr");
                        startDeleteExistingReg(data.readString());
                        reply.writeNoException();
                        return true;
                    case 24:
                        data.enforceInterface("kr.co.jaldaro.service.IGlowBoardConMgr");
                        requestCanvasRegInfo();
                        reply.writeNoException();
                        return true;
                    case 25:
                        data.enforceInterface("kr.co.jaldaro.service.IGlowBoardConMgr");
                        appUpdateProcess();
                        reply.writeNoException();
                        return true;
                    default:
                        // Codes not matched above go to Binder.onTransact. It handles the
                        // remaining system transactions and returns false for unknown codes, which
                        // tells the caller the code was not recognized.
                        return super.onTransact(code, data, reply, flags);
                }
        }
    }
}
