package kr.co.jaldaro.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.ZipFile;

import kr.co.jaldaro.AppTestRunner;
import kr.co.jaldaro.MediaStoreStandIn;
import kr.co.jaldaro.application.ADCGlowBoardApplication;
import kr.co.jaldaro.cconlinelibrary.CCOnlineSignUpActivity;
import kr.co.jaldaro.service.ADCMaintainRunningAppService;
import kr.co.jaldaro.service.UpdateProgressBarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.OnlineServices;
import standin.server.StandInServer;
import unnamed.AppConfig;
import unnamed.AppUpdateCallbackStub;
import unnamed.AppUtils2;
import unnamed.RegInfoItemList;
import unnamed.StringInfoListParcelable;

/**
 * Send &amp; Play as the screens run it: from the home screen, the canvas picker (RegSendAndPlayActivity, started as
 * PlayerControl.loadItems starts it) searches the registered canvases around, the user taps one, the
 * service opens the progress screen, and the phone joins the canvas hotspot, whose DHCP gateway is the
 * canvas device stand-in on this machine.
 */
@RunWith(AppTestRunner.class)
public class SendAndPlayTest extends CanvasScreens {

    /**
     * Offline send while the phone holds a player apk and the canvas reports version code 5, so
     * the sent zip carries the player beside both drawings and the playlist.
     */
    @Test
    public void twoSavedDrawingsReachTheCanvasWithThePlayerAndThePlaylist() throws Exception {
        saveTwoDrawings();
        server = new StandInServer().start();
        Activity home = CanvasFixture.startAtHome(host, server);
        // The player that the policy named, as the update check leaves it; the canvas runs an older one.
        File player = new File(app.getDir("jaldaro", Context.MODE_PRIVATE), "canvasplayer.apk");
        // Copies the bundled apk out of the test resources; without REPLACE_EXISTING, a file left
        // from an earlier run would make Files.copy throw.
        try (InputStream in = getClass().getResourceAsStream("/canvasplayer/canvasplayer.apk")) {
            Files.copy(in, player.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        device.setPlayerVersionCode(5);

        sendBothDrawings(home);
        assertTrue(host.runUntil(() -> host.top().activity instanceof RegSendAndPlayActivity, 5000));
        pickCanvas((RegSendAndPlayActivity) host.top().activity);
        assertTrue(host.runUntil(() -> host.top().activity instanceof UpdateProgressBarActivity, 5000));
        UpdateProgressBarActivity screen = (UpdateProgressBarActivity) host.top().activity;
        // The service hears the Wi-Fi change only while its receiver is registered, and a
        // broadcast sent before that would be lost, so the hotspot is joined only after this.
        waitUntil(() -> ADCMaintainRunningAppService.isReceiverRegistered(service), 10);
        joinCanvasHotspot();
        // The progress screen finishes itself once the transfer ends; the test allows up to 90000
        // ms of host time for the version check and the send together.
        assertTrue(host.runUntil(screen::isFinishing, 90000));

        assertEquals(app.getString(kr.co.jaldaro.R.string.message_transfer_success), message(screen));
        // A complete transfer leaves the bar at a nonzero maximum, so an empty send or a stop part
        // way both fail here.
        assertTrue(screen.progressDialog.getMax() > 0);
        assertEquals(screen.progressDialog.getMax(), screen.progressDialog.getProgress());
        // The canvas sees exactly two sessions, in this order: the player version check, then the
        // contents.
        assertEquals(Arrays.asList("mode:checkapkversion", "mode:sendcontents"), device.sessions());
        ArrayList<String> entries = new ArrayList<>();
        try (ZipFile zip = new ZipFile(device.file("sendzipfiles.zip"))) {
            zip.stream().forEach(entry -> entries.add(entry.getName()));
        }
        // The test fixes no entry order, so the names are sorted before comparing; the player
        // entry is there because the canvas reported an older version.
        Collections.sort(entries);
        assertEquals(Arrays.asList("canvasplayer.apk.zip", "harbour.gbf.zip", "playlist.zip", "sunset.gbf.zip"), entries);
        // The progress maximum counts the bytes of the one zip the canvas received, so it must
        // equal that file's length.
        assertEquals(screen.progressDialog.getMax(), device.file("sendzipfiles.zip").length());
    }

    @Test
    public void inOnlineModeTwoSavedDrawingsGoIntoTheContentOfAUnitOfTheUsersList() throws Exception {
        server = new StandInServer().start();
        OnlineServices online = OnlineServices.open(server, AppConfig.projectName);
        OnlineServices.User user = online.addUser("painter@example.com", "secret", 1);
        OnlineServices.Unit unit = online.addUnit(user, "Hall canvas", "AA:BB:CC:00:11:22", true);

        // After the sign-in, Send & Play lists the user's units.
        sendInOnlineModeSigningInAs(user);
        assertTrue(host.runUntil(() -> host.top().activity instanceof RegSendAndPlayActivity, 15000));
        RegSendAndPlayActivity picker = (RegSendAndPlayActivity) host.top().activity;
        ListView units = RegSendAndPlayActivity.getListView(picker);
        assertTrue(host.runUntil(() -> units.getAdapter().getCount() == 2, 10000)); // "All" and the unit
        // Row 0 is the All entry, so checking row 1 selects only the user's single unit.
        units.setItemChecked(1, true);
        RegSendAndPlayActivity.getActionButton(picker).performClick();

        // No screen state marks the end of the upload, so the test waits up to 30000 ms for the
        // unit to hold two entries.
        assertTrue(host.runUntil(() -> unit.contents.size() == 2, 30000));
        assertEquals(2, online.templates(user).size());
        ArrayList<String> contents = new ArrayList<>();
        for (String name : unit.contents.keySet()) {
            // Reads each stored file back by the unit's id and the entry name; the bodies must be
            // the exact bytes that saveTwoDrawings wrote, the word drawing followed by the name.
            contents.add(new String(server.file("/contents/unit" + unit.id + "/" + name)));
        }
        Collections.sort(contents);
        assertEquals(Arrays.asList("drawing harbour", "drawing sunset"), contents);
    }

    /**
     * A user created with 7 instead of 1 gets no unit list here: the two drawings land in the
     * user's storage, and every template made for the user is in that storage.
     */
    @Test
    public void inOnlineModeAStorageUsersDrawingsGoToTheirStorage() throws Exception {
        server = new StandInServer().start();
        OnlineServices online = OnlineServices.open(server, AppConfig.projectName);
        OnlineServices.User user = online.addUser("shop@example.com", "secret", 7);

        sendInOnlineModeSigningInAs(user);
        assertTrue(host.runUntil(() -> user.storage.size() == 2, 30000));
        assertTrue(user.storage.containsAll(online.templates(user)));
    }

    /** Two saved drawings, sent with Send &amp; Play in online mode (the side menu's switch); the user signs in when asked. */
    private void sendInOnlineModeSigningInAs(OnlineServices.User user) throws Exception {
        saveTwoDrawings();
        host.trust(server.clientTls());
        Activity home = CanvasFixture.startAtHome(host, server);
        ((CompoundButton) home.findViewById(com.jaldaro.drawinglib.R.id.cc_mode_switch)).setChecked(true);
        sendBothDrawings(home);
        // With online mode on and nobody signed in, Send & Play first opens the sign-in screen;
        // the password typed next is the one addUser was given.
        assertTrue(host.runUntil(() -> host.top().activity instanceof CCOnlineSignUpActivity, 10000));
        Activity signIn = host.top().activity;
        ((TextView) signIn.findViewById(kr.co.jaldaro.cconlinelibrary.R.id.email)).setText(user.userId);
        ((TextView) signIn.findViewById(kr.co.jaldaro.cconlinelibrary.R.id.password)).setText("secret");
        // The click only starts the sign-in, so this returns before the sign-in is done, and each
        // caller waits for whatever the sign-in leads to.
        signIn.findViewById(kr.co.jaldaro.cconlinelibrary.R.id.signInButton).performClick();
    }

    /**
     * Sending to a canvas whose hotspot never appears: the progress screen finishes with the
     * searching-failed toast, and the canvas never sees a session.
     */
    @Test
    public void aCanvasThatDoesNotAnswerEndsInTheProgressScreensTimeOut() throws Exception {
        // Offline send of one drawing written straight into CONTENTS_PATH, with no media store and
        // no home screen involved.
        File drawing = new File(ADCGlowBoardApplication.CONTENTS_PATH, "sunset.gbf");
        Files.write(drawing.toPath(), "drawing".getBytes());

        ActivityController<UpdateProgressBarActivity> progress = sendTo(new ArrayList<>(Collections.singletonList(drawing.getPath())));
        // The canvas's hotspot never comes up: the screen polls every 2 s and gives up after 20 tries.
        waitUntil(() -> progress.get().isFinishing(), 20);

        assertEquals(app.getString(kr.co.jaldaro.R.string.message_hotspot_searching_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), device.sessions());
        assertEquals(2, binder.getConnectionStatus());
    }

    /**
     * The picker opened with get_mac returns RESULT_OK; the service then fetches the canvas MAC,
     * which reaches registered callbacks as a message.
     */
    @Test
    public void theMacAskedForIsTheCanvasMac() throws Exception {
        BlockingQueue<String> messages = new LinkedBlockingQueue<>();
        // Only OnGetMessage records anything; the other callbacks exist because the interface
        // requires them, and they are ignored here.
        binder.registerCallback(new AppUpdateCallbackStub() {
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
        // The picker is closed, as Android would close it after its result, before the phone joins
        // the canvas.
        picker.pause().stop().destroy();
        waitUntil(() -> ADCMaintainRunningAppService.isReceiverRegistered(service), 10);
        joinCanvasHotspot();
        waitUntil(() -> !messages.isEmpty(), 30);

        // The message joins the canvas MAC and the SSID it was reached on with a bar. poll takes
        // the first message, so any earlier message would fail this check.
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
        // Robolectric records started activities instead of launching them, so the test reads the
        // recorded intent and builds the progress screen from it.
        picker.pause();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateProgressBarActivity.class.getName(), next.getComponent().getClassName());
        // setup() takes the new screen through create, start and resume before the picker stops,
        // the order Android uses when one activity replaces another.
        ActivityController<UpdateProgressBarActivity> progress = Robolectric.buildActivity(UpdateProgressBarActivity.class, next).setup();
        picker.stop().destroy();
        return progress;
    }

    /** Two drawings saved before (each .gbf beside its preview), which the media store has listed. */
    private static void saveTwoDrawings() throws Exception {
        MediaStoreStandIn media = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        File folder = new File(Environment.getExternalStorageDirectory(), AppUtils2.contentDir);
        folder.mkdirs();
        for (String name : new String[] {"sunset", "harbour"}) {
            // Each drawing's body is the word drawing plus its name, which the online test later
            // compares against; only the .jpg preview is scanned into the media store.
            Files.write(new File(folder, name + ".gbf").toPath(), ("drawing " + name).getBytes());
            Files.write(new File(folder, name + ".jpg").toPath(), "preview".getBytes());
            media.call("scan_file", new File(folder, name + ".jpg").getPath(), null);
        }
    }

    /** The user selects both drawings (a long press, then the second one's check box) and taps Send & Play. */
    private void sendBothDrawings(Activity home) throws Exception {
        GridView grid = home.findViewById(com.jaldaro.drawinglib.R.id.homeGrid);
        assertTrue(host.runUntil(() -> grid.getChildCount() == 2, 10000));
        // A long press on the first cell starts selection with that drawing selected; the check
        // box of the second cell then adds the second drawing.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        // Gives the grid 200 ms to redraw in selection mode before the second cell's check box is
        // used.
        host.run(200);
        grid.getChildAt(1).findViewById(com.jaldaro.drawinglib.R.id.checkBox1).performClick();
        home.findViewById(com.jaldaro.drawinglib.R.id.homeSend).performClick();
    }

    private static String message(UpdateProgressBarActivity screen) {
        // Reads the text of the progress dialog's standard message view, which holds the outcome
        // once the screen has finished.
        return ((android.widget.TextView) screen.progressDialog.findViewById(android.R.id.message)).getText().toString();
    }

}
