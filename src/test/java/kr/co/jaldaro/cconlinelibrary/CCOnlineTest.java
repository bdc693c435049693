/*
 * Runs the app's online account and device flows end to end against a local server that is started
 * before each test and stopped after it. Setup resets the static session holder, starts the
 * server, registers its package policy, makes the host trust its TLS certificate and launches the
 * app to its home screen. Each test starts a flow from home: sign-up or sign-in through the canvas
 * handler's detach, a canvas going online, enabling a unit, or content download. It then checks
 * both the server's records and the result that the finished screen set. The helpers share the
 * host, the server's record view and the home activity kept by setup.
 */
package kr.co.jaldaro.cconlinelibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import com.jaldaro.drawinglib.MainController;

import kr.co.jaldaro.AppHost;
import kr.co.jaldaro.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.server.OnlineServices;
import standin.server.StandInServer;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.CanvasRegistrar;
import unnamed.DialogHelper;
import unnamed.RegisteredDevice;

/**
 * CC Online against the server stand-in: sign-up and sign-in (the screens that the canvas handler's detach opens),
 * the Wi-Fi details of a canvas that goes online, enabling a unit, and the content download of the player side.
 */
@RunWith(AppTestRunner.class)
public class CCOnlineTest {

    private StandInServer server;
    /**
     * The test-side view of the server's users, units and content for the app's project, used to
     * seed records before a flow and inspect them after it.
     */
    private OnlineServices online;
    /**
     * The host's started list holds every screen opened, in order, and its screens list holds
     * those still open with the top one last; the helpers count started entries to find the screen
     * that a flow opened.
     */
    private AppHost host;
    private Activity home;

    @Before
    public void startAtHome() throws Exception {
        // galleryData is static and outlives a test, so it is cleared before launch; otherwise a
        // cookie or registration flag from an earlier test could satisfy this test's assertions.
        DialogHelper.galleryData = null;
        host = new AppHost(new File("target/test-screens"));
        server = new StandInServer().start();
        // Registers the server's policy for the project together with the host's version code;
        // this has to happen before launch so the app meets it at startup.
        AppHost.withPackages(server.policy(AppConfig.projectName), host.versionCode());
        online = OnlineServices.open(server, AppConfig.projectName);
        // The host must trust the server's TLS certificate before the app makes any call to the
        // server.
        host.trust(server.clientTls());
        host.prepareServices();
        host.launch();
        // Setup fails if the home activity is not on top within 20000 ms; it is matched by class
        // name.
        assertTrue(host.runUntil(() -> host.top() != null && host.top().activity.getClass().getName().equals("com.jaldaro.drawinglib.HomeActivity"), 20000));
        home = host.top().activity;
        host.run(300);
    }

    @After
    public void closeTheAppAndStopTheServer() throws Exception {
        // Finishes screens from the top down, then waits up to 5000 ms until none are open, so the
        // server is stopped only after the app's screens are gone.
        for (int i = host.screens.size() - 1; i >= 0; i--) {
            host.screens.get(i).activity.finish();
        }
        host.runUntil(() -> host.screens.isEmpty(), 5000);
        server.stop();
    }

    @Test
    public void signUpOfANewUserThenSignInWithIt() throws Exception {
        // A successful sign-up ends with a completion dialog, and its positive button leads back
        // to home.
        fillSignUpForm("new@example.com", "secret", R.id.signUpButton);
        clickDialogButton(R.string.dialog_signup_complete_content, DialogInterface.BUTTON_POSITIVE);
        assertTrue(host.runUntil(() -> host.top().activity == home, 10000));
        assertNotNull(online.user("new@example.com"));

        // The same address and password, this time through the sign-in button.
        fillSignUpForm("new@example.com", "secret", R.id.signInButton);
        assertTrue(host.runUntil(() -> host.top().activity == home, 10000));
        // lastStarted returns the newest main online screen, which is the one that handled this
        // sign-in, and that screen finished with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(lastStarted(CCOnlineMainActivity.class)).getResultCode());
        assertNotNull(DialogHelper.galleryData.cookie);
        assertTrue(DialogHelper.galleryData.isDeviceRegistered);
        // Sign-in also registered this phone as a device, so the new user now holds exactly one.
        assertEquals(1, online.user("new@example.com").devices.size());
    }

    @Test
    public void signUpWithAnAddressThatExistsIsRefused() throws Exception {
        online.addUser("taken@example.com", "first", 1);
        fillSignUpForm("taken@example.com", "second", R.id.signUpButton);
        clickDialogButton(R.string.dialog_email_already_exists_content, DialogInterface.BUTTON_POSITIVE);
        // After the refusal the sign-up screen stays on top with its button enabled, so the user
        // can try again with another address.
        assertTrue(host.top().activity instanceof CCOnlineSignUpActivity);
        assertTrue(host.top().activity.findViewById(R.id.signUpButton).isEnabled());
    }

    @Test
    public void signInWithAWrongPasswordKeepsNoSession() throws Exception {
        online.addUser("painter@example.com", "secret", 1);
        fillSignUpForm("painter@example.com", "guess", R.id.signInButton);
        clickDialogButton(R.string.dialog_login_failed_content, DialogInterface.BUTTON_POSITIVE);
        // A failed sign-in leaves no cookie in the app and registers no device on the server.
        assertNull(DialogHelper.galleryData.cookie);
        assertTrue(online.user("painter@example.com").devices.isEmpty());
    }

    @Test
    public void aCanvasGoesOnlineWithTheWiFiDetailsEnteredAndIsEnabledOnTheServer() throws Exception {
        OnlineServices.User user = signIn();
        RegisteredDevice canvas = new RegisteredDevice("CC-norel-0001-R40", "Hall canvas", "pass1234", 1);
        canvas.setMacAddress("AA:BB:CC:00:11:22");
        // The canvas is stored in the app's registered-device list and backed up, so the handler
        // below can find it by the name it is passed.
        AppUtils.saveRegisteredApps(new ArrayList<>(Collections.singletonList(canvas)));
        AppUtils.backupRegDevices();

        // The device list hands the chosen canvas and mode 1 to the canvas handler, which opens the canvas screen.
        MainController.getInstance().canvasHandler.handleResult(home, 1, "Hall canvas");
        assertTrue(host.runUntil(() -> host.top().activity instanceof CCOnlineWiFiInfoActivity, 10000));
        Activity wifiInfo = host.top().activity;
        // The screen just under the Wi-Fi screen is the one that opened it; its result intent
        // later carries the Wi-Fi details.
        Activity main = host.screens.get(host.screens.size() - 2).activity;
        ScanResult openFiveGhz = network("Office-5G", 5180);
        // With "[ESS]" as its capabilities this network names no security, unlike the WPA2 value
        // that network() sets by default.
        openFiveGhz.capabilities = "[ESS]";
        shadowOf((WifiManager) host.app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                openFiveGhz, network("Office", 2437)));
        host.app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        host.run(200);
        Spinner ssids = wifiInfo.findViewById(R.id.ssidSpinner);
        assertEquals(2, ssids.getAdapter().getCount()); // the hint row and the 2.4 GHz network
        // Position 1 is the first real row after the hint, which is "Office" at 2437 MHz, because
        // the 5180 MHz network is not listed.
        ssids.setSelection(1);
        host.run(200);
        // The network chosen asks for a password, not the open 5 GHz one before it in the scan.
        assertTrue(wifiInfo.findViewById(R.id.passwordTextField).isEnabled());
        ((TextView) wifiInfo.findViewById(R.id.passwordTextField)).setText("wifi-pass");
        // Activate asks through a dialog, and the test goes on with that dialog's negative button.
        wifiInfo.findViewById(R.id.activateButton).performClick();
        ((AlertDialog) host.shownDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // The unit appears on the server only once the app has enabled it, so the test waits up to
        // 15000 ms for it by the canvas's MAC address.
        assertTrue(host.runUntil(() -> online.unit("AA:BB:CC:00:11:22") != null, 15000));
        Intent details = shadowOf(main).getResultIntent();
        assertEquals("Office", details.getStringExtra("SSID"));
        assertEquals("wifi-pass", details.getStringExtra("PASSWORD"));
        assertEquals("Hall canvas", details.getStringExtra("DEVICE_NAME"));
        OnlineServices.Unit unit = online.unit("AA:BB:CC:00:11:22");
        assertEquals(user, unit.owner);
        assertTrue(unit.enabled);
        assertEquals("Hall canvas", unit.name);
    }

    @Test
    public void enablingAUnitAfterTheSessionEndedIsRefused() throws Exception {
        signIn();
        // Expiring the sessions makes the cookie from sign-in stale before the enable request is
        // sent.
        online.expireSessions();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(enableUnit()).getResultCode());
        // After the refused request the retry counter in the static session data reads 7.
        assertEquals(7, DialogHelper.galleryData.retryCount);
        assertNull(online.unit("AA:BB:CC:00:11:22"));
    }

    @Test
    public void contentDownloadFetchesThePolicysFilesAndACheckSkipsTheUnchangedOnes() throws Exception {
        OnlineServices.User owner = online.addUser("owner@example.com", "secret", 1);
        // The unit is registered under the MAC address that the app itself reads from WifiManager,
        // so the server's unit matches this phone.
        String mac = ((WifiManager) host.app.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        OnlineServices.Unit unit = online.addUnit(owner, "Hall canvas", mac, true);
        byte[] first = "first movie".getBytes("UTF-8");
        byte[] second = "second, longer movie".getBytes("UTF-8");
        online.addContent(unit, "first.gbf", first);
        online.addContent(unit, "second.gbf", second);

        // Screen 1 performs the download; both files must then match the server's bytes.
        assertTrue(downloadContent(1));
        File contents = new File(Environment.getExternalStorageDirectory(), "jaldaro/contents");
        assertArrayEquals(first, Files.readAllBytes(new File(contents, "first.gbf").toPath()));
        assertArrayEquals(second, Files.readAllBytes(new File(contents, "second.gbf").toPath()));

        // One file changed on the phone: the check fetches it again and leaves the other as it is.
        Files.write(new File(contents, "second.gbf").toPath(), "damaged".getBytes("UTF-8"));
        File kept = new File(contents, "first.gbf");
        // Gives first.gbf a marker modification time. A rewrite would replace that time, so
        // finding it unchanged at the end shows the check left the file alone.
        assertTrue(kept.setLastModified(1000000000000L));
        // Screen 2 performs the check: only the damaged second.gbf differs from the server's copy.
        assertTrue(downloadContent(2));
        assertArrayEquals(second, Files.readAllBytes(new File(contents, "second.gbf").toPath()));
        assertEquals(1000000000000L, kept.lastModified());
    }

    @Test
    public void contentCheckWithEveryFileInPlaceEndsWithoutDownload() throws Exception {
        OnlineServices.User owner = online.addUser("owner@example.com", "secret", 1);
        String mac = ((WifiManager) host.app.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        online.addContent(online.addUnit(owner, "Hall canvas", mac, true), "first.gbf", "first movie".getBytes("UTF-8"));
        assertTrue(downloadContent(1));
        File kept = new File(Environment.getExternalStorageDirectory(), "jaldaro/contents/first.gbf");
        assertTrue(kept.setLastModified(1000000000000L));

        assertTrue(downloadContent(2));
        // When every file is already in place, the check leaves ccOnlineData.isDirty false and
        // rewrites no file.
        assertFalse(DialogHelper.galleryData.ccOnlineData.isDirty);
        assertEquals(1000000000000L, kept.lastModified());
    }

    /** A canvas goes online (mode 1) from the home screen; returns the CC Online screen that did it. */
    private Activity enableUnit() throws Exception {
        // Takes the count of started screens first, so the screen that register opens is the first
        // entry after that count.
        int before = host.started.size();
        CanvasRegistrar.register(home, "AA:BB:CC:00:11:22", "Hall canvas", 1);
        // Waits until a new screen has started and the flow has come back to home.
        assertTrue(host.runUntil(() -> host.started.size() > before && host.top().activity == home, 10000));
        return host.started.get(before).activity;
    }

    /** Opens the content download screen as the player does and returns its content_available. */
    private boolean downloadContent(int screen) throws Exception {
        int before = host.started.size();
        // The screen extra chooses the flow: the tests pass 1 for download and 2 for check.
        host.open(new Intent(host.app, CCOnlineContentDownloadActivity.class).putExtra("screen", screen));
        assertTrue(host.runUntil(() -> host.top().activity == home, 20000));
        Activity download = host.started.get(before).activity;
        assertEquals(Activity.RESULT_OK, shadowOf(download).getResultCode());
        // Reads content_available from the screen's result intent, defaulting to false if the
        // extra is absent.
        return shadowOf(download).getResultIntent().getBooleanExtra("content_available", false);
    }

    /** Signs in through the sign-in screen with a user that the server holds. */
    private OnlineServices.User signIn() throws Exception {
        OnlineServices.User user = online.addUser("painter@example.com", "secret", 1);
        fillSignUpForm("painter@example.com", "secret", R.id.signInButton);
        assertTrue(host.runUntil(() -> host.top().activity == home, 10000));
        assertNotNull(DialogHelper.galleryData.cookie);
        return user;
    }

    /** The canvas handler detaches, which opens the sign-in screen; fills it and presses a button. */
    private void fillSignUpForm(String email, String password, int button) throws Exception {
        // Detach is what brings up the sign-up screen; the same screen carries both the sign-up
        // button and the sign-in button.
        MainController.getInstance().canvasHandler.detach(home);
        assertTrue(host.runUntil(() -> host.top().activity instanceof CCOnlineSignUpActivity, 10000));
        Activity signUp = host.top().activity;
        ((TextView) signUp.findViewById(R.id.email)).setText(email);
        ((TextView) signUp.findViewById(R.id.password)).setText(password);
        signUp.findViewById(button).performClick();
    }

    private void clickDialogButton(int message, int button) throws Exception {
        String text = host.app.getString(message);
        // Waits up to 10000 ms for a dialog whose message text equals the resource string;
        // getMessage returns a CharSequence, so it is compared through String.valueOf.
        assertTrue(host.runUntil(() -> host.shownDialog() != null
                && text.equals(String.valueOf(shadowOf((AlertDialog) host.shownDialog()).getMessage())), 10000));
        ((AlertDialog) host.shownDialog()).getButton(button).performClick();
        // Gives the host 200 ms to act on the click.
        host.run(200);
    }

    private Activity lastStarted(Class<?> type) {
        // Walks the started list from the newest entry, so the latest instance of the type wins;
        // returns null if none was started.
        for (int i = host.started.size() - 1; i >= 0; i--) {
            if (type.isInstance(host.started.get(i).activity)) {
                return host.started.get(i).activity;
            }
        }
        return null;
    }

    private static ScanResult network(String ssid, int frequency) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        // The BSSID is derived from the frequency so networks differ: 5180 % 100 gives
        // "00:11:22:33:44:80", and 2437 % 100 gives "...:37".
        result.BSSID = "00:11:22:33:44:" + (frequency % 100);
        result.capabilities = "[WPA2-PSK-CCMP]";
        result.frequency = frequency;
        return result;
    }
}
