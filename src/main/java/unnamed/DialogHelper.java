/*
 * Static, process-wide state for dialogs, the signed-in gallery data and device details.
 * initialize must run first, because it stores the context that galleryFile and
 * handleDownloadedFile use; without it the gallery data is neither loaded from nor saved to its
 * file. initGalleryData and saveGalleryData use Java serialization to store the single
 * PrivateGalleryData object in a file in the app's files folder. Both are synchronized on the
 * class, so a read and a write never overlap. The dialog helpers build non-cancelable dialogs, and
 * showDialog carries a full-screen window's system-UI flags over to the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.TimeZone;

import kr.co.jaldaro.serverutilities.models.PrivateGalleryData;

/**
 * The app's shared dialog and session holder: the dialog on screen, the one private gallery / session
 * data (cookie, policy, devices, accessories), which is kept in a file of the app, the download
 * folders and the device values that the server requests send.
 */
public final class DialogHelper {
    private static final String TAG = "DialogHelper";
    private static final String GALLERY_FILE = "private_gallery_data";

    /**
     * Holds the application context where there is one, so this static field does not keep an
     * activity alive.
     */
    private static Context context;

    /** The dialog on screen that its button listeners dismiss and clear. */
    public static AlertDialog dialog;

    /** Session, policy, devices and accessories of the signed-in user; saved by saveGalleryData. */
    public static PrivateGalleryData galleryData;

    /** Online edition: previews are PNG files, else JPG. */
    public static boolean usePng;

    /** Content folder, its download folder and accessory folder, relative to external storage. */
    public static String basePath;
    public static String downloadPath;
    public static String accessoriesPath;

    public static boolean flag;
    public static boolean uploadFlag;
    public static boolean fileDownloaded;

    private DialogHelper() {
    }

    public static void initialize(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    /**
     * Reads the saved gallery data; without any, the data in memory stays, or a new one is made.
     */
    public static synchronized void initGalleryData() {
        PrivateGalleryData stored = null;
        File file = galleryFile();
        if (file != null && file.exists()) {
            // An unreadable or incompatible file is logged and treated as absent, so nothing is
            // thrown to the caller.
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                stored = (PrivateGalleryData) in.readObject();
            } catch (Exception e) {
                Log.e(TAG, "gallery data not readable: " + e);
            }
        }
        // Data read from the file replaces what is in memory. With no file, the current object is
        // kept, so a session set earlier in this run survives; only a null one is replaced by an
        // empty PrivateGalleryData.
        if (stored != null) {
            galleryData = stored;
        } else if (galleryData == null) {
            galleryData = new PrivateGalleryData();
        }
    }

    public static synchronized void saveGalleryData() {
        File file = galleryFile();
        // Nothing is written before initialize has run or while there is no data; a failed write
        // is only logged.
        if (galleryData == null || file == null) {
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(galleryData);
        } catch (Exception e) {
            Log.e(TAG, "gallery data not saved: " + e);
        }
    }

    private static File galleryFile() {
        // Null until initialize has run, and then both of its callers do nothing.
        return context == null ? null : new File(context.getFilesDir(), GALLERY_FILE);
    }

    public static AlertDialog createDialog(Context ctx, String title, String message,
            String positiveText, DialogInterface.OnClickListener positiveListener,
            String negativeText, DialogInterface.OnClickListener negativeListener) {
        return builder(ctx, title, positiveText, positiveListener, negativeText, negativeListener)
                .setMessage(message).create();
    }

    public static AlertDialog createDialog(Context ctx, String title, View view,
            String positiveText, DialogInterface.OnClickListener positiveListener,
            String negativeText, DialogInterface.OnClickListener negativeListener) {
        return builder(ctx, title, positiveText, positiveListener, negativeText, negativeListener)
                .setView(view).create();
    }

    /**
     * Cancelable is off, so back presses and touches outside do not close the dialog. A null title
     * or button text leaves that part out.
     */
    private static AlertDialog.Builder builder(Context ctx, String title,
            String positiveText, DialogInterface.OnClickListener positiveListener,
            String negativeText, DialogInterface.OnClickListener negativeListener) {
        // The listeners dismiss the dialog and clear the field that holds it, so it closes by its
        // buttons only.
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx).setCancelable(false);
        if (title != null) {
            builder.setTitle(title);
        }
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder;
    }

    /**
     * Shows the dialog in the system-UI mode of the given window (the activity's full screen), so
     * the bars do not come back while it is open. A null window shows it plainly.
     */
    public static void showDialog(Dialog d, Window window) {
        Window dialogWindow = d.getWindow();
        if (window == null || dialogWindow == null) {
            d.show();
            return;
        }
        // The window is made not focusable while show runs, so the new window does not take focus
        // and bring the hidden system bars back.
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        d.show();
        // The flags are copied after show because only then is the dialog's decor view attached;
        // for example, the activity's immersive flags carry over.
        dialogWindow.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility());
        // Cleared afterwards so the dialog can take focus and key input again.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public static AlertDialog showDialog(Activity activity, String title, String message,
            String positiveText, DialogInterface.OnClickListener positiveListener,
            String negativeText, DialogInterface.OnClickListener negativeListener) {
        AlertDialog d = createDialog(activity, title, message, positiveText, positiveListener,
                negativeText, negativeListener);
        // Shown in the same system-UI mode as the activity's own window.
        showDialog(d, activity.getWindow());
        return d;
    }

    public static void showToast(Context ctx, String text, int duration) {
        Toast.makeText(ctx, text, duration).show();
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    /** Lets the media store list a downloaded file. */
    public static void handleDownloadedFile(File file) {
        // Uses the stored application context and runs the scan with no MIME type and no callback.
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
    }

    /** The Wi-Fi MAC address that the platform reports, or "" when there is none. */
    public static String getDeviceMac(Context ctx) {
        WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        // Never null: a missing Wi-Fi service, connection info or address all give "".
        return mac == null ? "" : mac;
    }

    /** The hardware address of the Wi-Fi interface wlan0, or "" when it can't be read. */
    public static String getDefaultMac() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder mac = new StringBuilder();
            for (byte b : address) {
                if (mac.length() > 0) {
                    mac.append(':');
                }
                // Writes two upper-case hex digits per byte, joined by colons. A byte of -1 prints
                // as FF, so six bytes give a 17-character string.
                mac.append(String.format("%02X", b));
            }
            return mac.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The first address of this device that is not a loopback one, IPv4 or IPv6; "" without one. */
    public static String getLocalIp(boolean useIPv4) {
        try {
            // Interfaces and addresses are walked in the order the platform lists them, and the
            // first match wins.
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(intf.getInetAddresses())) {
                    // Skips loopback addresses and any address of the other family: with useIPv4
                    // true only Inet4Address passes, and with false only IPv6 passes.
                    if (address.isLoopbackAddress() || (address instanceof Inet4Address) != useIPv4) {
                        continue;
                    }
                    String host = address.getHostAddress();
                    // An IPv6 host string can end in a scope, e.g. fe80::1%wlan0, which becomes
                    // fe80::1.
                    int zone = host.indexOf('%');
                    return zone < 0 ? host : host.substring(0, zone);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "no local address: " + e);
        }
        return "";
    }

    /** Offset of the local time from UTC now, in minutes. */
    public static String getTimeOffset() {
        // getOffset includes any daylight saving in effect now. For example, 32400000 ms gives
        // "540", and a zone west of UTC gives a negative value such as "-300".
        return String.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000);
    }
}
