package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for the connection manager. The stub below gives each method a fixed
 * transaction code, so any change here needs a matching change in the stub and the proxy.
 */
public interface GlowBoardConMgr extends IInterface {
    void start2() throws RemoteException;

    void pause() throws RemoteException;

    void stop() throws RemoteException;

    void release() throws RemoteException;

    void connect() throws RemoteException;

    void disconnect() throws RemoteException;

    void setMode(int mode) throws RemoteException;

    int getMode() throws RemoteException;

    int getStatus() throws RemoteException;

    void setEnabled(boolean enabled) throws RemoteException;

    /**
     * The three strings are passed over the binder in this order and read back in the same order.
     */
    void setCredentials(String username, String password, String filenames) throws RemoteException;

    void setToken(String json) throws RemoteException;

    void setPolicy(SendFileListParcelable policy) throws RemoteException;

    void setConfig(StringInfoListParcelable config) throws RemoteException;

    void setServerUrl(String serverUrl) throws RemoteException;

    SendFileListParcelable getPolicy() throws RemoteException;

    void applyPolicy(SendFileListParcelable policy) throws RemoteException;

    void requestFile(String filename) throws RemoteException;

    void reportResult(String filename, String text, String code) throws RemoteException;

    void renameFile(String filename) throws RemoteException;

    void deleteFile(String filename) throws RemoteException;

    long getLastUpdateTime() throws RemoteException;

    long getTimestamp() throws RemoteException;

    /**
     * The callback is sent as a binder, so a remote caller is reached through its own proxy
     * object.
     */
    void addListener(AppUpdateCallback callback) throws RemoteException;

    void removeListener(AppUpdateCallback callback) throws RemoteException;

}
