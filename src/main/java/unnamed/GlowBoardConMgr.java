/*
 * Declares the operations a client can call on the connection manager service: device registration
 * and search, stopping and starting communication, content and settings transfer, progress and
 * status queries, and app update callbacks. Every method declares RemoteException because the call
 * may pass through a binder proxy into another process. GlowBoardConMgrStub assigns each method a
 * fixed transaction code.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface GlowBoardConMgr extends IInterface {
    void startDeviceRegistration() throws RemoteException;

    void requestCanvasRegInfo() throws RemoteException;

    void startSearchingDevice() throws RemoteException;

    void appUpdateProcess() throws RemoteException;

    void stopAllCommNow() throws RemoteException;

    void startAllCommNow() throws RemoteException;

    void backupLastConnectionStatus(int mode) throws RemoteException;

    int getRemainedRetrySendContentsCount() throws RemoteException;

    int getConnectionStatus() throws RemoteException;

    void toggleExposePasswordOnEditText(boolean enabled) throws RemoteException;

    void startNewPassword4DeviceReg(String username, String password, String filenames) throws RemoteException;

    void setNameForAuthSSID(String json) throws RemoteException;

    void setFileList2Service(SendFileListParcelable policy) throws RemoteException;

    void startUpdateProgressActivity(StringInfoListParcelable config) throws RemoteException;

    void setSettingsPath2Service(String serverUrl) throws RemoteException;

    SendFileListParcelable getSendAndPlayContentsList() throws RemoteException;

    void saveSendAndPlayContentsList(SendFileListParcelable policy) throws RemoteException;

    void startSendSettingsActivity(String filename) throws RemoteException;

    void startAddExistingReg(String filename, String text, String code) throws RemoteException;

    void startDeleteExistingReg(String filename) throws RemoteException;

    void startDeviceRegRelease(String filename) throws RemoteException;

    /**
     * Read together with getProgressBarTransferSize to show progress. Each is a separate call, so
     * the two values can come from different moments.
     */
    long getProgressBarTotalFileSize() throws RemoteException;

    long getProgressBarTransferSize() throws RemoteException;

    /**
     * The callback crosses the binder as a strong reference and is wrapped again on the receiving
     * side. In the remote case the implementation gets a proxy built from that binder, not the
     * caller's instance.
     */
    void registerCallback(AppUpdateCallback callback) throws RemoteException;

    void unregisterCallback(AppUpdateCallback callback) throws RemoteException;

}
