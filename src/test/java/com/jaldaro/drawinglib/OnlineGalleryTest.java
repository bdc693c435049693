/*
 * Robolectric test that starts the app through AppHost against a StandInServer with one user and
 * one saved portrait drawing listed in a MediaStoreStandIn provider, then drives the home screen
 * by clicks and touch events. Network work is asynchronous, so every check polls with
 * host.runUntil and a timeout, and host.run lets queued work settle between steps.
 * DialogHelper.galleryData is static and reset in startAtHome so that one test's login cannot
 * carry into the next, and the server is stopped after each test.
 */
package com.jaldaro.drawinglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import kr.co.jaldaro.AppHost;
import kr.co.jaldaro.AppTestRunner;
import kr.co.jaldaro.MediaStoreStandIn;
import kr.co.jaldaro.serverutilities.models.Accessory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.server.OnlineServices;
import standin.server.StandInServer;
import unnamed.AppConfig;
import unnamed.AppUtils2;
import unnamed.DialogHelper;
import unnamed.SideMenuView;

/**
 * The home screen from the app's start, and its online jobs against the server stand-in: the side menu, the private
 * gallery behind its login (a template deleted, logout), the upload of a drawing to it, drawings of the public gallery
 * downloaded into my drawings (an empty one shows its dialog), and a font, sticker, shape and background set of the
 * gallery's tabs downloaded for the editor's tools.
 */
@RunWith(AppTestRunner.class)
public class OnlineGalleryTest {

    /**
     * Positions in the side menu's list, used by openSideMenuSection for both getView and
     * performItemClick.
     */
    private static final int SIDE_MENU_MY_DRAWINGS = 1;
    private static final int SIDE_MENU_GALLERY = 2;
    private static final int SIDE_MENU_PRIVATE_GALLERY = 3;

    private StandInServer server;
    private OnlineServices online;
    private OnlineServices.User user;
    private AppHost host;
    private Activity home;
    private File drawing;

    @Before
    public void startAtHome() throws Exception {
        // Static state, cleared before each test; otherwise a cookie from an earlier test would
        // count as a login.
        DialogHelper.galleryData = null;
        host = new AppHost(new File("target/test-screens"));
        server = new StandInServer().start();
        // Registers the server's policy for the project name together with the host's version code
        // before the app is launched.
        AppHost.withPackages(server.policy(AppConfig.projectName), host.versionCode());
        online = OnlineServices.open(server, AppConfig.projectName);
        // The password holds signs that a query string would take for its own.
        user = online.addUser("painter@example.com", "s&cret+1", 1);
        // Done before launch, so the app's first requests already go through it.
        host.trust(server.clientTls());

        // A portrait drawing saved before (its .gbf and preview), which the media store has listed.
        MediaStoreStandIn media = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        File folder = new File(Environment.getExternalStorageDirectory(), AppUtils2.contentDir);
        folder.mkdirs();
        drawing = new File(folder, "Blue tree.jpg");
        write(drawing, image(100, 160, "jpg"));
        // The .gbf next to the jpg is a zip whose main.json records an aspect ratio of 1.6,
        // matching the 100 by 160 preview.
        write(new File(folder, "Blue tree.gbf"), zip("main.json", "{\"playData\":{\"version\":6,\"aspectRatio\":1.6}}".getBytes("UTF-8")));
        // The scan makes the drawing the only item of my drawings, which the tests later wait for
        // with a count of 1.
        media.call("scan_file", drawing.getPath(), null);

        // The edition without CC Online (appsetting's cc-online off) signs in to the private gallery by its login dialog.
        AppUtils2.columnFlag = false;
        host.prepareServices();
        host.launch();
        // Waits up to 20 seconds for HomeActivity to be on top before any test touches its views.
        assertTrue(host.runUntil(() -> host.top() != null && host.top().activity.getClass().getName().equals("com.jaldaro.drawinglib.HomeActivity"), 20000));
        home = host.top().activity;
        // An extra half second lets the home screen's first loads finish.
        host.run(500);
    }

    @After
    public void stopServer() {
        // Each test starts its own server in startAtHome, so each one is stopped here.
        server.stop();
    }

    @Test
    public void privateGalleryAsksForLoginThenListsTheUsersTemplates() throws Exception {
        // One template for the user, so the private grid must list exactly one item.
        online.addTemplate(user, "Sunset", 0, 3, "gbf".getBytes(), image(100, 160, "jpg"));
        openSideMenuSection(SIDE_MENU_PRIVATE_GALLERY);
        positiveButton().performClick(); // login required: yes
        logIn("s&cret+1");

        GridView privateGrid = home.findViewById(R.id.private_gallery_grid);
        assertTrue(host.runUntil(() -> privateGrid.getVisibility() == View.VISIBLE && privateGrid.getAdapter() != null, 10000));
        assertEquals(1, privateGrid.getAdapter().getCount());
        // One registered device shows that the login reached the server; the cookie shows that the
        // app kept the session.
        assertEquals(1, user.devices.size());
        assertNotNull(DialogHelper.galleryData.cookie);
    }

    @Test
    public void wrongPasswordFailsTheLoginAndKeepsNoSession() throws Exception {
        openSideMenuSection(SIDE_MENU_PRIVATE_GALLERY);
        positiveButton().performClick();
        logIn("guess");

        // The failure is seen through the toast; the cookie stays null and the private grid is
        // never shown.
        assertTrue(host.runUntil(() -> home.getString(R.string.toast_login_failed_generic_msg).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(DialogHelper.galleryData.cookie);
        assertEquals(View.GONE, home.findViewById(R.id.private_gallery_grid).getVisibility());
    }

    @Test
    public void expiredSessionSendsTheUserBackToTheDrawings() throws Exception {
        logInFromTheMenuHeader();
        // Sessions expire on the server after the login, so the app still holds a cookie when it
        // opens the private gallery.
        online.expireSessions();
        openSideMenuSection(SIDE_MENU_PRIVATE_GALLERY);

        // The app drops the cookie and falls back to the drawings grid.
        assertTrue(host.runUntil(() -> home.getString(R.string.private_gallery_not_login_msg).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(DialogHelper.galleryData.cookie);
        assertEquals(View.VISIBLE, home.findViewById(R.id.homeGrid).getVisibility());
    }

    @Test
    public void uploadedDrawingLandsOnTheServerAndShowsInThePrivateGallery() throws Exception {
        logInFromTheMenuHeader();
        GridView drawings = home.findViewById(R.id.homeGrid);
        // The drawing saved in startAtHome is the grid's only item.
        assertTrue(host.runUntil(() -> drawings.getAdapter() != null && drawings.getAdapter().getCount() == 1, 10000));
        View cell = drawings.getAdapter().getView(0, null, drawings);
        // The long click selects the first drawing, which the upload button then acts on.
        drawings.getOnItemLongClickListener().onItemLongClick(drawings, cell, 0, 0);
        host.run(200);
        home.findViewById(R.id.homeUpload).performClick();

        // The upload is given 20 seconds, longer than the other waits.
        assertTrue(host.runUntil(() -> home.getString(R.string.toast_upload_msg).equals(ShadowToast.getTextOfLatestToast()), 20000));
        OnlineServices.Template template = online.templates(user).get(0);
        // The template's title is the file name without its extension.
        assertEquals("Blue tree", template.title);
        // The server holds the same bytes as the jpg on the device.
        assertTrue(Arrays.equals(Files.readAllBytes(drawing.toPath()), server.file("/media/" + template.imgName)));
        // Reopening the private gallery must show the uploaded template as its only item.
        openSideMenuSection(SIDE_MENU_PRIVATE_GALLERY);
        GridView privateGrid = home.findViewById(R.id.private_gallery_grid);
        assertTrue(host.runUntil(() -> privateGrid.getVisibility() == View.VISIBLE && privateGrid.getAdapter() != null, 10000));
        assertEquals(1, privateGrid.getAdapter().getCount());
    }

    @Test
    public void accessoriesOfTheGalleryTabsDownloadForTheEditorsTools() throws Exception {
        online.addGalleryCategory("Trees", "trees", "icon.png", image(32, 32, "png"));
        // A real font file from the app's assets is zipped, so the text tool gets a font it can
        // load.
        byte[] font = Files.readAllBytes(new File("src/main/assets/fonts/font_serif.ttf").toPath());
        // Each accessory takes a type number, title, description, two zips and two images.
        online.addAccessory(1, "Serif set", "A font", zip("serif.ttf", font), zip("serif.ttf", font), image(32, 32, "png"), image(64, 64, "png"));
        online.addAccessory(2, "Leaf set", "Leaves to stick", zip("leaf.png", image(64, 64, "png")),
                zip("leaf.png", image(32, 32, "png")), image(32, 32, "png"), image(64, 64, "png"));
        online.addAccessory(5, "Ring set", "Shapes", zip("ring.png", image(64, 64, "png")),
                zip("ring.png", image(32, 32, "png")), image(32, 32, "png"), image(64, 64, "png"));
        online.addAccessory(4, "Sky set", "Skies", zip("sky.png", image(64, 64, "png")),
                zip("sky.png", image(32, 32, "png")), image(32, 32, "png"), image(64, 64, "png"));
        openSideMenuSection(SIDE_MENU_GALLERY);
        ViewPager pager = (ViewPager) home.findViewById(R.id.tabhostgallery).findViewById(R.id.viewpager);
        host.run(1000);
        // The gallery's tabs: 1 fonts, 3 stickers, 4 shapes, 5 backgrounds.
        File fonts = download(pager, 1, "Serif set", "font", "serif.ttf");
        File stickers = download(pager, 3, "Leaf set", "sticker", "leaf.png");
        File shapes = download(pager, 4, "Ring set", "shape", "ring.png");
        File skies = download(pager, 5, "Sky set", "bg", "sky.png");

        // In a new drawing each tool lists its set, and the set's page shows what it holds.
        host.newDrawing(home);
        // The font pager is looked up in text_tool_switcher once footer_button2 has been clicked.
        home.findViewById(R.id.footer_button2).performClick();
        host.run(500);
        ViewPager fontPager = home.findViewById(R.id.text_tool_switcher).findViewById(R.id.viewPager);
        assertEquals("file://" + new File(fonts, "serif.ttf").getPath(), openLastSet(fontPager, "Serif set").getItem(0));

        home.findViewById(R.id.footer_button4).performClick();
        host.run(500);
        // The sticker and shape tools keep their pager under the tab tagged tab1.
        ViewPager stickerPager = home.findViewById(R.id.include_sticker_tool).findViewWithTag("tab1").findViewById(R.id.viewPager);
        assertEquals("file://" + new File(stickers, "leaf.png").getPath(), openLastSet(stickerPager, "Leaf set").getItem(0));

        home.findViewById(R.id.footer_button6).performClick();
        host.run(500);
        ViewPager shapePager = home.findViewById(R.id.include_shape_layout).findViewWithTag("tab1").findViewById(R.id.viewPager);
        assertEquals("file://" + new File(shapes, "ring.png").getPath(), openLastSet(shapePager, "Ring set").getItem(0));

        // The background menu's image tool: a picture of the set becomes the drawing's background.
        host.backgroundMenuItem(home, 1);
        host.run(500);
        android.widget.TabHost bgTabs = home.findViewById(R.id.include_color_tool).findViewById(android.R.id.tabhost);
        long now = SystemClock.uptimeMillis();
        // A touch-down on the view tagged tab2 switches the background tool to its image sets.
        bgTabs.getTabWidget().findViewWithTag("tab2").dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        host.run(500);
        ViewPager bgPager = bgTabs.findViewById(R.id.viewPager);
        String sky = "file://" + new File(skies, "sky.png").getPath();
        assertEquals(sky, openLastSet(bgPager, "Sky set").getItem(0));
        GridView pictures = page(bgPager, GridView.class);
        // Clicking the first picture sets the background, which is checked through the static
        // DrawUtils.backgroundSettings.
        pictures.performItemClick(null, 0, 0);
        assertEquals(sky, unnamed.DrawUtils.backgroundSettings.name);
    }

    /** Downloads the accessory that a gallery tab lists from its details; the folder of its type it unpacks to. */
    private File download(ViewPager pager, int tab, String title, String type, String fileName) throws Exception {
        pager.setCurrentItem(tab);
        // Waits until the tab's list holds exactly the one accessory with the expected title,
        // since each tab loads asynchronously.
        assertTrue(host.runUntil(() -> accessoryList() != null && accessoryList().getAdapter().getCount() == 1
                && title.equals(((Accessory) accessoryList().getAdapter().getItem(0)).title), 10000));
        View row = accessoryList().getAdapter().getView(0, null, accessoryList());
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP on the row opens the accessory's details, where downloadButton is found.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        home.findViewById(R.id.downloadButton).performClick();
        // e.g. title "Leaf set" and type "sticker" give accessoriesPath/sticker/Leaf_set, with
        // spaces turned into underscores.
        File folder = new File(Environment.getExternalStorageDirectory(), DialogHelper.accessoriesPath + "/" + type + "/" + title.replace(' ', '_'));
        assertTrue(host.runUntil(() -> new File(folder, fileName).exists(), 10000));
        // Extra time after the file appears lets the unpacking finish before the next tab is
        // opened.
        host.run(500);
        return folder;
    }

    /** Picks the last set of a tool's list, which must be the named one, and gives the adapter of the page it opens. */
    private android.widget.Adapter openLastSet(ViewPager toolPager, String title) throws Exception {
        ListView sets = page(toolPager, ListView.class);
        // The expected set is the last one, so last = count - 1.
        int last = sets.getAdapter().getCount() - 1;
        assertEquals(title, ((Accessory) sets.getAdapter().getItem(last)).title);
        // Position and id are both passed as last.
        sets.performItemClick(null, last, last);
        host.run(500);
        // After the click the pager holds a GridView page with the set's contents.
        return page(toolPager, GridView.class).getAdapter();
    }

    @Test
    public void sideMenuTakesThreeQuartersOfTheScreenOnAFirstStart() throws Exception {
        // The click opens the side menu, whose list is then measured.
        home.findViewById(R.id.imageButton).performClick();
        host.run(500);
        // e.g. a screen 480 pixels wide expects a list 360 pixels wide; integer division rounds
        // down.
        assertEquals(home.getResources().getDisplayMetrics().widthPixels * 3 / 4, sideMenu().listView.getWidth());
    }

    @Test
    public void drawingsDownloadedFromTheGalleryShowInMyDrawings() throws Exception {
        online.addGalleryCategory("Trees", "trees", "icon.png", image(32, 32, "png"));
        // Two drawings in one category; each needs a jpg and a zipped main.json.
        online.addGalleryFile("trees", "oak", "Oak", ".jpg", image(100, 160, "jpg"), zip("main.json", "{\"playData\":{}}".getBytes("UTF-8")));
        online.addGalleryFile("trees", "pine", "Pine", ".jpg", image(100, 160, "jpg"), zip("main.json", "{\"playData\":{}}".getBytes("UTF-8")));
        GridView drawings = home.findViewById(R.id.homeGrid);
        assertTrue(host.runUntil(() -> drawings.getAdapter() != null && drawings.getAdapter().getCount() == 1, 10000));
        openSideMenuSection(SIDE_MENU_GALLERY);
        // getGalleryGrid is null or has no adapter until the categories have loaded.
        assertTrue(host.runUntil(() -> HomeActivity.getGalleryGrid((HomeActivity) home) != null
                && HomeActivity.getGalleryGrid((HomeActivity) home).getAdapter() != null, 10000));
        GridView gallery = HomeActivity.getGalleryGrid((HomeActivity) home);
        assertEquals(1, gallery.getAdapter().getCount());
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP on the category's image opens that category's drawings.
        gallery.getAdapter().getView(0, null, gallery).findViewById(R.id.image)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // The category's drawings show with their thumbnails, which the grid keeps beside the downloads; the user taps both.
        File folder = new File(Environment.getExternalStorageDirectory(), DialogHelper.downloadPath);
        // Waits for two child cells and for both thumbnail files in the download folder.
        assertTrue(host.runUntil(() -> gallery.getChildCount() == 2 && new File(folder, "oak.jpg").exists()
                && new File(folder, "pine.jpg").exists(), 10000));
        for (int i = 0; i < 2; i++) {
            // Tapping each cell fetches its .gbf next to the thumbnail.
            gallery.performItemClick(gallery.getChildAt(i), i, i);
        }
        assertTrue(host.runUntil(() -> new File(folder, "pine.gbf").exists() && new File(folder, "oak.gbf").exists(), 10000));
        host.run(500);

        openSideMenuSection(SIDE_MENU_MY_DRAWINGS);
        // The one saved drawing plus two downloads makes three.
        assertTrue(host.runUntil(() -> drawings.getAdapter().getCount() == 3, 10000));
    }

    @Test
    public void anEmptyPublicGalleryShowsTheEmptyGalleryDialog() throws Exception {
        openSideMenuSection(SIDE_MENU_GALLERY);
        String empty = home.getString(R.string.dialog_error_gallery_empty);
        // The message is read through the Robolectric shadow, since AlertDialog has no public
        // getter for it.
        assertTrue(host.runUntil(() -> host.shownDialog() instanceof AlertDialog
                && empty.equals(String.valueOf(shadowOf((AlertDialog) host.shownDialog()).getMessage())), 10000));
    }

    @Test
    public void privateGalleryRefreshesAfterATemplateIsDeleted() throws Exception {
        online.addTemplate(user, "Sunset", 0, 3, "gbf".getBytes(), image(100, 160, "jpg"));
        // Two templates, so deleting one leaves a count of 1 on both the server and the grid.
        online.addTemplate(user, "Dawn", 0, 3, "gbf".getBytes(), image(100, 160, "jpg"));
        logInFromTheMenuHeader();
        openSideMenuSection(SIDE_MENU_PRIVATE_GALLERY);
        GridView privateGrid = home.findViewById(R.id.private_gallery_grid);
        assertTrue(host.runUntil(() -> privateGrid.getVisibility() == View.VISIBLE && privateGrid.getChildCount() == 2, 10000));
        host.run(1000); // the thumbnails load and stay in the loader's memory cache

        // The long click on the first cell starts the selection with that template checked.
        privateGrid.getOnItemLongClickListener().onItemLongClick(privateGrid, privateGrid.getChildAt(0), 0, 0);
        // A tap checks the second template too and a second tap unchecks it, so only the first is deleted.
        privateGrid.performItemClick(privateGrid.getChildAt(1), 1, 0);
        privateGrid.performItemClick(privateGrid.getChildAt(1), 1, 0);
        home.findViewById(R.id.homeDeletePG).performClick();
        // Confirms the delete in the dialog that follows.
        positiveButton().performClick();
        // Waits for the server to hold one template and for the grid to redraw with one cell.
        assertTrue(host.runUntil(() -> online.templates(user).size() == 1 && privateGrid.getChildCount() == 1, 10000));
        host.run(500);
        assertEquals(1, privateGrid.getAdapter().getCount());

        // Then the user logs out from the menu header, which ends the session.
        home.findViewById(R.id.login_button).performClick();
        // Confirms the logout.
        positiveButton().performClick();
        assertTrue(host.runUntil(() -> home.getString(R.string.toast_logout_msg).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Logout clears the shared cookie and returns to the drawings grid.
        assertNull(DialogHelper.galleryData.cookie);
        assertEquals(View.VISIBLE, home.findViewById(R.id.homeGrid).getVisibility());
    }

    /** The page of the tool pager that is a view of the type. */
    private static <T extends View> T page(ViewPager pager, Class<T> type) {
        // Scans the pager's attached children in order and returns the first one of the type, or
        // null; only pages the pager has created can be found.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (type.isInstance(pager.getChildAt(i))) {
                return type.cast(pager.getChildAt(i));
            }
        }
        return null;
    }

    /** The accessory list of the gallery tab on show. */
    private ListView accessoryList() {
        ListView list = HomeActivity.getAccessoryListView((HomeActivity) home);
        // Null both when the view is absent and when it has no adapter yet, so a poll can test a
        // single value.
        return list != null && list.getAdapter() != null ? list : null;
    }

    private SideMenuView sideMenu() {
        // The side menu is the first child of the content view.
        return (SideMenuView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void openSideMenuSection(int position) {
        SideMenuView menu = sideMenu();
        // The view from getView is passed as the clicked view, since the list may not have laid
        // out that row yet.
        menu.listView.performItemClick(menu.listView.getAdapter().getView(position, null, menu.listView), position, position);
    }

    private void logInFromTheMenuHeader() throws Exception {
        home.findViewById(R.id.login_button).performClick();
        logIn("s&cret+1");
        // Waits for both the client's cookie and a device registered on the server.
        assertTrue(host.runUntil(() -> DialogHelper.galleryData.cookie != null && !user.devices.isEmpty(), 10000));
    }

    private void logIn(String password) throws Exception {
        // The login dialog is recognised by its username field, within 5 seconds.
        assertTrue(host.runUntil(() -> host.shownDialog() != null && host.shownDialog().findViewById(R.id.username) != null, 5000));
        AlertDialog dialog = (AlertDialog) host.shownDialog();
        ((EditText) dialog.findViewById(R.id.username)).setText(user.userId);
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private android.widget.Button positiveButton() {
        // Casts the shown dialog to AlertDialog, so the test fails with a ClassCastException if
        // another kind is on show.
        return ((AlertDialog) host.shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
    }

    private static void write(File file, byte[] data) throws Exception {
        // try-with-resources closes the stream even when writing fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    private static byte[] image(int width, int height, String format) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A blank RGB image encoded by ImageIO in the given format, e.g. "png" or "jpg".
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, bytes);
        return bytes.toByteArray();
    }

    private static byte[] zip(String name, byte[] data) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // One entry per archive, named as the app expects to find it once unpacked.
            zip.putNextEntry(new ZipEntry(name));
            zip.write(data);
        }
        // Read only after the try block has closed the ZipOutputStream, which writes the central
        // directory; the bytes before that do not form a complete archive.
        return bytes.toByteArray();
    }
}
