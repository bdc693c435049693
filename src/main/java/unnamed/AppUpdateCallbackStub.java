/*
 * Receives AppUpdateCallback calls that arrive over Binder and turns each one into a call on the
 * subclass that implements the methods. asInterface turns an IBinder into an AppUpdateCallback. If
 * the binder lives in this process it returns the same object; otherwise it wraps the binder in a
 * RemoteServiceCallbackProxy. onTransact checks the interface token, reads the arguments in the
 * order the sender wrote them and dispatches by transaction code. Sender and receiver must agree
 * on the descriptor string, each code and each argument layout, so a change on one side needs the
 * same change on the other.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AppUpdateCallbackStub extends Binder implements AppUpdateCallback {
    /**
     * The constructor, asInterface and onTransact repeat this token as literals, so every copy
     * must stay equal to this one.
     */
    private static final String DESCRIPTOR = "kr.co.jaldaro.service.IRemoteServiceCallback";
    /**
     * Codes of the incoming calls. onTransact switches on the same numbers written as literals, so
     * each case number must match its constant here.
     */
    static final int TRANSACTION_OnGetMessage = 5;
    static final int TRANSACTION_OnSearchingDeviceFinished = 1;
    static final int TRANSACTION_onAddExistingRegFinished = 6;
    static final int TRANSACTION_onAppUpdateProcessChanged = 9;
    static final int TRANSACTION_onCCOnlineUnsupported = 11;
    static final int TRANSACTION_onCanvasSettingsUnsupported = 10;
    static final int TRANSACTION_onDeleteExistingReg = 7;
    static final int TRANSACTION_onDeviceRegReleaseFinished = 3;
    static final int TRANSACTION_onError = 4;
    static final int TRANSACTION_onRegistrationFinished = 2;
    static final int TRANSACTION_onRequestCanvasRegInfo = 8;

    /**
     * Attaching this object under the descriptor lets queryLocalInterface find it. asInterface in
     * the same process then returns the object itself, and calls skip parceling.
     */
    public AppUpdateCallbackStub() {
        super();
        this.attachInterface(this, "kr.co.jaldaro.service.IRemoteServiceCallback");
    }

    /**
     * Returns null for a null binder. A local object found under the descriptor that is not an
     * AppUpdateCallback is wrapped like a remote binder.
     */
    public static AppUpdateCallback asInterface(IBinder binder) {
        AppUpdateCallback result;
        if(binder == null) {
            result = null;
        }
        else {
            IInterface local = binder.queryLocalInterface("kr.co.jaldaro.service.IRemoteServiceCallback");
            if(local != null && local instanceof AppUpdateCallback) {
                result = ((AppUpdateCallback)local);
            }
            else {
                result = new RemoteServiceCallbackProxy(binder);
            }
        }

        return result;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Shared by the three boolean cases. It starts false and every case returns, so one case
        // never sees another case's value.
        boolean value = false;
        switch(code) {
            // None of the cases write anything into reply; each only decodes data and calls the
            // matching method.
            case 1: {
                data.enforceInterface("kr.co.jaldaro.service.IRemoteServiceCallback");
                StringInfoListParcelable devices = null;
                // A leading int flags whether a parcelable follows. 0 leaves devices null and
                // reads nothing more; any other value decodes the list from the rest of the
                // parcel.
                if(data.readInt() != 0) {
                    devices = StringInfoListParcelable.CREATOR.createFromParcel(data);
                }

                this.OnSearchingDeviceFinished(devices);
                return true;
            }
            case 2: {
                data.enforceInterface("kr.co.jaldaro.service.IRemoteServiceCallback");
                this.onRegistrationFinished(data.readInt());
                return true;
            }
            case 3: {
                data.enforceInterface("kr.co.jaldaro.service.IRemoteServiceCallback");
                // Booleans travel as ints: 0 gives false, and any other value, for example 1 or
                // -1, gives true.
                if(data.readInt() != 0) {
                    value = true;
                }

                this.onDeviceRegReleaseFinished(value);
                return true;
            }
            case 4: {
                data.enforceInterface("kr.co.jaldaro.service.IRemoteServiceCallback");
                this.onError(data.readInt());
                return true;
            }
            case 5: {
                data.enforceInterface("kr.co.jaldaro.service.IRemoteServiceCallback");
                this.OnGetMessage(data.readString());
                return true;
            }
            case 6: {
                data.enforceInterface("kr.co.jaldaro.service.IRemoteServiceCallback");
                if(data.readInt() != 0) {
                    value = true;
                }

                this.onAddExistingRegFinished(value);
                return true;
            }
            case 7: {
                data.enforceInterface("kr.co.jaldaro.service.IRemoteServiceCallback");
                if(data.readInt() != 0) {
                    value = true;
                }

                this.onDeleteExistingReg(value);
                return true;
            }
            case 8: {
                data.enforceInterface("kr.co.jaldaro.service.IRemoteServiceCallback");
                RegInfoItemList regInfo = null;
                if(data.readInt() != 0) {
                    regInfo = RegInfoItemList.CREATOR.createFromParcel(data);
                }

                this.onRequestCanvasRegInfo(regInfo);
                return true;
            }
            case 9: {
                data.enforceInterface("kr.co.jaldaro.service.IRemoteServiceCallback");
                // Arguments are read in the order state, progress, message. Swapping the two int
                // reads would mix up state and progress without raising any error.
                this.onAppUpdateProcessChanged(data.readInt(), data.readInt(), data.readString());
                return true;
            }
            case 10: {
                data.enforceInterface("kr.co.jaldaro.service.IRemoteServiceCallback");
                this.onCanvasSettingsUnsupported();
                return true;
            }
            case 11: {
                data.enforceInterface("kr.co.jaldaro.service.IRemoteServiceCallback");
                this.onCCOnlineUnsupported();
                return true;
            }
            // Answers the descriptor query by writing the descriptor into reply.
            case IBinder.INTERFACE_TRANSACTION: {
                reply.writeString("kr.co.jaldaro.service.IRemoteServiceCallback");
                return true;
            }
            // Unknown codes go to Binder, which handles its own system codes and returns false for
            // the rest.
            default: {
                return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
