/*
 * Holds canvas settings in public fields; createDefault fills the ones taken from the phone's
 * locale and time zone, and from the application's SSID buffer.
 */
package kr.co.jaldaro.Utility;

import java.util.Locale;
import java.util.TimeZone;

import kr.co.jaldaro.application.ADCGlowBoardApplication;

public class CanvasSettings {

    public String deviceName;
    public String canvasSSID;
    public String wifiName;
    public String wifiPassword;
    public int ccMode;
    public String timeZone;
    public String locale;
    public String localeVariant;
    public String localeCountry;
    public String orientation;
    public float volume;
    public String projectName;

    /**
     * Language, country and variant come from the default locale, and the time zone ID comes from
     * the default TimeZone. The SSID is copied as a String from
     * ADCGlowBoardApplication.ssidBuffer. deviceName, wifiName, wifiPassword and projectName stay
     * null, and ccMode stays 0.
     */
    public static CanvasSettings createDefault()
    {
        CanvasSettings settings;
        settings = new CanvasSettings();
        Locale locale;
        locale = Locale.getDefault();
        settings.locale = locale.getLanguage();
        settings.localeVariant = locale.getVariant();
        settings.localeCountry = locale.getCountry();
        settings.orientation = "Portrait";
        settings.volume = (float) 0.5;
        settings.canvasSSID = ADCGlowBoardApplication.ssidBuffer.toString();
        settings.timeZone = TimeZone.getDefault().getID();
        return settings;
    }

}
