/*
 * Sets up the tests of screens that send to a canvas already registered: RegDevices.xml holds one
 * canvas, NAME, with its registered SSID and MAC. The service is created and bound as the platform
 * would for its first bind, and a CanvasDeviceStandIn for that SSID runs as the gateway.
 * pickCanvas plays the user in RegSendAndPlayActivity: once the picker's ScanResultReceiver is
 * registered it feeds one scan result and taps the single row. joinCanvasHotspot then plays the
 * platform joining the hotspot. waitUntil keeps the main looper's clock running while background
 * threads work.
 */
package kr.co.jaldaro.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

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
import android.widget.ListView;

import canvasdevice.CanvasDeviceStandIn;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.server.StandInServer;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.DialogHelper;
import unnamed.GlowBoardConMgr;
import unnamed.GlowBoardConMgrStub;
import unnamed.RegisteredDevice;

/**
 * What the canvas screens' tests share: a canvas registered on this phone (RegDevices.xml), the service
 * as Android creates it for the first bind, the canvas device stand-in on this machine as the DHCP
 * gateway of the phone's Wi-Fi, and the user's part in the canvas picker (RegSendAndPlayActivity).
 */
abstract class CanvasScreens {

    static final String NAME = "Lobby";
    /**
     * The MAC stored with the registration and given to the device, so both sides carry the same
     * address.
     */
    static final String MAC = "0A:1B:2C:3D:4E:5F";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    Application app;
    ADCMaintainRunningAppService service;
    GlowBoardConMgr binder;
    CanvasDeviceStandIn device;
    AppHost host;
    /** The server stand-in whose client policy lets the start go on (CanvasFixture.startAtHome). */
    StandInServer server;
    /**
     * The registered ("norel") form of the canvas SSID, used both for the stored registration and
     * for the device.
     */
    final String ssid = AppConfig.version5SsidPrefix + "norel-0001-R40";

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ADCGlowBoardApplication.configPathBuffer.setLength(0);
        ADCGlowBoardApplication.configPathBuffer.append(ADCGlowBoardApplication.CONFIG_PATH);
        RegisteredDevice canvas = new RegisteredDevice(ssid, NAME, "pass1234", 1);
        canvas.setMacAddress(MAC);
        // The singleton is copied into a new ArrayList, so the call gets a mutable list rather
        // than an immutable one.
        AppUtils.saveRegisteredApps(new ArrayList<>(Collections.singletonList(canvas)));
        AppUtils.backupRegDevices();
        // The session data, as the start (the update check) leaves it.
        DialogHelper.initGalleryData();

        // Android creates the service for the first bind.
        Intent intent = new Intent(app, ADCMaintainRunningAppService.class);
        service = Robolectric.buildService(ADCMaintainRunningAppService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ADCMaintainRunningAppService.class), service.onBind(intent));
        // A second onBind with the same intent gives the handle that tearDown uses to stop
        // communication.
        binder = GlowBoardConMgrStub.asInterface(service.onBind(intent));
        host = new AppHost(new File("target/screens/send"));

        device = new CanvasDeviceStandIn(tmp.newFolder("canvas"), ssid, MAC);
        AppHost.startAsGateway(device);
    }

    @After
    public void tearDown() throws Exception {
        binder.stopAllCommNow();
        device.stop();
        if (server != null) {
            server.stop();
        }
    }

    ActivityController<RegSendAndPlayActivity> pickCanvas(Intent intent) throws Exception {
        // setup() runs create, start and resume, so the picker is showing before the scan is fed.
        ActivityController<RegSendAndPlayActivity> picker = Robolectric.buildActivity(RegSendAndPlayActivity.class, intent).setup();
        pickCanvas(picker.get());
        return picker;
    }

    /** The picker lists the registered canvas that a Wi-Fi scan finds, and the user taps it. */
    void pickCanvas(RegSendAndPlayActivity picker) throws Exception {
        // The receiver is found by its class's simple name among those registered with the
        // application; a scan broadcast sent before it registers would reach nobody.
        waitUntil(() -> shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.broadcastReceiver.getClass().getSimpleName().equals("ScanResultReceiver")), 10);
        ScanResult found = new ScanResult();
        found.SSID = ssid;
        found.BSSID = "02:00:00:00:00:01";
        found.capabilities = "[WPA2-PSK-CCMP][ESS]";
        // One secured network with the canvas's SSID; the results are set before the broadcast so
        // the receiver reads them.
        wifi().setScanResults(Collections.singletonList(found));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        ListView list = RegSendAndPlayActivity.getListView(picker);
        // The row shows the registration's name, not the SSID.
        waitUntil(() -> list.getAdapter().getCount() == 1, 10);
        assertEquals(NAME, list.getAdapter().getItem(0));

        shadowOf(list).performItemClick(0);
        // The tap finishes the picker at once; idling afterwards runs what the tap posted.
        assertTrue(picker.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    org.robolectric.shadows.ShadowWifiManager wifi() {
        return shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE));
    }

    /** The platform's part: the phone joins the canvas hotspot and reports the new connection. */
    void joinCanvasHotspot() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // Unlike CanvasFixture.joinWhenAsked, nothing is idled here; the callers' waitUntil runs
        // the receivers.
        wifi().setConnectionInfo(info);
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
    }

    /** Lets the screens' timers run (the main looper's clock goes on 500 ms a step) while the threads work. */
    void waitUntil(BooleanSupplier done, int seconds) throws Exception {
        // Each round moves the main looper's clock 500 ms but sleeps only 20 ms of real time, so
        // 10 seconds allow up to about 500 rounds, some 250 s of screen time. On timeout the test
        // fails instead of returning.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("not done within " + seconds + " s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
    }}
