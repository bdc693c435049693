/*
 * Drives the name and password screen and the validation screen through three cases: each input
 * refused with its message, a registration the canvas refuses, and adding a canvas that another
 * phone registered. Each test opens the name screen with a registration list holding one other
 * canvas named "Hall", fills the fields and clicks. It then checks the toasts, the screen on top,
 * the registrations file and what the device recorded.
 */
package kr.co.jaldaro.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import kr.co.jaldaro.AppTestRunner;
import kr.co.jaldaro.application.ADCGlowBoardApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppUtils;
import unnamed.RegInfoItemList;
import unnamed.RegisteredDevice;

/** The name and password screen and the validation screen, as the device list opens them for a new canvas. */
@RunWith(AppTestRunner.class)
public class CanvasRegistrationTest extends CanvasFixture {

    /**
     * Defaults to a direct connection to canvas1, the canvas that gets registered.
     */
    private void openNameScreen() throws Exception {
        openNameScreen(ADCGlowBoardApplication.CANVAS_REG_TYPE_DIRECT_CONNECT, canvas1);
    }

    /** The device list hands on the registrations it knows: here one other canvas, "Hall". */
    private void openNameScreen(String type, String ssid) throws Exception {
        RegInfoItemList registered = new RegInfoItemList();
        // The last argument is 1 here; the tests read back 1 for this phone's own registrations
        // and 0 for added ones.
        registered.items.add(new RegisteredDevice(canvas2.replace("noreg", "norel"), "Hall", PASSWORD, 1));
        host.open(new Intent(app, RegInputNameAndPasswordActivity.class)
                .putExtra(ADCGlowBoardApplication.CANVAS_REG_TYPE_KEY, type)
                .putExtra(ADCGlowBoardApplication.SELECTED_SSID_KEY, ssid)
                .putExtra(ADCGlowBoardApplication.CURRENT_REG_CANVAS_INFO_KEY, registered));
    }

    @Test
    public void anEmptyNameAShortPasswordOrAnotherCanvasNameIsRefusedWithTheScreensMessage() throws Exception {
        openNameScreen();
        // Only the password is typed, so the name check refuses first.
        type(R.id.et_input_passwordofdevice, PASSWORD);
        click(R.id.btn_nextofsetname);
        assertEquals(app.getString(R.string.clevercanvas_client_please_enter_canvas_name), ShadowToast.getTextOfLatestToast());

        type(R.id.et_input_nameofdevice, NAME);
        // "pass123" has seven characters, one short of the eight the screen requires.
        type(R.id.et_input_passwordofdevice, "pass123");
        click(R.id.btn_nextofsetname);
        assertEquals(app.getString(R.string.clevercanvas_client_please_enter_canvas_password_8digits), ShadowToast.getTextOfLatestToast());
        // Lower-case "hall" still clashes with "Hall", so the name check ignores case.
        type(R.id.et_input_nameofdevice, "hall");
        type(R.id.et_input_passwordofdevice, PASSWORD);
        click(R.id.btn_nextofsetname);
        assertEquals(app.getString(R.string.clevercanvas_client_please_enter_new_name), ShadowToast.getTextOfLatestToast());
        // None of the refusals opened a screen: only the name screen is on the host.
        assertEquals(1, host.screens.size());

        type(R.id.et_input_nameofdevice, NAME);
        click(R.id.btn_nextofsetname);
        waitFor(RegDeviceValidationActivity.class);
        // The validation screen asks for the password again; seven characters give its length
        // message, and "pass4321" differs from the one typed on the name screen.
        type(R.id.et_input_passwordofdevice, "pass123");
        click(R.id.btn_finish_validation);
        assertEquals(app.getString(R.string.msg_device_password8), ShadowToast.getTextOfLatestToast());
        type(R.id.et_input_passwordofdevice, "pass4321");
        click(R.id.btn_finish_validation);
        assertEquals(app.getString(R.string.msg_device_password_is_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCanvasThatRefusesRegistrationLeavesNothingStored() throws Exception {
        device.setRefuseRegistration(true);
        openNameScreen();
        type(R.id.et_input_nameofdevice, NAME);
        type(R.id.et_input_passwordofdevice, PASSWORD);
        click(R.id.btn_nextofsetname);
        waitFor(RegDeviceValidationActivity.class);
        type(R.id.et_input_passwordofdevice, PASSWORD);
        click(R.id.btn_finish_validation);
        // The registration is tried over canvas1's hotspot, so the test plays the scan and the
        // join.
        joinWhenAsked(canvas1);

        String failed = app.getString(R.string.msg_device_add_fail);
        // Waits up to 60 s for the failure toast; afterwards the validation screen stays on top,
        // no file was written and the device kept no hotspot password.
        assertTrue(until(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 60000));
        assertTrue(top() instanceof RegDeviceValidationActivity);
        assertFalse(regDevices.exists());
        assertNull(device.hotspotPassword());
    }

    @Test
    public void aCanvasRegisteredByAnotherPhoneIsAddedWithItsPassword() throws Exception {
        String other = canvas2.replace("noreg", "norel");
        // ADD_EXISTING with another canvas's registered SSID: the registration is stored without a
        // session on that canvas.
        openNameScreen(ADCGlowBoardApplication.CANVAS_REG_TYPE_ADD_EXISTING, other);
        type(R.id.et_input_nameofdevice, NAME);
        type(R.id.et_input_passwordofdevice, PASSWORD);
        click(R.id.btn_nextofsetname);
        waitFor(RegDeviceValidationActivity.class);
        type(R.id.et_input_passwordofdevice, PASSWORD);
        click(R.id.btn_finish_validation);

        // All screens close within 10 s, with no Wi-Fi join played.
        assertTrue(until(() -> host.screens.isEmpty(), 10000));
        assertEquals(app.getString(R.string.connect_canvas_success), ShadowToast.getTextOfLatestToast());
        AppUtils.saveRegDevices();
        RegisteredDevice added = AppUtils.getRegisteredApp(NAME);
        assertEquals(other, added.getSSID2());
        assertEquals(PASSWORD, added.getPassword2());
        // 0 marks a registration added rather than made by this phone; the empty session list
        // shows the device was never contacted.
        assertEquals(0, added.getIsMyReg2());
        assertTrue(device.sessions().isEmpty());
    }
}
