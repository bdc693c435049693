/*
 * Tests the device list in canvas mode 0, from the scan to the quick-action menu. The cases are
 * which canvases it shows, a full registration through the side menu and the three screens,
 * unregistering this phone's canvas, and deleting a registration another phone made. The helpers
 * open the list and wait until its rows are both in the adapter and laid out, read the shown
 * titles from the row views, and tap a row and then the popup entry whose text matches a string
 * resource. The checks land on the registrations file, the device's sessions and hotspot password,
 * and the screens' status text.
 */
package kr.co.jaldaro.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import kr.co.jaldaro.AppTestRunner;
import kr.co.jaldaro.serverutilities.models.CanvasDevice;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.server.StandInServer;

import unnamed.AppUtils;
import unnamed.RegisteredDevice;

/**
 * The device list as the side menu's register entry opens it (canvas mode 0: the canvases the phone's Wi-Fi
 * scan finds), its quick-action menu, and the registered-canvas list.
 */
@RunWith(AppTestRunner.class)
public class CanvasSearchTest extends CanvasFixture {

    /**
     * Side menu positions counted with the header at 0.
     */
    private static final int SIDE_MENU_REGISTER_CANVAS = 4;
    private static final int SIDE_MENU_REGISTERED_CANVASES = 5;

    private void openDeviceList(int rows) throws Exception {
        host.open(new Intent().setClassName(app, "kr.co.jaldaro.registration.RegSearchDevicesListActivity")
                .putExtra("canvas_mode", 0));
        // Both counts must match: shownCanvases reads the row views, which exist only once the
        // list has laid them out.
        assertTrue(until(() -> deviceList().getAdapter().getCount() == rows && deviceList().getChildCount() == rows, 30000));
    }

    private ListView deviceList() {
        return (ListView) top().findViewById(R.id.device_list);
    }

    private ArrayList<String> shownCanvases() {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < deviceList().getChildCount(); i++) {
            // Titles are read from each row's item_title view, that is, what the user sees rather
            // than the adapter's data.
            names.add(((TextView) deviceList().getChildAt(i).findViewById(R.id.item_title)).getText().toString());
        }
        return names;
    }

    /** Taps the canvas's row and then the action of the quick-action menu that opens on it. */
    private void choose(String canvas, int action) throws Exception {
        ListView list = deviceList();
        // The row is found by its shown title, so a registered canvas is chosen by its name and an
        // unregistered one by its number.
        int row = shownCanvases().indexOf(canvas);
        list.performItemClick(list.getChildAt(row), row, list.getAdapter().getItemId(row));
        // The quick-action menu is the latest popup window; every entry whose text equals the
        // action's string is clicked.
        ViewGroup menu = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (((TextView) menu.getChildAt(i)).getText().toString().equals(app.getString(action))) {
                menu.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aScanListingTwoCanvasesShowsBoth() throws Exception {
        // "HomeNetwork" lacks the canvas SSID prefix, so only two rows are expected.
        inRange(canvas1, canvas2, "HomeNetwork");
        openDeviceList(2);

        // Unregistered canvases are shown by the number in their SSID.
        assertEquals(Arrays.asList("0001", "0002"), shownCanvases());
        ListAdapter adapter = deviceList().getAdapter();
        assertEquals(0, ((CanvasDevice) adapter.getItem(1)).canvasMode);
    }

    @Test
    public void aCanvasRegisteredThroughTheThreeScreensIsStoredAndListed() throws Exception {
        inRange(canvas1, canvas2);
        // The full start needs the server for its client policy; tearDown stops it.
        server = new StandInServer().start();
        Activity home = startAtHome(host, server);
        openSideMenuSection(home, SIDE_MENU_REGISTER_CANVAS);
        waitFor(RegSearchDevicesListActivity.class);
        assertTrue(until(() -> deviceList().getAdapter().getCount() == 2 && deviceList().getChildCount() == 2, 30000));
        choose("0001", R.string.register_device);
        waitFor(RegInputNameAndPasswordActivity.class);
        type(R.id.et_input_nameofdevice, NAME);
        type(R.id.et_input_passwordofdevice, PASSWORD);
        click(R.id.btn_nextofsetname);
        waitFor(RegDeviceValidationActivity.class);
        type(R.id.et_input_passwordofdevice, PASSWORD);
        click(R.id.btn_finish_validation);
        // Registering takes the phone onto canvas1's hotspot, so the test plays the scan and the
        // join.
        joinWhenAsked(canvas1);
        // The registration ends with the screens closed back down to the home screen, within 60 s.
        assertTrue(until(() -> top() == home, 60000));

        AppUtils.saveRegDevices();
        RegisteredDevice stored = AppUtils.getRegisteredApp(NAME);
        // The stored SSID is canvas1's "norel" form, with this phone as the registrant (1), and
        // the device now holds the password as its hotspot password.
        assertEquals(canvas1.replace("noreg", "norel"), stored.getSSID2());
        assertEquals(PASSWORD, stored.getPassword2());
        assertEquals(1, stored.getIsMyReg2());
        assertEquals(PASSWORD, device.hotspotPassword());

        openSideMenuSection(home, SIDE_MENU_REGISTERED_CANVASES);
        waitFor(ADCCanvasRegInfoExpListActivity.class);
        ExpandableListView registered = ((ADCCanvasRegInfoExpListActivity) top()).getExpandableListView();
        assertTrue(until(() -> registered.getExpandableListAdapter() != null, 10000));
        ExpandableListAdapter groups = registered.getExpandableListAdapter();
        assertEquals(1, groups.getGroupCount());
        // The single group's view shows the name given on the name screen.
        TextView group = (TextView) groups.getGroupView(0, false, null, registered);
        assertEquals(NAME, group.getText().toString());
    }

    @Test
    public void unregisterRemovesTheCanvasOnTheDeviceAndFromTheFile() throws Exception {
        String registered = canvas1.replace("noreg", "norel");
        AppUtils.saveRegisteredApps(new ArrayList<>(Collections.singletonList(new RegisteredDevice(registered, NAME, PASSWORD, 1))));
        AppUtils.backupRegDevices();
        inRange(registered, canvas2);
        openDeviceList(2);
        // The registered canvas is listed by its name, the other by its number.
        assertEquals(Arrays.asList(NAME, "0002"), shownCanvases());

        choose(NAME, R.string.unregister_device);
        joinWhenAsked(registered);
        TextView status = (TextView) top().findViewById(R.id.status_search_canvas_text);
        String done = app.getString(R.string.clevercanvas_client_unregister_success);
        assertTrue(until(() -> done.equals(status.getText().toString()), 60000));

        // Unregistering took exactly one session on the device, in mode reg_release, and removed
        // the file.
        assertEquals(Collections.singletonList("mode:reg_release"), device.sessions());
        assertFalse(regDevices.exists());
    }

    @Test
    public void deletingAnAddedRegistrationRemovesItFromTheFileOnly() throws Exception {
        String other = canvas2.replace("noreg", "norel");
        // The 0 makes this a registration added from another phone, so deleting it needs no
        // hotspot join.
        AppUtils.saveRegisteredApps(new ArrayList<>(Collections.singletonList(new RegisteredDevice(other, NAME, PASSWORD, 0))));
        AppUtils.backupRegDevices();
        inRange(other);
        openDeviceList(1);

        choose(NAME, R.string.release_remote_device);
        TextView status = (TextView) top().findViewById(R.id.status_search_canvas_text);
        String done = app.getString(R.string.clevercanvas_client_delete_existing_reg_success);
        assertTrue(until(() -> done.equals(status.getText().toString()), 10000));

        assertFalse(regDevices.exists());
        // No session on the device: the deletion only changed the file.
        assertTrue(device.sessions().isEmpty());
    }
}
