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

import unnamed.RegInfoItemList;

/** The name and password screen and the validation screen, as the device list opens them for a new canvas. */
@RunWith(AppTestRunner.class)
public class CanvasRegistrationTest extends CanvasFixture {

    private void openNameScreen() throws Exception {
        host.open(new Intent(app, RegInputNameAndPasswordActivity.class)
                .putExtra(ADCGlowBoardApplication.CANVAS_REG_TYPE_KEY, ADCGlowBoardApplication.CANVAS_REG_TYPE_DIRECT_CONNECT)
                .putExtra(ADCGlowBoardApplication.SELECTED_SSID_KEY, canvas1)
                .putExtra(ADCGlowBoardApplication.CURRENT_REG_CANVAS_INFO_KEY, new RegInfoItemList()));
    }

    @Test
    public void anEmptyNameOrAShortPasswordIsRefusedWithTheScreensMessage() throws Exception {
        openNameScreen();
        type(R.id.et_input_passwordofdevice, PASSWORD);
        click(R.id.btn_nextofsetname);
        assertEquals(app.getString(R.string.clevercanvas_client_please_enter_canvas_name), ShadowToast.getTextOfLatestToast());

        type(R.id.et_input_nameofdevice, NAME);
        type(R.id.et_input_passwordofdevice, "pass123");
        click(R.id.btn_nextofsetname);
        assertEquals(app.getString(R.string.clevercanvas_client_please_enter_canvas_password_8digits), ShadowToast.getTextOfLatestToast());
        assertEquals(1, host.screens.size());

        type(R.id.et_input_passwordofdevice, PASSWORD);
        click(R.id.btn_nextofsetname);
        waitFor(RegDeviceValidationActivity.class);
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
        joinWhenAsked(canvas1);

        String failed = app.getString(R.string.msg_device_add_fail);
        assertTrue(until(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 60000));
        assertTrue(top() instanceof RegDeviceValidationActivity);
        assertFalse(regDevices.exists());
        assertNull(device.hotspotPassword());
    }
}
