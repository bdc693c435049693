/*
 * Sets up the registration screens' tests. Each test gets a fresh config path with no
 * RegDevices.xml, an ADCMaintainRunningAppService wired so the screens' bind returns its binder,
 * an AppHost recording screens under target/screens/registration, and a CanvasDeviceStandIn for
 * canvas1 started as the gateway. Tests then play the phone's side: inRange sets what the next
 * Wi-Fi scan returns, and joinWhenAsked waits for the service's Wi-Fi receiver before feeding it a
 * scan and a connection. until, waitFor, type and click move the screens forward. tearDown stops
 * the service's communication, the device and any server a test started.
 */
package kr.co.jaldaro.registration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;

import canvasdevice.CanvasDeviceStandIn;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import kr.co.jaldaro.AppHost;
import kr.co.jaldaro.application.ADCGlowBoardApplication;
import kr.co.jaldaro.service.ADCMaintainRunningAppService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.server.StandInServer;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.GlowBoardConMgrStub;

/**
 * The registration screens run by the app's host, bound to the service, with the canvas device stand-in on
 * 127.0.0.1 as the canvas whose hotspot the phone joins. The test plays the phone's Wi-Fi: the scan results it
 * sees and the hotspot connection, whose DHCP gateway is this machine.
 */
abstract class CanvasFixture {

    static final String NAME = "Lobby";
    /**
     * Eight characters, the length both the name screen and the validation screen accept; tests
     * type "pass123" (seven) to get the length message.
     */
    static final String PASSWORD = "pass1234";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    Application app;
    AppHost host;
    ADCMaintainRunningAppService service;
    CanvasDeviceStandIn device;
    /**
     * The registrations file under CONFIG_PATH; tests assert it is absent whenever nothing stays
     * registered.
     */
    File regDevices;
    /** The two canvases in range, not yet registered; the stand-in is the first. */
    String canvas1;
    String canvas2;
    /** The server stand-in whose client policy lets the start go on (startAtHome). */
    StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // configPathBuffer is static, so it is emptied before CONFIG_PATH is appended; otherwise a
        // path from an earlier test in the same run would stay in front of it.
        ADCGlowBoardApplication.configPathBuffer.setLength(0);
        ADCGlowBoardApplication.configPathBuffer.append(ADCGlowBoardApplication.CONFIG_PATH);
        regDevices = new File(ADCGlowBoardApplication.CONFIG_PATH, "RegDevices.xml");
        regDevices.delete();
        AppUtils.saveRegDevices();

        Intent intent = new Intent(app, ADCMaintainRunningAppService.class);
        service = Robolectric.buildService(ADCMaintainRunningAppService.class, intent).create().get();
        // Makes Robolectric answer a bindService for this component with this service's binder, so
        // the screens that bind reach the instance the test holds.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ADCMaintainRunningAppService.class), service.onBind(intent));
        host = new AppHost(new File("target/screens/registration"));

        // Both SSIDs share the version 5 prefix and differ only in their number; tests swap
        // "noreg" for "norel" to get a canvas's registered SSID.
        canvas1 = AppConfig.version5SsidPrefix + "noreg-0001-R40";
        canvas2 = AppConfig.version5SsidPrefix + "noreg-0002-R40";
        device = new CanvasDeviceStandIn(tmp.newFolder("canvas"), canvas1, "0A:1B:2C:3D:4E:5F");
        AppHost.startAsGateway(device);
    }

    @After
    public void tearDown() throws Exception {
        // Binds afresh to reach the service's binder interface and stops all its communication
        // before the device it talks to is stopped.
        GlowBoardConMgrStub.asInterface(service.onBind(new Intent(app, ADCMaintainRunningAppService.class))).stopAllCommNow();
        device.stop();
        // server stays null unless a test started one, as only the full-start tests do.
        if (server != null) {
            server.stop();
        }
    }

    /** The start as the launcher runs it, behind the server stand-in's client policy (paths not set yet), up to the home screen. */
    static Activity startAtHome(AppHost host, StandInServer server) throws Exception {
        // putIfAbsent keeps any service entry a test set on the policy beforehand; the file server
        // entry points at this server's own port on 127.0.0.1.
        StandInServer.Policy policy = server.policy(AppConfig.projectName);
        policy.services.putIfAbsent("commandpath", "services/prj/cc/command.ashx");
        policy.services.putIfAbsent("fileserver", "127.0.0.1:" + server.port());
        policy.services.putIfAbsent("uploadpath", "/upload");
        policy.services.putIfAbsent("mediapath", "/media");
        AppHost.withPackages(policy, host.versionCode());
        host.launch();
        // Fails the test unless the top screen is a HomeActivity within 20000 ms.
        assertTrue(host.runUntil(() -> host.top() != null && host.top().activity instanceof com.jaldaro.drawinglib.HomeActivity, 20000));
        return host.top().activity;
    }

    /** Taps a section of the home screen's side menu (position 0 is its header). */
    static void openSideMenuSection(Activity home, int position) {
        unnamed.SideMenuView menu = (unnamed.SideMenuView) ((android.view.ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        // The row view is built from the adapter, and the position also serves as the item id.
        menu.listView.performItemClick(menu.listView.getAdapter().getView(position, null, menu.listView), position, position);
    }

    org.robolectric.shadows.ShadowWifiManager wifi() {
        return shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE));
    }

    /** The access points that the phone's next scan finds. */
    void inRange(String... ssids) {
        ArrayList<ScanResult> results = new ArrayList<>();
        for (String ssid : ssids) {
            ScanResult result = new ScanResult();
            result.SSID = ssid;
            // Each result gets a BSSID ending in its index, so three SSIDs give ...:00, ...:01 and
            // ...:02, and WPA2-PSK capabilities so every network is secured.
            result.BSSID = "02:00:00:00:00:0" + results.size();
            result.capabilities = "[WPA2-PSK-CCMP][ESS]";
            results.add(result);
        }
        wifi().setScanResults(results);
    }

    /** The phone's part of a session: once the service listens to Wi-Fi, a scan finds the canvas and the phone joins it. */
    void joinWhenAsked(String ssid) throws Exception {
        // The scan and connection broadcasts reach only registered receivers, so they are sent
        // only once the service's receiver is in place.
        assertTrue(until(() -> ADCMaintainRunningAppService.isReceiverRegistered(service), 10000));
        Thread.sleep(300);
        inRange(ssid);
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Runs the receivers' work on the main looper before the connection is reported, so the
        // scan is handled first.
        shadowOf(Looper.getMainLooper()).idle();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // The connection info is set before the broadcast so a receiver that reads it sees the
        // canvas's SSID.
        wifi().setConnectionInfo(info);
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
        shadowOf(Looper.getMainLooper()).idle();
    }

    Activity top() {
        return host.top().activity;
    }

    /** Waits until the screen on top is of the given class. */
    void waitFor(Class<? extends Activity> screen) throws Exception {
        assertTrue(screen.getSimpleName(), until(() -> host.top() != null && screen.isInstance(top()), 10000));
    }

    /** Takes the host's steps while the phone's clock runs (the screens' handlers post delayed messages). */
    boolean until(BooleanSupplier done, long millis) throws Exception {
        // Each round either lets the host take a step or, when step returns false, sleeps 20 ms
        // and moves the main looper's clock 20 ms; with millis 10000 and nothing to step, that is
        // at most about 500 rounds. At the deadline it returns false rather than failing, so
        // callers wrap it in assertTrue.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            if (!host.step()) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
        }
        return true;
    }

    void type(int field, String text) {
        ((EditText) top().findViewById(field)).setText(text);
    }

    void click(int button) throws Exception {
        top().findViewById(button).performClick();
        // Runs what the click posted on the main looper before the test reads toasts or screens.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
