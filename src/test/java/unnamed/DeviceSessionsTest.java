package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import canvasdevice.CanvasDeviceStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;

import kr.co.jaldaro.AppHost;
import kr.co.jaldaro.AppTestRunner;
import kr.co.jaldaro.application.ADCGlowBoardApplication;
import kr.co.jaldaro.service.ADCMaintainRunningAppService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The canvas sessions as the screens start them through the bound service, each run by the service's
 * TcpSendFileThread against the canvas device stand-in on 127.0.0.1. The test plays the phone's Wi-Fi:
 * it joins the canvas hotspot, whose DHCP gateway is this machine.
 */
@RunWith(AppTestRunner.class)
public class DeviceSessionsTest {

    private static final String MAC = "0A:1B:2C:3D:4E:5F";
    private static final String NAME = "Lobby";
    private static final String PASSWORD = "pass1234";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Reports from the service, added by callback and taken in order by next().
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private Application app;
    private ADCMaintainRunningAppService service;
    private GlowBoardConMgr binder;
    private CanvasDeviceStandIn device;
    private String ssid;
    private File regDevices;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A new process starts with the config path once and no registered canvases.
        ADCGlowBoardApplication.configPathBuffer.setLength(0);
        ADCGlowBoardApplication.configPathBuffer.append(ADCGlowBoardApplication.CONFIG_PATH);
        regDevices = new File(ADCGlowBoardApplication.CONFIG_PATH, "RegDevices.xml");
        // Deleting the file before saveRegDevices starts each test with no registered canvas;
        // several tests check afterwards that the file is still absent, to show that nothing was
        // stored.
        regDevices.delete();
        AppUtils.saveRegDevices();

        // Android creates the service for the first bind and hands its binder to the screen.
        Intent intent = new Intent(app, ADCMaintainRunningAppService.class);
        service = Robolectric.buildService(ADCMaintainRunningAppService.class, intent).create().get();
        // asInterface wraps the service's binder the way the screens receive it, so every call
        // here goes through the same interface.
        binder = GlowBoardConMgrStub.asInterface(service.onBind(intent));
        binder.registerCallback(callback);

        // The SSID of a canvas not yet registered; a successful registration stores a changed SSID
        // for it.
        ssid = AppConfig.version5SsidPrefix + "noreg-0001-R40";
        device = new CanvasDeviceStandIn(tmp.newFolder("canvas"), ssid, MAC);
        AppHost.startAsGateway(device);
    }

    @After
    public void tearDown() throws Exception {
        binder.unregisterCallback(callback);
        binder.stopAllCommNow();
        device.stop();
    }

    /**
     * Send & Play through the binder: the list is saved, communication starts, the hotspot is
     * joined, and then the list is handed to the service. The canvas gets a version check and one
     * zip holding the drawing and a playlist, with no player apk.
     */
    @Test
    public void sendContentsZipsTheDrawingAndPlaylistAndTheCanvasReceivesTheZip() throws Exception {
        registerLocally();
        File drawing = new File(ADCGlowBoardApplication.CONTENTS_PATH, "sunset.gbf");
        Files.write(drawing.toPath(), "drawing".getBytes());
        SendFileListParcelable list = new SendFileListParcelable();
        list.fileList.add(new FileInfoParcelable(drawing.getPath()));

        // Selects the registered canvas by name; registerLocally stored it under NAME.
        binder.setNameForAuthSSID(NAME);
        binder.saveSendAndPlayContentsList(list);
        binder.startAllCommNow();
        joinCanvasHotspot();
        binder.setFileList2Service(binder.getSendAndPlayContentsList());
        // The test takes the removal of TEMP_PATH as the end of the send and allows up to 60 s for
        // it.
        waitUntil(() -> !new File(ADCGlowBoardApplication.TEMP_PATH).exists(), 60);

        assertEquals(Arrays.asList("mode:checkapkversion", "mode:sendcontents"), device.sessions());
        ArrayList<String> entries = new ArrayList<>();
        try (ZipFile zip = new ZipFile(device.file("sendzipfiles.zip"))) {
            zip.stream().forEach(entry -> entries.add(entry.getName()));
        }
        Collections.sort(entries);
        assertEquals(Arrays.asList("playlist.zip", "sunset.gbf.zip"), entries);
    }

    /**
     * The settings file goes out with the canvas's SSID filled in. The received file equals the
     * local one and holds the SSID, while the local file was written with an empty canvasSSID, so
     * the service wrote the SSID into the local file before sending.
     */
    @Test
    public void canvasSettingsGoToTheCanvasWithItsSsid() throws Exception {
        registerLocally();
        File settings = new File(ADCGlowBoardApplication.CONFIG_PATH, "canvassettings.json");
        Files.write(settings.toPath(), "{\"deviceName\":\"Lobby\",\"canvasSSID\":\"\",\"ccMode\":0}".getBytes());

        binder.startSendSettingsActivity(settings.getPath());
        binder.setNameForAuthSSID(NAME);
        binder.startAllCommNow();
        joinCanvasHotspot();
        binder.setSettingsPath2Service(settings.getPath());
        File received = device.file("canvassettings.json");
        // Waiting for a nonzero length equal to the local file's keeps the test from reading the
        // received file while it is still being written.
        waitUntil(() -> received.length() > 0 && received.length() == settings.length(), 30);

        String sent = new String(Files.readAllBytes(received.toPath()));
        assertEquals(new String(Files.readAllBytes(settings.toPath())), sent);
        assertTrue(sent, sent.contains("\"canvasSSID\":\"" + ssid + "\""));
    }

    /**
     * Registration through the scan and join in register(): success reports 0, and RegDevices then
     * holds the canvas with the MAC it answered, the new password and a changed SSID.
     */
    @Test
    public void registrationStoresTheCanvasWithTheMacItAnswered() throws Exception {
        register();

        assertEquals("registration:0", next(60));
        waitForSessionEnd();
        AppUtils.saveRegDevices();
        RegisteredDevice stored = AppUtils.getRegisteredApp(NAME);
        // The stored SSID differs from the scanned noreg-0001-R40 where the canvas's registration
        // number rel now stands.
        assertEquals(AppConfig.version5SsidPrefix + "norel-0001-R40", stored.getSSID2());
        assertEquals(PASSWORD, stored.getPassword2());
        assertEquals(MAC, stored.getMacAddress());
        assertEquals(1, stored.getIsMyReg2());
        assertEquals(PASSWORD, device.hotspotPassword());
        assertEquals("rel", device.registrationNumber());
    }

    /**
     * A canvas that refuses reports -1 and then -2, in that order; nothing is written to
     * RegDevices.xml, and the canvas keeps no hotspot password.
     */
    @Test
    public void refusedRegistrationStoresNothing() throws Exception {
        device.setRefuseRegistration(true);
        register();

        assertEquals("registration:-1", next(60));
        assertEquals("registration:-2", next(10));
        waitForSessionEnd();
        assertFalse(regDevices.exists());
        assertNull(device.hotspotPassword());
    }

    /**
     * A silent canvas gives the same -1 then -2 within the limits, after a single registration
     * session and with no canvas stored.
     */
    @Test
    public void registrationWithACanvasThatDoesNotAnswerTimesOut() throws Exception {
        device.setSilent(true);
        register();

        assertEquals("registration:-1", next(45));
        assertEquals("registration:-2", next(10));
        waitForSessionEnd();
        assertFalse(regDevices.exists());
        assertEquals(Collections.singletonList("mode:registration"), device.sessions());
    }

    /**
     * Releasing a locally registered canvas reports true after one reg_release session and removes
     * RegDevices.xml.
     */
    @Test
    public void releaseRemovesTheRegistration() throws Exception {
        registerLocally();

        binder.startDeviceRegRelease(NAME);
        waitUntil(() -> ADCMaintainRunningAppService.isReceiverRegistered(service), 10);
        joinCanvasHotspot();

        assertEquals("release:true", next(30));
        assertEquals(Collections.singletonList("mode:reg_release"), device.sessions());
        assertFalse(regDevices.exists());
    }

    /**
     * With a name set, startDeviceRegistration for a canvas already stored locally asks for its
     * MAC, which is reported as a message of the MAC and the SSID.
     */
    @Test
    public void macRequestReportsTheCanvasMac() throws Exception {
        registerLocally();

        binder.setNameForAuthSSID(NAME);
        binder.startDeviceRegistration();
        waitUntil(() -> ADCMaintainRunningAppService.isReceiverRegistered(service), 10);
        Thread.sleep(300);
        joinCanvasHotspot();

        assertEquals("message:macaddr:" + MAC + "|" + ssid, next(30));
    }

    /**
     * The validation screen's register: the service joins the hotspot that a scan finds, with the
     * password of a canvas not yet registered, then runs mode 4.
     */
    private void register() throws Exception {
        // The scan broadcast is sent only after the service's receiver is registered, so the
        // service sees the scan and joins the hotspot it lists.
        binder.startNewPassword4DeviceReg(ssid, PASSWORD, NAME);
        waitUntil(() -> ADCMaintainRunningAppService.isReceiverRegistered(service), 10);
        Thread.sleep(300);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        ScanResult canvas = new ScanResult();
        canvas.SSID = ssid;
        canvas.BSSID = "02:00:00:00:00:01";
        canvas.capabilities = "[WPA2-PSK-CCMP][ESS]";
        // Offers a single WPA2 network carrying the canvas SSID as the scan result.
        shadowOf(wifi).setScanResults(Collections.singletonList(canvas));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Idling ran the scan receiver, which must have added and enabled a network. SSID and key
        // are quoted, as WifiConfiguration expects, and the key is the fixed one asserted rather
        // than PASSWORD, which the canvas holds only after a successful registration.
        WifiConfiguration joined = wifi.getConfiguredNetworks().get(0);
        assertEquals("\"" + ssid + "\"", joined.SSID);
        assertEquals("\"00000000\"", joined.preSharedKey);
        assertTrue(shadowOf(wifi).isNetworkEnabled(joined.networkId));
        // Empties the scan results, then reports the join as the platform would.
        shadowOf(wifi).setScanResults(Collections.<ScanResult>emptyList());
        joinCanvasHotspot();
    }

    /** A canvas this phone registered earlier, as RegDevices.xml keeps it. */
    private void registerLocally() {
        RegisteredDevice entry = new RegisteredDevice(ssid, NAME, PASSWORD, 1);
        entry.setMacAddress(MAC);
        AppUtils.saveRegisteredApps(new ArrayList<>(Collections.singletonList(entry)));
        AppUtils.backupRegDevices();
    }

    /** The platform's part: the phone joins the canvas hotspot and reports the new connection. */
    private void joinCanvasHotspot() {
        // Sets the connection info to the canvas SSID before the broadcast, so receivers that read
        // the current connection see the hotspot; idling runs those receivers before this returns.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A session that ends the link leaves the service disconnected with its Wi-Fi receiver off. */
    private void waitForSessionEnd() throws Exception {
        waitUntil(() -> !ADCMaintainRunningAppService.isReceiverRegistered(service), 30);
    }

    /**
     * Returns the next report, idling the main looper between 50 ms polls so that work posted to
     * it can produce callbacks. The null return after fail is never reached.
     */
    private String next(int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            String event = events.poll(50, TimeUnit.MILLISECONDS);
            if (event != null) {
                return event;
            }
        }
        fail("no callback within " + seconds + " s");
        return null;
    }

    /**
     * Checks the condition before each round, so a condition that is already true costs no wait;
     * past the limit the test fails.
     */
    private void waitUntil(BooleanSupplier done, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("not done within " + seconds + " s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Turns the reports the tests check into strings for events. The empty callbacks add nothing,
     * so next() never sees those reports.
     */
    private final AppUpdateCallbackStub callback = new AppUpdateCallbackStub() {
        @Override
        public void onRegistrationFinished(int result) {
            events.add("registration:" + result);
        }

        @Override
        public void onDeviceRegReleaseFinished(boolean success) {
            events.add("release:" + success);
        }

        @Override
        public void onError(int mode) {
            events.add("error:" + mode);
        }

        @Override
        public void OnGetMessage(String message) {
            events.add("message:" + message);
        }

        @Override
        public void onAddExistingRegFinished(boolean success) {
        }

        @Override
        public void onDeleteExistingReg(boolean success) {
        }

        @Override
        public void onRequestCanvasRegInfo(RegInfoItemList regInfo) {
        }

        @Override
        public void OnSearchingDeviceFinished(StringInfoListParcelable devices) {
        }

        @Override
        public void onAppUpdateProcessChanged(int state, int progress, String message) {
        }

        @Override
        public void onCanvasSettingsUnsupported() {
            events.add("settings unsupported");
        }

        @Override
        public void onCCOnlineUnsupported() {
        }
    };
}
