package unnamed;

/**
 * App settings read once by ADCGlowBoardApplication from the raw resource "appsetting" (plain
 * JSON). A key missing from the file leaves the empty or false value.
 */
public final class AppConfig {

    /** base-url: the policy and gallery server tried first. */
    public static String baseUrl = "";
    /** base-url-fallback: the server switched to after repeated failures. */
    public static String baseUrlFallback = "";
    /** store-url: the app store's page of a package, the package name appended; the update check reads the
     * store's version from it and sends the user there. */
    public static String storeUrl = "";
    /** project-name: sent as projectname with every server call. */
    public static String projectName = "";
    /** ssid-prefix: Wi-Fi names of canvases start with it. */
    public static String ssidPrefix = "";
    /** version5-ssid-prefix: the prefix of version 5 canvases. */
    public static String version5SsidPrefix = "";

    /** google-push-notification (1 = on): registers for push messages. */
    public static boolean googlePushNotification;
    /** canvas-settings: shows the canvas settings entry of the side menu. */
    public static boolean canvasSettings;
    /** skip-apk-download: the player APK is not downloaded by the update check. */
    public static boolean skipApkDownload;
    /** only-english-locale: the app always runs in English. */
    public static boolean onlyEnglishLocale;
    /** rooted-canvas-version: the policy's newplayer* package entries are not used. */
    public static boolean rootedCanvasVersion;
    /** cc-online: the CC Online edition of the device screens. */
    public static boolean ccOnline;
    /** overlay-editor: the online edition of the drawing screens (overlay frames). */
    public static boolean overlayEditor;
    /** mix-media: images and videos are played as drawings. */
    public static boolean mixMedia;
}
