/*
 * Each test starts from the home screen, behind a fresh StandInServer whose client policy matches
 * the installed version, with OnlineServices opened for the project and the server's TLS trusted.
 * Pictures are written as real JPEG files and handed to ImportActivity or ShareActivity by
 * explicit share intents. Results are checked in three ways: as .gbf and .jpg files in the app's
 * content directory, as the home list's count, or as the intent the canvas picker receives. The
 * push tests broadcast a receive intent and then inspect the GCM preferences, AppUtils2 statics
 * and the notification tray.
 */
package kr.co.jaldaro.Utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldaro.drawinglib.HomeActivity;
import com.jaldaro.drawinglib.MainController;
import com.jaldaro.drawinglib.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import kr.co.jaldaro.AppHost;
import kr.co.jaldaro.AppTestRunner;
import kr.co.jaldaro.HostPlayServices;
import kr.co.jaldaro.MediaStoreStandIn;
import kr.co.jaldaro.cconlinelibrary.CCOnlineSignUpActivity;
import kr.co.jaldaro.registration.RegSendAndPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.server.OnlineServices;
import standin.server.StandInServer;
import unnamed.AppConfig;
import unnamed.AppUtils2;

/**
 * Media shared into the app (ImportActivity, ShareActivity, HomeActivity's import) become drawings; push messages
 * reach the home screen and the tray. Each test begins on the home screen, behind the client policy and the update
 * check. The push tests run on a phone with Google Play services (HostPlayServices); Robolectric has none.
 */
@RunWith(AppTestRunner.class)
public class ShareAndPushTest {

    private StandInServer server;
    private OnlineServices online;
    private AppHost host;
    /**
     * The app's content directory on external storage, where saved counts files by extension.
     */
    private File drawings;

    @Before
    public void startAtHome() throws Exception {
        // Registered before the host is built, so every launch, including the ones from
        // launchHome, queries MediaStoreStandIn.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        host = new AppHost(new File("target/test-screens"));
        server = new StandInServer().start();
        // Listing the packages at the installed versionCode lets the update check pass, so the
        // start reaches home.
        AppHost.withPackages(server.policy(AppConfig.projectName), host.versionCode());
        online = OnlineServices.open(server, AppConfig.projectName);
        host.trust(server.clientTls());
        host.prepareServices();
        launchHome();
        // Derived from AppUtils2.contentDir after launch. It is only read by saved.
        drawings = new File(Environment.getExternalStorageDirectory(), AppUtils2.contentDir);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Waits up to 20000 for HomeActivity on top, then runs 300 more so its first work settles. The
     * cast relies on the assertion having passed.
     */
    private HomeActivity launchHome() throws Exception {
        host.launch();
        assertTrue(host.runUntil(() -> host.top() != null && host.top().activity instanceof HomeActivity, 20000));
        host.run(300);
        return (HomeActivity) host.top().activity;
    }

    private static Uri picture(String name) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return Uri.fromFile(file);
    }

    private String[] saved(String extension) {
        // File.list returns null when the directory is missing or unreadable, and that case counts
        // as zero files.
        String[] names = drawings.list((dir, name) -> name.endsWith(extension));
        return names == null ? new String[0] : names;
    }

    @Test
    public void twoSharedImagesBecomeTwoDrawingsInMyDrawings() throws Exception {
        ArrayList<Uri> streams = new ArrayList<Uri>();
        streams.add(picture("beach.jpg"));
        streams.add(picture("forest.jpg"));
        // A SEND_MULTIPLE with a list in EXTRA_STREAM, sent explicitly to ImportActivity, so no
        // chooser takes part.
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams)
                .setClassName(host.app, ImportActivity.class.getName());
        Activity importer = host.open(share).activity;

        // The importer finishes itself when it is done. Only then are the toast and the files
        // checked.
        assertTrue(host.runUntil(importer::isFinishing, 20000));
        assertEquals(importer.getString(R.string.import_complete_toast_msg), ShadowToast.getTextOfLatestToast());
        // Each picture yields one .gbf drawing and one .jpg, so two pictures give 2 of each.
        assertEquals(2, saved(".gbf").length);
        assertEquals(2, saved(".jpg").length);
        // A new HomeActivity is launched so that its list loads after the import.
        HomeActivity home = launchHome();
        assertTrue(host.runUntil(() -> HomeActivity.getDrawingAdapter(home).getCount() == 2, 10000));
    }

    @Test
    public void sharedImageBecomesADrawingThatGoesToTheCanvasPicker() throws Exception {
        shareAPictureToTheCanvasPicker();
        // updatelist carries the paths of the drawings handed to the picker. One shared picture
        // gives one path, and that .gbf must exist.
        ArrayList<String> sent = host.top().activity.getIntent().getStringArrayListExtra("updatelist");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).endsWith(".gbf") && new File(sent.get(0)).exists());
        assertTrue(host.top().activity.getIntent().getBooleanExtra("is_send_play", false));
    }

    @Test
    public void inOnlineModeASharedImageGoesIntoTheContentOfAUnitOfTheUsersList() throws Exception {
        // The server holds the user and one enabled unit with this MAC before sign-in, so the
        // picker's list gets a row for the unit.
        OnlineServices.User user = online.addUser("painter@example.com", "secret", 1);
        OnlineServices.Unit unit = online.addUnit(user, "Hall canvas", "AA:BB:CC:00:11:22", true);
        // The user signs in (the screen that the canvas handler's detach opens) and turns online mode on.
        HomeActivity home = (HomeActivity) host.top().activity;
        MainController.getInstance().canvasHandler.detach(home);
        assertTrue(host.runUntil(() -> host.top().activity instanceof CCOnlineSignUpActivity, 10000));
        Activity signIn = host.top().activity;
        ((TextView) signIn.findViewById(kr.co.jaldaro.cconlinelibrary.R.id.email)).setText("painter@example.com");
        ((TextView) signIn.findViewById(kr.co.jaldaro.cconlinelibrary.R.id.password)).setText("secret");
        signIn.findViewById(kr.co.jaldaro.cconlinelibrary.R.id.signInButton).performClick();
        assertTrue(host.runUntil(() -> host.top().activity == home, 10000));
        ((CompoundButton) home.findViewById(R.id.cc_mode_switch)).setChecked(true);

        RegSendAndPlayActivity picker = shareAPictureToTheCanvasPicker();
        ListView units = RegSendAndPlayActivity.getListView(picker);
        assertTrue(host.runUntil(() -> units.getAdapter().getCount() == 2, 10000)); // "All" and the unit
        // Row 1 is the unit, after All at row 0.
        units.setItemChecked(1, true);
        RegSendAndPlayActivity.getActionButton(picker).performClick();

        // The wait is on the server side: the upload is complete once the unit holds one content
        // entry.
        assertTrue(host.runUntil(() -> unit.contents.size() == 1, 30000));
        assertEquals(1, online.templates(user).size());
        String name = unit.contents.keySet().iterator().next();
        File drawing = new File(picker.getIntent().getStringArrayListExtra("updatelist").get(0));
        // The server's copy at /contents/unit<id>/<name> must match the local .gbf byte for byte.
        // For a unit with id 3, the path is /contents/unit3/<name>.
        assertArrayEquals(Files.readAllBytes(drawing.toPath()), server.file("/contents/unit" + unit.id + "/" + name));
    }

    /** A picture shared to ShareActivity becomes a drawing, which goes to the canvas picker; returns the picker. */
    private RegSendAndPlayActivity shareAPictureToTheCanvasPicker() throws Exception {
        shadowOf((LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, picture("beach.jpg"))
                .setClassName(host.app, ShareActivity.class.getName());
        host.open(share);
        assertTrue(host.runUntil(() -> host.top().activity instanceof RegSendAndPlayActivity, 20000));
        return (RegSendAndPlayActivity) host.top().activity;
    }

    @Test
    public void aFileThePickerCannotReadIsRefusedWithItsMessage() throws Exception {
        // Set before launchHome, so the new home screen is built with mixMedia on.
        AppConfig.mixMedia = true; // the edition that imports media from the home screen
        HomeActivity home = launchHome();
        home.findViewById(R.id.importButton).performClick();
        // The import button starts a picker for result. Its intent is taken back so a result can
        // be delivered against it.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        // A content Uri for an authority that this test gives no provider, so the app cannot read
        // it.
        Intent chosen = new Intent().setData(Uri.parse("content://kr.co.jaldaro.gone/picture/1"));
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, chosen);

        assertTrue(host.runUntil(() -> home.getString(R.string.import_error_toast_msg).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Nothing was saved for the refused file.
        assertEquals(0, saved(".gbf").length);
    }

    @Test
    public void withoutPlayServicesTheHomeScreenSaysSoAndNothingRegisters() throws Exception {
        // This test has no HostPlayServices shadow, so the home screen reports the missing
        // services in a dialog.
        assertTrue(host.runUntil(() -> host.shownDialog() instanceof AlertDialog, 10000));
        assertTrue(String.valueOf(shadowOf((AlertDialog) host.shownDialog()).getMessage()).contains("Google Play services"));
        // The GCM preferences stay empty, so no registration id was stored.
        assertTrue(host.app.getSharedPreferences("GCM", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    @Config(shadows = HostPlayServices.class)
    public void registrationStoresItsIdAndTellsTheHomeScreen() throws Exception {
        SharedPreferences gcm = host.app.getSharedPreferences("GCM", Context.MODE_PRIVATE);
        // Two stages: first an id must be stored, then AppUtils2.lastPath must come to hold the
        // same id.
        assertTrue(host.runUntil(() -> !gcm.getString("registration_id", "").isEmpty(), 10000));
        assertTrue(host.runUntil(() -> gcm.getString("registration_id", "").equals(AppUtils2.lastPath), 10000));
    }

    @Test
    @Config(shadows = HostPlayServices.class)
    public void pushMessageReachesTheHomeScreenAndTheTray() throws Exception {
        // Reset first, because the flag is static and may be left true by an earlier test. The
        // wait below needs to see it turn true.
        AppUtils2.recentFlag = false;
        // The receive action, limited to this package, with the template id and key extras of a
        // template update.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(host.app.getPackageName())
                .putExtra("templateid", "31").putExtra("key", "cct_update");
        host.app.sendBroadcast(message);
        NotificationManager tray = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Both effects must have happened: the flag is set and at least one notification is
        // posted.
        assertTrue(host.runUntil(() -> AppUtils2.recentFlag && !shadowOf(tray).getAllNotifications().isEmpty(), 10000));
        Notification posted = shadowOf(tray).getAllNotifications().get(0);
        assertEquals(host.app.getString(R.string.notification_template_updated), shadowOf(posted).getContentText());
        Intent click = shadowOf(posted.contentIntent).getSavedIntent();
        // The click intent must carry AppUtils2.sampleCount under the click key. A -1 result would
        // mean the extra is missing.
        assertEquals(AppUtils2.sampleCount, click.getIntExtra("jaldaro.notification.click", -1));
    }
}
