/*
 * Holds the app-wide static state the screens share and the helpers they use to measure the
 * screen, keep settings and recent lists, and read and write drawings. initialize must run first:
 * it binds the activity that preferences, cache folders, content-uri reads and video access rely
 * on, and it derives scale and scaleFactor from the display. Drawings live in .gbf zip archives
 * next to a preview image with the same base name, and toGbfPath maps one to the other. Every
 * archive read goes through writeEntry and findEntry, then copy. Every image decode measures the
 * bounds first and lets sampleSize pick a power-of-two reduction.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;

import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.draw.Background;
import com.jaldaro.drawinglib.draw.ColorConfig;
import com.jaldaro.drawinglib.player.PlayData;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

import kr.co.jaldaro.serverutilities.models.UploadFile;

/**
 * The app's shared state (edition flags, screen metrics, the current activity and dialog, the
 * media cache, pending uploads) and the file, zip, bitmap and video helpers every screen uses.
 * initialize must run from an activity before the screen metrics and the media cache are used.
 */
public final class AppUtils2 {

    /**
     * Log tag under which logDebug writes.
     */
    private static final String TAG = "AppUtils";

    /** Notification id of a pushed "template updated" message; a launch carrying it counts as a push click. */
    public static final int sampleCount = 1;
    /** Notification id of the "upload complete" message. */
    public static final int defaultCount = 2;
    /** Request code of the location settings screen. */
    public static final int defaultRequestCode = 98;

    /** Materials are not shrunk below half or grown beyond three times their size. */
    public static final float halfScale = 0.5F;
    public static final float tripleScale = 3.0F;

    /** Edge of a sticker bitmap, of an SVG shape's render window and height of a stamp image, in pixels. */
    public static int thumbnailSize = 512;
    public static int thumbWidth = 512;
    public static int thumbHeight = 128;
    /** Longest canvas edge; also the edge of the pixel budget of a decoded image. */
    public static int maxCanvasWidth = 2048;
    public static int maxImageSize = 2048;

    /** Folders under external storage: drawings, downloads and unpacked accessories. */
    public static String contentDir = "appvendor/cc";
    /**
     * Built from contentDir when the class loads, so a later assignment to contentDir leaves
     * downloadDir, accessoriesDir and appFolderName under the old folder.
     */
    public static String downloadDir = contentDir + "/download";
    public static String accessoriesDir = downloadDir + "/accessories";
    public static String appFolderName = accessoriesDir;

    /**
     * Set by initialize. preferences, extractEntry, getImageRotation, videoCacheDir and openVideo
     * for uri paths rely on it. getRecentFonts and getScreenOrientation check it for null and fall
     * back.
     */
    public static Activity activity;
    /** The dialog on screen that the shared dialog listeners dismiss. */
    public static AlertDialog alertDialog;
    public static AlertDialog currentDialog;
    /**
     * Replaced with DataPool.init of the activity on every initialize call.
     */
    public static DataPool mediaCache;
    /** Loads and caches the gallery's and accessories' images. */
    public static ImageLoader imageLoader;
    /** Bitmap cache of the drawing and play screens, made once by MainController. */
    public static ImageCache settingsStore;

    /** Editions and options, copied from AppConfig at start. */
    public static boolean onlineEdition;
    public static boolean dialogShown;
    public static boolean editFlag;
    public static boolean columnFlag;
    public static boolean defaultEnabled;

    /** 0 hotspot, 1 CC online. */
    public static int canvasMode;
    /** Push registration id. */
    public static String lastPath;

    public static boolean initialized;
    public static boolean cacheFlag;
    public static boolean recentFlag;
    public static boolean skipFlag;
    public static boolean loadingFlag;
    /** The connected canvas takes canvas settings (pendingFlag) and MAC requests (rowFlag). */
    public static boolean pendingFlag;
    public static boolean rowFlag;
    /**
     * Records the rawSize choice of the last initialize call.
     */
    public static boolean useRawDisplaySize;

    /**
     * Pixel sizes from the last initialize call. getScreenOrientation compares them when no
     * activity is bound.
     */
    public static int screenWidth;
    public static int screenHeight;
    /** Screen size against a 1080 pixel short edge, for text and stroke sizes. */
    public static float scale = 1.0F;
    /** Canvas pixels per view pixel. */
    public static float scaleFactor = 1.0F;
    /** Version of the drawing being edited or played. */
    public static int columnCount = 6;
    public static int rowCount;

    public static int pendingIndex;
    /** Shared files whose drawings are still being written. */
    public static int pendingCount;
    public static ArrayList<Parcelable> chosenFiles;
    public static ArrayList<Uri> selectedUris;
    /**
     * One list is reused by every call of uploadFiles, which clears it before refilling it.
     * ServerApiClient receives this same instance.
     */
    public static ArrayList<UploadFile> uploadFiles = new ArrayList<UploadFile>();

    /**
     * Cap shared by both recent lists. addRecent trims to it, and getRecentFonts seeds no more
     * than this many asset fonts.
     */
    private static final int MAX_RECENT = 4;
    /**
     * Font keys, newest first. Seeded entries are plain asset paths, while added ones may carry a
     * "^name|" part after the path.
     */
    private static final ArrayList<String> recentFonts = new ArrayList<String>();
    private static final ArrayList<String> recentStickers = new ArrayList<String>();
    /**
     * Cache filled by getCountry2 and cleared by resetCountry.
     */
    private static String country;
    /**
     * Created lazily by runOnUiHandler.
     */
    private static Handler uiHandler;

    /**
     * Measures the app's usable area, without the system bars.
     */
    public static void initialize(Activity a) {
        initialize(a, false);
    }

    /**
     * Binds the activity and reads the screen size, the full display when rawSize is set (system
     * bars hidden), else the area the app gets.
     */
    public static void initialize(Activity a, boolean rawSize) {
        activity = a;
        useRawDisplaySize = rawSize;
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = a.getWindowManager().getDefaultDisplay();
        if (rawSize) {
            // getRealMetrics includes the area under the status and navigation bars. getMetrics
            // leaves it out.
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Taking the short and long sides makes scale and scaleFactor the same in portrait and
        // landscape.
        int shortSide = Math.min(screenWidth, screenHeight);
        int longSide = Math.max(screenWidth, screenHeight);
        // A 1080x1920 screen gives 1.0, and a 720x1280 screen gives 720 / 1080 = 0.667.
        scale = shortSide / 1080.0F;
        // A screen longer than the canvas limit draws on a smaller canvas.
        scaleFactor = Math.min(1.0F, (float) maxCanvasWidth / longSide);
        mediaCache = DataPool.init(a);
        // The loader is configured only once per process, so later initialize calls keep the first
        // configuration. The application context keeps the loader from holding the first activity.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
            // Images are kept on disk too: the gallery copies a thumbnail from the disk cache to its download folder.
            imageLoader.init(new ImageLoaderConfiguration.Builder(a.getApplicationContext())
                    .defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build())
                    .build());
        }
    }

    /**
     * Hides the status bar; immersive also hides the navigation bar until the user swipes.
     */
    public static void setFullScreen(Activity a, boolean immersive) {
        Window window = a.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // LAYOUT_STABLE keeps the insets the layout sees fixed while the bars show and hide.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (immersive) {
            // The layout flags let content extend behind the navigation and status bars.
            // IMMERSIVE_STICKY brings the bars back only briefly after a swipe.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2).
     */
    public static int getScreenOrientation() {
        // The live configuration is preferred. Without an activity, the last measured sizes
        // decide, and a square screen counts as portrait.
        if (activity != null) {
            return activity.getResources().getConfiguration().orientation;
        }
        return screenWidth > screenHeight ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= 11;
    }

    public static void logDebug(String text) {
        Log.d(TAG, text);
    }

    public static void runOnUiHandler(Runnable task) {
        if (uiHandler == null) {
            // Bound to the main looper, so a task posted from a worker thread runs on the UI
            // thread.
            uiHandler = new Handler(Looper.getMainLooper());
        }
        uiHandler.post(task);
    }

    /**
     * The country of the current locale, kept until resetCountry.
     */
    public static String getCountry2() {
        // The first read is kept, so a locale change is not seen until resetCountry clears it.
        if (country == null) {
            country = Locale.getDefault().getCountry();
        }
        return country;
    }

    public static void resetCountry() {
        country = null;
    }

    /**
     * Sets the app's font on every item of the menu.
     */
    public static void applyMenuFont(Context context, Menu menu) {
        Typeface typeface = FontLoader.getTypeface();
        // Without a loaded app font, the menu keeps the system font.
        if (typeface == null) {
            return;
        }
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            SpannableString title = new SpannableString(item.getTitle());
            // The span covers the whole title. The TypefaceSpan constructor that takes a Typeface
            // exists from API level 28 on.
            title.setSpan(new TypefaceSpan(typeface), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            item.setTitle(title);
        }
    }

    /**
     * The child view showing the adapter position, or null while it is scrolled out of sight.
     */
    public static View getVisibleChildView(int position, AbsListView list) {
        // The list keeps children only for visible rows. With first visible position 10, position
        // 12 maps to child 2, and position 9 gives null.
        int index = position - list.getFirstVisiblePosition();
        if (index < 0 || index >= list.getChildCount()) {
            return null;
        }
        return list.getChildAt(index);
    }

    public static void setCanvasMode(Context context, int mode) {
        canvasMode = mode;
    }

    public static void setColumnCount(int version) {
        columnCount = version;
    }

    public static void setPendingCount(int count) {
        pendingCount = count;
    }

    // ------------------------------------------------------------------ settings

    private static SharedPreferences preferences() {
        // Reads the default preferences of the bound activity, so initialize must have run.
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /** Aspect ratio (height / width) of the last new drawing; 1.6 before the first. */
    public static float getAspectRatio() {
        return preferences().getFloat("aspect_ratio", 1.6F);
    }

    public static void setAspectRatio(float ratio) {
        preferences().edit().putFloat("aspect_ratio", ratio).apply();
    }

    /** Whether the user asked not to be shown the aspect choice again. */
    public static boolean hasSkippedAspect() {
        return preferences().getBoolean("skip_aspect_selection", false);
    }

    public static void setSkipAspectSelection(boolean skip) {
        preferences().edit().putBoolean("skip_aspect_selection", skip).apply();
    }

    /**
     * The user's recent colours, stored by saveColorConfig; a new set of defaults before that.
     */
    public static ColorConfig loadColorConfig(Context context) {
        // The config is stored with Java serialization in the app's private files folder, under
        // the same name that saveColorConfig writes.
        File file = new File(context.getFilesDir(), "color_config");
        if (file.exists()) {
            try {
                ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
                try {
                    ColorConfig config = (ColorConfig) in.readObject();
                    // Attaches the caller's context to the restored object, as a fresh ColorConfig
                    // receives it through its constructor.
                    config.context = context;
                    return config;
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                // Any failure, such as a corrupt file or an object of another class, falls through
                // to the defaults below.
                e.printStackTrace();
            }
        }
        return new ColorConfig(context);
    }

    public static void saveColorConfig(Context context, ColorConfig config) {
        try {
            // Rewrites the whole file on each save. A failure is only logged.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), "color_config")));
            try {
                out.writeObject(config);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fonts last used, newest first: keys "path^name|". The asset fonts fill the list at first.
     */
    public static ArrayList<String> getRecentFonts() {
        // Seeding happens only while the list is empty and an activity is bound. At most
        // MAX_RECENT asset files whose names start with "font_" are taken, in the order the asset
        // manager lists them.
        if (recentFonts.isEmpty() && activity != null) {
            try {
                String[] files = activity.getAssets().list("fonts");
                for (int i = 0; files != null && i < files.length && recentFonts.size() < MAX_RECENT; i++) {
                    if (files[i].startsWith("font_")) {
                        recentFonts.add("fonts/" + files[i]);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return recentFonts;
    }

    public static void addRecentFont(String key) {
        addRecent(recentFonts, key);
    }

    /**
     * Stickers last used, newest first; the built-in sticker at first.
     */
    public static ArrayList<String> getRecentStickers() {
        if (recentStickers.isEmpty()) {
            // The built-in sticker is kept as its drawable id in text form, which
            // loadBitmapFromPath parses back into a resource id.
            recentStickers.add(String.valueOf(R.drawable.default_sticker));
        }
        return recentStickers;
    }

    public static void addRecentSticker(String path) {
        addRecent(recentStickers, path);
    }

    /** Moves the entry to the front; font keys count as the same entry when their path matches. */
    private static void addRecent(ArrayList<String> list, String entry) {
        // Only the part before the first '^' is compared, so "fonts/a.ttf^Arial|" matches
        // "fonts/a.ttf". An entry without '^' is compared whole.
        String key = entry.contains("^") ? entry.substring(0, entry.indexOf('^')) : entry;
        // Walks backwards so that remove(i) does not shift entries still to be checked.
        for (int i = list.size() - 1; i >= 0; i--) {
            String item = list.get(i);
            if ((item.contains("^") ? item.substring(0, item.indexOf('^')) : item).equals(key)) {
                list.remove(i);
            }
        }
        // Adding E to [A, B, C, D] gives [E, A, B, C, D], and the loop below drops D. Re-adding C
        // to [A, B, C] gives [C, A, B].
        list.add(0, entry);
        while (list.size() > MAX_RECENT) {
            list.remove(list.size() - 1);
        }
    }

    // ------------------------------------------------------------------ files

    public static boolean isExternalStorageAvailable() {
        // MEDIA_MOUNTED means the storage is both readable and writable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * A drawing name: not empty and none of the characters a file name cannot hold.
     */
    public static boolean isValidFileName(String name) {
        // Null, empty or blank-only names are rejected before the character test.
        if (name == null || name.trim().length() == 0) {
            return false;
        }
        // Rejects any of \ / : * ? " < > | anywhere in the name, so "my:draw" fails and "my draw"
        // passes.
        return !name.matches(".*[\\\\/:*?\"<>|].*");
    }

    /**
     * Whether the drawing is saved already: the .gbf of filePath, or of the name in the drawings
     * folder when filePath is null.
     */
    public static boolean fileExistsInStorage(String name, String filePath) {
        // With a filePath, its extension is swapped for .gbf, so a preview "/x/pic.jpg" is checked
        // as "/x/pic.gbf".
        String path = filePath != null ? filePath
                : Environment.getExternalStorageDirectory().getPath() + "/" + contentDir + "/" + name + ".gbf";
        return new File(toGbfPath(path)).exists();
    }

    private static String toGbfPath(String path) {
        // A dot counts as an extension only after the last slash: "/x/pic.jpg" becomes
        // "/x/pic.gbf", and "/a.b/c" becomes "/a.b/c.gbf".
        int dot = path.lastIndexOf('.');
        return (dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + ".gbf";
    }

    /**
     * A drawing without a name takes the name of its file, or a new one from the time, and a
     * preview path in the drawings folder (made when missing); a name it has already is kept.
     */
    public static void fillDefaultFileInfo(Context context, PlayData data) {
        if (data.fileName == null || data.fileName.length() == 0) {
            if (data.filePath != null && data.filePath.length() > 0) {
                String name = new File(data.filePath).getName();
                // "/x/sunset.jpg" gives "sunset". A name whose only dot is its first character,
                // such as ".hidden", is kept whole because the index must be above 0.
                data.fileName = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
            } else {
                // Locale.US keeps the digits ASCII. The milliseconds make names taken in the same
                // second differ.
                data.fileName = "drawing_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
            }
        }
        if (data.filePath == null || data.filePath.length() == 0) {
            // The preview shares its base name with the .gbf archive that toGbfPath later derives
            // from it. The online edition uses PNG, the other editions JPEG.
            data.filePath = Environment.getExternalStorageDirectory().getPath() + "/" + contentDir + "/" + data.fileName
                    + (onlineEdition ? ".png" : ".jpg");
            new File(data.filePath).getParentFile().mkdirs();
        }
    }

    public static void createFile(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // An existing file is left as it is. Only its missing parent folders are made.
        file.createNewFile();
    }

    /** Copies a file; a missing source (null) copies nothing. */
    public static void copyFile(File from, File to) {
        if (from == null) {
            return;
        }
        try {
            InputStream in = new FileInputStream(from);
            try {
                // The target is truncated and overwritten, not appended to.
                OutputStream out = new FileOutputStream(to);
                try {
                    copy(in, out);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Flushes the file's data to the storage device. */
    public static void syncFile(File file) throws IOException {
        // Opens the file in append mode so the existing data is not truncated. FileDescriptor.sync
        // then waits until the data is on the device.
        FileOutputStream out = new FileOutputStream(file, true);
        try {
            out.getFD().sync();
        } finally {
            out.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 64 KiB chunks until end of stream. Neither stream is closed here; the callers
        // close them.
        byte[] buffer = new byte[65536];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    // ------------------------------------------------------------------ zip (.gbf) files

    /**
     * Extracts every entry below destDir; an entry that would land outside it is refused.
     */
    public static void unzip(File zip, File destDir) throws IOException {
        // The trailing separator stops a sibling folder from passing the prefix test:
        // "/data/out2/x" does not start with "/data/out/".
        String base = destDir.getCanonicalPath() + File.separator;
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(destDir, entry.getName());
                // Canonical paths resolve ".." and symbolic links, so an entry "../x" is refused.
                // The exception stops the loop, and entries already written stay on disk.
                if (!target.getCanonicalPath().startsWith(base)) {
                    throw new IOException("Entry is outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are made for every file because an archive need not list its
                // folders as entries.
                target.getParentFile().mkdirs();
                InputStream in = zipFile.getInputStream(entry);
                try {
                    OutputStream out = new FileOutputStream(target);
                    try {
                        copy(in, out);
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
            }
        } finally {
            zipFile.close();
        }
    }

    /** Material ids are stored with or without their "file://" prefix. */
    private static ZipEntry findEntry(ZipFile zipFile, String name) {
        ZipEntry entry = zipFile.getEntry(name);
        if (entry == null && name.startsWith("file://")) {
            entry = zipFile.getEntry(name.substring(7));
        }
        if (entry == null && !name.startsWith("file://")) {
            entry = zipFile.getEntry("file://" + name);
        }
        return entry;
    }

    /**
     * The entry's bytes, or null when the archive or the entry is missing.
     */
    public static byte[] readZipEntryBytes(String zipPath, String name) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The buffer is returned only when the entry was found. An IOException also gives
            // null, so a corrupt archive looks the same as a missing entry.
            return writeEntry(zipPath, name, out) ? out.toByteArray() : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeZipEntryToStream(String zipPath, String name, OutputStream out) throws IOException {
        // The found flag is dropped, so a missing archive or entry writes nothing and raises no
        // error.
        writeEntry(zipPath, name, out);
    }

    private static boolean writeEntry(String zipPath, String name, OutputStream out) throws IOException {
        // Checking first lets a missing archive give false instead of an exception from ZipFile.
        if (zipPath == null || name == null || !new File(zipPath).exists()) {
            return false;
        }
        ZipFile zipFile = new ZipFile(zipPath);
        try {
            ZipEntry entry = findEntry(zipFile, name);
            if (entry == null) {
                return false;
            }
            InputStream in = zipFile.getInputStream(entry);
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            return true;
        } finally {
            zipFile.close();
        }
    }

    /** Writes the entry to a file of the app's cache folder; null when it is not in the archive. */
    private static File extractEntry(String zipPath, String name, String folder) {
        File dir = new File(activity.getCacheDir(), folder);
        dir.mkdirs();
        // The file is named after the part following the last '&' if the name has one, else the
        // last '/'. "abc&clip.mp4" and "dir/clip.mp4" both give "clip.mp4", and a name with
        // neither is kept whole. Equal names from different archives share one cache file.
        File file = new File(dir, name.substring(name.lastIndexOf(name.contains("&") ? '&' : '/') + 1));
        try {
            OutputStream out = new FileOutputStream(file);
            boolean found;
            try {
                found = writeEntry(zipPath, name, out);
            } finally {
                out.close();
            }
            if (found) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when the entry is missing or writing failed. It removes the empty or partial
        // file so no stale cache entry remains.
        file.delete();
        return null;
    }

    public static Typeface loadTypefaceFromZip(String zipPath, String name) {
        File file = extractEntry(zipPath, name, "zip_fonts");
        try {
            // createFromFile throws on data it cannot parse as a font, which gives null here. The
            // extracted file stays in the cache folder.
            return file != null ? Typeface.createFromFile(file) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A bitmap stored in the archive, fitted within size when scaled; a video entry gives its first
     * frame.
     */
    public static Bitmap loadBitmapFromZip(String zipPath, String name, int size, boolean scaled, boolean isVideo) {
        if (isVideo) {
            // Extracts into the same video_cache folder that cacheVideoFile fills and
            // trimVideoCache empties.
            File video = extractEntry(zipPath, name, "video_cache");
            return video != null ? getVideoFrame(video.getPath()) : null;
        }
        byte[] data = readZipEntryBytes(zipPath, name);
        if (data == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (scaled) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // A 4000x3000 image with size 512 gets sample 4 and decodes at 1000x750. Without
            // scaled, the image decodes at full size whatever size is.
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, size);
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * The drawing saved in a .gbf archive (its main.json), or null when it cannot be read.
     */
    public static PlayData loadPlayData(String gbfPath) {
        JSONObject json = readMainJson(gbfPath);
        if (json == null) {
            return null;
        }
        PlayData data = new PlayData(json);
        // filePath is set to the archive the drawing was read from.
        data.filePath = gbfPath;
        return data;
    }

    private static JSONObject readMainJson(String gbfPath) {
        byte[] bytes = readZipEntryBytes(gbfPath, "main.json");
        if (bytes == null) {
            return null;
        }
        try {
            // The drawing is the "playData" object inside main.json. If it is absent,
            // optJSONObject gives null, and loadPlayData then returns null.
            return new JSONObject(new String(bytes, "UTF-8")).optJSONObject("playData");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Media type of the drawing whose preview the uri names: 0 drawing, 1 image, 2 video.
     */
    public static int getMediaTypeFromUri(Uri uri) {
        String path = uri.getPath();
        // The preview path is mapped to its sibling archive. No path or an unreadable archive
        // counts as a plain drawing (0).
        JSONObject json = path != null ? readMainJson(toGbfPath(path)) : null;
        return json != null ? json.optInt("mediaType") : 0;
    }

    /**
     * Writes the drawing to its .gbf archive in the background; the listener gets the file, or
     * null when writing failed.
     */
    public static void startSaveTask(Activity a, FileCallback listener, PlayData data) {
        // The archive path is derived from the preview path, so the archive lands next to the
        // preview.
        ZipExportTask task = new ZipExportTask(a, toGbfPath(data.filePath));
        task.listener = listener;
        task.execute(new PlayData[] { data });
    }

    /**
     * Turns each shared image or video into a drawing with its preview, in the background; the
     * listener gets the archives once the last one is written.
     */
    public static void shareMediaFiles(Activity a, boolean landscape, List<?> files, UriCallback listener) {
        // The count is set before the worker starts, so it already holds the full number when the
        // first file is done. The handler is bound to the main looper.
        pendingCount = files.size();
        new Thread(new MediaShareTask(files, landscape, a, new Handler(Looper.getMainLooper()), listener)).start();
    }

    /**
     * Uploads the drawings whose previews the uris name to the private gallery of the signed-in
     * user. Each goes with its layout (the private gallery's: 1 landscape and 0 portrait, the
     * other way round in the online edition) and its aspect (the new-drawing dialog's position:
     * 0 16:9, 1 16:10, 2 9:16, 3 10:16); the callback hears of each step.
     */
    public static void uploadFiles(ArrayList<Uri> uris, Context context, RequestCallback callback) {
        uploadFiles.clear();
        for (Uri uri : uris) {
            UploadFile file = new UploadFile();
            file.uri = uri;
            PlayData data = loadPlayData(toGbfPath(uri.getPath()));
            // A missing drawing, or one with a 0 aspect, is treated as 1.6.
            float aspect = data == null || data.aspectRatio == 0 ? 1.6F : data.aspectRatio;
            // Aspect here is height over width, so below 1 is landscape. Offline, 0.5625 gives
            // true != false, so 1. Online, the same drawing gives 0.
            file.retryCount = (aspect < 1) != onlineEdition ? 1 : 0;
            // 1.778 gives 0, 1.6 gives 1, 0.5625 gives 2, and 0.625 gives 3. Exactly 1.0 falls to
            // 3.
            file.uploadId = aspect > 1.7F ? 0 : aspect > 1 ? 1 : aspect < 0.6F ? 2 : 3;
            uploadFiles.add(file);
        }
        new ServerApiClient(callback, context).uploadFiles(DialogHelper.galleryData, uploadFiles);
    }

    // ------------------------------------------------------------------ bitmaps

    private static int sampleSize(int width, int height, int maxSize) {
        int sample = 1;
        // Doubles while halving once more still leaves the long side at or above maxSize. With
        // 4000 and 512: 2000, then 1000, then 500 stops the loop at 4. A maxSize of 0 or less, or
        // unknown bounds of 0, keeps 1.
        while (maxSize > 0 && Math.max(width, height) / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Loads an image fitted within size from a drawable id, a file path or "file://" path, an
     * "asset://" path or a content uri.
     */
    public static Bitmap loadBitmapFromPath(String url, Context context, int size) {
        try {
            // A numeric string, such as the built-in entry of the recent sticker list, is taken as
            // a drawable id.
            int resId = Integer.parseInt(url);
            return decodeResource(context, resId, size);
        } catch (NumberFormatException e) {
            // not a drawable id
        }
        try {
            if (url.startsWith("asset://")) {
                // Two streams are opened because the bounds pass consumes the first one.
                return decodeStreams(context.getAssets().open(url.substring(8)), context.getAssets().open(url.substring(8)), size);
            }
            if (url.startsWith("content://")) {
                return loadScaledBitmap(Uri.parse(url), context, size);
            }
            String path = url.startsWith("file://") ? url.substring(7) : url;
            return decodeFile(path, size);
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap loadScaledBitmap(Uri uri, Context context, int size) {
        if ("asset".equals(uri.getScheme())) {
            // Asset uris cannot go through the content resolver, so they go back through the path
            // loader.
            return loadBitmapFromPath(uri.toString(), context, size);
        }
        try {
            return decodeStreams(context.getContentResolver().openInputStream(uri),
                    context.getContentResolver().openInputStream(uri), size);
        } catch (IOException e) {
            return null;
        }
    }

    /** Reads the bounds from the first stream and decodes the second. */
    private static Bitmap decodeStreams(InputStream bounds, InputStream pixels, int size) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            // The bounds stream is closed even when decoding it fails.
            BitmapFactory.decodeStream(bounds, null, options);
        } finally {
            bounds.close();
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, size);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeStream(pixels, null, options);
        } finally {
            pixels.close();
        }
    }

    private static Bitmap decodeFile(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, size);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static Bitmap decodeResource(Context context, int resId, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, size);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    /** A thumbnail of the image file. */
    public static Bitmap decodeFileScaled(String path) {
        return decodeFile(path, thumbnailSize);
    }

    public static Bitmap decodeResourceScaled(Context context, int resId) {
        return decodeResource(context, resId, thumbnailSize);
    }

    /** Fits the bitmap within maxWidth by maxHeight, keeping its proportions. */
    public static Bitmap scaleBitmapKeepRatio(Bitmap bitmap, int maxWidth, int maxHeight) {
        // 1000x500 into 400x400 gives min(0.4, 0.8) = 0.4, so 400x200. A smaller bitmap is
        // enlarged the same way. The floor of 1 keeps very thin results valid.
        float ratio = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        int height = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Turns the bitmap clockwise by the given degrees. */
    public static Bitmap applyExifOrientation(Bitmap bitmap, int rotation) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // createBitmap applies the matrix and shifts the result back into view. A 90 or 270 turn
        // swaps width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static int exifDegrees(ExifInterface exif) {
        // Mirrored or transposed orientations are not among these cases and give 0.
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /** Degrees the photo at path must turn to stand upright; 0 when it has no orientation. */
    public static int getExifRotation(String path) {
        if (path == null) {
            return 0;
        }
        try {
            return exifDegrees(new ExifInterface(path));
        } catch (IOException e) {
            return 0;
        }
    }

    public static float getImageRotation(Uri uri) {
        try {
            // Any failure, from opening the uri to reading its EXIF data, falls to the catch and
            // gives 0.
            InputStream in = activity.getContentResolver().openInputStream(uri);
            try {
                return exifDegrees(new ExifInterface(in));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Draws a new drawing's background (its image, or its video's first frame) as the preview,
     * 1920 pixels on the long edge.
     */
    public static Bitmap renderBitmap(Context context, PlayData data) {
        // Ratio 1.6 gives round(1920 / 1.6) = 1200 by 1920. Ratio 0.5625 gives 1920 by round(1920
        // * 0.5625) = 1080. A missing ratio is taken as 1.6.
        float ratio = data.aspectRatio > 0 ? data.aspectRatio : 1.6F;
        int width = ratio < 1 ? 1920 : Math.round(1920 / ratio);
        int height = ratio < 1 ? Math.round(1920 * ratio) : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Areas the background leaves uncovered show white.
        canvas.drawColor(Color.WHITE);
        Background background = data.background;
        if (background != null) {
            Bitmap image = background.loadBitmap();
            if (image != null) {
                // The smaller ratio fits the whole image inside: 3840x2160 in 1920x1080 gives 0.5,
                // and 1000x1000 in 1200x1920 gives 1.2. The scale is set before draw so draw uses
                // it.
                float fit = Math.min((float) width / image.getWidth(), (float) height / image.getHeight());
                background.setBitmapScale(fit, fit);
            }
            background.draw(canvas, width, height);
        }
        return bitmap;
    }

    // ------------------------------------------------------------------ video

    private static MediaMetadataRetriever openVideo(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // Uri strings are opened through the content resolver with the bound activity. Bare paths
        // are opened directly.
        if (path.startsWith("content://") || path.startsWith("file://")) {
            retriever.setDataSource(activity, Uri.parse(path));
        } else {
            retriever.setDataSource(path);
        }
        return retriever;
    }

    public static Bitmap getVideoFrame(String path) {
        try {
            MediaMetadataRetriever retriever = openVideo(path);
            try {
                return retriever.getFrameAtTime();
            } finally {
                // The retriever is released on every path, including failures.
                retriever.release();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** Length of the video in milliseconds; 0 when it cannot be read. */
    public static long getVideoDuration(String path) {
        try {
            MediaMetadataRetriever retriever = openVideo(path);
            try {
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The metadata holds milliseconds as text. Missing metadata gives 0, and a parse
                // failure is caught below and also gives 0.
                return duration != null ? Long.parseLong(duration) : 0;
            } finally {
                retriever.release();
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Saves the video's first frame as a JPEG in the cache folder and gives its path; null when no
     * frame can be read.
     */
    public static String createVideoThumbnailFile(Context context, String videoPath) {
        Bitmap frame = getVideoFrame(videoPath);
        if (frame == null) {
            return null;
        }
        // "/x/clip.mp4" becomes "thumb_clip.mp4.jpg". A later video with the same file name
        // overwrites it.
        File file = new File(context.getCacheDir(), "thumb_" + new File(videoPath).getName() + ".jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // JPEG at quality 90.
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    private static File videoCacheDir() {
        File dir = new File(activity.getCacheDir(), "video_cache");
        dir.mkdirs();
        return dir;
    }

    /**
     * Puts the background video where the player reads it, the cache folder: taken from the
     * drawing's archive, else from its own file.
     */
    public static void cacheVideoFile(String videoId, String gbfPath) {
        // Named by the same rule as extractEntry, so an entry extracted into video_cache lands on
        // this very file. The existence check then skips the copy on later plays.
        File cached = new File(videoCacheDir(), videoId.substring(videoId.lastIndexOf(videoId.contains("&") ? '&' : '/') + 1));
        if (cached.exists()) {
            return;
        }
        // The archive copy is preferred. When it is missing, the id itself is read as a uri or a
        // path.
        if (gbfPath != null && extractEntry(gbfPath, videoId, "video_cache") != null) {
            return;
        }
        try {
            // An id containing "://" goes through the content resolver; any other id is read as a
            // file path.
            InputStream in = videoId.contains("://")
                    ? activity.getContentResolver().openInputStream(Uri.parse(videoId))
                    : new FileInputStream(videoId);
            try {
                OutputStream out = new FileOutputStream(cached);
                try {
                    copy(in, out);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the partial copy so the existence check above does not take it as complete.
            cached.delete();
        }
    }

    /** Empties the video cache before a new play list fills it. */
    public static void trimVideoCache() {
        // listFiles gives null when the folder cannot be listed, and the loop then does nothing.
        File[] files = videoCacheDir().listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }
}
