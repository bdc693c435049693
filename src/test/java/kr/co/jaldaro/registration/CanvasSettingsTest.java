/*
 * Drives the canvas settings screen end to end. The language and time zone are picked in their
 * dialogs and the orientation and volume are set; closing the screen writes canvassettings.json
 * under CONFIG_PATH and starts the picker. The test checks the written file, then plays the
 * picker, the settings progress screen it starts and the hotspot join. Finally it compares the
 * file the device received with the one on the phone. The screens are built with Robolectric
 * controllers rather than through AppHost, so each is paused, stopped and destroyed by hand.
 */
package kr.co.jaldaro.registration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import kr.co.jaldaro.AppTestRunner;
import kr.co.jaldaro.R;
import kr.co.jaldaro.Utility.CanvasSettings;
import kr.co.jaldaro.application.ADCGlowBoardApplication;
import kr.co.jaldaro.service.ADCMaintainRunningAppService;
import kr.co.jaldaro.service.UpdateSettingsProgressBarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.TimeZoneFormatter;

/**
 * The canvas settings screen (as the side menu opens it): the language and the time zone picked in their
 * dialogs, the orientation and the volume set, and the screen closed; the picker sends the file the screen
 * wrote to the chosen canvas through the settings progress screen (mode 6).
 */
@RunWith(AppTestRunner.class)
public class CanvasSettingsTest extends CanvasScreens {

    @Test
    public void settingsChosenOnTheScreenArriveOnTheCanvasAsTheScreenWroteThem() throws Exception {
        ActivityController<ADCCanvasSettingsActivity> screen = Robolectric.buildActivity(ADCCanvasSettingsActivity.class).setup();
        ADCCanvasSettingsActivity settings = screen.get();

        settings.findViewById(R.id.language).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The language list is looked for inside the dialog's decor view with listIn.
        AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView locales = listIn(languages.getWindow().getDecorView());
        for (int i = 0; i < locales.getAdapter().getCount(); i++) {
            // The first row starting with "Français" is clicked, then the positive button confirms
            // it.
            if (locales.getAdapter().getItem(i).toString().startsWith("Français")) {
                shadowOf(locales).performItemClick(i);
                break;
            }
        }
        languages.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fr", ADCCanvasSettingsActivity.getLocale(settings).getLanguage());
        settings.findViewById(R.id.timezone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog zones = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView zoneList = zones.getListView();
        for (int i = 0; i < zoneList.getAdapter().getCount(); i++) {
            // The trailing space requires the label to go on after the zone ID; there is no break,
            // so every matching row is clicked.
            if (zoneList.getAdapter().getItem(i).toString().startsWith("Asia/Seoul ")) {
                shadowOf(zoneList).performItemClick(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The shown text must be what TimeZoneFormatter makes of "Asia/Seoul" at time 0.
        assertEquals(new TimeZoneFormatter(settings).format(settings, "Asia/Seoul", 0L, true),
                ((TextView) settings.findViewById(R.id.timezone)).getText().toString());
        ((Spinner) settings.findViewById(R.id.orientation)).setSelection(1);
        SeekBar volume = (SeekBar) settings.findViewById(R.id.seekBar);
        // The file stores the volume as a fraction of the bar's maximum; with a maximum of 15,
        // progress 12 would be 0.8.
        volume.setProgress(12);
        // Closing writes the file and starts the picker, whose intent is taken below.
        settings.findViewById(R.id.close).performClick();

        File written = new File(ADCGlowBoardApplication.CONFIG_PATH, "canvassettings.json");
        CanvasSettings chosen = new Gson().fromJson(new String(Files.readAllBytes(written.toPath())), CanvasSettings.class);
        assertEquals("fr", chosen.locale);
        assertEquals(ADCCanvasSettingsActivity.getLocale(settings).getCountry(), chosen.localeCountry);
        assertEquals("Asia/Seoul", chosen.timeZone);
        // Spinner position 1 is stored as the landscape string.
        assertEquals(app.getString(R.string.landscape), chosen.orientation);
        assertEquals(12f / volume.getMax(), chosen.volume, 0.0001f);

        Intent pickerIntent = shadowOf(settings).getNextStartedActivity();
        // The settings screen is destroyed before the picker is built.
        screen.pause().stop().destroy();
        ActivityController<RegSendAndPlayActivity> picker = pickCanvas(pickerIntent);
        // The picker is paused before the screen it started, the progress screen, is read and
        // built, and it is destroyed only after that.
        picker.pause();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateSettingsProgressBarActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<UpdateSettingsProgressBarActivity> progress = Robolectric.buildActivity(UpdateSettingsProgressBarActivity.class, next).setup();
        picker.stop().destroy();
        // The join is played only once the service's Wi-Fi receiver is registered; otherwise its
        // broadcast would reach nobody.
        waitUntil(() -> ADCMaintainRunningAppService.isReceiverRegistered(service), 10);
        joinCanvasHotspot();
        // The received file is located here but read only after the progress screen finishes.
        File received = device.file("canvassettings.json");
        // Up to 60 s for the send; the progress screen then finishes with RESULT_OK and the
        // send-completed toast.
        waitUntil(() -> progress.get().isFinishing(), 60);

        assertEquals(Activity.RESULT_OK, shadowOf(progress.get()).getResultCode());
        assertEquals(app.getString(R.string.contents_send_completed), ShadowToast.getTextOfLatestToast());

        String sent = new String(Files.readAllBytes(received.toPath()));
        // The phone's file is read again here, after the pick, and must equal what the device
        // received; that copy's canvasSSID names the picked canvas, and the device saw one session
        // in canvassettings mode.
        assertEquals(new String(Files.readAllBytes(written.toPath())), sent);
        assertEquals(ssid, new Gson().fromJson(sent, CanvasSettings.class).canvasSSID);
        assertEquals(Collections.singletonList("mode:canvassettings"), device.sessions());
    }

    /**
     * Depth-first search for the first ListView at or under view; returns null if there is none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
