/*
 * Declares the calls that arrive back over Binder once an AppUpdateCallback has been passed to
 * GlowBoardConMgr.registerCallback. They report results of registration, release, add and delete
 * of registrations, errors, text messages, device search results, canvas registration info, update
 * progress and two unsupported-feature notices.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface AppUpdateCallback extends IInterface {
    void onRegistrationFinished(int result) throws RemoteException;

    void onDeviceRegReleaseFinished(boolean success) throws RemoteException;

    void onError(int errorCode) throws RemoteException;

    void onAddExistingRegFinished(boolean success) throws RemoteException;

    void onDeleteExistingReg(boolean success) throws RemoteException;

    void OnGetMessage(String message) throws RemoteException;

    void onRequestCanvasRegInfo(RegInfoItemList regInfo) throws RemoteException;

    void OnSearchingDeviceFinished(StringInfoListParcelable devices) throws RemoteException;

    void onAppUpdateProcessChanged(int state, int progress, String message) throws RemoteException;

    void onCanvasSettingsUnsupported() throws RemoteException;

    void onCCOnlineUnsupported() throws RemoteException;
}
