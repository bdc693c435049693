package kr.co.jaldaro.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ListView;

import canvasdevice.CanvasDeviceStandIn;

import java.io.File;
import java.io.InputStream;
import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;

import kr.co.jaldaro.AppTestRunner;
import kr.co.jaldaro.application.ADCGlowBoardApplication;
import kr.co.jaldaro.service.ADCMaintainRunningAppService;
import kr.co.jaldaro.service.UpdateProgressBarActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import unnamed.AppConfig;
import unnamed.AppUpdateCallbackStub;
import unnamed.AppUtils;
import unnamed.GlowBoardConMgr;
import unnamed.GlowBoardConMgrStub;
import unnamed.RegInfoItemList;
import unnamed.RegisteredDevice;
import unnamed.StringInfoListParcelable;

/**
 * Send &amp; Play as the screens run it: the canvas picker (RegSendAndPlayActivity, started as
 * PlayerControl.loadItems starts it) searches the registered canvases around, the user taps one, the
 * service opens the progress screen, and the phone joins the canvas hotspot, whose DHCP gateway is the
 * canvas device stand-in on this machine.
 */
@RunWith(AppTestRunner.class)
public class SendAndPlayTest {

    private static final String NAME = "Lobby";
    private static final String MAC = "0A:1B:2C:3D:4E:5F";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private ADCMaintainRunningAppService service;
    private GlowBoardConMgr binder;
    private CanvasDeviceStandIn device;
    private final String ssid = AppConfig.version5SsidPrefix + "norel-0001-R40";

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ADCGlowBoardApplication.configPathBuffer.setLength(0);
        ADCGlowBoardApplication.configPathBuffer.append(ADCGlowBoardApplication.CONFIG_PATH);
        RegisteredDevice canvas = new RegisteredDevice(ssid, NAME, "pass1234", 1);
        canvas.setMacAddress(MAC);
        AppUtils.saveRegisteredApps(new ArrayList<>(Collections.singletonList(canvas)));
        AppUtils.backupRegDevices();

        // Android creates the service for the first bind.
        Intent intent = new Intent(app, ADCMaintainRunningAppService.class);
        service = Robolectric.buildService(ADCMaintainRunningAppService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ADCMaintainRunningAppService.class), service.onBind(intent));
        binder = GlowBoardConMgrStub.asInterface(service.onBind(intent));

        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F; // 127.0.0.1
        wifi().setDhcpInfo(dhcp);
        device = new CanvasDeviceStandIn(tmp.newFolder("canvas"), ssid, MAC);
        // Another test run on this machine may hold the device's port for a while.
        for (long end = System.currentTimeMillis() + 180000; ; Thread.sleep(500)) {
            try {
                device.start();
                break;
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
    }

    @After
    public void tearDown() throws Exception {
        binder.connect();
        device.stop();
    }

    @Test
    public void twoSavedDrawingsReachTheCanvasWithThePlayerAndThePlaylist() throws Exception {
        // The player that the policy named, as the update check leaves it; the canvas runs an older one.
        File player = new File(app.getDir("jaldaro", Context.MODE_PRIVATE), "canvasplayer.apk");
        try (InputStream in = getClass().getResourceAsStream("/canvasplayer/canvasplayer.apk")) {
            Files.copy(in, player.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        device.setPlayerVersionCode(5);
        ArrayList<String> drawings = new ArrayList<>();
        for (String name : new String[] {"sunset.gbf", "harbour.gbf"}) {
            File drawing = new File(ADCGlowBoardApplication.CONTENTS_PATH, name);
            Files.write(drawing.toPath(), ("drawing " + name).getBytes());
            drawings.add(drawing.getPath());
        }

        ActivityController<UpdateProgressBarActivity> progress = sendTo(drawings);
        waitUntil(() -> ADCMaintainRunningAppService.isReceiverRegistered(service), 10);
        joinCanvasHotspot();
        waitUntil(() -> progress.get().isFinishing(), 90);

        UpdateProgressBarActivity screen = progress.get();
        assertEquals(app.getString(kr.co.jaldaro.R.string.message_transfer_success), message(screen));
        assertTrue(screen.progressDialog.getMax() > 0);
        assertEquals(screen.progressDialog.getMax(), screen.progressDialog.getProgress());
        assertEquals(Arrays.asList("mode:checkapkversion", "mode:sendcontents"), device.sessions());
        ArrayList<String> entries = new ArrayList<>();
        try (ZipFile zip = new ZipFile(device.file("sendzipfiles.zip"))) {
            zip.stream().forEach(entry -> entries.add(entry.getName()));
        }
        Collections.sort(entries);
        assertEquals(Arrays.asList("canvasplayer.apk.zip", "harbour.gbf.zip", "playlist.zip", "sunset.gbf.zip"), entries);
        assertEquals(screen.progressDialog.getMax(), device.file("sendzipfiles.zip").length());
    }

    @Test
    public void aCanvasThatDoesNotAnswerEndsInTheProgressScreensTimeOut() throws Exception {
        File drawing = new File(ADCGlowBoardApplication.CONTENTS_PATH, "sunset.gbf");
        Files.write(drawing.toPath(), "drawing".getBytes());

        ActivityController<UpdateProgressBarActivity> progress = sendTo(new ArrayList<>(Collections.singletonList(drawing.getPath())));
        // The canvas's hotspot never comes up: the screen polls every 2 s and gives up after 20 tries.
        waitUntil(() -> progress.get().isFinishing(), 20);

        assertEquals(app.getString(kr.co.jaldaro.R.string.message_hotspot_searching_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), device.sessions());
        assertEquals(2, binder.getStatus());
    }

    @Test
    public void theMacAskedForIsTheCanvasMac() throws Exception {
        BlockingQueue<String> messages = new LinkedBlockingQueue<>();
        binder.addListener(new AppUpdateCallbackStub() {
            @Override public void OnGetMessage(String message) { messages.add(message); }
            @Override public void onRegistrationFinished(int result) { }
            @Override public void onDeviceRegReleaseFinished(boolean success) { }
            @Override public void onError(int errorCode) { }
            @Override public void onAddExistingRegFinished(boolean success) { }
            @Override public void onDeleteExistingReg(boolean success) { }
            @Override public void onRequestCanvasRegInfo(RegInfoItemList regInfo) { }
            @Override public void OnSearchingDeviceFinished(StringInfoListParcelable devices) { }
            @Override public void onAppUpdateProcessChanged(int state, int progress, String message) { }
            @Override public void onCanvasSettingsUnsupported() { }
            @Override public void onCCOnlineUnsupported() { }
        });

        ActivityController<RegSendAndPlayActivity> picker = pickCanvas(new Intent(app, RegSendAndPlayActivity.class).putExtra("get_mac", true));
        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
        picker.pause().stop().destroy();
        waitUntil(() -> ADCMaintainRunningAppService.isReceiverRegistered(service), 10);
        joinCanvasHotspot();
        waitUntil(() -> !messages.isEmpty(), 30);

        assertEquals("macaddr:" + MAC + "|" + ssid, messages.poll());
        assertEquals(Collections.singletonList("mode:getmacaddr"), device.sessions());
    }

    /** The picker as loadItems opens it for the drawings; then Android's part: the picker closes and the progress screen that the service asked for opens. */
    private ActivityController<UpdateProgressBarActivity> sendTo(ArrayList<String> drawings) throws Exception {
        Intent intent = new Intent(app, RegSendAndPlayActivity.class)
                .putExtra("is_send_play", true)
                .putExtra("orientation", 0)
                .putStringArrayListExtra(ADCGlowBoardApplication.UPDATE_LIST_ACTION, drawings);
        ActivityController<RegSendAndPlayActivity> picker = pickCanvas(intent);
        picker.pause();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateProgressBarActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<UpdateProgressBarActivity> progress = Robolectric.buildActivity(UpdateProgressBarActivity.class, next).setup();
        picker.stop().destroy();
        return progress;
    }

    /** The picker lists the registered canvas that a Wi-Fi scan finds, and the user taps it. */
    private ActivityController<RegSendAndPlayActivity> pickCanvas(Intent intent) throws Exception {
        ActivityController<RegSendAndPlayActivity> picker = Robolectric.buildActivity(RegSendAndPlayActivity.class, intent).setup();
        waitUntil(() -> shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.broadcastReceiver.getClass().getSimpleName().equals("ScanResultReceiver")), 10);
        ScanResult found = new ScanResult();
        found.SSID = ssid;
        found.BSSID = "02:00:00:00:00:01";
        found.capabilities = "[WPA2-PSK-CCMP][ESS]";
        wifi().setScanResults(Collections.singletonList(found));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        ListView list = RegSendAndPlayActivity.getListView(picker.get());
        waitUntil(() -> list.getAdapter().getCount() == 1, 10);
        assertEquals(NAME, list.getAdapter().getItem(0));

        shadowOf(list).performItemClick(0);
        assertTrue(picker.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    private static String message(UpdateProgressBarActivity screen) {
        return ((android.widget.TextView) screen.progressDialog.findViewById(android.R.id.message)).getText().toString();
    }

    private org.robolectric.shadows.ShadowWifiManager wifi() {
        return shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE));
    }

    /** The platform's part: the phone joins the canvas hotspot and reports the new connection. */
    private void joinCanvasHotspot() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        wifi().setConnectionInfo(info);
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
    }

    /** Lets the screens' timers run (the main looper's clock goes on 500 ms a step) while the threads work. */
    private void waitUntil(BooleanSupplier done, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("not done within " + seconds + " s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
    }
}
