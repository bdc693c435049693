package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaro.drawinglib.MainController;
import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.colorpicker.ColorPickerView;
import com.jaldaro.drawinglib.colorpicker.HueView;
import com.jaldaro.drawinglib.draw.Background;
import com.jaldaro.drawinglib.draw.ColorConfig;
import com.jaldaro.drawinglib.player.DrawStep;
import com.jaldaro.drawinglib.player.EffectData;
import com.jaldaro.drawinglib.player.LayerData;
import com.jaldaro.drawinglib.player.MaterialData;
import com.jaldaro.drawinglib.player.PlayData;
import com.jaldaro.drawinglib.view.BrushView;
import com.jaldaro.drawinglib.view.DrawView;
import com.jaldaro.drawinglib.view.PreviewTextView;
import com.jaldaro.drawinglib.view.ShapeView;
import com.jaldaro.drawinglib.view.StickerView;

import java.io.BufferedInputStream;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kr.co.jaldaro.serverutilities.models.Accessory;
import kr.co.jaldaro.serverutilities.models.Accessory.AccessoryFile;

/**
 * Fragment that builds and wires the drawing tool panels: shape, sticker, background and text
 * settings, the color pickers, and saving or replaying the drawing.
 * <p>
 * Builds and shows the brush, text, shape, sticker and background tool panels.
 * <p>
 * Fragment that drives the drawing editor: owns the tool panels (brush, eraser, shape, text,
 * color, sticker, video background), routes picker and crop results back into the drawing, and
 * guards exit behind a double back press and an unsaved-changes dialog.
 * <p>
 * Editor screen for drawings and their placed materials. It wires every tool panel to this class
 * as the shared click, seek bar, color and material listener. Panels whose views are missing in
 * the online edition stay null in that mode.
 * <p>
 * Controller of the drawing editor screen: lifecycle callbacks, the tool footers and their
 * panels, the text and brush tools, and the click and seek bar handling.
 */
public final class DrawingController extends BaseFragment implements ViewClickListener, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, EventListener, MaterialListener {

    private float backRatio;
    int selectedBrushIndex;
    private ExtraMenuView extraMenu;
    AlertDialog alertDialog;
    /**
     * Created in createView and used only for delayed work: the grid scroll after 100 ms, the
     * exit-flag reset after 2000 ms and the panel runnables after 200 ms in onResume.
     */
    Handler handler;
    private ViewPager textPager;
    ImageButton brushButton;
    LinearLayout backgroundLayout;
    RelativeLayout rootLayout;
    private SeekBar brushSizeSeekBar;
    TextView brushSizeLabel;
    Toast hintToast;
    MainController mainController;
    ColorPickerView brushColorPicker;
    HueView brushHueView;
    BrushView brushView;
    DrawView drawView;
    PreviewTextView previewText;
    ShapeView shapePreview;
    BrushAdapter accessoryGrid;
    private BrushAdapter2 videoPickerAdapter;
    BrushAdapter2 toolListAdapter;
    AccessoryAdapter2 backgroundAccessoryAdapter;
    private ToolPagerAdapter textPagerAdapter;
    /**
     * Filled by onStop with the drawing's file path when the screen is left without exiting.
     * onResume uses it to decide whether the engine must be initialised again, then clears it.
     */
    String imagePath;
    private FontLoader fontManager;
    /**
     * The drawing engine from DrawingController2.getInstance. Tool panels call pause on it when
     * they open, and resetEditor calls resume when they close.
     */
    DrawingController2 drawController;
    /**
     * The placed material being edited, or null while a new item is being made. The footer buttons
     * null it, onHandleChanged action 1 sets it, and the done buttons either update it or set it
     * to the material they have just placed.
     */
    MaterialItem currentMaterial;
    AccessoryDownloadChecker accessoryDownloader;
    private float scaleFactor;
    /**
     * The list position that createMediaView resolved for the image background pager, not the id
     * that was asked for.
     */
    int backTabIndex;
    ViewPager stickerPager;
    View brushMenuView;
    private ImageButton eraserButton;
    private LinearLayout videoBackgroundLayout;
    private SeekBar textToolSizeSeekBar;
    TextView opacityLabel;
    ColorPickerView bgColorPicker;
    HueView bgHueView;
    private BrushAdapter2 brushGridAdapter;
    private ToolPagerAdapter videoPagerAdapter;
    String videoPath;
    boolean brushChanged;
    int selectedTextIndex;
    ViewPager backgroundPager;
    private View textMenuView;
    ImageButton textButton;
    LinearLayout textLayout;
    private SeekBar speedSeekBar;
    ColorPickerView textColorPicker;
    HueView textHueView;
    private BrushAdapter2 shapeGridAdapter;
    ToolPagerAdapter backgroundPagerAdapter;
    String stickerPath;
    boolean textChanged;
    int selectedStickerIndex;
    ViewPager brushPager;
    View stickerMenuView;
    private ImageButton stickerButton;
    LinearLayout brushLayout;
    private SeekBar textSizeSeekBar;
    ColorPickerView stickerColorPicker;
    HueView stickerHueView;
    /**
     * Adapter of the user's images page in the image background pager; releaseAdapters clears it.
     */
    BrushAdapter2 imagePickerAdapter;
    private ToolPagerAdapter stickerPagerAdapter;
    String savedVideoPath;
    boolean stickerChanged;
    int selectedShapeIndex;
    ViewPager shapePager;
    private View shapeMenuView;
    ImageButton shapeButton;
    LinearLayout stickerLayout;
    ColorPickerView shapeColorPicker;
    HueView shapeHueView;
    private BrushAdapter2 stickerGridAdapter;
    private boolean shapeChanged;
    private View backgroundMenuView;
    private ImageButton backgroundButton;
    private LinearLayout specialBrushLayout;
    boolean backgroundChanged;
    private int gridSpacing;
    private View undoView;
    private ImageButton undoButton;
    LinearLayout shapeLayout;
    boolean eraserMode;
    private View redoView;
    ImageButton redoButton;
    boolean fillMode;
    View saveView;
    ImageButton playButton;
    boolean previewPlaying;
    View playView;
    ImageButton saveButton;
    /**
     * Cleared by hideSettingsPanel when full-screen mode ends.
     */
    boolean menuOpen;
    View clearView;
    private ImageButton clearButton;
    boolean undoAvailable;
    View settingsView;
    private ImageButton settingsButton;
    boolean redoAvailable;
    ImageButton menuButton;
    private ImageButton closeButton;
    private boolean initialized;
    boolean dirty = false;
    int maxSizeMb = 50;

    // 자동 저장 시 뜨는 Toast
    Toast toast;
    private ToolPagerAdapter backgroundSettingsPagerPlaceholderUnused;

    // 현재 선택된 accessory 종류
    int accessoryType;
    /**
     * Settings area inside the text tool's overlay. showTabContent hides it while a font set is
     * downloading and shows it for every ready page.
     */
    View backgroundSettingsView;
    /**
     * Pager of the video background panel, found in createView. refreshAccessoryPage changes its
     * height before building a page.
     */
    ViewPager accessoryPager;
    /**
     * Adapter of a downloaded shape set's grid, rebuilt by showShapeCategory.
     */
    BrushAdapter shapeFileAdapter;

    // background, brush, shape sticker layout
    LinearLayout brushToolLayout;
    /**
     * The image and colour background panel. Its visibility is the test several methods use to
     * decide which panel is open.
     */
    LinearLayout colorToolLayout;
    /**
     * The text tool panel, found in createView before bindViews runs, because bindViews reads
     * views from it.
     */
    LinearLayout textToolLayout;
    BrushAdapter accessoryAdapter;
    /**
     * Switches the sticker lists, icons and folders to their animated variants. showStickerTools
     * sets it for a tapped animated material and then clears it again before the pager is built.
     */
    boolean aniMode;
    AlertDialog dialog;
    /**
     * When set, a text colour choice changes the secondary colour instead of the main text colour
     * (see applyTextColor).
     */
    boolean secondaryColorMode;
    /**
     * Single download checker shared by every accessory pager. Each panel creates it if needed and
     * sets its listener back to this fragment.
     */
    AccessoryDownloadChecker accessoryLoader;
    String savedImagePath; // 저장된 이미지 경로
    /**
     * Large preview of the text tool, updated whenever a text setting changes and read by the text
     * done button to decide whether there is any text to place.
     */
    PreviewTextView textPreview;
    int colorValue;
    HueView hueView;
    HueView colorHueView;
    /**
     * Colour picker of the image and colour background panel; it is set to the saved background
     * colour when that panel opens.
     */
    ColorPickerView colorPicker2;
    ImageButton colorDoneButton;
    boolean brushFlag;
    /**
     * bindViews stores the text tool's hue bar here.
     */
    HueView backgroundHueView;
    /**
     * bindViews stores the text tool's colour picker here.
     */
    ColorPickerView backgroundColorPicker;
    /**
     * Reused for two purposes: the shape category id found by findShapeAccessoryId, and in the
     * brush footer branch 0 for the regular brush tab or 1 for the special one.
     */
    int defaultSize;
    /**
     * One listener shared by all recent-colour swatches. It is created in bindViews before the
     * refresh methods attach it.
     */
    private ColorPickClickListener colorClickListener;
    /**
     * Shape settings area of the shape panel's first tab. showShapeCategory hides it while a shape
     * set is downloading.
     */
    View previewTab;
    ViewPager colorViewPager;
    /**
     * Category index chosen for the current background or font, passed on to createMediaView or
     * showTabContent.
     */
    int bgTabIndex;
    View layersButton;
    /**
     * Grid spacing set in createView to 4% of the screen height, rounded.
     */
    private int spacing;
    private ToolPagerAdapter shapePagerAdapter;
    /**
     * Fraction of the screen height used for grid item heights: 0.15 unless the orientation is
     * landscape, then 0.25.
     */
    private float scale;
    /**
     * Sticker or video category position most recently built by selectTab or refreshAccessoryPage.
     */
    int currentTab;
    /**
     * The background tool dialog most recently built by showToolDialog.
     */
    private ToolDialog brushState;
    /**
     * Category list adapter of whichever pager was built last. Each panel replaces it, and onEvent
     * and the static helpers act on the current one.
     */
    AccessoryAdapter2 accessoryAdapter2;
    /**
     * Adapter of the text tool's font pager: the category list on page 0 and the chosen font page
     * on page 1.
     */
    private ToolPagerAdapter effectAdapter;
    private ToolPagerAdapter bottomPagerAdapter;
    /**
     * The footer currently shown: main, pan-zoom or flood-fill. When footers are swapped, the
     * shown one receives R.id.bottom_view and the hidden one gets its own id back.
     */
    View footerView;
    ViewPager settingsPager;
    /**
     * Sticker settings layout of the first sticker tab. It is hidden while a sticker set is
     * downloading.
     */
    View anchorView;
    boolean cropPending;
    /**
     * Settings layout of the animated sticker tab. It stays null in the online edition, which has
     * no such tab.
     */
    private View animStickerSettingsLayout;
    View panelView;
    /**
     * View shown in full-screen mode; hideSettingsPanel does nothing unless it is visible.
     */
    View exitFullScreenView;
    /**
     * Top bar holding the colour picker, flood fill, menu and full-screen buttons. It fades back
     * in with the footer.
     */
    View audioTab;
    /**
     * Whether the background tool dialog has been shown for the current background press.
     * showToolWindow sets it back to false on every path that reaches its end.
     */
    private boolean backgroundShown;
    /**
     * Scale between stored fractions or stops and seek bar progress: effect speed 0.5 gives
     * progress 25, and sticker speed stop 2 gives progress 100.
     */
    int maxProgress = 50;
    RelativeLayout overlayLayout;
    /**
     * Layer name hint, shown or hidden by setHintVisibility only in landscape.
     */
    TextView hintText;
    LayerListAdapter layerAdapter;
    /**
     * URI string of the background image, set by readBackgroundFromUri when the image decodes.
     */
    String backgroundPath;
    /**
     * The video background panel.
     */
    private LinearLayout videoBgToolLayout;
    /**
     * Font category position most recently built by showTabContent.
     */
    int currentTabType;
    ImageButton closeButton2;
    BrushAdapter2 imageAdapter;
    /**
     * Set by markResultHandled and cleared at the start of onActivityResult. While it is set,
     * onStop does not mark the next resume for a surface restore.
     */
    boolean resultHandled;
    View brushModeView;
    ImageButton colorPickerButton;
    /**
     * Height fraction, 0.25, used for items in the user's video grid.
     */
    private float baseZoom;
    private ImageButton backButton;
    private BrushAdapter2 sceneAdapter;
    int selectedTab;
    private BrushAdapter2 textAdapter;
    int selectedItem;
    private ImageButton doneButton;
    boolean previewChanged;
    private BrushAdapter2 brushAdapter;
    private View extraView;
    /**
     * The eraser panel. It exists only outside the online edition, so it is null-checked
     * everywhere except in the eraser footer branch.
     */
    private LinearLayout eraserToolLayout;
    boolean settingsChanged;
    View currentView;
    boolean newTextEntry;
    /**
     * True while any tool panel is open. Back then asks confirmClose instead of starting the exit
     * sequence, and resetEditor clears it.
     */
    private boolean textMode;
    ColorPickerView colorPicker;
    View alignBar;
    private View eraserModeView;
    /**
     * Set while onResume is initialising the engine again, so that work does not start a second
     * time before it ends.
     */
    private boolean isActive;
    private ImageButton floodFillButton;
    /**
     * Request code for the crop of a picked background image; its result is read by
     * ReadBackgroundTask.
     */
    private static final int PHOTO_CROP_REQUEST_ID = 3;
    /**
     * Request code for the crop of an image picked as a sticker; its result is loaded by
     * LoadBackgroundTask.
     */
    protected static final int LOAD_BACKGROUND_IMAGE_REQUEST = 4;
    /**
     * Request code for a picked video, which is copied by SaveVideoTask.
     */
    protected static final int LOAD_MATERIAL_VIDEO_REQUEST = 6;
    /**
     * Set by a first back press. A second press while it is set runs the exit sequence.
     */
    boolean exitArmed;
    /**
     * Set when the exit sequence starts, so onPause no longer auto-saves and onStop no longer
     * marks a restore.
     */
    boolean exitDone = false;
    /**
     * Set by a successful result for request code 1. onResume then clears the media cache and
     * reattaches the surface.
     */
    boolean fontEnabled;
    boolean resultPending;
    LayerListAdapter pendingTask;
    private ImageButton alphaButton;
    ImageButton brushDoneButton;
    ImageButton penButton;
    private SeekBar eraserSizeSeekBar;
    private ImageButton effectButton;
    private ImageButton eraserDoneButton;
    private ImageButton videoButton;
    private SeekBar brushOpacitySeekBar;
    boolean defaultTextShown;
    LinearLayout stickerLayout1;
    TextView labelText;
    /**
     * Image path waiting to become the background. onResume applies it and clears it.
     */
    String imageFromGalleryPath;
    /**
     * Set by the text footer button so showTextEntryDialog starts with an empty field instead of
     * the preview text.
     */
    boolean textReset;
    /**
     * Set by onStop when the screen was left without exiting. The next onResume takes the restore
     * path and clears it.
     */
    private boolean brushEnabled;
    /**
     * When set, the next onResume clears it and does nothing else.
     */
    boolean imageEnabled;

    /**
     * Clears the adapters that feed the picker grids and background pages, so a panel that opens
     * next starts from fresh lists. Each one is null-checked because only the panels opened so far
     * have created theirs. accessoryAdapter2 is reset rather than cleared. Every path that opens a
     * tool panel calls this before building its own adapters.
     */
    private void releaseAdapters() {
        if (videoPickerAdapter != null) {
            videoPickerAdapter.clear();
        }
        if (videoPagerAdapter != null) {
            videoPagerAdapter.clear();
        }
        if (imagePickerAdapter != null) {
            imagePickerAdapter.clear();
        }
        if (backgroundPagerAdapter != null) {
            backgroundPagerAdapter.clear();
        }
        if (accessoryAdapter2 != null) {
            accessoryAdapter2.reset();
        }
    }

    /**
     * Closes whichever tool panel is open and returns to drawing. It leaves text mode, drops the
     * picker adapters, rewinds the pagers, clears the shared background settings and releases
     * previews, then resumes the engine and hides every panel. The done buttons call it outside
     * the online edition, and createView calls it once so the screen starts with all panels
     * hidden.
     */
    @SuppressLint("NewApi")
    final void resetEditor() {
        textMode = false;
        releaseAdapters();

        if (backgroundPager != null) {
            backgroundPager.setCurrentItem(0);
        }
        if (brushPager != null) {
            brushPager.setCurrentItem(0);
        }

        if (stickerPager != null) {
            stickerPager.setCurrentItem(0);
        }

        DrawUtils.backgroundSettings = null;

        // Visibility is read here, before the panels are hidden further down, so the engine's view
        // is rebuilt only when a background panel was open at the time of the call.
        if (colorToolLayout.getVisibility() == View.VISIBLE || videoBgToolLayout.getVisibility() == View.VISIBLE) {
            drawController.rebuildView();
        }

        // Only a text material is asked to restore its last configuration; sticker and shape
        // materials are left as they are.
        if (currentMaterial instanceof TextMaterial2) {
            TextMaterial2 textMaterial = (TextMaterial2) currentMaterial;
            if (textMaterial != null) {
                textMaterial.restoreLastConfig();
            }
        }

        // stopPreviews also reads panel visibility, so it has to run before the panels are hidden
        // below. The online edition skips it.
        if (!AppUtils2.onlineEdition) {
            stopPreviews();
        }
        // Paired with the pause call that every panel-opening path makes.
        drawController.resume();

        videoBgToolLayout.setVisibility(View.GONE);
        colorToolLayout.setVisibility(View.GONE);
        textToolLayout.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.GONE);
        // createView looks up the eraser and brush panels only outside the online edition, so
        // these two are null-checked while the other panels are not.
        if (eraserToolLayout != null) {
            eraserToolLayout.setVisibility(View.GONE);
        }
        if (brushToolLayout != null) {
            brushToolLayout.setVisibility(View.GONE);
        }
        shapeLayout.setVisibility(View.GONE);
        setHintVisibility(true);
    }

    /**
     * Releases the animated preview of the one panel that is visible. It checks the colour,
     * sticker, shape and text panels in that order and stops at the first visible one. When a
     * preview lookup returns null nothing is released. resetEditor and refreshPreview call this
     * before a preview is hidden or rebuilt, so an old effect does not keep running.
     */
    final void stopPreviews() {
        if (colorToolLayout.getVisibility() == View.VISIBLE) {
            StickerView stickerView = (StickerView) colorToolLayout.findViewById(R.id.tab4).findViewById(R.id.stickerPreview);
            if (stickerView != null) {
                stickerView.releaseResources();
            }
            return;
        }
        if (stickerLayout.getVisibility() == View.VISIBLE) {
            // The sticker panel's preview is taken from its current tab, whereas the colour, shape
            // and text previews are read from their tab4 content.
            StickerView stickerView = (StickerView) ((TabHost) stickerLayout.findViewById(android.R.id.tabhost)).getCurrentView()
                    .findViewById(R.id.stickerPreview);
            if (stickerView != null) {
                stickerView.releaseResources();
            }
            return;
        }
        if (shapeLayout.getVisibility() == View.VISIBLE) {
            ShapeView shapeView = (ShapeView) shapeLayout.findViewById(R.id.tab4).findViewById(R.id.shapePreview);
            if (shapeView != null) {
                shapeView.releaseEffect();
            }
            return;
        }
        if (textToolLayout.getVisibility() == View.VISIBLE) {
            PreviewTextView previewTextView = (PreviewTextView) textToolLayout.findViewById(R.id.tab4).findViewById(R.id.previewText);
            if (previewTextView != null) {
                previewTextView.textView.releaseEffects();
            }
        }
    }

    /**
     * Opens the text tool. A panel that is already visible is left untouched, so opening it again
     * does not rebuild its pages or lose the font page in view.
     */
    private void showTextPanel() {
        if (textToolLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        releaseAdapters();
        textMode = true;

        // backgroundPager is the pager that createView found in the text tool's overlay. It is
        // rewound to the category list before setupFontTabs replaces its adapter.
        if (backgroundPager != null) {
            backgroundPager.setCurrentItem(0);
        }
        // The engine is paused while a panel is open; resetEditor resumes it.
        drawController.pause();

        // The first tab is selected and its indicator pressed by hand, because setupTabHost gives
        // each custom indicator a "tabN" tag and a pressed state of its own.
        TabHost textTabHost = (TabHost) textToolLayout.findViewById(android.R.id.tabhost);
        textTabHost.setCurrentTab(0);
        textTabHost.getTabWidget().findViewWithTag("tab1").setPressed(true);

        // The tab contents are filled from DrawUtils.textSettings in this order: alignment and
        // shadow buttons, the recent colour swatches, then the font pager with its category and
        // font pages.
        setupTextTab();
        refreshTextColors();

        setupFontTabs(backgroundPager);
        // The effect spinners exist only outside the online edition.
        if (!AppUtils2.onlineEdition) {
            setupEffectControls(textToolLayout);
        }

        videoBgToolLayout.setVisibility(View.GONE);
        colorToolLayout.setVisibility(View.GONE);
        textToolLayout.setVisibility(View.VISIBLE);
        stickerLayout.setVisibility(View.GONE);
        if (brushToolLayout != null) {
            brushToolLayout.setVisibility(View.GONE);
        }
        if (eraserToolLayout != null) {
            eraserToolLayout.setVisibility(View.GONE);
        }
        shapeLayout.setVisibility(View.GONE);
        setHintVisibility(false);
    }

    /**
     * Opens the image and colour background panel. It does nothing when this panel or the video
     * background panel is already showing.
     */
    private void toggleBackgroundPanel() {
        if (colorToolLayout.getVisibility() == View.VISIBLE || videoBgToolLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // Outside the online edition the first call only resets and shows the tool dialog; the
        // panel opens on a later call once backgroundShown is true.
        if (!backgroundShown && !AppUtils2.onlineEdition) {
            resetEditor();
            backgroundShown = showToolDialog();
            return;
        }
        // The shared background settings are created on demand and loaded from the play data's
        // background. Its image id goes into name and its colour into index, the two fields the
        // pickers and refreshPreview read.
        if (DrawUtils.backgroundSettings == null) {
            DrawUtils.backgroundSettings = new PlaySettings();
        }
        Background background = drawController.playData.background;
        if (background != null) {
            if (background.effectData != null) {
                DrawUtils.backgroundSettings.effectType = background.effectData.type;
                DrawUtils.backgroundSettings.effectSubType = background.effectData.subType;
                DrawUtils.backgroundSettings.effectSpeed = background.effectData.speed;
            }
            DrawUtils.backgroundSettings.name = background.imageId;
            DrawUtils.backgroundSettings.index = background.color;
        }
        TabHost backTabHost = (TabHost) colorToolLayout.findViewById(android.R.id.tabhost);
        backTabHost.setCurrentTab(0);
        backTabHost.getTabWidget().findViewWithTag("tab1").setPressed(true);
        // Old adapters are dropped before setupBackgroundPager builds the category list and picks
        // the page that holds the current background.
        releaseAdapters();
        setupBackgroundPager(colorViewPager);
        textMode = true;
        drawController.pause();
        drawController.invalidateView();

        // The picker starts from the saved background colour when there is one. refreshBgColors
        // then fills the recent-colour swatches.
        PlayData playData = getPlayData();
        if (playData != null && playData.background != null) {
            colorPicker2.setColor(playData.background.color);
        }
        refreshBgColors();

        videoBgToolLayout.setVisibility(View.GONE);
        colorToolLayout.setVisibility(View.VISIBLE);
        textToolLayout.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.GONE);
        if (eraserToolLayout != null) {
            eraserToolLayout.setVisibility(View.GONE);
        }
        if (brushToolLayout != null) {
            brushToolLayout.setVisibility(View.GONE);
        }
        shapeLayout.setVisibility(View.GONE);
        setHintVisibility(false);
    }

    /**
     * Rebuilds the second page of the background pager for category 1, the user's own images, as
     * onResume does after an image arrives from the gallery. When that page is a grid,
     * ScrollToPositionLaterRunnable is posted for it 100 ms later. When the folder is empty,
     * createMediaView returns the help view and nothing is posted.
     */
    final void scrollGridToTop() {
        View gridView = createMediaView(1, accessoryAdapter2);
        if (gridView instanceof GridView) {
            handler.postDelayed(new ScrollToPositionLaterRunnable(this, gridView), 100L);
        }
    }

    private int getAccessoryFontId() {
        int fontId = 0;
        if (currentMaterial == null) {
            return 0;
        }
        String materialId = currentMaterial.getMaterialId();
        // onClick builds text material ids as "font^" + font key + separator + hash code. Starting
        // at 5 skips the five-character "font^" prefix, and the end index cuts at the last
        // separator, leaving only the font key.
        String selectedFont = materialId.substring(5, materialId.lastIndexOf(124));
        if (selectedFont.startsWith("file://")) {
            // Drop everything after the last '^'
            int caretIdx = selectedFont.lastIndexOf(94);
            if (caretIdx != -1) {
                selectedFont = selectedFont.substring(0, caretIdx);
            }
            // Search among the known accessories for a font whose file path matches
            int matchedId;
            // The labelled block lets a match inside the nested loops jump past the fallback
            // assignment of -1 at the end of the block.
            search: {
                if (DialogHelper.galleryData != null && DialogHelper.galleryData.accessoryList != null) {
                    for (int i = 0; i < DialogHelper.galleryData.accessoryList.size(); i++) {
                        Accessory accessory = DialogHelper.galleryData.accessoryList.get(i);
                        // Only accessories of type 1, the font sets, are searched. Their files
                        // live under accessoriesDir/font/ followed by the set's title with spaces
                        // replaced by underscores.
                        if (accessory.type == 1) {
                            File sdCard = Environment.getExternalStorageDirectory();
                            File fontDir = new File(sdCard.getPath() + "/" + AppUtils2.accessoriesDir + "/font/" + accessory.title.replace(" ", "_"));
                            File[] fontFiles = fontDir.listFiles(new FontFileFilter());
                            // A set with no font files on storage is skipped.
                            if (fontFiles == null || fontFiles.length <= 0) {
                                continue;
                            }
                            for (File fontFile : fontFiles) {
                                String filePath = fontFile.getPath();
                                if (!filePath.startsWith("file://")) {
                                    filePath = "file://" + filePath;
                                }
                                if (filePath.equalsIgnoreCase(selectedFont)) {
                                    matchedId = accessory.id;
                                    break search;
                                }
                            }
                        }
                    }
                }
                matchedId = -1;
            }
            // A file font that no downloaded set holds falls back to category 1.
            fontId = matchedId != -1 ? matchedId : 1;
        }
        return fontId;
    }

    /**
     * Maps a swatch slot from 0 to 7 to the view id of that colour swatch. The ids alternate
     * between two runs, 1 to 4 and 9 to 12, so slot 1 is brush_view9 and slot 2 is brush_view2.
     * Any other slot gives -1. showColorDialog and every refresh*Colors method use this mapping,
     * so the slot order is the same in every panel.
     */
    private static int getBrushViewId(int index) {
        switch (index) {
            case 0:
                return R.id.brush_view1;
            case 1:
                return R.id.brush_view9;
            case 2:
                return R.id.brush_view2;
            case 3:
                return R.id.brush_view10;
            case 4:
                return R.id.brush_view3;
            case 5:
                return R.id.brush_view11;
            case 6:
                return R.id.brush_view4;
            case 7:
                return R.id.brush_view12;
            default:
                return -1;
        }
    }

    /**
     * Builds the grid of fonts bundled in the app's assets, shown for the Fonts category of the
     * text tool. It has 4 columns, or 3 when the orientation is 1 (portrait). It marks the font
     * named by DrawUtils.textSettings.textKey, or makes the first font the key when none is set.
     */
    private View createFontGrid() {
        GridView gridView = new GridView(activity);
        gridView.setGravity(17);
        int columns = 4;
        if (AppUtils2.getScreenOrientation() == 1) {
            columns = 3;
        }
        gridView.setNumColumns(columns);
        gridView.setPadding(20, 20, 20, 20);
        gridView.setVerticalSpacing(spacing);

        // listFontAssets returns both font files and the preview folder entry. The first entry
        // that contains "preview" is removed and only records that preview images exist. The loop
        // breaks right after the remove, so the iterator is never advanced over the changed list.
        boolean hasPreviews = false;
        ArrayList<String> fontAssets = listFontAssets(true);
        Iterator<String> assetIter = fontAssets.iterator();
        while (assetIter.hasNext()) {
            String asset = assetIter.next();
            if (asset.contains("preview")) {
                hasPreviews = true;
                fontAssets.remove(asset);
                break;
            }
        }

        ArrayList<String> previewUrls = null;
        if (hasPreviews) {
            previewUrls = toPreviewPaths(fontAssets);
            for (int i = 0; i < previewUrls.size(); i++) {
                previewUrls.set(i, "asset://" + previewUrls.get(i));
            }
        }

        BrushAdapter adapter;
        if (previewUrls == null) {
            adapter = new BrushAdapter(activity, fontAssets, null);
        } else {
            adapter = new BrushAdapter(activity, fontAssets, previewUrls);
        }

        // Preview height is the tool item height divided among the columns; for example 300 px
        // over 3 columns gives 100 px.
        adapter.previewHeight = activity.getResources().getDimensionPixelSize(R.dimen.tool_item_height) / columns;
        gridView.setOnItemClickListener(new FontItemClickListener(this, adapter));

        // A stored key may carry a '^' suffix after the file path. The full key is used for the
        // typeface lookup, and the suffix is stripped only for matching the grid entry.
        String fontSelection = DrawUtils.textSettings.textKey;
        if (fontSelection != null) {
            Typeface typeface = AppUtils2.mediaCache.getTypeface(fontSelection);
            textPreview.setTypeface(typeface);

            // Strip everything after the last '^' if present
            String fontName = fontSelection;
            int caretPos = fontSelection.lastIndexOf(94);
            if (caretPos != -1) {
                fontName = fontSelection.substring(0, caretPos);
            }
            adapter.selectByName(fontName);
        } else {
            // With no key yet, the first asset font is stored as the key through setText with
            // false, and it is selected.
            DrawUtils.textSettings.setText(adapter.getItem(0).toString(), false);
            if (fontSelection != null) {
                Typeface typeface = AppUtils2.mediaCache.getTypeface(fontSelection);
                textPreview.setTypeface(typeface);
            }
            adapter.setSelectedIndex(0);
        }

        gridView.setAdapter(adapter);
        return gridView;
    }

    /**
     * Builds the second page of the image background pager for one category and installs it as
     * page 1 of backgroundPagerAdapter. Category 0 is the bundled samples and 1 is the user's
     * images in My Images. Any other position is a downloaded background set, or its download view
     * when the set is not downloaded yet. Returns the page, or null when the position holds no
     * accessory.
     */
    View createMediaView(int typeOverride, AccessoryAdapter2 accessoryAdapter) {
        int type = -1;
        // Values of 1 or less are passed to select(), larger ones (an accessory's id) to
        // selectItemById(); after that the adapter's own type is used, so it may differ from the argument.
        if (typeOverride > 1) {
            type = typeOverride;
        }
        if (type == -1) {
            accessoryAdapter.select(typeOverride);
        } else {
            accessoryAdapter.selectItemById(type);
        }
        type = accessoryAdapter.selectedIndex;
        // backTabIndex keeps the resolved list position rather than the requested id.
        backTabIndex = type;

        // The pager takes 70% of the screen height in landscape and 50% otherwise, rounded; a 1920
        // px tall portrait screen gives 960 px.
        boolean isLandscape = AppUtils2.getScreenOrientation() == 2;
        float screenRatio = isLandscape ? 0.7f : 0.5f;
        colorViewPager.getLayoutParams().height = (int) ((AppUtils2.screenHeight * screenRatio) + 0.5f);

        // The stretch checkbox is shown for every ready page and hidden only for the download view
        // further down.
        CheckBox scrollLockCheckBox = (CheckBox) colorToolLayout.findViewById(R.id.stretch_settings_checkbox);
        scrollLockCheckBox.setVisibility(View.VISIBLE);

        View resultView = null;
        if (type == 0) {
            resultView = createStickerGrid();
        } else if (type == 1) {
            GridView gridView = new GridView(this.activity);
            resultView = gridView;
            gridView.setNumColumns(3);
            gridView.setPadding(20, 20, 20, 20);
            if (AppUtils2.getScreenOrientation() == 1) {
                gridView.setVerticalSpacing(spacing);
            } else {
                gridView.setHorizontalSpacing(spacing);
            }

            // The user's images come from My Images. When there are none, a help view naming that
            // folder in bold takes the place of the grid.
            ArrayList<BrushItem> imageItems = loadBackgroundItems(false);
            if (imageItems.isEmpty()) {
                resultView = View.inflate(this.activity, R.layout.custom_bg_empty_view, null);
                TextView text = (TextView) resultView.findViewById(R.id.pathText);
                String rawText = "" + text.getText();
                text.setText(Html.fromHtml(rawText.replace("%1", "<b>sdcard/My Images/</b>")));
            } else {
                // Items keep the drawing's aspect ratio and are scale times the screen height
                // tall. When a background is in use, it is marked so the user sees which image is
                // current.
                imagePickerAdapter = new BrushAdapter2(this.activity, imageItems);
                imagePickerAdapter.scale = DrawUtils.aspectRatio;
                imagePickerAdapter.itemHeight = Math.round(AppUtils2.screenHeight * this.scale);
                imagePickerAdapter.imageMode = 1;
                imagePickerAdapter.listener = new MediaPreviewListener(this);
                gridView.setAdapter(imagePickerAdapter);
                if (DrawUtils.backgroundSettings.name != null) {
                    imagePickerAdapter.selectByUrl(DrawUtils.backgroundSettings.name);
                }
            }
        } else {
            Accessory accessory = accessoryAdapter.getItem(type);
            if (accessory != null) {
                if (AccessoryDownloadChecker.isDownloaded(accessory)) {
                    resultView = buildAccessoryGrid(accessory);
                } else {
                    // A set that is not downloaded yet gets a taller pager, 85% of the screen
                    // height in landscape or 65% otherwise, for the view that accessoryLoader
                    // builds to fetch it. The stretch checkbox is hidden while that view shows.
                    float newRatio = isLandscape ? 0.85f : 0.65f;
                    colorViewPager.getLayoutParams().height = (int) ((AppUtils2.screenHeight * newRatio) + 0.5f);
                    resultView = this.accessoryLoader.createView(accessory);
                    scrollLockCheckBox.setVisibility(View.GONE);
                }
            }
        }

        if (resultView != null) {
            backgroundPagerAdapter.setPage(1, resultView);
        }
        return resultView;
    }

    private View buildAccessoryGrid(Accessory accessory) {
        File sdCard = Environment.getExternalStorageDirectory();
        File bgDir = new File(sdCard.getPath() + "/" + AppUtils2.accessoriesDir + "/bg/" + accessory.title.replace(" ", "_"));

        ArrayList<String> imageUrls = new ArrayList<>();
        new ArrayList<>();
        File[] imageFiles = bgDir.listFiles(new ImageFileFilter());

        GridView gridView = new GridView(this.activity);
        gridView.setNumColumns(3);
        gridView.setPadding(20, 20, 20, 20);
        // In portrait the spacing goes between rows; in other orientations it goes between
        // columns.
        if (AppUtils2.getScreenOrientation() == 1) {
            gridView.setVerticalSpacing(this.spacing);
        } else {
            gridView.setHorizontalSpacing(this.spacing);
        }

        if (imageFiles != null && imageFiles.length > 0) {
            for (File imageFile : imageFiles) {
                String path = imageFile.getPath();
                if (!path.startsWith("file://")) {
                    path = "file://" + path;
                }
                imageUrls.add(path);
            }
            ArrayList<String> previewUrls = toAccessoryPreviewPaths(imageUrls);
            accessoryGrid = new BrushAdapter(this.activity, imageUrls, previewUrls);
            accessoryGrid.scale = DrawUtils.aspectRatio;
            accessoryGrid.showLabels = true;
            // Thumbnail height is scale times the screen height, that is 0.15 in portrait or 0.25
            // in landscape as createView sets it.
            accessoryGrid.previewHeight = Math.round(AppUtils2.screenHeight * this.scale);
            gridView.setAdapter(accessoryGrid);
            gridView.setOnItemClickListener(new StickerPathClickListener(this));
            if (DrawUtils.backgroundSettings.name != null) {
                accessoryGrid.selectByName(DrawUtils.backgroundSettings.name);
            }
            return gridView;
        }
        Toast.makeText(this.activity, this.activity.getString(R.string.toast_error_loading_accessory), 0).show();
        return gridView;
    }

    /**
     * Returns the sub-effects of one effect type as a spinner dropdown adapter: 1 blink, 2 bounce,
     * 3 rotate and 4 rainbow, each read from its string array. Any other type, including 0, gives
     * null, so callers have to handle an effect type without sub-effects.
     */
    static ArrayAdapter createSubEffectAdapter(DrawingController controller, int effectType) {
        return effectType == 1
                ? new ArrayAdapter<>(controller.activity, android.R.layout.simple_spinner_dropdown_item,
                controller.activity.getResources().getStringArray(R.array.blink_sub_effects))
                : effectType == 2
                ? new ArrayAdapter<>(controller.activity, android.R.layout.simple_spinner_dropdown_item,
                controller.activity.getResources().getStringArray(R.array.bounce_sub_effects))
                : effectType == 3
                ? new ArrayAdapter<>(controller.activity, android.R.layout.simple_spinner_dropdown_item,
                controller.activity.getResources().getStringArray(R.array.rotate_sub_effects))
                : effectType == 4
                ? new ArrayAdapter<>(controller.activity, android.R.layout.simple_spinner_dropdown_item,
                controller.activity.getResources().getStringArray(R.array.rainbow_sub_effects)) : null;
    }

    private static String getFileExtension(Context context, Uri fileUri) {
        String extension;
        if (fileUri.getScheme().equals("content")) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            extension = mime.getExtensionFromMimeType(context.getContentResolver().getType(fileUri));
        } else {
            String fileName = Uri.fromFile(new File(fileUri.getPath())).toString();
            extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
        }
        return extension;
    }

    /**
     * Lists the 30 clipart stickers bundled as assets, cliparts/sticker_1.png to sticker_30.png,
     * for the sticker brush's "more" button in populateBrushTab.
     */
    private static ArrayList<BrushItem> createStickerList() {
        ArrayList<BrushItem> result = new ArrayList<>();
        int index = 0;
        while (index < 30) {
            BrushItem item = new BrushItem();
            item.url = "asset://cliparts/sticker_" + (index + 1) + ".png";
            result.add(item);
            index++;
        }
        return result;
    }

    /**
     * Maps each file path to its preview image: the same folder plus /preview, the file's base
     * name and a .png extension, so fonts/font_a.ttf becomes fonts/preview/font_a.png. Each path
     * needs a separator and a dot in its file name, because both indexes are passed straight to
     * substring.
     */
    private static ArrayList<String> toPreviewPaths(ArrayList<String> imagePaths) {
        ArrayList<String> previewPaths = new ArrayList<>();
        Iterator<String> iter = imagePaths.iterator();
        while (iter.hasNext()) {
            String fullPath = iter.next();
            int slash = fullPath.lastIndexOf(47);
            String dirPart = fullPath.substring(0, slash);
            String fileName = fullPath.substring(slash + 1);
            int dot = fileName.lastIndexOf(46);
            String baseName = fileName.substring(0, dot);
            String previewPath = dirPart + "/preview" + "/" + baseName + ".png";
            previewPaths.add(previewPath);
        }
        return previewPaths;
    }

    /**
     * Builds the brush grid entries, each holding an icon resource id as a string and a title.
     * basic true gives the eight regular brushes, false the three special ones. The order matters:
     * populateBrushTab maps DrawUtils.brushSettings.type onto these positions to decide which
     * entry is marked, so reordering the entries changes the marked brush.
     */
    private ArrayList<BrushItem> createBrushList(boolean basic) {
        ArrayList<BrushItem> result = new ArrayList<>();
        BrushItem item;

        if (basic) {
            item = new BrushItem();
            item.url = "" + R.drawable.line_icon;
            item.title = activity.getString(R.string.brush_label_line);
            result.add(item);

            item = new BrushItem();
            item.url = "" + R.drawable.spray_icon;
            item.title = activity.getString(R.string.brush_label_spray);
            result.add(item);

            item = new BrushItem();
            item.url = "" + R.drawable.neon_icon;
            item.title = activity.getString(R.string.brush_label_neon);
            result.add(item);

            item = new BrushItem();
            item.url = "" + R.drawable.crayon_icon;
            item.title = activity.getString(R.string.brush_label_crayon);
            result.add(item);

            item = new BrushItem();
            item.url = "" + R.drawable.watercolor_icon;
            item.title = activity.getString(R.string.brush_label_water_color);
            result.add(item);

            item = new BrushItem();
            item.url = "" + R.drawable.rainbow_icon;
            item.title = activity.getString(R.string.brush_label_rainbow);
            result.add(item);

            item = new BrushItem();
            item.url = "" + R.drawable.brush_sketch;
            item.title = activity.getString(R.string.brush_label_sketch);
            result.add(item);

            item = new BrushItem();
            item.url = "" + R.drawable.brush_calligraphy;
            item.title = activity.getString(R.string.brush_label_calligraphy);
            result.add(item);
        } else {
            item = new BrushItem();
            item.url = "" + R.drawable.brush_sp_rainbow;
            item.title = activity.getString(R.string.brush_label_sp_rainbow);
            result.add(item);

            item = new BrushItem();
            item.url = "" + R.drawable.brush_sp_sticker;
            item.title = activity.getString(R.string.brush_label_sp_sticker);
            result.add(item);

            item = new BrushItem();
            item.url = "" + R.drawable.brush_sp_text;
            item.title = activity.getString(R.string.brush_label_sp_text);
            result.add(item);
        }
        return result;
    }

    /**
     * Builds the three entries of the tool dialog shown by showToolDialog, added in the order
     * video background, image background, close. The close entry has only an icon and a selector.
     * The image entry also gets the footer background colour and sort order 0.
     */
    private List<ExtraMenuItem> createMenuItems() {
        List<ExtraMenuItem> menuItems = new ArrayList<>();

        ExtraMenuItem closeItem = new ExtraMenuItem();
        closeItem.setIconDrawable(ContextCompat.getDrawable(activity, R.drawable.round_shape_lower));
        closeItem.setSelectorDrawable(ContextCompat.getDrawable(activity, R.drawable.close_extra_menu_selector));

        ExtraMenuItem imageItem = new ExtraMenuItem(activity.getString(R.string.menu_object_img_bg));
        imageItem.setSelectorDrawable(ContextCompat.getDrawable(activity, R.drawable.image_bg_menu_selector));
        imageItem.backgroundColor = ContextCompat.getColor(activity, R.color.footer_background);
        imageItem.sortOrder = 0;
        imageItem.overlay = null;

        ExtraMenuItem videoItem = new ExtraMenuItem(activity.getString(R.string.menu_object_video_bg));
        videoItem.setIconDrawable(ContextCompat.getDrawable(activity, R.drawable.round_shape_upper));
        videoItem.setSelectorDrawable(ContextCompat.getDrawable(activity, R.drawable.video_bg_menu_selector));

        menuItems.add(videoItem);
        menuItems.add(imageItem);
        menuItems.add(closeItem);
        return menuItems;
    }

    /**
     * Returns the shared settings object that a panel edits: text, sticker, shape or background
     * settings for those four layouts, and null for any other view. setupEffectControls reads
     * effectSpeed, effectType and effectSubType from the result without a null check, so it may
     * only be passed one of these four panels.
     */
    TaskRunner getTabSettings(View view) {
        if (view == textToolLayout) {
            return DrawUtils.textSettings;
        }
        if (view == stickerLayout) {
            return DrawUtils.stickerSettings;
        }
        if (view == shapeLayout) {
            return DrawUtils.shapeSettings;
        }
        if (view == colorToolLayout) {
            return DrawUtils.backgroundSettings;
        }
        return null;
    }

	// 선택된 shape 카테고리의 목록을 shape pager 두번째 페이지에 보여준다.
	final void showShapeCategory(int position, AccessoryAdapter2 adapter) {
		int selectedIndex = -1;
		int selection;
		// Position 0 is the built-in shape category. Any higher value is the id of a downloaded
		// shape set.
		if (position > 0) {
			selection = position;
		} else {
			selection = -1;
		}
		if (selection == -1) {
			adapter.select(position);
		} else {
			adapter.selectItemById(selection);
		}
		// The adapter's selected position, not the argument, decides which page is built; it is
		// also kept in accessoryType.
		int category = adapter.selectedIndex;
		accessoryType = category;
		View settingsView = this.previewTab;
		int index = 0;
		settingsView.setVisibility(View.VISIBLE);
		if (category == 0) {
			// Category 0 shows the 20 bundled SVG shapes three to a row, each item scale times the
			// screen height tall.
			GridView grid = (GridView) View.inflate(activity, R.layout.shape_grid_view, null);
			grid.setNumColumns(3);
			grid.setPadding(20, 20, 20, 20);
			grid.setVerticalSpacing(spacing);
			ArrayList<BrushItem> shapes = createShapeStickers();
			shapeGridAdapter = new BrushAdapter2(activity, shapes);
			shapeGridAdapter.itemHeight = Math.round(AppUtils2.screenHeight * scale);
			shapeGridAdapter.imageMode = 3;
			// 현재 선택된 shape 와 파일 이름이 같은 항목을 찾는다.
			for (; index < shapes.size(); index++) {
				BrushItem shape = shapes.get(index);
				if (shape.url.substring(shape.url.lastIndexOf('/') + 1)
						.equalsIgnoreCase(DrawUtils.shapeSettings.label.substring(DrawUtils.shapeSettings.label.lastIndexOf('/') + 1))) {
					selectedIndex = index;
					break;
				}
			}
			grid.setAdapter(shapeGridAdapter);
			// selectPosition marks the match by index, or nothing when it is -1. selectByUrl then
			// marks the entry again by the full label.
			shapeGridAdapter.selectPosition(selectedIndex);
			shapeGridAdapter.listener = new ShapeUrlSelectionListener(this, shapes);
			if (grid != null) {
				shapeGridAdapter.selectByUrl(DrawUtils.shapeSettings.label);
				shapePagerAdapter.setPage(1, grid);
				return;
			}
			return;
		}
		// Any other position is a downloaded shape set. A set on storage is listed from
		// appFolderName/shape/ followed by its title with underscores, each file with a thumbnail
		// path. A set not yet downloaded hides the preview tab and shows the loader's download
		// view instead.
		Accessory item = adapter.getItem(category);
		if (item != null) {
			View page;
			if (AccessoryDownloadChecker.isDownloaded(item)) {
				File externalStorageDirectory = Environment.getExternalStorageDirectory();
				File dir = new File(externalStorageDirectory.getPath() + "/" + AppUtils2.appFolderName + "/shape/"
						+ item.title.replace(" ", "_"));
				ArrayList<String> paths = new ArrayList<>();
				File[] files = dir.listFiles(new ImageFileFilter());
				GridView grid = new GridView(activity);
				page = grid;
				grid.setNumColumns(3);
				grid.setPadding(20, 20, 20, 20);
				grid.setVerticalSpacing(spacing);
				if (files != null && files.length > 0) {
					int length = files.length;
					for (; index < length; index++) {
						String path = files[index].getPath();
						if (!path.startsWith("file://")) {
							path = "file://" + path;
						}
						paths.add(path);
					}
					ArrayList<String> thumbnails = toAccessoryPreviewPaths(paths);
					shapeFileAdapter = new BrushAdapter(activity, paths, thumbnails);
					shapeFileAdapter.previewHeight = activity.getResources().getDimensionPixelSize(R.dimen.tool_item_height);
					grid.setAdapter(shapeFileAdapter);
					grid.setOnItemClickListener(new ShapePreviewClickListener(this));
					ShapeView shapePreview = (ShapeView) ((TabHost) shapeLayout.findViewById(android.R.id.tabhost)).getCurrentView()
							.findViewById(R.id.shapePreview);
					String shapeUrl = DrawUtils.shapeSettings.label;
					shapePreview.setShapeUrl(shapeUrl);
					String fileUrl = !shapeUrl.startsWith("file://") ? "file://" + shapeUrl : shapeUrl;
					shapeFileAdapter.selectByName(fileUrl);
				} else {
					// An empty folder leaves the grid empty and only shows a toast.
					Toast.makeText(activity, activity.getString(R.string.toast_already_downloaded), Toast.LENGTH_SHORT).show();
				}
			} else {
				this.previewTab.setVisibility(View.GONE);
				page = accessoryLoader.createView(item);
			}
			if (page != null) {
				shapePagerAdapter.setPage(1, page);
			}
		}
	}

	/**
	 * Builds the image background pager: page 0 lists the categories and page 1 shows the chosen
	 * one. The list starts with two fixed entries, id 0 for the samples and id 1 for the user's
	 * backgrounds, and setCategory(4) adds the downloaded background sets after them.
	 */
	private void setupBackgroundPager(ViewPager pager) {
		ListView listView = new ListView(activity);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		ArrayList<Accessory> categories = new ArrayList<>();
		Accessory samples = new Accessory();
		samples.id = 0;
		samples.title = activity.getString(R.string.tab_samples_bg);
		samples.iconMedia = new Accessory.AccessoryFile();
		samples.iconMedia.url = "drawable://" + R.drawable.default_bg;
		samples.iconMedia.localPath = "" + R.drawable.default_bg;
		categories.add(samples);
		Accessory mine = new Accessory();
		mine.id = 1;
		mine.title = activity.getString(R.string.tab_my_bg);
		mine.iconMedia = new Accessory.AccessoryFile();
		mine.iconMedia.url = "drawable://" + R.drawable.my_bg;
		mine.iconMedia.localPath = "" + R.drawable.my_bg;
		categories.add(mine);
		// One AccessoryDownloadChecker serves all panels. Its listener is set back to this
		// fragment each time a panel is built.
		if (accessoryLoader == null) {
			accessoryLoader = new AccessoryDownloadChecker(activity);
		}
		accessoryLoader.listener = this;
		accessoryAdapter2 = new AccessoryAdapter2(activity, listView, categories);
		accessoryAdapter2.loader = accessoryLoader;
		// The accessory list is fetched when it was never loaded or when the adapter has nothing
		// to show. DialogHelper.galleryData itself has to exist already, since only its list is
		// null-checked.
		if (DialogHelper.galleryData.accessoryList == null || accessoryAdapter2.getCount() == 0) {
			accessoryLoader.loadGallery();
		}
		listView.setAdapter(accessoryAdapter2);
		accessoryAdapter2.setCategory(4);
		listView.setOnItemClickListener(new ShapeAccessoryClickListener(this, pager));
		// bgTabIndex is the category of the current background, found from its file path by
		// findBackgroundIndex.
		bgTabIndex = findBackgroundIndex();
		// createStickerGrid supplies a first page 1, the sample backgrounds, so the adapter starts
		// with two pages. createMediaView at the end then replaces it with the page of the current
		// category.
		View settingsPage = createStickerGrid();
		ArrayList<View> pages = new ArrayList<>();
		pages.add(listView);
		pages.add(settingsPage);
		backgroundPagerAdapter = new ToolPagerAdapter(activity, pages);
		int orientation = AppUtils2.getScreenOrientation();
		backgroundPagerAdapter.widthRatio = orientation == 2 ? 0.35F : 0.5F;
		PlayData playData = drawController.playData;
		CheckBox stretchBox = (CheckBox) colorToolLayout.findViewById(R.id.stretch_settings_checkbox);
		// The listener is attached before setChecked, so restoring the saved value also runs
		// StretchToggleListener.
		stretchBox.setOnCheckedChangeListener(new StretchToggleListener(this, playData));
		if (playData != null && playData.background != null) {
			stretchBox.setChecked(playData.background.stretchToFit);
		}
		pager.setAdapter(backgroundPagerAdapter);
		// Installs page 1 for the category found above, so the panel opens on the set that holds
		// the current background.
		createMediaView(bgTabIndex, accessoryAdapter2);
	}

	/**
	 * Builds the sticker pager in the same way as setupBackgroundPager: two fixed entries, id 0
	 * for the bundled stickers and id 1 for the user's own, then the downloaded sets of category 3
	 * in animated mode or 2 otherwise. After that the sticker preview is loaded from the current
	 * material, or from DrawUtils.stickerSettings when there is none.
	 */
	private void setupStickerPager(ViewPager pager, boolean fromAnimation) {
		ListView listView = new ListView(activity);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		ArrayList<Accessory> categories = new ArrayList<>();
		Accessory stickers = new Accessory();
		stickers.id = 0;
		stickers.title = activity.getString(R.string.tab_stickers);
		stickers.iconMedia = new Accessory.AccessoryFile();
		stickers.iconMedia.url = "drawable://"
				+ (aniMode ? R.drawable.default_animated_stickers : R.drawable.default_sticker);
		stickers.iconMedia.localPath = ""
				+ (aniMode ? R.drawable.default_animated_stickers : R.drawable.default_sticker);
		categories.add(stickers);
		Accessory myStickers = new Accessory();
		myStickers.id = 1;
		myStickers.title = activity.getString(R.string.tab_my_stickers);
		myStickers.iconMedia = new Accessory.AccessoryFile();
		myStickers.iconMedia.url = "drawable://"
				+ (aniMode ? R.drawable.animated_my_stickers : R.drawable.my_sticker);
		myStickers.iconMedia.localPath = ""
				+ (aniMode ? R.drawable.animated_my_stickers : R.drawable.my_sticker);
		categories.add(myStickers);
		if (accessoryLoader == null) {
			accessoryLoader = new AccessoryDownloadChecker(activity);
		}
		accessoryLoader.listener = this;
		accessoryAdapter2 = new AccessoryAdapter2(activity, listView, categories);
		accessoryAdapter2.loader = accessoryLoader;
		if (DialogHelper.galleryData.accessoryList == null || accessoryAdapter2.getCount() == 0) {
			accessoryLoader.loadGallery();
		}
		listView.setAdapter(accessoryAdapter2);
		accessoryAdapter2.setCategory(aniMode ? 3 : 2);
		listView.setOnItemClickListener(new StickerAccessoryClickListener(this, pager));
		// createBackgroundGrid builds the bundled sticker grid and sets stickerGridAdapter. It has
		// to run before selectTab and the selections below, all of which call that adapter.
		View settingsPage = createBackgroundGrid();
		ArrayList<View> pages = new ArrayList<>();
		pages.add(listView);
		pages.add(settingsPage);
		stickerPagerAdapter = new ToolPagerAdapter(activity, pages);
		int orientation = AppUtils2.getScreenOrientation();
		stickerPagerAdapter.widthRatio = orientation == 2 ? 0.35F : 0.5F;
		pager.setAdapter(stickerPagerAdapter);
		// This starts as the id of the category that holds the material's file; selectTab turns it
		// into a page and the list scrolls to it. It is reset to 0 when there is no material.
		selectedStickerIndex = resolveSelectedAccessoryId();
		selectTab(selectedStickerIndex, accessoryAdapter2);
		listView.smoothScrollToPosition(selectedStickerIndex);
		TabHost host = (TabHost) stickerLayout.findViewById(android.R.id.tabhost);
		View currentView = host.getCurrentView();
		StickerView stickerPreview = (StickerView) currentView.findViewById(R.id.stickerPreview);
		// The preview shows an indeterminate progress bar while it loads.
		ProgressBar progressBar = (ProgressBar) currentView.findViewById(R.id.stickerProgress);
		progressBar.setIndeterminate(true);
		stickerPreview.setProgressBar(progressBar);
		// With no material the preview follows DrawUtils.stickerSettings. A default sticker is
		// filled in when none is chosen: a bundled animation in animated mode, the butterfly
		// drawable otherwise.
		if (currentMaterial == null) {
			// 선택된 sticker 가 없으면 기본 sticker 를 사용
			if (DrawUtils.stickerSettings.imageUrl == null) {
				DrawUtils.stickerSettings.imageUrl = ""
						+ (aniMode ? R.raw.anim_sticker_1 : R.drawable.sticker_butterfly);
			}
			stickerPreview.setIsAnimated(DrawUtils.stickerSettings.isAnimated);
			stickerPreview.setImageUrl(DrawUtils.stickerSettings.imageUrl);
			stickerPreview.setOpacity(DrawUtils.stickerSettings.alpha);
			stickerPreview.setAnimationSpeed(DrawUtils.stickerSettings.animationSpeed);
			stickerPreview.setLoopAnimation(!DrawUtils.stickerSettings.playAnimationOnce);
			stickerGridAdapter.selectByUrl(DrawUtils.stickerSettings.imageUrl);
			selectedStickerIndex = 0;
		} else {
			// When an animated material is being edited and the caller asked for it, the animated
			// tab (index 1) is selected, the indicators' pressed states are moved to match, and
			// the fourth indicator is hidden.
			if (DrawUtils.stickerSettings.isAnimated && fromAnimation) {
				int currentTab = host.getCurrentTab();
				if (currentTab != 1) {
					host.setCurrentTab(1);
					host.getTabWidget().findViewWithTag("tab2").setPressed(true);
					host.getTabWidget().findViewWithTag("tab" + (currentTab + 1)).setPressed(false);
					host.getTabWidget().getChildTabViewAt(3).setVisibility(View.GONE);
				}
			}
			// 경로 뒤의 '|' 이후 부분은 이미지 경로가 아님
			String materialPath = currentMaterial.resourcePath;
			stickerPreview.setImageUrl(materialPath.substring(0, materialPath.lastIndexOf('|')));
			// The preview opacity comes from the material itself, while the animation values come
			// from the shared settings.
			stickerPreview.setOpacity(currentMaterial.getMaterialData().opacity);
			stickerPreview.setIsAnimated(DrawUtils.stickerSettings.isAnimated);
			stickerPreview.setAnimationSpeed(DrawUtils.stickerSettings.animationSpeed);
			stickerPreview.setLoopAnimation(!DrawUtils.stickerSettings.playAnimationOnce);
			stickerGridAdapter.selectByUrl(currentMaterial.resourcePath);
		}
		// In animated mode the magnifier icon of the current tab opens MagnifierClickListener.
		if (aniMode) {
			host.getCurrentView().findViewById(R.id.magIcon).setOnClickListener(new MagnifierClickListener(this));
		}
	}

	/**
	 * Looks up the colour pickers, hue bars and text preview, sets up the shape panel's tabs and
	 * fills every recent-colour swatch row. createView calls it after it has found textToolLayout
	 * and, outside the online edition, brushToolLayout, because both are read here.
	 */
	private void bindViews(View rootView) {

		colorToolLayout = (LinearLayout) rootView.findViewById(R.id.include_color_tool);
		colorDoneButton = (ImageButton) colorToolLayout.findViewById(R.id.color_tool_done_btn);
		colorDoneButton.setOnClickListener(this);
		colorPicker2 = (ColorPickerView) colorToolLayout.findViewById(R.id.color_picker_view);
		colorPicker2.setOnColorChangedListener(new FillColorListener(DrawingController.this));
		
		// The text tool's picker and hue bar are stored in backgroundColorPicker and
		// backgroundHueView.
		backgroundColorPicker = (ColorPickerView) textToolLayout.findViewById(R.id.color_picker_view);
		backgroundColorPicker.setOnColorChangedListener(new BrushSizeListener(this));
		textPreview = (PreviewTextView) textToolLayout.findViewById(R.id.previewText);
		// The preview starts black, at size 70, showing the default text.
		// DrawUtils.textSettings.text gets the same string so the preview and the settings agree.
		textPreview.setColor(Color.BLACK);
		textPreview.setSize(70);
		textPreview.setText(activity.getString(R.string.default_text_text_tool));
		DrawUtils.textSettings.text = activity.getString(R.string.default_text_text_tool);

		backgroundHueView = (HueView) textToolLayout.findViewById(R.id.hueSeekBar);
		backgroundHueView.setOnSeekBarChangeListener(new HueSeekBarListener(this));

		colorHueView = (HueView) colorToolLayout.findViewById(R.id.hueSeekBar);
		colorHueView.setOnSeekBarChangeListener(new HueChangeHandler2(DrawingController.this));
		// The brush panel exists only outside the online edition.
		if (brushToolLayout != null) {
			hueView = (HueView) brushToolLayout.findViewById(R.id.hueSeekBar);
			hueView.setOnSeekBarChangeListener(new HueChangeHandler3(this));
		}

		shapeLayout = (LinearLayout) rootView.findViewById(R.id.include_shape_layout);
		TabHost tabHost;
		String[] tabLabels;

		ViewGroup shapeContainer = (ViewGroup) shapeLayout.findViewWithTag("tab1");
		previewTab = shapeContainer.findViewById(R.id.shape_settings_tool);

		shapePager = (ViewPager) shapeLayout.findViewById(R.id.viewPager);
		tabHost = (TabHost) shapeLayout.findViewById(android.R.id.tabhost);
		tabHost.setCurrentTab(0);

		// The shape panel has four tabs, shape, colour, edge and effects; the online edition drops
		// the effects tab.
		tabLabels = new String[]{
				activity.getString(R.string.tab_shape_shape),
				activity.getString(R.string.tab_shape_color),
				activity.getString(R.string.tab_shape_edge),
				activity.getString(R.string.tab_shape_effects)
		};
		if (AppUtils2.onlineEdition) {
			tabLabels = new String[]{
					activity.getString(R.string.tab_shape_shape),
					activity.getString(R.string.tab_shape_color),
					activity.getString(R.string.tab_shape_edge),
			};
		}

		setupTabHost(tabHost, tabLabels);
		tabHost.setOnTabChangedListener(new TabChangeHandler(DrawingController.this));

		String currentTag = tabHost.getCurrentTabTag();
		ViewGroup currentTabContent = (ViewGroup) shapeLayout.findViewWithTag(currentTag);
		// The done button is found in the content of the current tab.
		ImageButton doneButton = (ImageButton) currentTabContent.findViewById(R.id.shape_tool_done_btn);
		doneButton.setOnClickListener(this);

		brushFlag = currentTag.equalsIgnoreCase("tab2");
		// The shared swatch listener is created before the refresh calls below, which attach it to
		// each swatch.
		colorClickListener = new ColorPickClickListener(DrawingController.this, (byte) 0);
		
		if(brushToolLayout != null){
			refreshBrushColors();
		}

		refreshBgColors();
		refreshTextColors();
		refreshTextEdgeColors();
		refreshShapeColors();
		refreshShapeEdgeColors();
	}

	/**
	 * Adds two to four tabs, tab1 to tab4, to a TabHost, one per label, with content R.id.tab1 to
	 * tab4. It then replaces the default indicators with inflated tab_item_layout views. Each
	 * indicator label is retagged "tab1", "tab2" and so on; these are the tags other methods look
	 * up to set the pressed state.
	 */
	private void setupTabHost(TabHost tabHost, String[] tabLabels) {
		tabHost.setup();

		TabHost.TabSpec tab1 = tabHost.newTabSpec("tab1");
		tab1.setContent(R.id.tab1);
		tab1.setIndicator(tabLabels[0]);

		TabHost.TabSpec tab2 = tabHost.newTabSpec("tab2");
		tab2.setIndicator(tabLabels[1]);
		tab2.setContent(R.id.tab2);

		tabHost.addTab(tab1);
		tabHost.addTab(tab2);

		// A third and a fourth tab are added only when that many labels are given, so a host with
		// two labels has no tab3 or tab4.
		if (tabLabels.length > 2) {
			TabHost.TabSpec tab3 = tabHost.newTabSpec("tab3");
			tab3.setIndicator(tabLabels[2]);
			tab3.setContent(R.id.tab3);
			tabHost.addTab(tab3);
		}

		if (tabLabels.length > 3) {
			TabHost.TabSpec tab4 = tabHost.newTabSpec("tab4");
			tab4.setIndicator(tabLabels[3]);
			tab4.setContent(R.id.tab4);
			tabHost.addTab(tab4);
		}

		TabWidget tabWidget = tabHost.getTabWidget();
		int orientation = AppUtils2.getScreenOrientation();
		// Tabs share the screen evenly: its width in portrait, its height otherwise, where the
		// tabs run down the side. For example 1080 px over 4 tabs gives 270 px each.
		int unit = AppUtils2.screenWidth / tabLabels.length;
		if (orientation == 2) {
			unit = AppUtils2.screenHeight / tabLabels.length;
		}

		TabTouchListener touchListener = new TabTouchListener(DrawingController.this, tabHost);
		// The default indicators are removed before the custom ones are added.
		tabWidget.removeAllViews();
		int tabIndex = 0;
		for(int i = 0; i < tabLabels.length; i++) {
			View tabItem = View.inflate(activity, R.layout.tab_item_layout, null);
			// Every inflated item carries a label tagged "tab1"; the tag is rewritten to the tab's
			// real position before use.
			View tabView = tabItem.findViewWithTag("tab1");
			int nextIndex = tabIndex + 1;
			tabView.setTag("tab" + nextIndex);
			TextView label = (TextView) tabView;
            if (label == null) {
                continue;
            }
			tabItem.setPadding(0, 0, 0, 0);
			ViewGroup.LayoutParams params = tabItem.getLayoutParams();
			if (params == null) {
				params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}

			if (orientation == 1) {
				params.width = unit;
				params.height = activity.getResources().getDimensionPixelSize(R.dimen.default_tab_height);
			} else {
				params.height = unit;
				params.width = activity.getResources().getDimensionPixelSize(R.dimen.default_tab_height);
			}

			tabItem.setLayoutParams(params);

			label.setTextColor(activity.getResources().getColor(R.color.normal_text_color));
			label.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			label.setText(tabLabels[tabIndex].toUpperCase());
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					activity.getResources().getDimension(R.dimen.tab_font_size));
			label.setOnTouchListener(touchListener);
			// Only the first tab starts pressed, matching the setCurrentTab(0) calls the panels
			// make.
			if (i == 0) {
				label.setPressed(true);
			} else {
				label.setPressed(false);
			}
			tabWidget.addView(tabItem);
			tabIndex = nextIndex;
		}
	}

	/**
	 * Starts playback of the play data. OpenPlayDataRunnable, carrying the data and the flag,
	 * becomes the draw view's surface-destroyed callback, and an immediate render is requested.
	 */
	private void refreshPlayback(PlayData playData, boolean v) {
		drawController.drawView.setSurfaceDestroyedCallback(new OpenPlayDataRunnable(this, playData, v));
		drawController.drawView.requestRenderNow();
	}

	/**
	 * Exports the drawing as a JPEG and saves it under data.filePath through saveDrawing; nothing
	 * happens when the export returns null. v false marks an automatic save, as onPause makes, and
	 * shows the auto-save toast; saveAndRun passes true and shows no toast. Any earlier toast is
	 * cancelled first, and r is wrapped in RunnableWrapper when given.
	 */
	private void saveImage(PlayData data, boolean v, Runnable r) {
		byte[] image = drawController.exportImage(false, Bitmap.CompressFormat.JPEG);
		if (image == null) {
			return;
		}
		AppUtils2.fillDefaultFileInfo(activity, data);
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
		if (!v) {
			toast = Toast.makeText(activity, activity.getString(R.string.toast_auto_save), Toast.LENGTH_SHORT);
			toast.show();
		}
		RunnableWrapper result = r != null ? new RunnableWrapper(this, r) : null;

		saveDrawing(data.filePath, image, data, result);
	}

	// 텍스트 도구의 색 변경 (-2 는 색 없음)
	static void applyTextColor(DrawingController controller, int color) {
		// Reads the text panel's current tab. Tab index 2 edits the outline colour; any other tab
		// edits the fill, where secondaryColorMode picks the secondary colour over the main text
		// colour.
		TabHost host = (TabHost) controller.textToolLayout.findViewById(android.R.id.tabhost);
		View currentView = host.getCurrentView();
		View fillSettings = currentView.findViewById(R.id.fill_settings);
		View unfillColorView = currentView.findViewById(R.id.unfill_settings).findViewById(R.id.colorBgUnfill);
		View fillColorView = fillSettings.findViewById(R.id.colorBg);
		// On the outline tab -2 also removes the outline: the size bar goes to 0 and is disabled,
		// the swatch shows the unfill icon and outlineSize becomes 0. Any other colour enables the
		// bar and paints the swatch.
		if (host.getCurrentTab() == 2) {
			SeekBar edgeSizeBar = (SeekBar) currentView.findViewById(R.id.edge_size_seekbar);
			controller.textPreview.setTextOffset(DrawUtils.textSettings.outlineSize, color);
			DrawUtils.textSettings.outlineColor = color;
			if (color != -2) {
				edgeSizeBar.setEnabled(true);
				unfillColorView.setBackgroundColor(DrawUtils.textSettings.outlineColor);
				return;
			}
			edgeSizeBar.setProgress(0);
			edgeSizeBar.setEnabled(false);
			unfillColorView.setBackgroundResource(R.drawable.unfill_icon);
			DrawUtils.textSettings.outlineSize = 0;
			controller.textPreview.setTextOffset(DrawUtils.textSettings.outlineSize, DrawUtils.textSettings.outlineColor);
		} else if (controller.secondaryColorMode) {
			controller.textPreview.setSecondaryColor(color);
			DrawUtils.textSettings.secondaryColor = color;
			fillColorView.setBackgroundColor(DrawUtils.textSettings.secondaryColor);
			// The swatch is painted first and then, for -2, given the unfill icon instead.
			if (color == -2) {
				fillColorView.setBackgroundResource(R.drawable.unfill_icon);
				return;
			}
		} else {
			controller.textPreview.setColor(color);
			DrawUtils.textSettings.textColor = color;
			unfillColorView.setBackgroundColor(DrawUtils.textSettings.textColor);
			if (color == -2) {
				unfillColorView.setBackgroundResource(R.drawable.unfill_icon);
			}
		}
	}

	// 가져온 이미지를 저장할 My Stickers 파일을 만든다.
	static void prepareStickerFile(DrawingController controller, Uri uri) {
		// Builds the target path in the My Stickers folder for an imported image, creates the file
		// and stores its path in savedImagePath, which onResume then applies to the sticker
		// settings. Any exception is printed and swallowed, and savedImagePath keeps its previous
		// value.
		try {
			File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/My Stickers");
			String lastPathSegment = uri.getLastPathSegment();
			String extension = getFileExtension(controller.activity, uri);
			// A null extension falls back to png.
			String suffix = extension == null ? "png" : extension;
			// The original name is kept when it already contains an image extension. Otherwise the
			// suffix is appended after a dot, for example "1234" becomes "1234.png".
			String fileName = lastPathSegment.lastIndexOf(".png") == -1 && lastPathSegment.lastIndexOf(".jpg") == -1
					&& lastPathSegment.lastIndexOf(".gif") == -1 && lastPathSegment.lastIndexOf(".jpeg") == -1
					? lastPathSegment + "." + suffix : lastPathSegment;
			File file = new File(dir.getPath() + "/" + fileName);
			AppUtils2.createFile(file);
			controller.savedImagePath = file.getPath();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Rebuilds the sticker pager with setupStickerPager's flag false, so no switch to the animated
	 * tab is made.
	 */
	static void reloadStickerPager(DrawingController controller, ViewPager pager, boolean fromAnimation) {
		controller.setupStickerPager(pager, false);
	}

	/**
	 * Static forwarder to showDrawingMenu.
	 */
	static void openToolFor(DrawingController controller, View view) {
		showDrawingMenu(controller, view);
	}

	/**
	 * Static forwarder that lets other classes start playback through the private refreshPlayback.
	 */
	static void refreshPlaybackFor(DrawingController controller, PlayData data, boolean v) {
		controller.refreshPlayback(data, v);
	}

	/**
	 * Makes a video file the background. The path goes into the shared background settings, which
	 * are enabled; the play data is marked changed and its background flagged as video; and the
	 * engine loads the path.
	 */
	static void setVideoBackground(DrawingController controller, String path) {
		DrawUtils.backgroundSettings.name = path;
		DrawUtils.backgroundSettings.enabled = true;
		PlayData playData = controller.drawController.playData;
		if (playData != null) {
			playData.stepsChanged = true;
			if (playData.background != null) {
				playData.background.isVideoBG = true;
			}
		}
		controller.drawController.setBackgroundPath(path);
	}

	/**
	 * Makes an image the background with the given colour. -2, the no-fill value the swatches use,
	 * is stored and applied as 0.
	 */
	static void setImageBackground(DrawingController controller, String path, int color) {
		if (color == -2) {
			color = 0;
		}
		DrawUtils.backgroundSettings.name = path;
		DrawUtils.backgroundSettings.index = color;
		PlayData playData = controller.drawController.playData;
		if (playData != null) {
			playData.stepsChanged = true;
			if (playData.background != null) {
				playData.background.isVideoBG = false;
			}
		}
		// The image is set first, then setMode receives the colour.
		controller.drawController.setBackgroundImage(null, path);
		controller.drawController.setMode(color);
	}

	/**
	 * Static forwarder to the private saveToGbfFile.
	 */
	static void saveDrawingFor(DrawingController controller, String path, PlayData data, Runnable runnable) {
		controller.saveToGbfFile(path, data, runnable);
	}

    static void saveImageAs(DrawingController controller, String fileName, boolean flag, Runnable runOnSuccess) {
        // Saves the drawing as an image under a new name. The name becomes pd.fileName, and the
        // path becomes the content folder on external storage plus the name plus .png in the
        // online edition or .jpg otherwise; for example "Sketch" gives
        // <storage>/<contentDir>/Sketch.jpg. Nothing changes when the JPEG export returns null.
        PlayData pd = controller.drawController.playData;
        AppUtils2.fileExistsInStorage(fileName, null);
        byte[] imageData = controller.drawController.exportImage(false, Bitmap.CompressFormat.JPEG);
        if (imageData != null) {
            String oldPath = pd.filePath;
            // The image loader's memory cache entries for the old path are removed, so a cached
            // bitmap of the old file is not shown for it.
            MemoryCacheUtils.removeFromCache(oldPath, AppUtils2.imageLoader.getMemoryCache());
            pd.fileName = fileName;
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            pd.filePath = externalStorageDirectory.getPath() + "/" + AppUtils2.contentDir + "/" + pd.fileName
                    + (AppUtils2.onlineEdition ? ".png" : ".jpg");
            controller.saveDrawing(pd.filePath, imageData, pd, runOnSuccess);
        }
    }

    static void showBrushGridDialog(DrawingController controller, ArrayList brushList) {
        // Shows the sticker brush picker: a grid of the given items in a dialog with one done
        // button. The item equal to the brush's current path is marked, and -1 marks none. The
        // dialog is 90% of the screen width by 75% of its height in portrait, and 75% by 95%
        // otherwise; a 1080 by 1920 portrait screen gives 972 by 1440 px.
        View dialogView = View.inflate(controller.activity, R.layout.dialog_brush_grid, null);
        GridView gridView = (GridView) dialogView.findViewById(R.id.gridView);
        BrushAdapter2 brushAdapter = new BrushAdapter2(controller.activity, brushList);
        brushAdapter.selectPosition(brushList.indexOf(DrawUtils.brushSettings.getPath()));
        brushAdapter.listener = new FontSelectionListener(controller, brushList);
        // scale gets a pixel value here, 15% of the screen height, which is 288 px on a 1920 px
        // screen.
        brushAdapter.scale = Math.round(AppUtils2.screenHeight * 0.15F);
        gridView.setAdapter(brushAdapter);
        DismissDialogListener2 doneListener = new DismissDialogListener2(controller);
        DialogHelper.showDialog(AppUtils2.alertDialog = DialogHelper.createDialog(controller.activity,
                controller.activity.getString(R.string.sticker_brush_dialog_title), dialogView,
                controller.activity.getString(R.string.dialog_done), doneListener, null, null),
                controller.activity.getWindow());
        int width = (int) (AppUtils2.screenWidth
                * (AppUtils2.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT ? 0.9F : 0.75F));
        int height = (int) (AppUtils2.screenHeight
                * (AppUtils2.getScreenOrientation() != Configuration.ORIENTATION_PORTRAIT ? 0.95F : 0.75F));
        // The window is resized after the dialog has been shown.
        AppUtils2.alertDialog.getWindow().setLayout(width, height);
    }

    static void closeSettingsPanel(DrawingController controller, boolean flag) {
        // Static forwarder that leaves full-screen mode with the fade-in animation.
        controller.hideSettingsPanel(true);
    }

    static void saveAndClose(DrawingController controller, boolean flag, boolean backToGallery) {
        // Static forwarder to saveAndRun with isImage true.
        controller.saveAndRun(true, backToGallery);
    }

    /**
     * Asks for a file name and leaves saving to SaveButtonClickListener, which also receives
     * afterSave. When the play data has neither changed nor emptied steps, only a "no updates"
     * toast is shown.
     */
    private void showSaveDialog(Runnable afterSave) {
        PlayData pd = drawController.playData;
        if (pd != null && (pd.stepsChanged || pd.stepsEmptied)) {

            // Generate default file name if it doesn't exist already
            if (pd.fileName == null || pd.fileName.length() == 0) {
                // A missing or empty name is replaced by the default from fillDefaultFileInfo
                // before the dialog shows it.
                AppUtils2.fillDefaultFileInfo(activity, pd);
            }

            View saveView = View.inflate(activity, R.layout.save_field, null);
            EditText fileNameEditText = (EditText) saveView.findViewById(R.id.drawingName);
            fileNameEditText.setText(pd.fileName);
            // The text is selected so typing replaces it, and FileNameValidator checks every edit.
            fileNameEditText.selectAll();
            fileNameEditText.addTextChangedListener(new FileNameValidator(this, fileNameEditText));

            DialogHelper.showDialog(AppUtils2.alertDialog = DialogHelper.createDialog(activity,
                    activity.getString(R.string.dialog_save_as_title), saveView,
                    activity.getString(R.string.dialog_save), null,
                    activity.getString(R.string.dialog_cancel), null), activity.getWindow());
            // The keyboard is asked to show together with the dialog.
            AppUtils2.alertDialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            // The positive button's listener is attached after the dialog is shown; createDialog
            // is given no listener for it.
            AppUtils2.alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                    new SaveButtonClickListener(this, fileNameEditText, afterSave));
        } else {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
            toast = Toast.makeText(activity, activity.getString(R.string.toast_content_no_updates_to_save), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Save starts here
     */
    private synchronized void saveToGbfFile(String fileName, PlayData pd, Runnable runOnSuccess) {
        // don't inject any extra extension
        int k = fileName.lastIndexOf('.');
        // Drops whatever follows the last dot and adds .gbf, so "Sketch.jpg" and "Sketch" both
        // become "Sketch.gbf".
        if (k != -1) {
            fileName = fileName.substring(0, k);
        }
        fileName += ".gbf";

        // The export runs in ZipExportTask, and its result goes to SaveResultCallback together
        // with runOnSuccess.
        ZipExportTask zipExportTask = new ZipExportTask(activity, fileName);
        zipExportTask.listener = new SaveResultCallback(this, runOnSuccess);

        // With a video background the play length is stretched to at least the length of the
        // video.
        if (pd.background != null && pd.background.isVideoBG) {
            String videoPath = pd.background.imageId;

            // Src file is the last element in path
            int index = videoPath.lastIndexOf('/') + 1;
            // The source file name is what follows the last '/', or the last '&' when the id
            // contains one, so "a/b&clip.mp4" gives "clip.mp4".
            if (videoPath.contains("&")) {
                index = videoPath.lastIndexOf('&') + 1;
            }
            String fName = videoPath.substring(index);
            videoPath = activity.getCacheDir() + "/video_cache/" + fName;

            // The cached copy in cacheDir/video_cache is measured when it exists; otherwise the
            // original id is measured.
            File video = new File(videoPath);
            if (!video.exists()) {
                videoPath = pd.background.imageId;
            }

            // The duration in milliseconds is cut to whole seconds, 12,500 ms giving 12 s, and
            // raises playDurationInSecs only when it is longer.
            int videoSeconds = (int) (AppUtils2.getVideoDuration(videoPath) / 1000L);
            if (pd.playDurationInSecs < videoSeconds) {
                pd.playDurationInSecs = videoSeconds;
            }
        }
        // Both change flags are cleared before the export starts, so edits made afterwards mark
        // the drawing as unsaved again.
        pd.stepsChanged = false;
        pd.stepsEmptied = false;
        zipExportTask.execute(pd);
    }

    /**
     * Store the given byte data as an image file
     */
    final void saveImageFile(String fileName, byte[] imageData,
            PlayData pd, Runnable runOnSuccess) {
        // don't inject any extra extension
        int k = fileName.lastIndexOf('.');
        // Replaces any extension with .png in the online edition or .jpg otherwise, so
        // "Sketch.gbf" becomes "Sketch.jpg".
        if (k != -1) {
            fileName = fileName.substring(0, k);
        }
        fileName += AppUtils2.onlineEdition ? ".png" : ".jpg";

        // ThumbnailSaveCallback receives the play data, the final name and runOnSuccess once
        // ByteWriteTask has finished with the image and the name bytes.
        ByteWriteTask mediaSaver = new ByteWriteTask(activity);
        mediaSaver.listener = new ThumbnailSaveCallback(this, pd, fileName, runOnSuccess);
        // Pass file name as second argument
        mediaSaver.execute(imageData, fileName.getBytes());
    }

    /**
     * Leaves full-screen mode, and does nothing when the exit-full-screen view is not showing. It
     * brings back the layers button, resets the menu and crop flags, pauses the background video
     * and enables drawing input again. With showControl the top bar and footer fade in over 500 ms
     * and share one FadeAnimationListener; without it they simply become visible.
     */
    final void hideSettingsPanel(boolean showControl) {
        if (exitFullScreenView.getVisibility() == View.VISIBLE) {
            exitFullScreenView.setVisibility(View.GONE);

            if (layersButton != null) {
                layersButton.setVisibility(View.VISIBLE);
            }

            // restore defaults
            menuOpen = false;
            cropPending = false;
            drawController.drawView.pauseBgVideo();
            drawController.drawView.setInputEnabled(true, true);

            // fade in the bottom ui
            if (showControl) {
                AlphaAnimation ca = new AlphaAnimation(0f, 1f);
                ca.setDuration(500);
                AlphaAnimation la = new AlphaAnimation(0f, 1f);
                la.setDuration(500);
                FadeAnimationListener listener = new FadeAnimationListener(
                        this, ca);
                ca.setAnimationListener(listener);
                la.setAnimationListener(listener);

                audioTab.startAnimation(ca);
                footerView.startAnimation(la);
            } else {
                audioTab.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.VISIBLE);
            }

            setHintVisibility(true);
        }
    }

    /**
     * Saves on request. Without changes only a toast is shown. When the drawing has a name whose
     * file already exists, it is saved at once through saveImage; otherwise the save dialog asks
     * for a name. isImage adds a follow-up task with backToGallery: PlayDataReloadTask for the
     * direct save, PlayDataApplyTask for the dialog. Without it nothing runs after saving.
     */
    private void saveAndRun(boolean isImage, boolean backToGallery) {
        // Don't attempt to save if nothing was modified.
        PlayData pd = drawController.playData;
        Runnable runOnSuccess = null;
        if (pd == null || (!pd.stepsChanged && !pd.stepsEmptied)) {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
            toast = Toast.makeText(activity, activity.getString(R.string.toast_content_no_updates_to_save), Toast.LENGTH_SHORT);
            toast.show();
            return;
        }

        if (pd.fileName != null && AppUtils2.fileExistsInStorage(pd.fileName, pd.filePath)) {
            // true marks a save the user asked for, so no auto-save toast appears.
            saveImage(pd, true, isImage ? new PlayDataReloadTask(
                    this, pd, backToGallery) : runOnSuccess);
        } else {
            if (isImage) {
                runOnSuccess = new PlayDataApplyTask(this, pd,
                        backToGallery);
            }
            showSaveDialog(runOnSuccess);
        }
    }

    private int findBackgroundIndex() {
        int index = 0;

        if (DrawUtils.backgroundSettings.name == null) {
            return index;
        }

        String backgroundPath = DrawUtils.backgroundSettings.name
                .replace("file://", "");

        // parseInt serves only as a test here: a name that parses is the resource id of a bundled
        // sample.
        try {
            Integer.parseInt(backgroundPath);
            return index;
        } catch (Exception e) {
            index = 1;
        }

        boolean matchFound = false;
        ArrayList<Accessory> backgroundList = DialogHelper.galleryData.accessoryList;
        if (backgroundList != null) {
            for (Accessory ac : backgroundList) {
                // Just iterate over backgrounds
                if (ac.type == 4) {
                    Accessory selectedBG = ac;

                    File checkBg = new File(Environment
                            .getExternalStorageDirectory().getPath()
                            + "/"
                            + AppUtils2.accessoriesDir
                            + "/bg"
                            + "/"
                            + selectedBG.title.replace(" ", "_"));
                    File[] entries = checkBg.listFiles(new ImageFileFilter());

                    backgroundPath = DrawUtils.backgroundSettings.name
                            .replace("file://", "");
                    if (entries != null && entries.length > 0) {
                        for (File entry : entries) {
                            String path = entry.getPath();
                            if (path.equalsIgnoreCase(backgroundPath)) {
                                index = selectedBG.id;
                                matchFound = true;
                                break;
                            }
                        }
                    }
                    if (matchFound) {
                        break;
                    }
                }
            }
        }

        if (!matchFound) {
            // check for single color
            try {
                Integer.parseInt(DrawUtils.backgroundSettings.name);
                index = 0;
            } catch (NumberFormatException nfe) {
                index = 1;
            }
        }

        return index;
    }

    /**
     * Builds the page of the user's own stickers, read from My Animations in animated mode or from
     * My Stickers otherwise, in 2 columns in portrait and 3 otherwise. An empty folder gives a
     * help view naming that folder in bold. Otherwise a new stickerGridAdapter with
     * StickerTabSelectListener replaces the previous one.
     */
    private View buildStickerGrid() {
        int colNum = AppUtils2.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT ? 2
                : 3;

        GridView gridView = new GridView(activity);
        gridView.setGravity(Gravity.CENTER);
        gridView.setNumColumns(colNum);
        gridView.setPadding(20, 20, 20, 20);
        gridView.setVerticalSpacing(spacing);
        ArrayList<BrushItem> brushList = aniMode ? loadStickerList(false)
                : loadStickerItems(false);
        if (brushList.isEmpty()) {
            // show tap help
            int layoutId = aniMode ? R.layout.custom_anim_stickers_empty_view
                    : R.layout.custom_stickers_empty_view;
            View emptyView = View.inflate(activity, layoutId, null);

            // highlight folder path in the message
            TextView textView = (TextView) emptyView.findViewById(R.id.pathText);
            String text = "" + textView.getText();
            text = text
                    .replace(
                            "%1",
                            "<b>sdcard/" + (aniMode ? "My Animations" : "My Stickers")
                            + "/</b>");
            textView.setText(Html.fromHtml(text));
            return emptyView;
        }

        stickerGridAdapter = new BrushAdapter2(activity, brushList);
        stickerGridAdapter.scale = Math.round(AppUtils2.screenHeight * scale);
        stickerGridAdapter.listener =
                new StickerTabSelectListener(this, brushList);
        gridView.setAdapter(stickerGridAdapter);
        return gridView;
    }

    private View createAccessoryView(Accessory sticker) {
        File imgDir = new File(Environment.getExternalStorageDirectory()
                .getPath()
                + "/"
                + AppUtils2.accessoriesDir
                + "/"
                + (aniMode ? "ani_sticker" : "sticker")
                + "/" + sticker.title.replace(" ", "_"));
        ArrayList<String> imageList = new ArrayList<String>();
        new ArrayList<String>();

        File[] stickers = imgDir.listFiles(new ImageFileFilter());
        GridView gridView = new GridView(activity);
        gridView.setNumColumns(AppUtils2.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT ? 2
                : 3);
        gridView.setVerticalSpacing(spacing);
        gridView.setPadding(20, 20, 20, 20);
        if (stickers != null && stickers.length > 0) {
            for (File sticky : stickers) {
                String path = sticky.getPath();
                if (!path.startsWith("file://")) {
                    path = "file://" + path;
                }
                imageList.add(path);
            }
            ArrayList<String> thumbList = toAccessoryPreviewPaths(imageList);
            accessoryAdapter = new BrushAdapter(activity, imageList, thumbList);
            accessoryAdapter.previewHeight = Math.round(AppUtils2.screenHeight
                    * scale);
            gridView.setAdapter(accessoryAdapter);
            gridView.setOnItemClickListener(new StickerItemClickListener(this));

            // update sticker preview based on history (back/forward clicked)
            TabHost host = (TabHost) stickerLayout.findViewById(
                    android.R.id.tabhost);
            View tabView = host.getCurrentView();
            StickerView preview = (StickerView) tabView.findViewById(R.id.stickerPreview);
            String selected = DrawUtils.stickerSettings.imageUrl;
            preview.setIsAnimated(DrawUtils.stickerSettings.isAnimated);
            preview.setImageUrl(selected);
            accessoryAdapter.selectByName(selected);
        } else {
            Toast.makeText(
                    activity,
                    activity.getString(R.string.toast_error_loading_accessory),
                    Toast.LENGTH_SHORT).show();
        }
        return gridView;
    }

    private static ArrayList<BrushItem> createShapeStickers() {
        ArrayList<BrushItem> brushList = new ArrayList<BrushItem>();
        for (int i = 0; i < 20; i++) {
            BrushItem stick;
            stick = new BrushItem();
            stick.url = "asset://shapes/" + "shape" + (i + 1)
                            + ".svg";

            brushList.add(stick);
        }
        return brushList;
    }

    private static ArrayList<String> toAccessoryPreviewPaths(ArrayList<String> imageList) {
        ArrayList<String> thumbList = new ArrayList<String>();
        for (String orig : imageList) {
            int k = orig.lastIndexOf('/');
            String basePath = orig.substring(0, k) + "/preview";
            String fileName = orig.substring(k + 1);

            // Append the preview suffix before the extension
            k = fileName.lastIndexOf('.');
            fileName = fileName.substring(0, k) + "_p." + fileName.substring(k + 1);
            String path = basePath + "/" + fileName;
            thumbList.add(path);
        }
        return thumbList;
    }

    private ArrayList<BrushItem> loadStickerList(boolean isAnimated) {
        ArrayList<BrushItem> brushList = new ArrayList<BrushItem>();
        BrushItem stick1 = new BrushItem();
        stick1.url = "raw://" + R.raw.anim_sticker_1;

        BrushItem stick2 = new BrushItem();
        stick2.url = "raw://" + R.raw.anim_sticker_2;

        BrushItem stick3 = new BrushItem();
        stick3.url = "raw://" + R.raw.anim_sticker_3;

        if (isAnimated) {
            brushList.add(stick1);
            brushList.add(stick2);
            brushList.add(stick3);
            return brushList;
        }

        File stickerDir;
        if (AppUtils2.isExternalStorageAvailable()) {
            stickerDir = new File(Environment.getExternalStorageDirectory()
                    .getPath()
                    + "/My Animations/");

        } else {
            stickerDir = new File(activity.getFilesDir().getPath()
                    + "/My Animations/");

        }
        stickerDir.mkdirs();
        File[] files = stickerDir.listFiles(new ImageFileFilter());
        if (files == null || files.length <= 0) {
            return brushList;
        }

        // sort files by created/modified time
        Arrays.sort(files, new FileModifiedComparator());
        for (File file : files) {
            String path = file.getPath();
            if (!path.startsWith("file://")) {
                path = "file://" + path;
            }
            BrushItem stick = new BrushItem();
            stick.url = path;
            brushList.add(stick);
        }
        return brushList;
    }

    /**
     * Switches the brush to a type and refreshes the brush panel, returning at once when there is
     * no brush panel, as in the online edition. The sub-settings layouts are hidden, the seek bars
     * shown, and the disable overlay shown only for type 5. The special-brush flag is cleared, the
     * preview and DrawUtils.brushSettings take the type, and the renderer is set up for it.
     * disableEditing passes 7.
     */
    void applyBrushType(int brushType) {
        if (brushToolLayout == null) {
            return;
        }

        View currentTabView = brushToolLayout;
        currentTabView.findViewById(R.id.colorPicker);
        View stickerSettingLayout = currentTabView.findViewById(R.id.grid_sticker_layout);
        View rainbowTextSettingLayout = currentTabView.findViewById(R.id.grid_rainbow_layout);
        View textBrushSettingLayout = currentTabView.findViewById(R.id.text_brush_settings);
        currentTabView.findViewById(R.id.grid_text_layout);
        final View bseek = currentTabView.findViewById(R.id.brush_seekbars_layout);
        View disableOverlay = currentTabView.findViewById(R.id.disable_overlay);
        bseek.setVisibility(View.VISIBLE);
        disableOverlay.setVisibility(View.GONE);
        textBrushSettingLayout.setVisibility(View.GONE);
        stickerSettingLayout.setVisibility(View.GONE);
        rainbowTextSettingLayout.setVisibility(View.GONE);
        if (brushType == 5) {
            disableOverlay.setVisibility(View.VISIBLE);
        } else {
            disableOverlay.setVisibility(View.GONE);
        }
        DrawUtils.brushSettings.selected = false;
        brushView.setBrushType(brushType);
        DrawUtils.brushSettings.type = brushType;
        DrawUtils.brushSettings.initRenderer(activity);
    }

    final void selectTab(int index, AccessoryAdapter2 adapter) {

        // Builds page 1 of the sticker pager for one category: 0 the bundled stickers, 1 the
        // user's own, and any other a downloaded set, or its download view while the settings
        // layouts are hidden.
        View view = null;
        // Indices 0 and 1 are fixed tabs selected directly. Higher indices are the ids of
        // downloaded accessories, as the click listener and resolveSelectedAccessoryId give them.
        int selIndex = (index > 1) ? index : -1;

        if (selIndex == -1) {
            adapter.select(index);
        } else {
            adapter.selectItemById(selIndex);
        }

        int tabType = adapter.selectedIndex;
        currentTab = tabType;
        anchorView.setVisibility(View.VISIBLE);
        if (animStickerSettingsLayout != null) {
            animStickerSettingsLayout.setVisibility(View.VISIBLE);
        }

        if (tabType == 0) {
            view = createBackgroundGrid();
        } else if (tabType == 1) {
            view = buildStickerGrid();
        } else {
            Accessory acc = adapter.getItem(tabType);
            if (acc != null) {
                if (AccessoryDownloadChecker.isDownloaded(acc)) {
                    view = createAccessoryView(acc);
                } else {
                    anchorView.setVisibility(View.GONE);
                    if (animStickerSettingsLayout != null) {
                        animStickerSettingsLayout.setVisibility(View.GONE);
                    }

                    // Since the file is not downloaded show a progress view and
                    // wait until it completes
                    view = accessoryLoader.createView(acc);
                }
            }
        }

        // The current sticker followed by a '|' is marked in stickerGridAdapter before the page is
        // installed.
        if (view != null) {
            stickerGridAdapter.selectByUrl(DrawUtils.stickerSettings.imageUrl
                    + "|");
            stickerPagerAdapter.setPage(1, view);
        }
    }

    private void setupFontTabs(ViewPager viewPager) {
        // Builds the text tool's font pager. Page 0 lists the categories: id 0 for bundled fonts,
        // id 1 for My Fonts, then the downloaded font sets of category 1. createFontGrid supplies
        // the first page 1, and showTabContent replaces it with the page of the category that
        // getAccessoryFontId finds for the current material.
        if (accessoryLoader == null) {
            accessoryLoader = new AccessoryDownloadChecker(activity);
        }
        accessoryLoader.listener = this;

        ListView fontGridView = new ListView(activity);
        ArrayList<View> bottomPages = new ArrayList<View>();
        fontGridView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ArrayList<Accessory> fontList = new ArrayList<Accessory>();

        // Available fonts
        Accessory ts = new Accessory();
        ts.id = 0;
        ts.title = activity.getString(R.string.tab_fonts);
        ts.iconMedia = new AccessoryFile();
        ts.iconMedia.url = "drawable://" + R.drawable.default_font;
        ts.iconMedia.localPath = R.drawable.default_font + "";
        fontList.add(ts);

        // User fonts
        ts = new Accessory();
        ts.id = 1;
        ts.title = activity.getString(R.string.tab_my_fonts);
        ts.iconMedia = new AccessoryFile();
        ts.iconMedia.url = "drawable://" + R.drawable.my_font;
        ts.iconMedia.localPath = R.drawable.my_font + "";
        fontList.add(ts);

        accessoryAdapter2 = new AccessoryAdapter2(activity, fontGridView, fontList);
        accessoryAdapter2.loader = accessoryLoader;
        ArrayList<Accessory> cachedList = DialogHelper.galleryData.accessoryList;
        if (cachedList == null || accessoryAdapter2.getCount() == 0) {
            accessoryLoader.loadGallery();
        }
        fontGridView.setAdapter(accessoryAdapter2);
        accessoryAdapter2.setCategory(1);
        fontGridView.setOnItemClickListener(new BrushAccessoryClickListener(this, viewPager));

        // Add font view here
        View fontSettingsView = createFontGrid();
        bottomPages.add(fontGridView);
        bottomPages.add(fontSettingsView);

        effectAdapter = new ToolPagerAdapter(activity, bottomPages);
        int type = AppUtils2.getScreenOrientation();
        effectAdapter.widthRatio = type == Configuration.ORIENTATION_LANDSCAPE ? 0.35f
                : 0.50f;
        viewPager.setAdapter(effectAdapter);

        bgTabIndex = getAccessoryFontId();

        showTabContent(bgTabIndex, accessoryAdapter2);
        fontGridView.smoothScrollToPosition(bgTabIndex);
    }

    void setupEffectControls(View toolLayout) {
        // Binds a panel's effect controls to its shared settings: the effect type spinner, the
        // sub-effect spinner and the speed bar. Listeners are attached before the saved values are
        // set, so restoring those values runs through the same listeners as a user change.
        Spinner firstSpinner = (Spinner) toolLayout
                .findViewById(R.id.spinner_effect_type);
        Spinner secondSpinner = (Spinner) toolLayout
                .findViewById(R.id.spinner_effect_sub_type);
        firstSpinner.setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_spinner_dropdown_item, activity
                .getResources().getStringArray(R.array.object_effects)));

        // Load image active tab layouts
        TabHost host = (TabHost) toolLayout.findViewById(android.R.id.tabhost);
        View tabView = host.getCurrentView();

        // The speed bar is looked for in the current tab first, then anywhere in the layout.
        SeekBar sizeSb = (SeekBar) tabView.findViewById(R.id.speed_seekbar);
        if (sizeSb == null) {
            // Backup method to find current seekbar layout
            sizeSb = (SeekBar) toolLayout.findViewById(R.id.speed_seekbar);
        }
        sizeSb.setOnSeekBarChangeListener(new SizeStepSeekBarListener(this,
                toolLayout));
        TaskRunner tabState = getTabSettings(toolLayout);
        // Speed is stored as a fraction, and progress is speed times maxProgress (50), so 0.5
        // gives 25.
        sizeSb.setProgress((int) (tabState.effectSpeed * maxProgress));

        firstSpinner.setOnItemSelectedListener(new StyleSpinnerListener(this,
                toolLayout, secondSpinner, sizeSb));
        secondSpinner.setOnItemSelectedListener(new ChoiceSpinnerListener(
                this, toolLayout));
        firstSpinner.setSelection(tabState.effectType);
        secondSpinner.setSelection(tabState.effectSubType);
        // refreshPreview then rebuilds the preview with the restored effect.
        refreshPreview();
    }

    static void showTooManyStepsDialog(DrawingController controller) {
        // Warns that the drawing has too many steps; one DialogConfirmListener handles both the no
        // and yes buttons.
        DialogConfirmListener listener = new DialogConfirmListener(controller);
        DialogHelper.showDialog(AppUtils2.alertDialog = DialogHelper.createDialog(controller.activity,
                controller.activity.getString(R.string.dialog_warning_title),
                controller.activity.getString(R.string.dialog_too_many_steps_content),
                controller.activity.getString(R.string.dialog_no), listener,
                controller.activity.getString(R.string.dialog_yes), listener), controller.activity.getWindow());
    }

    static void showDeleteLayerDialog(DrawingController controller, int index) {
        // Asks before deleting a layer. Both buttons go to one DialogOptionListener created with
        // -1.
        DialogOptionListener listener = new DialogOptionListener(controller, -1);
        DialogHelper.showDialog(AppUtils2.alertDialog = DialogHelper.createDialog(controller.activity,
                controller.activity.getString(R.string.dialog_confirm_title),
                controller.activity.getString(R.string.dialog_confirm_delete_layer_title),
                controller.activity.getString(R.string.dialog_no), listener,
                controller.activity.getString(R.string.dialog_yes), listener), controller.activity.getWindow());
    }

    static void readBackgroundFromUri(DrawingController controller, Uri uri) {
        // Checks that the image at uri decodes and records it as the background. A first pass
        // reads only the bounds; calculateInSampleSize then picks a sample size for a side limit
        // of maxImageSize and an area of its square; a second pass decodes with it. A bitmap that
        // decodes sets the background rotation from the image and stores the URI in
        // backgroundPath, while a failure shows an error dialog. Any exception is printed and
        // swallowed.
        try {
            InputStream stream = controller.activity.getContentResolver().openInputStream(uri);
            BufferedInputStream bufferedStream = new BufferedInputStream(stream);
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(bufferedStream, null, boundsOptions);
            int maxSize = AppUtils2.maxImageSize;
            int sampleSize = BitmapSizeUtil.calculateInSampleSize(boundsOptions, maxSize, maxSize * maxSize);
            try {
                // The second decode needs the stream from its beginning.
                bufferedStream.reset();
            } catch (Exception e) {
                // the stream cannot be rewound, so open it again
                InputStream reopened = controller.activity.getContentResolver().openInputStream(uri);
                bufferedStream = new BufferedInputStream(reopened);
            }
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeStream(bufferedStream, null, decodeOptions);
            if (bitmap != null) {
                AppUtils2.logDebug("image selected from>>sampleSize" + sampleSize + ">>>>>panel" + controller.drawController.drawView.drawSurfaceView.getClass().getSimpleName()
                        + ">>>>>>>>>>>>>>>>>>" + bitmap.getWidth() + ":h:" + bitmap.getHeight());
                AppLog.debug("DrawingController",
                        "image selected from>>sampleSize" + sampleSize + ">>>>>panel" + controller.drawController.drawView.drawSurfaceView.getClass().getSimpleName()
                        + ">>>>>>>>>>>>>>>>>>" + bitmap.getWidth() + ":h:" + bitmap.getHeight());
                DrawingController2 panel = controller.drawController;
                // The rotation read from the image is applied to the background before the URI is
                // stored.
                float rotation = AppUtils2.getImageRotation(uri);
                panel.drawView.setBackgroundRotation(rotation);
                AppLog.debug("DrawingController", "after rotation>>>>>>>>>>>>>>>>>>");
            }
            AppLog.debug("DrawingController", "after if>>>>>>>>>>>>>>>>>>" + bitmap);
            if (bitmap == null) {
                DialogDismissListener3 listener = new DialogDismissListener3(controller);
                DialogHelper.showDialog(AppUtils2.currentDialog = DialogHelper.createDialog(controller.activity,
                        controller.activity.getString(R.string.dialog_warning_title),
                        controller.activity.getString(R.string.dialog_error_loading_image_content),
                        controller.activity.getString(R.string.dialog_ok), listener, null, null),
                        controller.activity.getWindow());
            } else {
                controller.backgroundPath = uri.toString();
            }
            AppLog.debug("DrawingController", "after if end of readBGFromUri>>>>>>>>>>>>>>>>>>" + controller.backgroundPath);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    static void setupPlaybackSettings(DrawingController controller, View view) {
        // Shows the sticker settings that fit the sticker: speed and loop for an animated one,
        // opacity for any other. The loop switch shows the opposite of playAnimationOnce. The
        // speed bar has three stops: animationSpeed 200 gives stop 0, 100 gives stop 1 and any
        // other value stop 2, and progress is the stop times maxProgress, so 100 gives 50.
        View opacityLayout = view.findViewById(R.id.opacity_layout);
        View speedLayout = view.findViewById(R.id.speed_layout);
        View loopLayout = view.findViewById(R.id.loop_settings_layout);
        CheckBox loopSwitch = (CheckBox) loopLayout.findViewById(R.id.loop_switch);
        boolean loopDisabled = DrawUtils.stickerSettings.playAnimationOnce;
        int speedIndex = 1;
        loopSwitch.setChecked(!loopDisabled);
        loopSwitch.setText(controller.activity.getString(R.string.loop_settings_on));
        loopSwitch.setOnCheckedChangeListener(new LoopAnimationCheckListener(controller));
        SeekBar speedBar = (SeekBar) speedLayout.findViewById(R.id.speed_seekbar);
        speedBar.setOnSeekBarChangeListener(new AnimationSpeedSeekListener(controller));
        if (DrawUtils.stickerSettings.isAnimated) {
            int playSpeed = DrawUtils.stickerSettings.animationSpeed;
            if (playSpeed == 200) {
                speedIndex = 0;
            } else if (playSpeed != 100) {
                speedIndex = 2;
            }
            speedBar.setProgress(speedIndex * controller.maxProgress);
            speedLayout.setVisibility(View.VISIBLE);
            opacityLayout.setVisibility(View.GONE);
            loopLayout.setVisibility(View.VISIBLE);
            return;
        }
        speedLayout.setVisibility(View.GONE);
        loopLayout.setVisibility(View.GONE);
        opacityLayout.setVisibility(View.VISIBLE);
    }

    static void showBrushDialog(DrawingController controller, ArrayList<String> brushes) {
        // Shows the text brush's font choices in a three-column grid and marks the entry equal to
        // the brush's current path. Previews are 7.5% of the screen height, 144 px on a 1920 px
        // screen. FontItemClickListener2 handles taps and FontChoiceDialogListener handles the
        // done button.
        View dialogView = View.inflate(controller.activity, R.layout.dialog_brush_grid, null);
        GridView grid = (GridView) dialogView.findViewById(R.id.gridView);
        BrushAdapter adapter = new BrushAdapter(controller.activity, brushes);
        adapter.previewHeight = Math.round(AppUtils2.screenHeight * 0.075f);
        adapter.scale = 1.0f;
        adapter.setSelectedIndex(brushes.indexOf(DrawUtils.brushSettings.getPath()));
        grid.setAdapter(adapter);
        grid.setNumColumns(3);
        grid.setOnItemClickListener(new FontItemClickListener2(controller, adapter));
        FontChoiceDialogListener doneListener = new FontChoiceDialogListener(controller, adapter, brushes);
        DialogHelper.showDialog(AppUtils2.currentDialog = DialogHelper.createDialog(controller.activity,
                controller.activity.getString(R.string.text_brush_dialog_title), dialogView,
                controller.activity.getString(R.string.dialog_done), doneListener, null, null),
                controller.activity.getWindow());
    }

    static void hideHint(DrawingController controller, boolean show) {
        // Hides the landscape hint through setHintVisibility(false).
        controller.setHintVisibility(false);
    }

    final void saveDrawing(String fileName, byte[] data,
                           PlayData playData, Runnable callback) {
        // Saves the exported image. A null image does nothing; otherwise a saving progress dialog
        // is shown. Outside the online edition the bytes go to saveImageFile. In the online
        // edition the play data is rendered again by DrawRenderer at a computed output size, and
        // ByteArrayCallback receives the result.
        if (data == null) return;
        StyledSpan.show(activity, activity.getString(R.string.progress_dialog_saving), activity.getWindow());

        if (AppUtils2.onlineEdition) {
            DrawRenderer renderer = new DrawRenderer(activity);
            // types 0 and 2 render at 1080p, the others at 2160p
            boolean fullHd = playData.overlayType == 0 || playData.overlayType == 2;
            // types 0 and 1 keep the full width and scale the height
            boolean fixedWidth = playData.overlayType == 0 || playData.overlayType == 1;

            // overlaySizeFactor scales the side that is not fixed, rounded: type 0 gives 1920 by
            // factor×1080, type 1 3840 by factor×2160, type 2 factor×1920 by 1080, and any other
            // type factor×3840 by 2160. With factor 0.5, type 0 gives 1920 by 540 and type 2 gives
            // 960 by 1080.
            int outputWidth, outputHeight;
            if (fullHd) {
                if (!fixedWidth) {
                    outputHeight = 1080;
                    outputWidth = (int) (playData.overlaySizeFactor * 1920.0f + 0.5f);
                } else {
                    outputWidth = 1920;
                    outputHeight = (int) (playData.overlaySizeFactor * 1080.0f + 0.5f);
                }
            } else if (!fixedWidth) {
                outputHeight = 2160;
                outputWidth = (int) (playData.overlaySizeFactor * 3840.0f + 0.5f);
            } else {
                outputWidth = 3840;
                outputHeight = (int) (playData.overlaySizeFactor * 2160.0f + 0.5f);
            }

            renderer.setSize(outputWidth, outputHeight);
            renderer.resultCallback = new ByteArrayCallback(this, fileName, playData, callback);
            renderer.startRender(playData);
            return;
        }
        saveImageFile(fileName, data, playData, callback);
    }

    /**
     * Shows or hides the layer name hint, in landscape only; INVISIBLE keeps its space in the
     * layout. In portrait the hint is left as it is.
     */
    final void setHintVisibility(boolean show) {
        int orientation = AppUtils2.getScreenOrientation();

        if (hintText != null &&
                orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hintText.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Shows the background menu from createMenuItems as a non-cancelable ToolDialog and returns
     * whether it was shown. Items are one sixth of the screen width in portrait or of its height
     * in landscape, 180 px on a 1080 px wide portrait screen. The anchor sits above the footer at
     * the left in portrait, and at 60% of the width along the top in landscape.
     */
    private boolean showToolDialog() {
        boolean landscape = AppUtils2.getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE;
        int cellWidth = (landscape ?
                AppUtils2.screenHeight : AppUtils2.screenWidth) / 6;
        Point position = new Point(0, AppUtils2.screenHeight - footerView.getHeight());
        boolean portrait = !landscape;
        if (landscape) {
            position = new Point((int) (AppUtils2.screenWidth * 0.6f), 0);
        }

        ToolDialogParams params = new ToolDialogParams();
        params.itemSize = cellWidth;
        params.anchor = position;
        params.items = createMenuItems();
        params.cancelable = false;
        brushState = ToolDialog.create(params);
        brushState.window = activity.getWindow();
        brushState.orientation = landscape;
        brushState.portrait = portrait;
        brushState.listener = this;
        brushState.callback = this;
        // While a dialog with ToolDialog.TAG exists no second one is shown, and false is returned.
        if (fragmentManager.findFragmentByTag(ToolDialog.TAG) == null) {
            brushState.show(fragmentManager, ToolDialog.TAG);
            return true;
        }
        return false;
    }

    static boolean markResultHandled(DrawingController controller, boolean handled) {
        // Sets resultHandled, which keeps onStop from setting brushEnabled and imagePath, and
        // returns true.
        controller.resultHandled = true;
        return true;
    }

    private int resolveSelectedAccessoryId() {
        if (currentMaterial == null) return 0;
        String url = currentMaterial.resourcePath;
        String filePath = url.substring(0, url.lastIndexOf('|'))
                .replace("file://", "")
                .replace("raw://", "");
        ArrayList<Accessory> items = DialogHelper.galleryData.accessoryList;
        int id = 1;

        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                Accessory accessory = items.get(i);

                if ((aniMode && accessory.type == 3)
                        || (!aniMode && accessory.type == 2)) {
                    // The set's folder is ani_sticker or sticker under accessoriesDir, chosen by
                    // DrawUtils.stickerSettings.isAnimated.
                    String stickerFolder = Environment.getExternalStorageDirectory().getPath() +
                            "/" + AppUtils2.accessoriesDir + "/" +
                            (DrawUtils.stickerSettings.isAnimated ? "ani_sticker" : "sticker") +
                            "/" + accessory.title.replace(" ", "_");
                    File dir = new File(stickerFolder);
                    File[] variants = dir.listFiles(new ImageFileFilter());
                    int matchedId = -1;

                    if (variants != null && variants.length > 0) {
                        for (File f : variants) {
                            if (f.getPath().equalsIgnoreCase(filePath)) {
                                matchedId = accessory.id;
                                break;
                            }
                        }
                    }
                    if (matchedId != -1) {
                        id = matchedId;
                        break;
                    }
                }
            }
        }

        // no downloaded accessory matched: 0 for a numeric path, 1 otherwise
        if (id == 1) {
            try {
                Integer.parseInt(filePath);
                return 0;
            } catch (NumberFormatException ignored) {
                return 1;
            }
        }
        return id;
    }

    /**
     * Builds the grid of the four bundled sample backgrounds in three columns, with items a
     * quarter of the screen height tall at the drawing's aspect ratio. MediaSelectListener handles
     * taps, and the current background name is marked.
     */
    private View createStickerGrid() {
        GridView grid = new GridView(activity);
        int columns = 3;
        grid.setNumColumns(columns);
        grid.setPadding(20, 20, 20, 20);

        boolean landscape = AppUtils2.getScreenOrientation() != Configuration.ORIENTATION_PORTRAIT;

        // Outside portrait there is also spacing between columns.
        if (landscape) {
            grid.setHorizontalSpacing(spacing);
        }
        grid.setVerticalSpacing(spacing);

        ArrayList<BrushItem> items = loadBackgroundItems(true);
        imageAdapter = new BrushAdapter2(activity, items);
        imageAdapter.imageMode = 1;
        imageAdapter.scale = DrawUtils.aspectRatio;
        imageAdapter.itemHeight = Math.round(AppUtils2.screenHeight * 0.25f);
        imageAdapter.listener = new MediaSelectListener(this);
        grid.setAdapter(imageAdapter);

        if (DrawUtils.backgroundSettings.name != null) {
            imageAdapter.selectByUrl(DrawUtils.backgroundSettings.name);
        }
        return grid;
    }

    private View createFontGrid(Accessory accessory) {
        // Builds the grid of one downloaded font set from accessoriesDir/font/ followed by its
        // title with underscores, three columns in portrait and four otherwise, with previews from
        // toPreviewPaths. The font named by DrawUtils.textSettings.text, without its '^' suffix,
        // is marked and scrolled to, and its cached typeface goes to the preview. An empty folder
        // shows an error toast and returns the empty grid.
        String fontsFolder = Environment.getExternalStorageDirectory().getPath() + "/" +
                AppUtils2.accessoriesDir + "/font/" + accessory.title.replace(" ", "_");
        File dir = new File(fontsFolder);
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> previews = new ArrayList<>();
        int columns = 3;
        if (AppUtils2.getScreenOrientation() != Configuration.ORIENTATION_PORTRAIT)
            columns = 4;
        GridView grid = new GridView(activity);
        grid.setNumColumns(columns);
        grid.setVerticalSpacing(spacing);
        grid.setPadding(20, 20, 20, 20);
        File[] files = dir.listFiles(new FontFileFilter());
        if (files == null || files.length <= 0) {
            Toast.makeText(activity, activity.getString(R.string.toast_error_loading_accessory), Toast.LENGTH_SHORT).show();
            return grid;
        }
        for (File f : files) {
            String path = f.getPath();
            if (!path.startsWith("file://")) path = "file://" + path;
            paths.add(path);
        }
        previews = toPreviewPaths(paths);
        BrushAdapter adapter = new BrushAdapter(activity, paths, previews);
        adapter.previewHeight = activity.getResources().getDimensionPixelSize(R.dimen.tool_item_height) / columns;
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new FontItemListener(this, adapter));
        if (DrawUtils.textSettings.text != null) {
            String fontPath = DrawUtils.textSettings.text;
            Typeface cachedFont = AppUtils2.mediaCache.getTypeface(fontPath);
            int hashIndex = fontPath.lastIndexOf('^');
            if (hashIndex != -1) fontPath = fontPath.substring(0, hashIndex);
            adapter.selectByName(fontPath);
            grid.smoothScrollToPosition(adapter.selectedIndex);
            textPreview.setTypeface(cachedFont);
        }
        return grid;
    }

    private ArrayList<BrushItem> loadVideoList() {
        ArrayList<BrushItem> result = new ArrayList<>();
        File dir;
        if (AppUtils2.isExternalStorageAvailable()) {
            File root = Environment.getExternalStorageDirectory();
            dir = new File(root.getPath() + "/My Videos/");
        } else {
            File filesDir = activity.getFilesDir();
            dir = new File(filesDir.getPath() + "/My Videos/");
        }
        dir.mkdirs();
        File[] files = dir.listFiles(new VideoFileFilter());
        if (files != null && files.length > 0) {
            Arrays.sort(files, new FileDateComparator(this));
            for (File f : files) {
                String path = f.getPath();
                BrushItem item = new BrushItem();
                item.url = "file://" + path;
                item.hidden = true;
                result.add(item);
            }
        }
        return result;
    }

    private ArrayList<BrushItem> loadStickerItems(boolean system) {
        ArrayList<BrushItem> items = new ArrayList<>();
        BrushItem butterfly = new BrushItem();
        butterfly.url = "file://" + R.drawable.sticker_butterfly;
        BrushItem cake = new BrushItem();
        cake.url = "file://" + R.drawable.sticker_cake;
        BrushItem flower = new BrushItem();
        flower.url = "file://" + R.drawable.sticker_flower;
        BrushItem gift = new BrushItem();
        gift.url = "file://" + R.drawable.sticker_gift;
        if (system) {
            items.add(butterfly);
            items.add(cake);
            items.add(flower);
            items.add(gift);
        } else {
            File dir;
            if (AppUtils2.isExternalStorageAvailable()) {
                File root = Environment.getExternalStorageDirectory();
                dir = new File(root.getPath() + "/My Stickers/");
            } else {
                File filesDir = activity.getFilesDir();
                dir = new File(filesDir.getPath() + "/My Stickers/");
            }
            dir.mkdirs();
            File[] files = dir.listFiles(new ImageFileFilter3());
            if (files != null && files.length > 0) {
                Arrays.sort(files, new FileModifiedComparator());
                for (File f : files) {
                    String path = f.getPath();
                    if (!path.startsWith("file://")) path = "file://" + path;
                    BrushItem item = new BrushItem();
                    item.url = path;
                    items.add(item);
                }
            }
        }
        return items;
    }

    final void showTabContent(int index, AccessoryAdapter2 adapter) {
        View page = null;
        // Indexes 0 and 1 select a fixed entry; larger ones are the ids of downloaded fonts. The
        // adapter's selected entry then decides which page is built, so position is overwritten.
        int position = index > 1 ? index : -1;
        if (position == -1) adapter.select(index);
        else adapter.selectItemById(position);
        currentTabType = position = adapter.selectedIndex;
        // The settings area is shown for every ready page and hidden only while a font set is
        // downloading.
        backgroundSettingsView.setVisibility(View.VISIBLE);
        if (position == 0) {
            page = createFontGrid();
        } else if (position == 1) {
            // Category 1 lists the font files in My Fonts, creating the folder if needed; with
            // none, a help view names the folder in bold.
            File dir;
            if (AppUtils2.isExternalStorageAvailable()) {
                File root = Environment.getExternalStorageDirectory();
                dir = new File(root.getPath() + "/My Fonts/");
            } else {
                File filesDir = activity.getFilesDir();
                dir = new File(filesDir.getPath() + "/My Fonts/");
            }
            dir.mkdirs();
            ArrayList<String> paths = new ArrayList<>();
            File[] files = dir.listFiles(new FontFileFilter());
            if (files != null && files.length > 0) {
                for (File f : files) {
                    String path = f.getPath();
                    if (!path.startsWith("file://")) path = "file://" + path;
                    paths.add(path);
                }
            }
            if (paths.isEmpty()) {
                page = View.inflate(activity, R.layout.custom_fonts_empty_view, null);
                TextView pathText = (TextView) page.findViewById(R.id.pathText);
                CharSequence label = pathText.getText();
                pathText.setText(Html.fromHtml(("" + label).replace("%1", "<b>sdcard/My Fonts/</b>")));
            } else {
                GridView grid = new GridView(activity);
                int columns = 3;
                if (AppUtils2.getScreenOrientation() != Configuration.ORIENTATION_PORTRAIT)
                    columns = 4;
                grid.setNumColumns(columns);
                grid.setVerticalSpacing(spacing);
                // This grid has no previews. The current font key, without any '^' suffix and with
                // a file: prefix added when missing, is marked and its typeface shown.
                BrushAdapter adapter2 = new BrushAdapter(activity, paths);
                adapter2.previewHeight = activity.getResources().getDimensionPixelSize(R.dimen.tool_item_height) / columns;
                grid.setAdapter(adapter2);
                grid.setOnItemClickListener(new FontChoiceListener(this, adapter2));
                String selectedFont = DrawUtils.textSettings.text;
                if (selectedFont != null) {
                    Typeface cachedFont = AppUtils2.mediaCache.getTypeface(selectedFont);
                    textPreview.setTypeface(cachedFont);

                    int hashIndex = selectedFont.lastIndexOf('^');
                    if (hashIndex != -1) {
                        selectedFont = selectedFont.substring(0, hashIndex);
                    }
                    if (!selectedFont.startsWith("file:")) {
                        selectedFont = "file:" + selectedFont;
                    }
                    adapter2.selectByName(selectedFont);
                }
                page = grid;
            }
        } else {
            Accessory item = adapter.getItem(position);
            if (item != null) {
                if (AccessoryDownloadChecker.isDownloaded(item)) {
                    page = createFontGrid(item);
                } else {
                    backgroundSettingsView.setVisibility(View.GONE);
                    page = accessoryLoader.createView(item);
                }
            }
        }
        if (page != null)
            effectAdapter.setPage(1, page);
    }

    static void deleteLayer(DrawingController controller, int layerId) {
        // Removes a layer from the play data. The add button is enabled and delete is disabled,
        // the layer with that id is removed, and the drawing returns to layer 0. Removing layer
        // -1, the layer on which populateBrushTab allows only the sketch brush, also clears the
        // sketch steps. The layer list then selects layer 0 and the draw view reloads its layers.
        View deleteButton = controller.rootView.findViewById(R.id.delete_layer);
        controller.rootView.findViewById(R.id.add_layer).setEnabled(true);
        deleteButton.setEnabled(false);
        PlayData playData = controller.playData;
        // Both lists are created when sketchSteps is null.
        if (playData.sketchSteps == null) {
            playData.sketchSteps = new ArrayList<>();
            playData.layers = new ArrayList<>();
        }
        LayerData layer = playData.getLayerById(layerId);
        if (layer != null) {
            playData.layers.remove(layer);
            if (layer.layerId == -1 && playData.sketchSteps != null) {
                playData.sketchSteps.clear();
            }
            playData.currentLayer = 0;
        }
        controller.pendingTask.setPlayData(controller.playData);
        controller.pendingTask.selectLayer(0);
        controller.drawController.drawView.refreshLayers();
    }

    static void showDrawingMenu(DrawingController controller, View anchor) {
        // Opens the popup menu of drawing actions at the anchor, after leaving move and fill mode.
        // The online edition inflates its own menu, and MenuItemClickListener receives the
        // choices.
        controller.drawController.setMoveMode(false);
        controller.colorPickerButton.setImageResource(R.drawable.ic_action_color_picker);
        controller.drawController.setFillMode(false);
        PopupMenu popupMenu = new PopupMenu(controller.activity, anchor);
        Menu menu = popupMenu.getMenu();
        popupMenu.getMenuInflater().inflate(AppUtils2.onlineEdition ? R.menu.drawing_menu_oe : R.menu.drawing_menu, menu);
        AppUtils2.applyMenuFont(controller.activity, menu);
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(controller));
    }

	// Fills the brush tab: regular brushes when mustLoadFile is set, else text, sticker and rainbow brushes
	final void populateBrushTab(boolean mustLoadFile)
	{
		View features = ((TabHost) brushToolLayout.findViewById(android.R.id.tabhost)).findViewWithTag("tab1");
		GridView myGrid = (GridView) features.findViewById(R.id.brushGrid);
		brushToolLayout.findViewById(R.id.colorPicker);
		View stickerSettings = features.findViewById(R.id.grid_sticker_layout);
		View rainbowLayout = features.findViewById(R.id.grid_rainbow_layout);
		View textBrushLayout = features.findViewById(R.id.text_brush_settings);
		View commonLayout = features.findViewById(R.id.grid_text_layout);
		View seekBarLayout = features.findViewById(R.id.brush_seekbars_layout);
		View disableOverlay = brushToolLayout.findViewById(R.id.disable_overlay);
		View stickerGridView = features.findViewById(R.id.sticker_brush_view);
		View textGridView = features.findViewById(R.id.text_brush_view);

		// The text brush's size bar runs from 0 to 149. The label shows (textSize - 70) / 2, so a
		// size of 80 shows 5.
		SeekBar seekBar = (SeekBar) features.findViewById(R.id.text_size_seekBar);
		seekBar.setMax(149);
		seekBar.setOnSeekBarChangeListener(new BrushSizeSeekListener(this));
		((EditText) features.findViewById(R.id.textViewSettings)).addTextChangedListener(new TextInputWatcher2(this));

		TextView label = (TextView) features.findViewById(R.id.legendText);
		int sizeIndex = (DrawUtils.textSettings.textSize - 70) / 2 - 1;
		label.setText(activity.getString(R.string.text_size_label).replace("%1", "" + (sizeIndex + 1)));

		// The more buttons open the full list of 30 bundled stickers and the bundled fonts.
		View moreStickers = stickerGridView.findViewById(R.id.moreBrushSticker);
		ArrayList<BrushItem> stickers = createStickerList();
		moreStickers.setOnClickListener(new StickerRefreshClickListener(this, stickers));
		View moreFonts = textGridView.findViewById(R.id.moreFonts);
		// Get font items from assets
		ArrayList<String> fonts = listFontAssets(true);
		moreFonts.setOnClickListener(new ShapeRefreshClickListener(this, fonts));

		BrushAdapter2 activeAdapter;
		if (mustLoadFile)
		{
			// Only one brush adapter exists at a time: the other list's adapter is cleared and
			// dropped.
			if (textAdapter != null)
			{
				textAdapter.clear();
				textAdapter = null;
			}
			sceneAdapter = new BrushAdapter2(activity, createBrushList(mustLoadFile));
			sceneAdapter.selectedLabel = (TextView) brushToolLayout.findViewById(R.id.brushTitle);
			// Indexes from 10 up belong to the other brush list
			int selection = DrawUtils.brushSettings.type;
			// Types below 10 index the regular list, and types above 5 move down one place, so
			// type 7 marks position 6 (sketch). Special types or the selected flag leave nothing
			// marked.
			if (selection < 10 && !DrawUtils.brushSettings.selected)
			{
				if (selection > 5)
					selection--;
			}
			else
				selection = -1;
			sceneAdapter.selectPosition(selection);
			sceneAdapter.listener = new ToolIndexCallback(this);
			// On layer -1 every brush except sketch is disabled.
			if (playData.currentLayer == -1)
			{
				sceneAdapter.disableAll();
				sceneAdapter.enableItem("" + R.drawable.brush_sketch);
			}
			commonLayout.setVisibility(View.GONE);
			stickerSettings.setVisibility(View.GONE);
			rainbowLayout.setVisibility(View.GONE);
			// The overlay is hidden when a regular brush is marked.
			if (sceneAdapter.selectedPosition != -1)
				disableOverlay.setVisibility(View.GONE);
			myGrid.setAdapter(sceneAdapter);
			activeAdapter = sceneAdapter;
		}
		else
		{
			if (sceneAdapter != null)
			{
				sceneAdapter.clear();
				sceneAdapter = null;
			}
			textAdapter = new BrushAdapter2(activity, createBrushList(mustLoadFile));
			textAdapter.selectedLabel = (TextView) brushToolLayout.findViewById(R.id.brushTitle);
			int toMatch = DrawUtils.brushSettings.type;
			int selection;
			// Special types from 10 up mark position type - 10, and the selected flag marks
			// position 0, rainbow.
			if (toMatch >= 10)
				selection = toMatch - 10;
			else if (DrawUtils.brushSettings.selected)
				selection = 0;
			else
				selection = -1;
			textAdapter.selectPosition(selection);
			textAdapter.listener = new ToolModeCallback(this, disableOverlay, commonLayout,
					textBrushLayout, stickerSettings, rainbowLayout, seekBarLayout);
			// With a special brush marked, its settings layout is shown: rainbow when the selected
			// flag is set, sticker for position 1, and text otherwise, in which case the overlay
			// is hidden.
			if (textAdapter.selectedPosition != -1)
			{
				disableOverlay.setVisibility(View.VISIBLE);
				commonLayout.setVisibility(View.GONE);
				stickerSettings.setVisibility(View.GONE);
				textBrushLayout.setVisibility(View.GONE);
				rainbowLayout.setVisibility(View.GONE);
				seekBarLayout.setVisibility(View.GONE);

				if (DrawUtils.brushSettings.selected)
				{
					rainbowLayout.setVisibility(View.VISIBLE);
					seekBarLayout.setVisibility(View.VISIBLE);
					setupRainbowTab();
				}
				else if (selection == 1)
				{
					stickerSettings.setVisibility(View.VISIBLE);
					seekBarLayout.setVisibility(View.VISIBLE);
					setupBrushTab();
				}
				else
				{
					textBrushLayout.setVisibility(View.VISIBLE);
					disableOverlay.setVisibility(View.GONE);
					commonLayout.setVisibility(View.VISIBLE);
					setupTextBrushTab();
				}
			}
			// On layer -1 no special brush is enabled or marked.
			if (playData.currentLayer == -1)
			{
				textAdapter.disableAll();
				textAdapter.selectPosition(-1);
			}
			myGrid.setAdapter(textAdapter);
			activeAdapter = textAdapter;
		}
		activeAdapter.notifyDataSetChanged();
	}

	// Finds the downloaded shape accessory that holds the current material's file
	private int findShapeAccessoryId()
	{
		if (currentMaterial == null)
			return 0;
		// Get current url
		String u = currentMaterial.getMaterialId();
		String url = u.substring(0, u.lastIndexOf('|'));
		url = url.replace("file://", "").replace("raw://", "");
		if (DialogHelper.galleryData.accessoryList == null)
			return 0;
		for (Accessory accessory: DialogHelper.galleryData.accessoryList)
		{
			if (accessory.type == 5)
			{
				int foundId = -1;
				File sdcard = Environment.getExternalStorageDirectory();
				File dir = new File(sdcard.getPath() + "/" + AppUtils2.accessoriesDir + "/shape/" +
						accessory.title.replace(" ", "_"));
				File[] images = dir.listFiles(new ImageFileFilter());
				if (images != null && images.length > 0)
				{
					for (File img: images)
					{
						if (img.getPath().equalsIgnoreCase(url))
						{
							foundId = accessory.id;
							break;
						}
					}
				}
				if (foundId != -1)
					return foundId;
			}
		}
		return 0;
	}

	final View createCustomVideoGrid()
	{
		// Builds the page of the user's videos in three columns, with spacing between rows in
		// portrait and between columns otherwise. Items use imageMode 2 and a height of baseZoom
		// (0.25) times the screen height, and MediaLoadListener handles taps. With no videos a
		// help view names My Videos.
		GridView bgList = new GridView(activity);
		bgList.setNumColumns(3);
		bgList.setPadding(20, 20, 20, 20);
		if (AppUtils2.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT)
			bgList.setVerticalSpacing(spacing);
		else
			bgList.setHorizontalSpacing(spacing);
		ArrayList<BrushItem> bg = loadVideoList();
		if (bg.isEmpty())
		{
			View view = View.inflate(activity, R.layout.custom_video_bg_empty_view, null);
			TextView path = (TextView) view.findViewById(R.id.pathText);
			String text = "" + path.getText();
			text = text.replace("%1", "<b>sdcard/My Videos/</b>");
			path.setText(Html.fromHtml(text));
			return view;
		}
		imageAdapter = new BrushAdapter2(activity, bg);
		imageAdapter.scale = DrawUtils.aspectRatio;
		imageAdapter.itemHeight = Math.round(AppUtils2.screenHeight * baseZoom);
		imageAdapter.imageMode = 2;
		imageAdapter.listener = new MediaLoadListener(this);
		bgList.setAdapter(imageAdapter);
		if (DrawUtils.backgroundSettings.name != null)
			imageAdapter.selectByUrl(DrawUtils.backgroundSettings.name);
		return bgList;
	}

	private ArrayList<BrushItem> loadBackgroundItems(boolean preDefine)
	{
		ArrayList<BrushItem> list = new ArrayList<BrushItem>();
		int orientation = AppUtils2.getScreenOrientation();
		boolean land = orientation == Configuration.ORIENTATION_LANDSCAPE;
		// Predefined background
		if (preDefine)
		{
			BrushItem item1 = new BrushItem();
			item1.url = "file://" + (land ? R.drawable.bb_800_land : R.drawable.bb_800);
			BrushItem item2 = new BrushItem();
			item2.url = "file://" + (land ? R.drawable.brick_land : R.drawable.brick);
			BrushItem item3 = new BrushItem();
			item3.url = "file://" + (land ? R.drawable.water_land : R.drawable.water);
			BrushItem item4 = new BrushItem();
			item4.url = "file://" + (land ? R.drawable.wood_land : R.drawable.wood);
			list.add(item1);
			list.add(item2);
			list.add(item3);
			list.add(item4);
		}
		else
		{
			File root;
			if (AppUtils2.isExternalStorageAvailable())
			{
				File sdcard = Environment.getExternalStorageDirectory();
				root = new File(sdcard.getPath() + "/My Images/");
			}
			else
			{
				root = activity.getFilesDir();
				root = new File(root.getPath() + "/My Images/");
			}
			root.mkdirs();
			File[] files = root.listFiles(new ImageFileFilter3());
			if (files != null && files.length > 0)
			{
				Arrays.sort(files, new FileTimeComparator(this));
				for (File path: files)
				{
					String url = path.getPath();
					BrushItem item = new BrushItem();
					item.url = "file://" + url;
					list.add(item);
				}
			}
		}
		return list;
	}

	// Asks for the text of the text tool, prefilled with the preview text unless a new entry is started
	static void showTextEntryDialog(DrawingController controller)
	{
		// textReset, set by the text footer button, leaves the field empty; otherwise it starts
		// with the preview text and the cursor at its end. The field follows the text alignment
		// with top gravity, and TextInputWatcher sees each edit.
		View view = View.inflate(controller.activity, R.layout.text_multiline_dialog, null);
		EditText text = (EditText) view.findViewById(R.id.textEntryEditText);
		if (!controller.textReset)
		{
			text.setText(controller.textPreview.getText());
			text.setSelection(controller.textPreview.getText().length());
		}
		text.setGravity(DrawUtils.textSettings.textAlign | Gravity.TOP);
		text.addTextChangedListener(new TextInputWatcher(controller));
		TextEntryConfirmListener confirmListener = new TextEntryConfirmListener(controller);
		DialogHelper.showDialog(AppUtils2.alertDialog = DialogHelper.createDialog(controller.activity,
				controller.activity.getString(R.string.dialog_text_entry_text_tool_title), view,
				controller.activity.getString(R.string.dialog_ok_button), confirmListener, null, null),
				controller.activity.getWindow());
		AppUtils2.alertDialog.getWindow().setSoftInputMode(5);
	}

	/**
	 * Warns that the drawing is not saved before playing it. Cancel and save both go to
	 * ConfirmDialogListener2 with finish, which onMenuItemSelected sets for the send-play item.
	 */
	private void showUnsavedChangesDialog(boolean finish)
	{
		ConfirmDialogListener2 confirmDialogListener2 = new ConfirmDialogListener2(this, finish);
		DialogHelper.showDialog(AppUtils2.alertDialog = DialogHelper.createDialog(activity,
				activity.getString(R.string.dialog_warning_title),
				activity.getString(R.string.dialog_not_saved_play_content),
				activity.getString(R.string.dialog_cancel),
				confirmDialogListener2,
				activity.getString(R.string.dialog_save),
				confirmDialogListener2), activity.getWindow());
	}

	/**
	 * Builds the grid of bundled stickers, three raw animations in animated mode or four drawables
	 * otherwise, in 2 columns in portrait and 3 otherwise. It replaces stickerGridAdapter, which
	 * setupStickerPager and selectTab use afterwards.
	 */
	private View createBackgroundGrid()
	{
		int bgList_column = AppUtils2.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT ? 2 : 3;
		GridView bgList = new GridView(activity);
		bgList.setGravity(Gravity.CENTER);
		bgList.setNumColumns(bgList_column);
		bgList.setPadding(20, 20, 20, 20);
		bgList.setVerticalSpacing(spacing);
		ArrayList<BrushItem> bg;
		if (aniMode)
			bg = loadStickerList(true);
		else
			bg = loadStickerItems(true);
		stickerGridAdapter = new BrushAdapter2(activity, bg);
		stickerGridAdapter.itemHeight = Math.round(AppUtils2.screenHeight * scale);
		stickerGridAdapter.listener = new StickerSelectListener(this, bg);
		bgList.setAdapter(stickerGridAdapter);
		return bgList;
	}

	/**
	 * Lists the entries of the assets fonts folder whose names start with font_ or preview, each
	 * prefixed with fonts/.
	 */
	private ArrayList<String> listFontAssets(boolean brush)
	{
		ArrayList<String> list = new ArrayList<String>();
		// Browse assets path
		AssetManager assets = activity.getAssets();
		try
		{
			String[] files = assets.list("fonts");
			if (files != null)
			{
				for (int i = 0; i < files.length; i++)
				{
					if (files[i].startsWith("font_") || files[i].startsWith("preview"))
						list.add("fonts/" + files[i]);
				}
			}
		}
		catch (Exception e)
		{
			// No fonts are listed when the assets can't be read
		}
		return list;
	}

	/**
	 * Opens the shape panel for the current shape material, or for a new shape when forceReload is
	 * false. Values go from the material into DrawUtils.shapeSettings, with the edge colour kept
	 * in topMargin, the edge size in maxLines and the fill colour in leftMargin, the same fields
	 * applyShapeMaterial reads back.
	 */
	private void showShapeTools(boolean forceReload)
	{
		if (shapeLayout.getVisibility() == View.VISIBLE)
			return;

		releaseAdapters();
		// Load from selected layer
		if (DrawUtils.shapeSettings == null)
			DrawUtils.shapeSettings = new ItemSettings();
		if (currentMaterial != null)
		{
			MaterialData mat = currentMaterial.getMaterialData();
			if (mat != null)
			{
				DrawUtils.shapeSettings.topMargin = mat.edgeColor;
				DrawUtils.shapeSettings.maxLines = mat.edgeSize;
				DrawUtils.shapeSettings.leftMargin = mat.fillColor;
				DrawUtils.shapeSettings.alpha = mat.opacity;
				DrawUtils.shapeSettings.rotation = mat.rotateAngle;
				DrawUtils.shapeSettings.scaleX = mat.scaleFactorX;
				DrawUtils.shapeSettings.scaleY = mat.scaleFactorY;
				DrawUtils.shapeSettings.scaleZ = mat.scaleFactor;
				// A material without effect data gets an empty one, so there is an object to read
				// from below.
				if (mat.effectData == null)
					mat.effectData = new EffectData();
				DrawUtils.shapeSettings.effectType = mat.effectData.type;
				DrawUtils.shapeSettings.effectSubType = mat.effectData.subType;
				DrawUtils.shapeSettings.effectSpeed = mat.effectData.speed;
				String url = currentMaterial.getMaterialId();
				// The label is the material id without its trailing '|' part, which is the shape's
				// URL.
				DrawUtils.shapeSettings.label = url.substring(0, url.lastIndexOf('|'));
			}
		}

		textMode = true;
		if (shapePager != null)
			shapePager.setCurrentItem(0);
		drawController.pause();
		// Show layout
		videoBgToolLayout.setVisibility(View.GONE);
		colorToolLayout.setVisibility(View.GONE);
		textToolLayout.setVisibility(View.GONE);
		stickerLayout.setVisibility(View.GONE);
		if (eraserToolLayout != null)
			eraserToolLayout.setVisibility(View.GONE);
		if (brushToolLayout != null)
			brushToolLayout.setVisibility(View.GONE);
		shapeLayout.setVisibility(View.VISIBLE);

		// Accessory list in the first page
		ListView lv = new ListView(activity);
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv.setOnItemClickListener(new AccessoryItemClickListener(this));
		ArrayList<Accessory> accessoryList = new ArrayList<Accessory>();
		Accessory custom = new Accessory();
		custom.id = 0;
		custom.title = activity.getString(R.string.tab_shapes);
		custom.iconMedia = new Accessory.AccessoryFile();
		custom.iconMedia.url = "drawable://" + R.drawable.default_shape;
		custom.iconMedia.localPath = "" + R.drawable.default_shape;
		accessoryList.add(custom);

		if (accessoryLoader == null)
			accessoryLoader = new AccessoryDownloadChecker(activity);
		accessoryLoader.listener = this;
		accessoryAdapter2 = new AccessoryAdapter2(activity, lv, accessoryList);
		accessoryAdapter2.loader = accessoryLoader;
		if (DialogHelper.galleryData.accessoryList == null || accessoryAdapter2.getCount() == 0)
			accessoryLoader.loadGallery();
		lv.setAdapter(accessoryAdapter2);
		accessoryAdapter2.setCategory(5);

		// Shape grid in the second page
		GridView sl = (GridView) View.inflate(activity, R.layout.shape_grid_view, null);
		ArrayList<BrushItem> items = createShapeStickers();
		brushAdapter = new BrushAdapter2(activity, items);
		brushAdapter.imageMode = 3;
		// Unless forceReload is set, the settings are replaced with fresh ones on the first
		// bundled shape, discarding the values copied above. Tapping a material passes true, so
		// its values are kept.
		if (DrawUtils.shapeSettings == null || !forceReload)
		{
			DrawUtils.shapeSettings = new ItemSettings();
			DrawUtils.shapeSettings.label = items.get(0).url;
		}
		SeekBar shapeOpacityBar = (SeekBar) shapeLayout.findViewById(R.id.brush_opacity_seekbar);
		// Opacity runs 0 to 255 and the bar 0 to 100: alpha 255 gives 100 and 128 gives 50.
		shapeOpacityBar.setProgress(DrawUtils.shapeSettings.alpha * 100 / 255);
		shapeOpacityBar.incrementProgressBy(25);
		shapeOpacityBar.setOnSeekBarChangeListener(new ShapeOpacityListener(this));
		SeekBar shapeSizeBar = (SeekBar) shapeLayout.findViewById(R.id.edge_size_seekbar);
		shapeSizeBar.incrementProgressBy(1);
		// Edge size maps to progress size / 2 - 1, so 6 gives 2.
		shapeSizeBar.setProgress(DrawUtils.shapeSettings.maxLines / 2 - 1);
		shapeSizeBar.setOnSeekBarChangeListener(new ShapeEdgeSizeListener(this));
		brushAdapter.listener = new ShapeUrlSelectListener(this, items);

		View fillWidget = shapeLayout.findViewById(R.id.colorPickerShape);
		shapeColorPicker = (ColorPickerView) fillWidget.findViewById(R.id.color_picker_view);
		shapeColorPicker.setOnColorChangedListener(new ShapeFillColorListener(this));
		shapeHueView = (HueView) fillWidget.findViewById(R.id.hueSeekBar);
		shapeHueView.setOnSeekBarChangeListener(new FillHueListener(this));
		View fillSettings = shapeLayout.findViewById(R.id.fill_settings);
		View unfillSettings = shapeLayout.findViewById(R.id.unfill_settings);
		View mFillIcon = fillSettings.findViewById(R.id.fill_icon);
		View mUnfillIcon = unfillSettings.findViewById(R.id.unfill_icon);
		View overlay = shapeLayout.findViewById(R.id.disable_overlay);
		overlay.setVisibility(View.GONE);
		mFillIcon.setVisibility(View.INVISIBLE);
		mUnfillIcon.setVisibility(View.INVISIBLE);
		fillWidget.setEnabled(true);
		shapeColorPicker.setEnabled(true);
		// -2 marks an unfilled shape
		if (DrawUtils.shapeSettings.leftMargin == -2)
		{
			fillWidget.setEnabled(false);
			overlay.setVisibility(View.VISIBLE);
			shapeColorPicker.setEnabled(false);
			mUnfillIcon.setVisibility(View.VISIBLE);
		}
		// One listener handles both the fill and unfill choices.
		FillModeClickListener clickListener = new FillModeClickListener(this, mFillIcon, mUnfillIcon, fillSettings,
				fillWidget, overlay);
		fillSettings.setOnClickListener(clickListener);
		unfillSettings.setOnClickListener(clickListener);

		View widget = shapeLayout.findViewById(R.id.colorPickerEdge);
		brushColorPicker = (ColorPickerView) widget.findViewById(R.id.color_picker_view);
		brushColorPicker.setOnColorChangedListener(new ShapeStrokeColorListener(this));
		brushHueView = (HueView) widget.findViewById(R.id.hueSeekBar);
		brushHueView.setOnSeekBarChangeListener(new StrokeHueListener(this));
		sl.setAdapter(brushAdapter);

		TabHost tabHost = (TabHost) shapeLayout.findViewById(android.R.id.tabhost);
		tabHost.setCurrentTab(0);
		tabHost.getTabWidget().findViewWithTag("tab1").setPressed(true);
		ViewGroup tabContent = (ViewGroup) shapeLayout.findViewWithTag(tabHost.getCurrentTabTag());
		// The preview from the current tab gets the edge size, opacity, shape and both colours.
		shapePreview = (ShapeView) tabContent.findViewById(R.id.shapePreview);
		shapePreview.setEdgeSize(DrawUtils.shapeSettings.maxLines);
		shapePreview.setOpacity(DrawUtils.shapeSettings.alpha);
		shapePreview.setShapeUrl(DrawUtils.shapeSettings.label);
		shapePreview.setShapeSize(DrawUtils.shapeSettings.leftMargin, DrawUtils.shapeSettings.topMargin);

		ArrayList<View> views = new ArrayList<View>();
		views.add(lv);
		views.add(sl);
		shapePagerAdapter = new ToolPagerAdapter(activity, views);
		int orientation = AppUtils2.getScreenOrientation();
		shapePagerAdapter.widthRatio = orientation == Configuration.ORIENTATION_LANDSCAPE ? 0.35f : 0.5f;
		shapePager.setAdapter(shapePagerAdapter);
		if (!AppUtils2.onlineEdition)
			setupEffectControls(shapeLayout);
		// defaultSize holds the category id of the material's shape set. It builds page 1 and is
		// the position the list scrolls to.
		defaultSize = findShapeAccessoryId();
		showShapeCategory(defaultSize, accessoryAdapter2);
		lv.smoothScrollToPosition(defaultSize);
		setHintVisibility(false);
	}

	private void showStickerTools(boolean forceReload)
	{
		// Opens the sticker panel for the current sticker material, or for a new sticker when
		// forceReload is false. Values go from the material into DrawUtils.stickerSettings; a
		// material opacity of 0 is first set to 255 on the material itself.
		if (stickerLayout.getVisibility() == View.VISIBLE)
			return;
		if (DrawUtils.stickerSettings == null)
			DrawUtils.stickerSettings = new StampSettings();
		if (currentMaterial != null)
		{
			MaterialData mat = currentMaterial.getMaterialData();
			if (mat != null)
			{
				if (mat.opacity == 0)
					mat.opacity = 255;
				DrawUtils.stickerSettings.alpha = mat.opacity;
				String u = currentMaterial.getMaterialId();
				DrawUtils.stickerSettings.imageUrl = u.substring(0, u.lastIndexOf('|'));
				DrawUtils.stickerSettings.scaleFactor = mat.scaleFactor;
				DrawUtils.stickerSettings.scaleX = mat.scaleFactorX;
				DrawUtils.stickerSettings.scaleY = mat.scaleFactorY;
				DrawUtils.stickerSettings.rotation = mat.rotateAngle;
				DrawUtils.stickerSettings.isAnimated = mat.isAnimated;
				DrawUtils.stickerSettings.animationSpeed = mat.animationSpeed;
				DrawUtils.stickerSettings.playAnimationOnce = mat.playAnimationOnce;
				if (mat.effectData == null)
					mat.effectData = new EffectData();
				DrawUtils.stickerSettings.effectType = mat.effectData.type;
				DrawUtils.stickerSettings.effectSubType = mat.effectData.subType;
				DrawUtils.stickerSettings.effectSpeed = mat.effectData.speed;
				// A tapped animated material sets aniMode, so the animated tab's pager is picked
				// below.
				if (forceReload && mat.isAnimated)
					aniMode = true;
			}
		}
		releaseAdapters();
		// Load from selected layer or default sticker
		if (DrawUtils.stickerSettings == null || !forceReload)
		{
			DrawUtils.stickerSettings = new StampSettings();
			DrawUtils.stickerSettings.imageUrl = "file://" + R.drawable.sticker_butterfly;
		}

		textMode = true;
		// aniMode picks the tab holding the pager and is then cleared before setupStickerPager
		// builds its lists.
		ViewGroup tabContent = (ViewGroup) stickerLayout.findViewWithTag(aniMode ? "tab2" : "tab1");
		stickerPager = (ViewPager) tabContent.findViewById(R.id.viewPager);
		TabHost tabHost = (TabHost) stickerLayout.findViewById(android.R.id.tabhost);
		tabHost.setCurrentTab(0);
		tabHost.getTabWidget().findViewWithTag("tab1").setPressed(true);
		aniMode = false;
		setupStickerPager(stickerPager, true);
		if (stickerPager != null)
			stickerPager.setCurrentItem(0);

		drawController.pause();
		SeekBar seekBar = (SeekBar) stickerLayout.findViewById(R.id.brush_opacity_seekbar);
		// Same opacity mapping as the shape panel: alpha × 100 / 255.
		seekBar.setProgress(DrawUtils.stickerSettings.alpha * 100 / 255);
		seekBar.incrementProgressBy(25);
		seekBar.setOnSeekBarChangeListener(new StickerOpacityListener(this));
		if (!AppUtils2.onlineEdition)
			setupEffectControls(stickerLayout);
		StickerView stickerPreview = (StickerView) tabHost.getCurrentView().findViewById(R.id.stickerPreview);
		stickerPreview.setImageUrl(DrawUtils.stickerSettings.imageUrl);
		stickerPreview.setIsAnimated(DrawUtils.stickerSettings.isAnimated);
		stickerPreview.setAnimationSpeed(DrawUtils.stickerSettings.animationSpeed);
		stickerPreview.setOpacity(DrawUtils.stickerSettings.alpha);

		videoBgToolLayout.setVisibility(View.GONE);
		colorToolLayout.setVisibility(View.GONE);
		textToolLayout.setVisibility(View.GONE);
		if (brushToolLayout != null)
			brushToolLayout.setVisibility(View.GONE);
		stickerLayout.setVisibility(View.VISIBLE);
		if (eraserToolLayout != null)
			eraserToolLayout.setVisibility(View.GONE);
		shapeLayout.setVisibility(View.GONE);
		setHintVisibility(false);
	}

	// Re-enables the footer buttons and undo/redo, then restores the brush
	static void enableEditingControls(DrawingController controller)
	{
		// Undoes disableEditing: the text, sticker and shape footer buttons and undo and redo
		// become usable at full opacity, restoreSnapshot brings back the brush that disableEditing
		// saved, and drawing leaves the render canvas.
		ImageButton button = (ImageButton) controller.rootView.findViewById(R.id.footer_button2);
		button.setEnabled(true);
		button.setAlpha(1.0F);
		ImageButton button1 = (ImageButton) controller.rootView.findViewById(R.id.footer_button4);
		button1.setEnabled(true);
		button1.setAlpha(1.0F);
		ImageButton button2 = (ImageButton) controller.rootView.findViewById(R.id.footer_button6);
		button2.setEnabled(true);
		button2.setAlpha(1.0F);
		ImageView undo = (ImageView) controller.rootView.findViewById(R.id.undo);
		undo.setEnabled(true);
		undo.setAlpha(1.0F);
		ImageView redo = (ImageView) controller.rootView.findViewById(R.id.redo);
		redo.setEnabled(true);
		redo.setAlpha(1.0F);
		DrawUtils.brushSettings.restoreSnapshot();
		controller.applyBrushType(DrawUtils.brushSettings.type);
		controller.drawController.drawView.useRenderCanvas = false;
		controller.drawController.drawView.requestRender(true);
	}

    // Disables the footer buttons and undo/redo, and locks the drawing view
    static void disableEditing(DrawingController controller) {
        // Greys out the same buttons at half opacity, saves the brush snapshot and switches to
        // brush type 7 on the render canvas; enableEditingControls reverses each of these steps.
        ImageButton button = (ImageButton) controller.rootView.findViewById(R.id.footer_button2);
        button.setEnabled(false);
        button.setAlpha(0.5F);
        ImageButton button1 = (ImageButton) controller.rootView.findViewById(R.id.footer_button4);
        button1.setEnabled(false);
        button1.setAlpha(0.5F);
        ImageButton button2 = (ImageButton) controller.rootView.findViewById(R.id.footer_button6);
        button2.setEnabled(false);
        button2.setAlpha(0.5F);
        ImageView undo = (ImageView) controller.rootView.findViewById(R.id.undo);
        undo.setEnabled(false);
        undo.setAlpha(0.5F);
        ImageView redo = (ImageView) controller.rootView.findViewById(R.id.redo);
        redo.setEnabled(false);
        redo.setAlpha(0.5F);
        DrawUtils.brushSettings.saveSnapshot();
        controller.applyBrushType(7);
        controller.drawController.drawView.useRenderCanvas = true;
        controller.drawController.drawView.requestRender(true);
    }

    /**
     * Hooks the initializer of the drawing view
     */
    private void setupListener() {
        // createView and the re-initialisation in onResume both call this, so InitRunnable is set
        // again as the surface-ready callback.
        drawController.drawView.surfaceReadyCallback = new InitRunnable(this);
    }

    // Shows a large preview of the current sticker with white/black background choice
    static void showStickerPreviewDialog(DrawingController controller) {
        // Shows the current sticker large with its settings. Both ticks start hidden, and one
        // ViewToggleClickListener serves the white and black choices. The content is 60% of the
        // screen height.
        View content = View.inflate(controller.activity, R.layout.big_preview, null);
        StickerView preview = (StickerView) content.findViewById(R.id.stickerPreview);
        preview.setImageUrl(DrawUtils.stickerSettings.imageUrl);
        preview.setIsAnimated(DrawUtils.stickerSettings.isAnimated);
        preview.setAnimationSpeed(DrawUtils.stickerSettings.animationSpeed);
        preview.setOpacity(DrawUtils.stickerSettings.alpha);
        preview.setLoopAnimation(!DrawUtils.stickerSettings.playAnimationOnce);
        DismissDialogListener3 closeListener = new DismissDialogListener3(controller);
        View white = content.findViewById(R.id.white);
        View black = content.findViewById(R.id.black);
        View whiteTick = white.findViewById(R.id.tick_white);
        View blackTick = black.findViewById(R.id.tick_black);
        whiteTick.setVisibility(View.INVISIBLE);
        blackTick.setVisibility(View.INVISIBLE);
        ViewToggleClickListener backgroundListener =
                new ViewToggleClickListener(controller, white, whiteTick, blackTick, preview);
        white.setOnClickListener(backgroundListener);
        black.setOnClickListener(backgroundListener);
        DialogHelper.showDialog(AppUtils2.alertDialog = DialogHelper.createDialog(controller.activity, "Preview", content, "Close",
                closeListener, null, null), controller.activity.getWindow());
        content.getLayoutParams().height = (int) (AppUtils2.screenHeight * 0.6F + 0.5F);
    }

    //-------------------------------- TEXT FUNCTIONS --------------------------------//

    final void setupTextTab() {
        // The shadow button's icon reflects the current shadow flag, and ShadowToggleListener
        // toggles it. Of the three alignment markers only the one matching textSettings.textAlign
        // is shown; any other value shows none.
        ViewGroup root = (ViewGroup) textToolLayout.findViewWithTag("tab1");
        View shadowButton = root.findViewById(R.id.shadow_btn);
        // The icon follows the current shadow flag from textSettings.showShadow.
        int id = DrawUtils.textSettings.showShadow ? R.drawable.ic_tool_text_shadow : R.drawable.ic_tool_text_shadow_remove;
        shadowButton.setBackgroundResource(id);

        shadowButton.setOnClickListener(new ShadowToggleListener(this, shadowButton));

        // Text alignment
        View leftButton = root.findViewById(R.id.left_align_btn);
        View middleButton = root.findViewById(R.id.middle_align_button);
        View rightButton = root.findViewById(R.id.right_align_button);

        View leftSelector = root.findViewById(R.id.selector);
        View middleSelector = root.findViewById(R.id.selector2);
        View rightSelector = root.findViewById(R.id.selector3);

        leftSelector.setVisibility(View.INVISIBLE);
        middleSelector.setVisibility(View.INVISIBLE);
        rightSelector.setVisibility(View.INVISIBLE);

        textPreview.setAlignment(DrawUtils.textSettings.textAlign);

        if (DrawUtils.textSettings.textAlign == Gravity.CENTER) {
            middleSelector.setVisibility(View.VISIBLE);
        } else if (DrawUtils.textSettings.textAlign == Gravity.LEFT) {
            leftSelector.setVisibility(View.VISIBLE);
        } else if (DrawUtils.textSettings.textAlign == Gravity.RIGHT) {
            rightSelector.setVisibility(View.VISIBLE);
        }

        AlignmentClickListener listener = new AlignmentClickListener(
                this, leftSelector, middleSelector, rightSelector, leftButton, rightButton, middleButton);
        leftButton.setOnClickListener(listener);
        rightButton.setOnClickListener(listener);
        middleButton.setOnClickListener(listener);
    }

    /**
     * Rebuilds the effect preview of the visible panel from its shared settings, after stopping
     * the old preview outside the online edition. The colour and sticker panels load their image
     * and pass type, sub-type and speed to StickerView.setEffect at the end. The shape and text
     * panels build their effect objects here and return. With no panel visible nothing happens.
     */
    final void refreshPreview() {
        StickerView stickerView;
        if (!AppUtils2.onlineEdition) {
            stopPreviews();
        }
        int type, subType;
        float speed;
        if (colorToolLayout.getVisibility() == View.VISIBLE) {
            stickerView = (StickerView) colorToolLayout.findViewById(R.id.tab4).findViewById(
                    R.id.stickerPreview);
            stickerView.setImageUrl(DrawUtils.backgroundSettings.name);
            stickerView.setImageBGColor(DrawUtils.backgroundSettings.index);

            type = DrawUtils.backgroundSettings.effectType;
            subType = DrawUtils.backgroundSettings.effectSubType;
            speed = DrawUtils.backgroundSettings.effectSpeed;
        } else if (stickerLayout.getVisibility() == View.VISIBLE) {
            stickerView = (StickerView) stickerLayout.findViewById(R.id.tab4).findViewById(
                    R.id.stickerPreview);
            stickerView.setImageUrl(DrawUtils.stickerSettings.imageUrl);
            stickerView.setOpacity(DrawUtils.stickerSettings.alpha);

            type = DrawUtils.stickerSettings.effectType;
            subType = DrawUtils.stickerSettings.effectSubType;
            speed = DrawUtils.stickerSettings.effectSpeed;
        } else if (shapeLayout.getVisibility() == View.VISIBLE) {
            ShapeView shapeView = (ShapeView) shapeLayout.findViewById(R.id.tab4).findViewById(
                    R.id.shapePreview);
            shapeView.setShapeUrl(DrawUtils.shapeSettings.label);
            shapeView.setEdgeSize(DrawUtils.shapeSettings.maxLines);
            shapeView.setShapeSize(DrawUtils.shapeSettings.leftMargin, DrawUtils.shapeSettings.topMargin);
            shapeView.setOpacity(DrawUtils.shapeSettings.alpha);

            type = DrawUtils.shapeSettings.effectType;
            subType = DrawUtils.shapeSettings.effectSubType;
            speed = DrawUtils.shapeSettings.effectSpeed;

            // Effect types map to 1 FadeEffect, 2 SlideEffect, 3 RotateEffect and 4
            // ColorCycleEffect; 0 or any other value leaves none. The old effect is stopped first.
            if (shapeView.effect != null) {
                shapeView.effect.stop();
                shapeView.effect = null;
            }
            if (type != 0) {
                if (type == 3) {
                    shapeView.effect = new RotateEffect();
                } else if (type == 2) {
                    shapeView.effect = new SlideEffect();
                } else if (type == 1) {
                    shapeView.effect = new FadeEffect();
                } else if (type == 4) {
                    shapeView.effect = new ColorCycleEffect();
                }

                if (shapeView.effect != null) {
                    shapeView.effect.setTarget(shapeView);
                    shapeView.effect.setStyle(subType);
                    shapeView.effect.setSpeed(speed);
                    // The new effect is bound to the view, given its sub-type and speed, and the
                    // view is redrawn.
                    shapeView.dirty = false;
                    shapeView.invalidate();
                }
            }
            return;
        } else if (textToolLayout.getVisibility() == View.VISIBLE) {
            PreviewTextView previewTextview = (PreviewTextView) textToolLayout.findViewById(R.id.tab4).findViewById(R.id.previewText);
            previewTextview.setColor(DrawUtils.textSettings.textColor);
            previewTextview.setRotateAngle(DrawUtils.textSettings.rotation);
            previewTextview.setSize(DrawUtils.textSettings.textSize);
            previewTextview.setText(DrawUtils.textSettings.text);
            previewTextview.setTextAnimated(DrawUtils.textSettings.showShadow);
            previewTextview.setTextOffset(DrawUtils.textSettings.outlineSize, DrawUtils.textSettings.outlineColor);
            previewTextview.setAlignment(DrawUtils.textSettings.textAlign);

            type = DrawUtils.textSettings.effectType;
            subType = DrawUtils.textSettings.effectSubType;
            speed = DrawUtils.textSettings.effectSpeed;

            // Recreate the effect for this main style
            StyledTextView textView = previewTextview.textView;
            // The text preview's inner view gets the same effect rebuild as the shape preview.
            if (textView.effect != null) {
                textView.effect.stop();
                textView.effect = null;
            }
            if (type != 0) {
                if (type == 3) {
                    textView.effect = new RotateEffect();
                } else if (type == 2) {
                    textView.effect = new SlideEffect();
                } else if (type == 1) {
                    textView.effect = new FadeEffect();
                } else if (type == 4) {
                    textView.effect = new ColorCycleEffect();
                }

                if (textView.effect != null) {
                    textView.effect.setTarget(textView);
                    textView.effect.setStyle(subType);
                    textView.effect.setSpeed(speed);
                    textView.dirty = false;
                    textView.invalidate();
                }
            }

            return;
        } else return;

        stickerView.setEffect(type, subType, speed);
    }

    /**
     * Show close confirmation dialog
     */
    final void confirmClose() {
        // ResetDialogListener handles yes and no. onBackPressed calls this while a tool panel is
        // open.
        ResetDialogListener listener = new ResetDialogListener(this);
        DialogHelper.showDialog(AppUtils2.alertDialog = DialogHelper.createDialog(activity, activity.getString(R.string.dialog_confirm_title),
                        activity.getString(R.string.dialog_confirm_close_tool_content),
                        activity.getString(R.string.dialog_no),
                        listener,
                        activity.getString(R.string.dialog_yes),
                        listener),
                activity.getWindow());
    }

    //-------------------------------- DRAWING FUNCTIONS --------------------------------//

    private void switchToFloodFill() {
        // Leaves fill mode and brings the main footer back. The flood-fill footer gets its own id
        // back before the main footer, found by its tag, receives R.id.bottom_view.
        drawController.setFillMode(false);

        floodFillButton.setImageResource(R.drawable.ic_action_flood_fill);
        drawController.drawView.requestRender(true);

        footerView.setVisibility(View.GONE);
        footerView.setId(R.id.bottom_view_flood_fill);
        footerView = rootView.findViewWithTag("main_footer");
        footerView.setId(R.id.bottom_view);

        floodFillButton.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
    }

    static void applyStickerMaterial(DrawingController controller) {
        String imageUrl = DrawUtils.stickerSettings.imageUrl;
        int opacity = DrawUtils.stickerSettings.alpha;
        float rotateAngle = DrawUtils.stickerSettings.rotation;
        float xScale = DrawUtils.stickerSettings.scaleX;
        float yScale = DrawUtils.stickerSettings.scaleY;
        float scaleFactor = DrawUtils.stickerSettings.scaleFactor;
        int type = DrawUtils.stickerSettings.effectType;
        int subType = DrawUtils.stickerSettings.effectSubType;
        float speed = DrawUtils.stickerSettings.effectSpeed;
        boolean isAnimated = DrawUtils.stickerSettings.isAnimated;
        int animationSpeed = DrawUtils.stickerSettings.animationSpeed;
        boolean playOnce = DrawUtils.stickerSettings.playAnimationOnce;

        if (controller.currentMaterial instanceof AnimatedMaterial) {
            AnimatedMaterial sticker = (AnimatedMaterial) controller.currentMaterial;
            String url = !imageUrl.startsWith("file://") && !imageUrl.startsWith("raw://") ? "file://" + imageUrl : imageUrl;

            // Get current size
            PointF fromSize = sticker.getScaledSize();
            sticker.getMaterialData().opacity = opacity;
            // The id is the URL plus '|' plus the hash code, the form that the panels cut at the
            // last '|'.
            sticker.setId(url + "|" + sticker.hashCode());
            sticker.refresh();

            DrawStep step = sticker.getStep();

            // Get new size
            PointF size = sticker.getScaledSize();

            // Get zoom factor
            float zoomFactor = Math.max(size.x / fromSize.x, size.y / fromSize.y);
            // The factor is the larger of the width and height ratios, capped at 1. Old 400×400
            // and new 200×100 give 0.5, so the step's scales become half the settings' scales.
            if (zoomFactor > 1.0f) zoomFactor = 1.0f; // Never scale up

            if (step != null) {
                // Extra data moves from the old id to the new one: it is removed here and added
                // back at the end.
                controller.drawController.playData.removeExtraData(step.materialId);

                // Replace material config for this step
                String oldId = step.materialId;
                step.materialId = sticker.getMaterialId();
                // replaceMaterial swaps the old id for the new one in the play data, keeping the
                // step's config.
                controller.drawController.playData.replaceMaterial(oldId, step.materialId, step.materialConfig);

                if (step.materialConfig != null) {
                    step.materialConfig.scaleFactor = zoomFactor * scaleFactor;
                    step.materialConfig.scaleFactorX = zoomFactor * xScale;
                    step.materialConfig.scaleFactorY = zoomFactor * yScale;
                    step.materialConfig.opacity = opacity;
                    step.materialConfig.rotateAngle = rotateAngle;
                    step.materialConfig.isAnimated = isAnimated;
                    step.materialConfig.playAnimationOnce = playOnce;
                    step.materialConfig.animationSpeed = animationSpeed;

                    if (step.materialConfig.effectData == null) {
                        step.materialConfig.effectData = new EffectData();
                    }

                    step.materialConfig.effectData.type = type;
                    step.materialConfig.effectData.subType = subType;
                    step.materialConfig.effectData.speed = speed;
                    sticker.setMaterialData(step.materialConfig);
                }

                // Every sub-step gets the new id and, when it has a config, the same values, so
                // the whole recorded path of the sticker uses the changed sticker.
                for (int i = 0; i < step.subSteps.size(); i++) {
                    DrawStep nextStep = step.subSteps.get(i);
                    nextStep.materialId = step.materialId;
                    if (nextStep.materialConfig != null) {
                        nextStep.materialConfig.scaleFactor = zoomFactor * scaleFactor;
                        nextStep.materialConfig.scaleFactorX = zoomFactor * xScale;
                        nextStep.materialConfig.scaleFactorY = zoomFactor * yScale;
                        nextStep.materialConfig.opacity = opacity;
                        nextStep.materialConfig.rotateAngle = rotateAngle;
                        nextStep.materialConfig.isAnimated = isAnimated;
                        nextStep.materialConfig.animationSpeed = animationSpeed;
                        nextStep.materialConfig.playAnimationOnce = playOnce;

                        if (nextStep.materialConfig.effectData == null) {
                            nextStep.materialConfig.effectData = new EffectData();
                        }
                        nextStep.materialConfig.effectData.type = type;
                        nextStep.materialConfig.effectData.subType = subType;
                        nextStep.materialConfig.effectData.speed = speed;
                    }
                }
                controller.drawController.playData.addExtraData(step.materialId);
            }
        } else {
            // A new sticker carries all settings in its material data and has this fragment as
            // listener for taps and handle actions.
            AnimatedMaterial sticker = new AnimatedMaterial(controller.activity);
            String url = !imageUrl.startsWith("file://") && !imageUrl.startsWith("raw://") ? "file://" + imageUrl : imageUrl;
            MaterialData data = sticker.getMaterialData();
            data.opacity = opacity;
            data.rotateAngle = rotateAngle;
            data.scaleFactorX = xScale;
            data.scaleFactorY = yScale;
            data.scaleFactor = scaleFactor;
            data.isAnimated = isAnimated;
            data.animationSpeed = animationSpeed;
            data.playAnimationOnce = playOnce;

            data.effectData = new EffectData();
            data.effectData.type = type;
            data.effectData.subType = subType;
            data.effectData.speed = speed;
            sticker.setId(url + "|" + sticker.hashCode());
            sticker.setListener(controller);
            controller.drawController.placeMaterial(sticker);

            controller.currentMaterial = sticker;
            controller.drawController.drawView.currentMaterial = controller.currentMaterial;
        }
        controller.drawController.drawView.requestRender(false);
    }

    private void applyShapeMaterial() {
        // Applies the shape settings when the shape panel is confirmed. It closes the panel with
        // resetEditor first, then either places a new TextMaterial or updates the current one and
        // its recorded steps. Afterwards the shape's fill and edge colours are added to the recent
        // colours.
        resetEditor();

        String shapeUrl = DrawUtils.shapeSettings.label;
        int edgeColor = DrawUtils.shapeSettings.topMargin;
        int fillColor = DrawUtils.shapeSettings.leftMargin;
        int edgeSize = DrawUtils.shapeSettings.maxLines;

        int opacity = DrawUtils.shapeSettings.alpha;
        float rotateAngle = DrawUtils.shapeSettings.rotation;
        float xScale = DrawUtils.shapeSettings.scaleX;
        float yScale = DrawUtils.shapeSettings.scaleY;
        float scaleFactor = DrawUtils.shapeSettings.scaleZ;
        int type = DrawUtils.shapeSettings.effectType;
        int subType = DrawUtils.shapeSettings.effectSubType;
        float speed = DrawUtils.shapeSettings.effectSpeed;

        if (currentMaterial == null || !(currentMaterial instanceof TextMaterial)) {
            TextMaterial shape = new TextMaterial(activity);
            MaterialData data = shape.getMaterialData();
            data.fillColor = fillColor;
            data.edgeColor = edgeColor;
            data.edgeSize = edgeSize;
            data.opacity = opacity;
            data.rotateAngle = rotateAngle;
            data.scaleFactor = scaleFactor;
            data.scaleFactorX = xScale;
            data.scaleFactorY = yScale;

            data.effectData = new EffectData();
            data.effectData.type = type;
            data.effectData.subType = subType;
            data.effectData.speed = speed;
            shape.setId(shapeUrl + "|" + shape.hashCode());
            shape.setListener(this);
            drawController.placeMaterial(shape);

            currentMaterial = shape;
            drawController.drawView.currentMaterial = currentMaterial;
        } else if (currentMaterial instanceof TextMaterial) {
            TextMaterial blackShape = (TextMaterial) currentMaterial;

            // Get current size
            PointF fromSize = blackShape.getScaledSize();

            MaterialData data = blackShape.getMaterialData();
            data.fillColor = fillColor;
            data.edgeColor = edgeColor;
            data.edgeSize = edgeSize;
            data.opacity = opacity;
            data.rotateAngle = rotateAngle;
            data.scaleFactorX = xScale;
            data.scaleFactorY = yScale;
            data.scaleFactor = scaleFactor;

            blackShape.setId(shapeUrl + "|" + blackShape.hashCode());
            blackShape.refresh();

            DrawStep step = blackShape.getStep();

            // Get new size
            PointF size = blackShape.getScaledSize();

            // Get zoom factor
            float zoomFactor = Math.max(size.x / fromSize.x, size.y / fromSize.y);
            // Same factor as for stickers, capped at 1. Here the step scales are multiplied by it
            // rather than set from the settings.
            if (zoomFactor > 1.0f) zoomFactor = 1.0f; // Never scale up

            if (step != null) {
                // Replace material config for this step
                String oldId = step.materialId;
                step.materialId = blackShape.getMaterialId();
                drawController.playData.replaceMaterial(oldId, step.materialId, step.materialConfig);

                if (step.materialConfig != null) {
                    step.materialConfig.scaleFactor *= zoomFactor;
                    step.materialConfig.scaleFactorX *= zoomFactor;
                    step.materialConfig.scaleFactorY *= zoomFactor;
                    step.materialConfig.fillColor = fillColor;
                    step.materialConfig.edgeColor = edgeColor;
                    step.materialConfig.edgeSize = edgeSize;
                    step.materialConfig.opacity = opacity;
                    step.materialConfig.rotateAngle = rotateAngle;

                    if (step.materialConfig.effectData == null) {
                        step.materialConfig.effectData = new EffectData();
                    }

                    step.materialConfig.effectData.type = type;
                    step.materialConfig.effectData.subType = subType;
                    step.materialConfig.effectData.speed = speed;
                    blackShape.setMaterialData(step.materialConfig);
                }

                for (int i = 0; i < step.subSteps.size(); i++) {
                    DrawStep nextStep = step.subSteps.get(i);
                    nextStep.materialId = step.materialId;
                    if (nextStep.materialConfig != null) {
                        nextStep.materialConfig.scaleFactor *= zoomFactor;
                        nextStep.materialConfig.scaleFactorX *= zoomFactor;
                        nextStep.materialConfig.scaleFactorY *= zoomFactor;
                        nextStep.materialConfig.fillColor = fillColor;
                        nextStep.materialConfig.edgeColor = edgeColor;
                        nextStep.materialConfig.edgeSize = edgeSize;
                        nextStep.materialConfig.opacity = opacity;
                        nextStep.materialConfig.rotateAngle = rotateAngle;

                        if (nextStep.materialConfig.effectData == null) {
                            nextStep.materialConfig.effectData = new EffectData();
                        }
                        nextStep.materialConfig.effectData.type = type;
                        nextStep.materialConfig.effectData.subType = subType;
                        nextStep.materialConfig.effectData.speed = speed;
                    }
                }
            }
        }
        // currentMaterial is set by this point in both branches.
        MaterialData currentData = currentMaterial.getMaterialData();
        if (currentData != null) {
            DrawUtils.colorConfig.addShapeColor(currentData.fillColor);
            DrawUtils.colorConfig.addShapeEdgeColor(currentData.edgeColor);
        }
        drawController.drawView.requestRender(false);
    }

    // Rebuilds the second page of the accessory pager for the selected accessory
    static void refreshAccessoryPage(DrawingController controller) {
        // Builds page 1 of the video background pager for the selected entry: position 0 gives the
        // user's videos, a downloaded set its grid, and one not downloaded yet its download view
        // in a taller pager (85% in landscape, 65% otherwise). A grid page gets
        // GridRefreshRunnable 100 ms later.
        AccessoryAdapter2 adapter = controller.accessoryAdapter2;
        adapter.setMode(1);
        int position = adapter.selectedIndex;
        controller.currentTab = position;
        // The video tool's pager is set to half the screen height, rounded, before the page is built.
        controller.accessoryPager.getLayoutParams().height = Math.round(AppUtils2.screenHeight * 0.5F);
        View page;
        if (position == 0) {
            page = controller.createCustomVideoGrid();
        } else {
            Accessory item = adapter.getItem(position);
            if (item != null) {
                if (AccessoryDownloadChecker.isDownloaded(item)) {
                    page = controller.createAccessoryView(item);
                } else {
                    boolean landscape = AppUtils2.getScreenOrientation() == 2;
                    controller.accessoryPager.getLayoutParams().height =
                            (int) (AppUtils2.screenHeight * (landscape ? 0.85F : 0.65F) + 0.5F);
                    page = controller.accessoryLoader.createView(item);
                }
            } else {
                page = null;
            }
        }
        if (page != null) {
            controller.backgroundPagerAdapter.setPage(1, page);
        }
        if (page instanceof GridView) {
            controller.handler.postDelayed(new GridRefreshRunnable(controller, page), 100L);
        }
    }

    /**
     * Shows the user's stickers after an import: selects category 1, loads the sticker settings'
     * image into the preview and marks the first grid entry.
     */
    final void refreshStickerPreview() {
        if (stickerLayout != null) {
            selectTab(1, accessoryAdapter2);
            TabHost tabHost = (TabHost) stickerLayout.findViewById(android.R.id.tabhost);
            StickerView view = (StickerView) tabHost.getCurrentView().findViewById(R.id.stickerPreview);
            view.setImageUrl(DrawUtils.stickerSettings.imageUrl);
            stickerGridAdapter.selectPosition(0);
        }
    }

    // Setup brush tool tab
    final void setupBrushTab() {
        // Fills the sticker brush slots, tagged "1" to "n", with the recent stickers, each drawn
        // at tool_grid_brush_height. With no path set, the first recent sticker becomes the
        // brush's path, so the recent list must not be empty.
        View root = brushToolLayout.findViewById(R.id.sticker_brush_view);
        ArrayList<String> urls = AppUtils2.getRecentStickers();

        if (DrawUtils.brushSettings.getPath() == null) {
            String firstUrl = (String) AppUtils2.getRecentStickers().get(0);
            DrawUtils.brushSettings.setPath(firstUrl, true);
        }

        ToolOptionClickListener clickListener = new ToolOptionClickListener(this, urls, root);

        for (int i = 0; i < urls.size(); i++) {
            View item = root.findViewWithTag("" + (i + 1));
            item.setOnClickListener(clickListener);
            ImageView image = (ImageView) item.findViewWithTag("image");
            ImageView check = (ImageView) item.findViewWithTag("select_check");
            int logoSize = activity.getResources().getDimensionPixelSize(R.dimen.tool_grid_brush_height);
            String url = urls.get(i);
            Bitmap bitmap = AppUtils2.loadBitmapFromPath(url, activity, logoSize);
            image.setImageBitmap(bitmap);

            // Only items whose URL is selected in brushSettings show the check mark.
            if (DrawUtils.brushSettings.matchesPath(url)) {
                check.setVisibility(View.VISIBLE);
            } else {
                check.setVisibility(View.INVISIBLE);
            }
        }
    }

    // Setup text brush tab
    final void setupTextBrushTab() {
        // Same pattern for the text brush: each slot shows ABC in one recent font, black at size
        // 70, and the first recent font becomes the key when none is set.
        View root = brushToolLayout.findViewById(R.id.text_brush_view);
        ArrayList<String> keys = AppUtils2.getRecentFonts();
        if (DrawUtils.textBrushSettings.textKey == null) {
            String firstUrl = (String) AppUtils2.getRecentFonts().get(0);
            DrawUtils.textBrushSettings.setText(firstUrl, true);
        }
        ColorOptionClickListener clickListener = new ColorOptionClickListener(this, keys, root);
        for (int i = 0; i < keys.size(); i++) {
            View item = root.findViewWithTag("" + (i + 1));
            item.setOnClickListener(clickListener);
            PreviewTextView text = (PreviewTextView) item.findViewWithTag("text");
            ImageView check = (ImageView) item.findViewWithTag("select_check");
            String key = keys.get(i);
            Typeface face = DataPool.getInstance().getTypeface(key);
            text.setColor(Color.BLACK);
            text.setSize(70);
            text.setText("ABC");
            text.setTypeface(face);

            if (DrawUtils.textBrushSettings.textKey != null && DrawUtils.textBrushSettings.textKey.equalsIgnoreCase(key)) {
                check.setVisibility(View.VISIBLE);
            } else {
                check.setVisibility(View.INVISIBLE);
            }
        }
    }

    // Setup rainbow tab
    final void setupRainbowTab() {
        // The seven rainbow slots map to brush types 0 to 4 and 7 to 8, skipping 5 and 6, so the
        // slot tagged 6 is type 7. A slot's check shows when its type matches.
        View root = brushToolLayout.findViewById(R.id.grid_rainbow_layout);
        BrushTypeClickListener clickListener = new BrushTypeClickListener(this, root);
        for (int i = 0; i < 7; i++) {
            View item = root.findViewWithTag("" + (i + 1));
            int pos = i >= 5 ? i + 2 : i;
            item.setOnClickListener(clickListener);
            View check = item.findViewWithTag("select_check");

            if (pos == DrawUtils.brushSettings.type) {
                check.setVisibility(View.VISIBLE);
            } else {
                check.setVisibility(View.INVISIBLE);
            }
        }
    }

	/**
	 * Shows the flood-fill colour dialog: a picker, a hue bar, a swatch painted with
	 * ColorConfig.colorVersion, and up to eight recent brush colours, with unused slots hidden.
	 */
	private void showColorDialog() {
		View view = View.inflate(activity, R.layout.color_picker_dialog, null);
		View bgToggle = view.findViewById(R.id.colorBgUnfill);
		bgToggle.setBackgroundColor(ColorConfig.colorVersion);
		ColorPickerView cpView = (ColorPickerView) view.findViewById(R.id.color_picker_view);
		cpView.setOnColorChangedListener(new ColorSelectionCallback(this, bgToggle));
		HueView localHue = (HueView) view.findViewById(R.id.hueSeekBar);
		localHue.setOnSeekBarChangeListener(new HueSeekListener(this, localHue, cpView, bgToggle));

		BackgroundToggleClickListener clickListener = new BackgroundToggleClickListener(this, bgToggle);

		ColorConfig colorConfig = DrawUtils.colorConfig;
		int[] viewColors = new int[colorConfig.recentlyUsedBrushColor.size()];

		for (int i = 0, j = 0; i < colorConfig.recentlyUsedBrushColor.size(); i++, j++) {
			viewColors[j] = colorConfig.recentlyUsedBrushColor.get(i);
		}

		for (int i = 0; i < viewColors.length; i++) {
			View colorView = view.findViewById(getBrushViewId(i));
			colorView.setBackgroundColor(viewColors[i]);
			colorView.setVisibility(View.VISIBLE);
			colorView.setOnClickListener(clickListener);
		}
		for (int i = viewColors.length; i < 8; i++) {
			View colorView = view.findViewById(getBrushViewId(i));
			colorView.setVisibility(View.INVISIBLE);
		}

		ColorDialogDismissListener dismissListener = new ColorDialogDismissListener(this);
		AppUtils2.alertDialog = DialogHelper.createDialog(activity, activity.getString(R.string.dialog_color_selection_title), view, activity.getString(R.string.dialog_done),
				dismissListener, null, null);
		DialogHelper.showDialog(AppUtils2.alertDialog, activity.getWindow());
	}

	/**
	 * Fills the background panel's swatches from the recent background colours. In the online
	 * edition slot 0 is the no-fill value -2 and the colours move up one, dropping the last, so c0
	 * to c7 become -2 then c0 to c6. Slots beyond the list are hidden.
	 */
	private void refreshBgColors() {
		ColorConfig colorConfig = DrawUtils.colorConfig;
		int[] viewColors = new int[colorConfig.recentlyUsedBGColor.size()];

		for (int i = 0, j = AppUtils2.onlineEdition ? 1 : 0; i < colorConfig.recentlyUsedBGColor.size() - (AppUtils2.onlineEdition ? 1 : 0); i++, j++) {
			viewColors[j] = colorConfig.recentlyUsedBGColor.get(i);
		}

		// -2 marks the "no fill" slot
		if (AppUtils2.onlineEdition) {
			viewColors[0] = -2;
		}

		for (int i = 0; i < viewColors.length; i++) {
			View colorView = colorToolLayout.findViewById(getBrushViewId(i));
			colorView.setVisibility(View.VISIBLE);
			colorView.setOnClickListener(colorClickListener);
			if (viewColors[i] == -2) {
				colorView.setBackgroundResource(R.drawable.unfill_icon);
			} else {
				colorView.setBackgroundColor(viewColors[i]);
			}
		}
		for (int i = viewColors.length; i < 8; i++) {
			View colorView = colorToolLayout.findViewById(getBrushViewId(i));
			colorView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Same for the brush panel, with every slot taken from the recent brush colours.
	 */
	private void refreshBrushColors() {
		ColorConfig colorConfig = DrawUtils.colorConfig;
		int[] viewColors = new int[colorConfig.recentlyUsedBrushColor.size()];

		for (int i = 0, j = 0; i < colorConfig.recentlyUsedBrushColor.size(); i++, j++) {
			viewColors[j] = colorConfig.recentlyUsedBrushColor.get(i);
		}

		for (int i = 0; i < viewColors.length; i++) {
			View colorView = brushToolLayout.findViewById(getBrushViewId(i));
			colorView.setBackgroundColor(viewColors[i]);
			colorView.setVisibility(View.VISIBLE);
			colorView.setOnClickListener(colorClickListener);
		}
		for (int i = viewColors.length; i < 8; i++) {
			View colorView = brushToolLayout.findViewById(getBrushViewId(i));
			colorView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Shape edge swatches; a missing list is reset first.
	 */
	private void refreshShapeEdgeColors() {
		ColorConfig colorConfig = DrawUtils.colorConfig;
		if (colorConfig.recentlyUsedShapeEdgeColor == null) {
			colorConfig.resetShapeEdgeColors();
		}
		int[] viewColors = new int[colorConfig.recentlyUsedShapeEdgeColor.size()];

		for (int i = 0, j = 0; i < colorConfig.recentlyUsedShapeEdgeColor.size(); i++, j++) {
			viewColors[j] = colorConfig.recentlyUsedShapeEdgeColor.get(i);
		}

		View edgeColorLayout = shapeLayout.findViewById(R.id.colorPickerEdge);

		for (int i = 0; i < viewColors.length; i++) {
			View colorView = edgeColorLayout.findViewById(getBrushViewId(i));
			colorView.setBackgroundColor(viewColors[i]);
			colorView.setVisibility(View.VISIBLE);
			colorView.setOnClickListener(colorClickListener);
		}
		for (int i = viewColors.length; i < 8; i++) {
			View colorView = edgeColorLayout.findViewById(getBrushViewId(i));
			colorView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Shape fill swatches; a missing list is reset first.
	 */
	private void refreshShapeColors() {
		ColorConfig colorConfig = DrawUtils.colorConfig;
		if (colorConfig.recentlyUsedShapeColor == null) {
			colorConfig.resetShapeColors();
		}
		int[] viewColors = new int[colorConfig.recentlyUsedShapeColor.size()];

		for (int i = 0, j = 0; i < colorConfig.recentlyUsedShapeColor.size(); i++, j++) {
			viewColors[j] = colorConfig.recentlyUsedShapeColor.get(i);
		}

		View edgeShapeLayout = shapeLayout.findViewById(R.id.colorPickerShape);

		for (int i = 0; i < viewColors.length; i++) {
			View colorView = edgeShapeLayout.findViewById(getBrushViewId(i));
			colorView.setBackgroundColor(viewColors[i]);
			colorView.setVisibility(View.VISIBLE);
			colorView.setOnClickListener(colorClickListener);
		}
		for (int i = viewColors.length; i < 8; i++) {
			View colorView = edgeShapeLayout.findViewById(getBrushViewId(i));
			colorView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Text fill swatches: slot 0 is always no-fill (-2), followed by the recent colours shifted by
	 * one with the last dropped. The list needs at least one colour, because slot 0 is written
	 * regardless.
	 */
	private void refreshTextColors() {
		ColorConfig colorConfig = DrawUtils.colorConfig;
		int[] viewColors = new int[colorConfig.recentlyUsedTextColor.size()];

		for (int i = 0, j = 1; i < colorConfig.recentlyUsedTextColor.size() - 1; i++, j++) {
			viewColors[j] = colorConfig.recentlyUsedTextColor.get(i);
		}
		viewColors[0] = -2;
		ViewGroup tab2 = (ViewGroup) textToolLayout.findViewWithTag("tab2");
		for (int i = 0; i < viewColors.length; i++) {
			View colorView = tab2.findViewById(getBrushViewId(i));
			if (viewColors[i] != -2) {
				colorView.setBackgroundColor(viewColors[i]);
			} else {
				colorView.setBackgroundResource(R.drawable.unfill_icon);
			}
			colorView.setVisibility(View.VISIBLE);
			colorView.setOnClickListener(colorClickListener);
		}
		for (int i = viewColors.length; i < 8; i++) {
			View colorView = tab2.findViewById(getBrushViewId(i));
			colorView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Text outline swatches, built the same way as the fill swatches.
	 */
	private void refreshTextEdgeColors() {
		ColorConfig colorConfig = DrawUtils.colorConfig;
		if (colorConfig.recentlyUsedTextEdgeColor == null) {
			colorConfig.resetTextEdgeColors();
		}

		int[] viewColors = new int[colorConfig.recentlyUsedTextEdgeColor.size()];

		for (int i = 0, j = 1; i < colorConfig.recentlyUsedTextEdgeColor.size() - 1; i++, j++) {
			viewColors[j] = colorConfig.recentlyUsedTextEdgeColor.get(i);
		}
		viewColors[0] = -2;
		ViewGroup tab3 = (ViewGroup) textToolLayout.findViewWithTag("tab3");
		for (int i = 0; i < viewColors.length; i++) {
			View colorView = tab3.findViewById(getBrushViewId(i));
			if (viewColors[i] != -2) {
				colorView.setBackgroundColor(viewColors[i]);
			} else {
				colorView.setBackgroundResource(R.drawable.unfill_icon);
			}
			colorView.setVisibility(View.VISIBLE);
			colorView.setOnClickListener(colorClickListener);
		}
		for (int i = viewColors.length; i < 8; i++) {
			View colorView = tab3.findViewById(getBrushViewId(i));
			colorView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Clears the layer list adapter and releases the engine before the base class. createView and
	 * onBackPressed also call this directly.
	 */
	@Override
	public final void onDestroy() {
		if (pendingTask != null) {
			pendingTask.clear();
			pendingTask = null;
		}
		if (drawController != null) {
			drawController.releaseResources();
		}
		super.onDestroy();
	}

	/**
	 * Handles a choice from the background menu: 1 opens the image and colour panel, 0 the video
	 * panel. Every path that reaches the end sets backgroundShown to false, so the next background
	 * press shows the menu again.
	 */
	@Override
	public final void showToolWindow(int menuId) {
		if (menuId == 1) {
			toggleBackgroundPanel();
		} else if (menuId == 0) {

			AppLog.debug("DrawingController", "in show video bg tool>>>>>>>>>");

			// With either background panel open, nothing new opens.
			if (videoBgToolLayout.getVisibility() == View.VISIBLE || colorToolLayout.getVisibility() == View.VISIBLE) {
				backgroundShown = false;
				return;
			}
			// When the menu has not been shown yet, the editor is reset and the menu shown instead
			// of the panel.
			if (!backgroundShown) {
				resetEditor();
				backgroundShown = showToolDialog();
			} else {
				if (DrawUtils.backgroundSettings == null) {
					DrawUtils.backgroundSettings = new PlaySettings();
				}
				Background bg = drawController.playData.background;

				if (bg != null) {
					if (bg.effectData != null) {
						DrawUtils.backgroundSettings.effectType = bg.effectData.type;
						DrawUtils.backgroundSettings.effectSubType = bg.effectData.subType;
						DrawUtils.backgroundSettings.effectSpeed = bg.effectData.speed;
					}

					DrawUtils.backgroundSettings.name = bg.imageId;
					DrawUtils.backgroundSettings.index = bg.color;
				}

				TabHost tabs = (TabHost) videoBgToolLayout.findViewById(android.R.id.tabhost);
				tabs.setCurrentTab(0);
				tabs.getTabWidget().findViewWithTag("tab1").setPressed(true);

				releaseAdapters();
				final ViewPager bgToolPager = accessoryPager;
				ListView bgToolList = new ListView(activity);
				bgToolList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

				AppLog.debug("DrawingController", "in setupVideoBGToolWindow>>>>>>>>>");

				// The video list has one fixed entry, id 1 for the user's videos, followed by the
				// downloaded sets of category 6.
				ArrayList<Accessory> bgTabs = new ArrayList<Accessory>();
				Accessory accessory = new Accessory();
				accessory.id = 1;
				accessory.title = activity.getString(R.string.tab_my_video_bg);
				accessory.iconMedia = new Accessory.AccessoryFile();
				accessory.iconMedia.url = "drawable://" + R.drawable.video_bg_icon_small;
				accessory.iconMedia.localPath = "" + R.drawable.video_bg_icon_small;

				bgTabs.add(accessory);
				if (accessoryLoader == null) {
					accessoryLoader = new AccessoryDownloadChecker(activity);
				}
				accessoryLoader.listener = this;

				accessoryAdapter2 = new AccessoryAdapter2(activity, bgToolList, bgTabs);
				accessoryAdapter2.loader = accessoryLoader;

				// Ask for the accessory list when it was never fetched or the adapter has nothing
				// to show; results come back through onEvent.
				if (DialogHelper.galleryData.accessoryList == null || accessoryAdapter2.getCount() == 0) {
					accessoryLoader.loadGallery();
				}

				bgToolList.setAdapter(accessoryAdapter2);
				accessoryAdapter2.setCategory(6);
				bgToolList.setOnItemClickListener(new NoOpItemClickListener(this));

				View galleryGrid = createCustomVideoGrid();
				ArrayList<View> pages = new ArrayList<View>();
				pages.add(bgToolList);
				pages.add(galleryGrid);
				AppLog.debug("DrawingController", "in setupVideoBGToolWindow pages>>>>>>>>>" + galleryGrid);
				backgroundPagerAdapter = new ToolPagerAdapter(activity, pages);
				int orientation = AppUtils2.getScreenOrientation();
				backgroundPagerAdapter.widthRatio = orientation == 2 ? 0.35f : 0.5f;
				final PlayData modifiedPlayData = drawController.playData;

				// The mute listener is attached before the saved value is set, so restoring it
				// also runs MuteAudioCheckListener.
				CheckBox audioCheckBox = (CheckBox) videoBgToolLayout.findViewById(R.id.mute_audio_checkbox);
				audioCheckBox.setOnCheckedChangeListener(new MuteAudioCheckListener(this, modifiedPlayData));
				if (modifiedPlayData != null && modifiedPlayData.background != null) {
					audioCheckBox.setChecked(modifiedPlayData.background.muteAudio);
				}

				bgToolPager.setAdapter(backgroundPagerAdapter);

				AppLog.debug("DrawingController", "in toolPagerAdapterBG>>>>>>>>>" + backgroundPagerAdapter);

				textMode = true;
				drawController.pause();
				drawController.invalidateView();

				videoBgToolLayout.setVisibility(View.VISIBLE);
				colorToolLayout.setVisibility(View.GONE);
				textToolLayout.setVisibility(View.GONE);
				stickerLayout.setVisibility(View.GONE);

				if(eraserToolLayout != null)
					eraserToolLayout.setVisibility(View.GONE);

				if(brushToolLayout !=null)
					brushToolLayout.setVisibility(View.GONE);
				shapeLayout.setVisibility(View.GONE);

				setHintVisibility(false);
			}
		}
		backgroundShown = false;
	}

	/**
	 * Returns the media store DATA column for the URI, or null when the query gives no cursor. The
	 * cursor is closed even when reading fails.
	 */
	public final String getRealPathFromUri(Uri contentUri) {
		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor cursor = activity.getContentResolver().query(contentUri, proj, null, null, null);
		if (cursor != null) {
			try {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				return cursor.getString(column_index);
			} finally {
				cursor.close();
			}
		} else {
			return null;
		}
	}

	/**
	 * Routes picker results. 6 is a picked video, copied by SaveVideoTask. 2 is an image picked as
	 * a sticker, sent to cropping with code 4. 0 is a picked background, cropped to the canvas
	 * size with code 3. The cropped images arrive as 4 and 3 and are loaded on worker threads. 1
	 * clears the media cache and sets fontEnabled for onResume. Afterwards the visible panel's tab
	 * is adjusted.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultHandled starts out false for each result; markResultHandled sets it.
		resultHandled = false;
		AppLog.debug("DrawingController", "in activity result>>>>>>>>>>>>>>>" + requestCode + ":result:" + resultCode + ":d:" + data);

		if (requestCode == LOAD_MATERIAL_VIDEO_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
			Uri fileUri = data.getData();
			StyledSpan.show(activity, activity.getString(R.string.progress_dialog_content), activity.getWindow());
			Thread worker = new Thread(new SaveVideoTask(this, fileUri));
			worker.start();
		} else if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
			Uri localUri = data.getData();
			File dirSticker = Environment.getExternalStorageDirectory();
			File outPutFolder = new File(dirSticker.getPath() + "/My Stickers/");
			outPutFolder.mkdirs();

			String fileExlName = getFileExtension(activity, localUri);
			if (fileExlName == null) {
				fileExlName = "png";
			}
			String realFileName = localUri.getLastPathSegment();

			// The extension is added only when the name contains none of .png, .jpg, .gif or
			// .jpeg, so "IMG_1" becomes "IMG_1.png" when no MIME extension is known.
			if (realFileName.lastIndexOf(".png") == -1 && realFileName.lastIndexOf(".jpg") == -1 && realFileName.lastIndexOf(".gif") == -1 && realFileName.lastIndexOf(".jpeg") == -1) {
				realFileName += "." + fileExlName;
			}
			Uri outPutUri = Uri.fromFile(new File(outPutFolder, realFileName));

			CropIntentBuilder cropIntent = new CropIntentBuilder(0, 0, 0, 0, outPutUri, DrawUtils.aspectRatio < 1 ? true : false);
			// Output is PNG unless the source is jpg or jpeg.
			cropIntent.setOutputFormat(!fileExlName.equalsIgnoreCase("jpg") && !fileExlName.equalsIgnoreCase("jpeg") ? "PNG" : "JPEG");
			cropIntent.setScale(true);
			cropIntent.setReturnData(false);
			cropIntent.setSourceImage(localUri);

			activity.startActivityForResult(cropIntent.getIntent(activity), LOAD_BACKGROUND_IMAGE_REQUEST);
		} else if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
			Uri localUri = data.getData();
			AppLog.debug("DrawingController", "in drawing controller>>>>>>>>>>>>>" + localUri + ":mActivity:" + activity);

			File topBackFolder = Environment.getExternalStorageDirectory();
			File outPutFolder = new File(topBackFolder.getPath() + "/My Images/");
			outPutFolder.mkdirs();

			String realFileName = localUri.getLastPathSegment();
			// .jpg is added unless the name already contains .jpg or .jpeg.
			if (realFileName.indexOf(".jpg") == -1 && realFileName.indexOf(".jpeg") == -1) {
				realFileName += ".jpg";
			}
			Uri outPutUri = Uri.fromFile(new File(outPutFolder, realFileName));
			boolean fastMode = (DrawUtils.aspectRatio < 1) ? true : false;

			// The crop is sized to the canvas dimensions.
			CropIntentBuilder cropIntent = new CropIntentBuilder(DrawingPanel.canvasWidth, DrawingPanel.canvasHeight, DrawingPanel.canvasWidth, DrawingPanel.canvasHeight, outPutUri, fastMode);

			cropIntent.setReturnData(false);
			cropIntent.setSourceImage(localUri);

			activity.startActivityForResult(cropIntent.getIntent(activity), PHOTO_CROP_REQUEST_ID);
		} else if (requestCode == LOAD_BACKGROUND_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
			Uri imageUri = data.getData();
			StyledSpan.show(activity, activity.getString(R.string.progress_dialog_content), activity.getWindow());
			Thread worker = new Thread(new LoadBackgroundTask(this, imageUri));
			worker.start();
		} else if (requestCode == PHOTO_CROP_REQUEST_ID && resultCode == Activity.RESULT_OK && data != null) {
			AppLog.debug("DrawingController", "after crop image return start>>>>>>>>>>" + data);
			Uri imageUri = data.getData();
			AppLog.debug("DrawingController", "after crop image return>>>>>>>>>>" + imageUri + ":mActivity:" + activity);

			StyledSpan.show(activity, activity.getString(R.string.progress_dialog_content), activity.getWindow());
			Thread worker = new Thread(new ReadBackgroundTask(this, imageUri));
			worker.start();
		} else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			fontEnabled = true;
			cropPending = false;
			AppUtils2.mediaCache.clearCache(false, null);
		}

		// Outside the online edition the sticker panel moves to its first tab unless it is on the
		// second; in the online edition it always moves to the first.
		if (stickerLayout.getVisibility() == View.VISIBLE) {
			TabHost tabs = (TabHost) stickerLayout.findViewById(android.R.id.tabhost);

			int recentTabId = tabs.getCurrentTab();
			if (recentTabId != 1 || (AppUtils2.onlineEdition && recentTabId != 0)) {
				tabs.setCurrentTab(0);
				tabs.getTabWidget().findViewWithTag("tab1").setPressed(true);
				tabs.getTabWidget().findViewWithTag("tab" + (recentTabId + 1)).setPressed(false);
			}
		} else if (colorToolLayout.getVisibility() == View.VISIBLE) {
			// The colour panel moves to its second tab.
			TabHost tabs = (TabHost) colorToolLayout.findViewById(android.R.id.tabhost);

			int recentTabId = tabs.getCurrentTab();
			if (recentTabId != 1) {
				tabs.getTabWidget().findViewWithTag("tab" + (recentTabId + 1)).setPressed(false);
				tabs.getTabWidget().findViewWithTag("tab2").setPressed(true);
				tabs.setCurrentTab(1);
			}
		} else if (videoBgToolLayout.getVisibility() == View.VISIBLE) {
			// The video panel leaves its second tab for the first.
			TabHost tabs = (TabHost) videoBgToolLayout.findViewById(android.R.id.tabhost);

			int recentTabId = tabs.getCurrentTab();
			if (recentTabId == 1) {
				tabs.setCurrentTab(0);
				tabs.getTabWidget().findViewWithTag("tab1").setPressed(true);
				tabs.getTabWidget().findViewWithTag("tab" + (recentTabId + 1)).setPressed(false);
			}
		}
	}

	/**
	 * Status 7 refreshes the current category list. setCategory rebuilds the items, so the
	 * selection is saved as an accessory id beforehand and restored by id, keeping the same set
	 * selected when its position changes.
	 */
	@Override
	public final synchronized void onEvent(int status, Object data) {
		if (status == 7) {
			AccessoryAdapter2 adapter = this.accessoryAdapter2;
			int selectedIndex = -1;
			int curItem = adapter.selectedIndex;
			if ((curItem != -1 && curItem < adapter.items.size())) {
				selectedIndex = adapter.items.get(curItem).id;
			}

			adapter.setCategory(adapter.category);
			if (selectedIndex != -1) {
				adapter.selectItemById(selectedIndex);
			}
		}
	}

	/**
	 * Records a tap on a placed material as a sub-step of the current step: event -98, the
	 * position as a fraction of the canvas (x 540 on a 1080 px canvas gives 0.5) and a copy of the
	 * material's data. TextMaterial2 also records colour and size. Without a current step nothing
	 * is recorded; otherwise the drawing is marked changed.
	 */
	@Override
	public final void onTapped(MaterialItem item) {

		if (item instanceof AnimatedMaterial) {
			DrawingController2 controller = this.drawController;
			AnimatedMaterial material = (AnimatedMaterial) item;
			if (controller.currentStep != null) {
				DrawStep step = new DrawStep();
				step.materialId = material.getMaterialId();
				step.posX = material.getX() / DrawingPanel.canvasWidth;
				step.posY = material.getY() / DrawingPanel.canvasHeight;
				step.eventType = -98;
				step.materialConfig = material.getMaterialData().copy();
				controller.currentStep.addSubStep(step);
				controller.playData.stepsChanged = true;
			}
			return;
		}
		if (item instanceof TextMaterial2) {
			DrawingController2 controller = this.drawController;
			TextMaterial2 material = (TextMaterial2) item;
			if (controller.currentStep != null) {
				DrawStep step = new DrawStep();
				step.materialId = material.getMaterialId();
				step.color = material.getTextColor();
				step.size = material.getTextSize();
				step.posX = material.getX() / DrawingPanel.canvasWidth;
				step.posY = material.getY() / DrawingPanel.canvasHeight;
				step.materialConfig = material.getMaterialData().copy();
				step.eventType = -98;
				controller.currentStep.addSubStep(step);
				controller.playData.stepsChanged = true;
			}
			return;
		}
		if (item instanceof TextMaterial) {
			DrawingController2 controller = this.drawController;
			TextMaterial material = (TextMaterial) item;
			if (controller.currentStep != null) {
				DrawStep step = new DrawStep();
				step.materialId = material.getMaterialId();
				step.posX = material.getX() / DrawingPanel.canvasWidth;
				step.posY = material.getY() / DrawingPanel.canvasHeight;
				step.eventType = -98;
				step.materialConfig = material.getMaterialData().copy();
				controller.currentStep.addSubStep(step);
				controller.playData.stepsChanged = true;
			}
		}
	}

    /**
     * Handles back in this order: leave the pan-zoom or flood-fill footer, step back from page 1
     * of the text, shape or sticker pager, ask to close an open tool, then the two-press exit.
     * Every path returns true, so the event is always consumed.
     */
    @Override
    public final boolean onBackPressed() {
        // Footers are told apart by their tags, so each footer needs one.
        if (footerView != null && footerView.getTag().equals("pan_zoom_footer")) {
            showMainFooter();
            return true;
        }

        if (footerView != null && footerView.getTag().equals("flood_fill_footer")) {
            switchToFloodFill();
            return true;
        }

        if (textToolLayout != null && textToolLayout.getVisibility() == View.VISIBLE) {
            if (backgroundPager != null && backgroundPager.getCurrentItem() == 1) {
                backgroundPager.setCurrentItem(0);
                return true;
            }
        }

        if (shapeLayout != null && shapeLayout.getVisibility() == View.VISIBLE) {
            if (shapePager != null && shapePager.getCurrentItem() == 1) {
                shapePager.setCurrentItem(0);
                return true;
            }
        }

        if (stickerLayout != null && stickerLayout.getVisibility() == View.VISIBLE) {
            if (stickerPager != null && stickerPager.getCurrentItem() == 1) {
                stickerPager.setCurrentItem(0);
                return true;
            }
        }

        if (textMode) {
            confirmClose();
            return true;
        }
        // a second back press within two seconds leaves the editor
        ResetFlagRunnable resetFlag = new ResetFlagRunnable(this);
        if (exitArmed) {
        	handler.removeCallbacks(resetFlag);
        	if(toast != null){
        		toast.cancel();
        		toast = null;
        	}
            // Leaving resets shared state: the media data path, the aspect ratio back to 1.6, and
            // move mode.
            AppUtils2.mediaCache.setDataPath(null);

            DrawUtils.aspectRatio = 1.6f;
            drawController.setMoveMode(false);

            colorPickerButton.setImageResource(R.drawable.ic_action_color_picker);

            // exitDone stops onPause from auto-saving and onStop from marking a restore.
            exitDone = true;
            final ConfirmDialogListener exitDialogListener = new ConfirmDialogListener(this);

            // Unsaved changes ask first; otherwise the fragment is destroyed and the media cache
            // cleared.
            if (playData != null && (playData.stepsChanged || playData.stepsEmptied)) {
                AppUtils2.alertDialog = DialogHelper.createDialog(activity, activity.getString(R.string.dialog_warning_title), activity.getString(R.string.dialog_drawing_not_saved_content),
                        activity.getString(R.string.dialog_no), exitDialogListener, activity.getString(R.string.dialog_yes), exitDialogListener);
                DialogHelper.showDialog(AppUtils2.alertDialog, activity.getWindow());
            } else {
                onDestroy();
                AppUtils2.mediaCache.clearCache(true, null);
            }


            exitArmed = false;
        } else {
            // A first press arms the exit, shows a hint toast and posts ResetFlagRunnable after
            // 2000 ms.
            exitArmed = true;
            toast = Toast.makeText(activity, activity.getString(R.string.toast_back_to_exit), Toast.LENGTH_SHORT);
            toast.show();
            handler.postDelayed(resetFlag, 2000);
        }
        return true;

    }

    /**
     * Builds the screen. Without external storage a toast is shown and the fragment destroyed.
     * Otherwise the layout is inflated, with its own variant in the online edition; the drawer,
     * engine, footers and tool panels are bound to this fragment; the shared settings are created;
     * and resetEditor starts with every panel hidden.
     */
    @Override
    public final void createView() {
    	if(!AppUtils2.isExternalStorageAvailable()){
        	toast = Toast.makeText(activity, activity.getString(R.string.toast_content_storage_inaccesible), Toast.LENGTH_SHORT);
        	toast.show();
        	onDestroy();
        	return;
        }
    	
    	StyledSpan.show(activity, activity.getString(R.string.progress_dialog_content), activity.getWindow());
    	mainController = MainController.getInstance();
    	this.handler = new Handler();
		this.rootView = View.inflate(this.activity, (AppUtils2.onlineEdition) ? R.layout.layer_window_oe : R.layout.layer_window, null);
		
		final DrawerLayout drawerLayout = (DrawerLayout) this.rootView;
		// The drawer cannot be swiped open; the layers and handle buttons get
		// DrawerToggleClickListener and DrawerCloseClickListener below.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		drawerLayout.setScrimColor(Color.parseColor("#44000000"));
		drawerLayout.setDrawerListener(new DrawerStateListener(this, drawerLayout));
		
		int order = 1;
        // On screens where aspectRatio is below 1 the right drawer takes 30% of the screen width
        // instead of 50%. The same order value is passed to the layout listener.
        if (DrawUtils.aspectRatio < 1f) {
            order = 2;
        }

        float n = (order == 1) ? 0.5f : 0.3f;
        this.rootView.findViewById(R.id.right_drawer).getLayoutParams().width = (int) (AppUtils2.screenWidth * n);
		
		// The colour config is loaded from storage, or created when none is stored, and its
		// context is set to this activity.
		DrawUtils.colorConfig = AppUtils2.loadColorConfig(this.activity);
		if(DrawUtils.colorConfig==null){
			DrawUtils.colorConfig = new ColorConfig(this.activity);
		}
		DrawUtils.colorConfig.context = this.activity;
		// Text settings start fresh, and the text brush starts with the default text.
		DrawUtils.textSettings = new TextStyle();
		(DrawUtils.textBrushSettings = new TextStyle()).text = this.activity.getString(R.string.default_text_text_tool);
        this.drawView = (DrawView) this.rootView.findViewById(R.id.drawingView);
        // The drawing view is sized to the full screen.
        RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) this.drawView.getLayoutParams();
        l.width = AppUtils2.screenWidth;
        l.height = AppUtils2.screenHeight;
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSizeListener(this, order));
        
        this.drawController = DrawingController2.getInstance(this.activity);
        this.drawController.initialize();
        this.drawController.drawView.touchTransform.listener = new ReloadCallback(this);
        this.drawController.drawView.attachTo(this.drawView);
        this.drawController.pendingState = this;
        this.drawController.listener = new ColorPickerCallback(this);

        ((ImageButton) this.rootView.findViewById(R.id.footer_button1)).setOnClickListener(this);
        ((ImageButton) this.rootView.findViewById(R.id.footer_button2)).setOnClickListener(this);

        // findViewById may return null for footer buttons 3 and 5, the brush and eraser, so both
        // are checked.
        ImageButton b = (ImageButton) this.rootView.findViewById(R.id.footer_button3);
        if (b != null)
            b.setOnClickListener(this);

        ((ImageButton) this.rootView.findViewById(R.id.footer_button4)).setOnClickListener(this);

        b = (ImageButton) this.rootView.findViewById(R.id.footer_button5);
        if (b != null)
            b.setOnClickListener(this);

        ((ImageButton) this.rootView.findViewById(R.id.footer_button6)).setOnClickListener(this);

        ((ImageView) this.rootView.findViewById(R.id.undo)).setOnClickListener(this);
        ((ImageView) this.rootView.findViewById(R.id.redo)).setOnClickListener(this);

        this.closeButton = (ImageButton) this.rootView.findViewById(R.id.pan_reset_icon);
        this.closeButton.setOnClickListener(this);

        this.backgroundButton = (ImageButton) this.rootView.findViewById(R.id.pan_confirm_icon);
        this.backgroundButton.setOnClickListener(this);

        this.alphaButton = (ImageButton) this.rootView.findViewById(R.id.footer_flood_confirm_icon);
        this.alphaButton.setOnClickListener(this);

        this.closeButton2 = (ImageButton) this.rootView.findViewById(R.id.footer_flood_color_icon);
        this.closeButton2.setOnClickListener(this);

        this.colorToolLayout = (LinearLayout) this.rootView.findViewById(R.id.include_color_tool);
        TabHost h = (TabHost) this.colorToolLayout.findViewById(android.R.id.tabhost);
        h.setCurrentTab(0);
        // Colour panel tabs: colour, samples and my photo, plus effects outside the online
        // edition.
        this.setupTabHost(h, (AppUtils2.onlineEdition) ? new String[]{
        		this.activity.getString(R.string.tab_color),
        		this.activity.getString(R.string.tab_samples),
        		this.activity.getString(R.string.tab_my_photo),
        } : new String[]{
        		this.activity.getString(R.string.tab_color),
        		this.activity.getString(R.string.tab_samples),
        		this.activity.getString(R.string.tab_my_photo),
        		this.activity.getString(R.string.tab_bg_effects),
        });
        h.setOnTabChangedListener(new TabChangeListener2(this));

        this.colorViewPager = (ViewPager) this.colorToolLayout.findViewById(R.id.viewPager);

        this.videoBgToolLayout = (LinearLayout) this.rootView.findViewById(R.id.include_video_bg_tool);
        TabHost videoTabs = (TabHost) this.videoBgToolLayout.findViewById(android.R.id.tabhost);
        h.setCurrentTab(0);
        this.setupTabHost(videoTabs, new String[]{
        		this.activity.getString(R.string.tab_videos),
        		this.activity.getString(R.string.tab_my_video),
        });
        this.videoButton = (ImageButton) this.videoBgToolLayout.findViewById(R.id.video_bg_tool_done_btn);
        if(this.videoButton != null)
        	this.videoButton.setOnClickListener(this);
        videoTabs.setOnTabChangedListener(new VideoPickerTabListener(this));
        this.accessoryPager = (ViewPager) this.videoBgToolLayout.findViewById(R.id.viewPager);

        this.textToolLayout = (LinearLayout) this.rootView.findViewById(R.id.include_text_layout);
        h = (TabHost) this.textToolLayout.findViewById(android.R.id.tabhost);
        h.setCurrentTab(0);
        this.setupTabHost(h, (AppUtils2.onlineEdition) ? new String[]{
        		this.activity.getString(R.string.tab_text_settings),
        		this.activity.getString(R.string.tab_text_color),
        		this.activity.getString(R.string.tab_shape_edge),
        } : new String[]{
        		this.activity.getString(R.string.tab_text_settings),
        		this.activity.getString(R.string.tab_text_color),
        		this.activity.getString(R.string.tab_shape_edge),
        		this.activity.getString(R.string.tab_text_effects),
        });
        h.setOnTabChangedListener(new TextToolTabListener(this));
        
        ViewGroup g = (ViewGroup) this.textToolLayout.findViewWithTag("tab1");
        // The editable field is hidden and a static label shows instead; tapping the label goes to
        // DoneClickListener.
        g.findViewById(R.id.textViewSettings).setVisibility(View.GONE);
        this.labelText = (TextView) g.findViewById(R.id.textViewSettingsStatic);
        this.labelText.setVisibility(View.VISIBLE);
        this.labelText.setText(null);
        this.labelText.setOnClickListener(new DoneClickListener(this));

        this.penButton = (ImageButton) g.findViewById(R.id.text_tool_done_btn);
        this.penButton.setOnClickListener(this);

        this.overlayLayout = (RelativeLayout) this.textToolLayout.findViewById(R.id.text_tool_switcher);
        this.backgroundSettingsView = this.overlayLayout.findViewById(R.id.text_settings_tools);

        ((TextView) this.overlayLayout.findViewById(R.id.legendText))
                .setText(this.activity.getString(R.string.text_size_label).replace("%1", "1"));

        // effectButton and eraserButton hold the rotate-left and rotate-right buttons, which
        // onClick handles.
        this.effectButton = (ImageButton) this.overlayLayout.findViewById(R.id.rotate_left_btn);
        this.effectButton.setOnClickListener(this);

        this.eraserButton = (ImageButton) this.overlayLayout.findViewById(R.id.rotate_right_btn);
        this.eraserButton.setOnClickListener(this);

        this.backgroundPager = (ViewPager) this.overlayLayout.findViewById(R.id.viewPager);

        this.textToolSizeSeekBar = (SeekBar) this.overlayLayout.findViewById(R.id.text_size_seekBar);
        // The text size bar runs 0 to 149 and reports to SizeSeekBarListener.
        this.textToolSizeSeekBar.setMax(149);
        this.textToolSizeSeekBar.setOnSeekBarChangeListener(new SizeSeekBarListener(this));

        this.stickerLayout = (LinearLayout) this.rootView.findViewById(R.id.include_sticker_tool);
        h = (TabHost) this.stickerLayout.findViewById(android.R.id.tabhost);
        g = (ViewGroup) this.stickerLayout.findViewWithTag("tab1");
        // The animated sticker tab exists only outside the online edition.
        ViewGroup g2 = (AppUtils2.onlineEdition) ? null : (ViewGroup) this.stickerLayout.findViewWithTag("tab2");
        this.anchorView = g.findViewById(R.id.sticker_settings_layout);
        if(g2 != null){
            this.animStickerSettingsLayout = g2.findViewById(R.id.anim_sticker_settings_layout);
        }
        h.setCurrentTab(0);
        this.setupTabHost(h, (AppUtils2.onlineEdition) ? new String[]{
        		this.activity.getString(R.string.tab_stickers),
        		this.activity.getString(R.string.tab_gallery),
        } : new String[]{
        		this.activity.getString(R.string.tab_stickers),
        		this.activity.getString(R.string.tab_animated_stickers),
        		this.activity.getString(R.string.tab_gallery),
        		this.activity.getString(R.string.tab_sticker_effects),
        });
        h.setOnTabChangedListener(new TabChangeListener(this, h));

        this.brushButton = (ImageButton) this.stickerLayout.findViewById(R.id.sticker_tool_done_btn);
        this.brushButton.setOnClickListener(this);

        this.footerView = this.rootView.findViewWithTag("main_footer");
        this.footerView.setBackgroundColor(0);
        
        // The eraser and brush panels are built only outside the online edition. Their size bars
        // run 0 to 20, with size (progress + 1) × 2, so an eraserSize of 10 starts the bar at 4.
        if(!AppUtils2.onlineEdition){
        	this.eraserToolLayout = (LinearLayout) this.rootView.findViewById(R.id.include_eraser_layout);
        	this.eraserSizeSeekBar = (SeekBar) this.eraserToolLayout.findViewById(R.id.eraser_size_seekbar);
        	this.eraserSizeSeekBar.setOnSeekBarChangeListener(this);
        	this.eraserSizeSeekBar.setMax(20);
            this.eraserSizeSeekBar.setProgress((DrawUtils.brushSettings.eraserSize / 2) - 1);

            this.eraserDoneButton = (ImageButton) this.rootView.findViewById(R.id.eraser_tool_done_btn);
        	this.eraserDoneButton.setOnClickListener(this);
        	
        	this.brushToolLayout = (LinearLayout) this.rootView.findViewById(R.id.include_brush_layout);
            this.brushDoneButton = (ImageButton) this.brushToolLayout.findViewById(R.id.brush_tool_done_btn);
            this.brushDoneButton.setOnClickListener(this);

            h = (TabHost) this.brushToolLayout.findViewById(android.R.id.tabhost);
            h.setCurrentTab(0);
            this.setupTabHost(h, new String[]{
            		this.activity.getString(R.string.tab_brush_settings),
            		this.activity.getString(R.string.tab_brush_color),
            });
            h.setOnTabChangedListener(new BrushTabChangeListener(this));

            this.brushSizeSeekBar = (SeekBar) this.brushToolLayout.findViewById(R.id.brush_size_seekbar);
            this.brushSizeSeekBar.setOnSeekBarChangeListener(this);
            this.brushSizeSeekBar.setMax(20);
            this.brushSizeSeekBar.setProgress((DrawUtils.brushSettings.strokeWidth / 2) - 1);

            this.brushOpacitySeekBar = (SeekBar) this.brushToolLayout.findViewById(R.id.brush_opacity_seekbar);
            this.brushOpacitySeekBar.setOnSeekBarChangeListener(this);
            this.brushOpacitySeekBar.setMax(255);
            this.brushOpacitySeekBar.setProgress(DrawUtils.brushSettings.alpha);

            this.brushView = (BrushView) h.findViewWithTag("tab1").findViewById(R.id.brush_canvas);
            this.brushView.setDrawingManager(this.drawController);
            this.brushView.setBrushType(DrawUtils.brushSettings.type);
            this.brushView.setOpacity(DrawUtils.brushSettings.alpha);
            this.brushView.setColor(DrawUtils.brushSettings.color);
            this.brushView.setSize(DrawUtils.brushSettings.strokeWidth);

            this.colorPicker = (ColorPickerView) this.brushToolLayout.findViewById(R.id.color_picker_view);
            this.colorPicker.setOnColorChangedListener(new BrushColorListener(this));
        }
        
        // bindViews needs textToolLayout and brushToolLayout, found above. resetEditor then hides
        // all panels with no background settings set.
        this.bindViews(this.rootView);
        DrawUtils.backgroundSettings = null;
        this.resetEditor();
        
        this.audioTab = this.rootView.findViewById(R.id.top_view);
        this.colorPickerButton = (ImageButton) this.audioTab.findViewById(R.id.action_color_picker_btn);
        this.colorPickerButton.setOnClickListener(this);
        this.floodFillButton = (ImageButton) this.audioTab.findViewById(R.id.action_flood_fill_btn);
        this.floodFillButton.setOnClickListener(this);
        
        ImageButton menuButton = (ImageButton) this.audioTab.findViewById(R.id.menu_button);
        menuButton.setOnClickListener(new ToolButtonClickListener(this, menuButton));
        
        this.eraserModeView = this.audioTab.findViewById(R.id.current_mode_eraser_view);
        this.eraserModeView.setVisibility(View.GONE);

        this.brushModeView = this.audioTab.findViewById(R.id.current_mode_brush_view);
        ((ViewGroup) this.brushModeView.getParent()).setVisibility(View.VISIBLE);
        this.brushModeView.setBackgroundColor(Color.BLACK);

        this.exitFullScreenView = this.rootView.findViewById(R.id.exit_full_screen);
        this.exitFullScreenView.setOnClickListener(new BackgroundClickListener(this));

        this.alignBar = this.rootView.findViewById(R.id.pan_reset_btn);
        this.alignBar.setOnClickListener(new PanelCloseClickListener(this));
        
        this.hintText = (TextView) this.rootView.findViewById(R.id.layerName);
        this.hintText.setVisibility(View.VISIBLE);
        this.audioTab.findViewById(R.id.full_screen_mode_btn).setOnClickListener(new HideAnimationClickListener(this));

        if(this.playData == null)
        	this.playData = this.drawController.playData;
        
        // The drawer gravity is Gravity.RIGHT in portrait and 3 otherwise.
        int m = 3;
        if(AppUtils2.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT)
        	m = Gravity.RIGHT;
        this.layersButton = this.rootView.findViewById(R.id.layers_btn);
        this.layersButton.setOnClickListener(new DrawerToggleClickListener(this, drawerLayout, m));
        this.rootView.findViewById(R.id.handleOn).setOnClickListener(new DrawerCloseClickListener(this, drawerLayout, m));
        this.setupListener();
        
        // spacing is 4% of the screen height rounded, 77 px for 1920 px. scale is 0.15 unless the
        // orientation is landscape, in which case it is 0.25.
        this.spacing = (int) (0.5f + (AppUtils2.screenHeight * 0.04f));
        n = 0;
        if(AppUtils2.getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE){
        	n = 1;
        }
        
		this.baseZoom = 0.25f;
        this.scale = (n == 0) ? 0.15f : 0.25f;
	}

    /**
     * Handles an action on a placed material's handles, suppressing touches first. 7 asks to
     * confirm the placement, 6 moves the material up one step, 5 asks to duplicate, 1 opens the
     * matching tool panel with the material's values, and 0 asks to delete; any other value
     * returns false. Dialogs are stored in AppUtils2.alertDialog and shown at the end.
     */
    @Override
    public final boolean onHandleChanged(int action, MaterialItem material) {
    	this.drawController.suppressTouch = true;
    	AlertDialog d;
    	
    	if(action == 7){
    		android.content.DialogInterface.OnClickListener listener = new PlaceStepDialogListener(this, material);
    		d = DialogHelper.createDialog(activity, 
    				this.activity.getString(R.string.dialog_confirm_title),
    				this.activity.getString(R.string.dialog_confirm_placed_tool), 
    				this.activity.getString(R.string.dialog_no),
    				listener,
    				this.activity.getString(R.string.dialog_yes),
    				listener);
    	}else if(action == 6){
    		DrawingController2 controller = this.drawController;
    		PlayData p = controller.playData;
    		DrawStep step1 = material.getStep();
            if (step1 != null) {
                // The material's step swaps places with the next step that has a material and
                // event -99, so it moves later in playback.
                int idx = p.steps.indexOf(step1);
                if (idx != -1) {
                    for (int j = idx + 1; j < p.steps.size(); j++) {
                        DrawStep step2 = p.steps.get(j);
                        if (step2.materialId != null && step2.eventType == -99) {
                            p.steps.set(idx, step2);
                            p.steps.set(j, step1);
                            break;
                        }
                    }
                }
            }
            
            DrawingPanel p2 = controller.drawView;
            DrawManager shapeStore = p2.shapeStore;
	        // In the sticker stack the material moves up one place: B in [A, B, C] gives [A, C,
	        // B]. The top item goes back where it was, with a toast, so C leaves [A, B, C]
	        // unchanged.
	        int a = shapeStore.stickers.indexOf(material);
	        if (a != -1) {
	            shapeStore.stickers.remove(material);
	            int i = a + 1;
	            if (i > shapeStore.stickers.size()) {
	                i = shapeStore.stickers.size();
	                Toast.makeText(AppUtils2.activity, AppUtils2.activity.getString(R.string.toast_already_in_topmost_layer), Toast.LENGTH_SHORT).show();
	            }
	            shapeStore.stickers.add(i, material);
	        }
	        p2.requestRender(true);
            return true;
    	}else if(action == 5){
    		android.content.DialogInterface.OnClickListener listener = new CloneStepDialogListener(this, material);
    		d = DialogHelper.createDialog(this.activity, 
    				this.activity.getString(R.string.dialog_confirm_title),
    				this.activity.getString(R.string.dialog_confirm_duplicate_tool), 
    				this.activity.getString(R.string.dialog_no),
    				listener,
    				this.activity.getString(R.string.dialog_yes),
    				listener);
    	}else if(action != 0){
    		if(action == 1){
    			this.currentMaterial = material;
    			
    			// The text tool state is copied from the selected text material into the shared
    			// textSettings so the panel starts from the material's own values.
    			if(material instanceof TextMaterial2){
    				TextMaterial2 t = (TextMaterial2) material;
    				t.refresh();
    				if(DrawUtils.textSettings == null){
    					DrawUtils.textSettings = new TextStyle();
    				}
    				DrawUtils.textSettings.textColor = t.getTextColor();
                    DrawUtils.textSettings.textSize = t.getTextSize();
                    DrawUtils.textSettings.rotation = t.getRotateAngle();
                    DrawUtils.textSettings.text = t.getText();
                    
                    MaterialData m = t.getMaterialData();
                    if(m.effectData == null){
                    	m.effectData = new EffectData();
                    }
                    
                    DrawUtils.textSettings.effectType = m.effectData.type;
                    DrawUtils.textSettings.effectSubType = m.effectData.subType;
                    DrawUtils.textSettings.effectSpeed = m.effectData.speed;
                    DrawUtils.textSettings.secondaryColor = m.textSecondaryColor;
                    DrawUtils.textSettings.outlineColor = m.textOutlineColor;
                    DrawUtils.textSettings.outlineSize = m.textOutlineSize;
                    DrawUtils.textSettings.showShadow = m.textShowShadow;
                    DrawUtils.textSettings.textAlign = m.textAlign;
                    // The id without its five-character prefix is passed to setText as the font
                    // key.
                    String s = t.getMaterialId().substring(5);
                    
                    DrawUtils.textSettings.setText(s, false);
                    this.textPreview.setColor(DrawUtils.textSettings.textColor);
                    this.textPreview.setRotateAngle(DrawUtils.textSettings.rotation);
                    this.textPreview.setSize(DrawUtils.textSettings.textSize);
                    this.defaultTextShown = false;
                    this.textPreview.setText(DrawUtils.textSettings.text);
                    
                    if(DrawUtils.textSettings.textKey != null){
                    	Typeface tf = AppUtils2.mediaCache.getTypeface(DrawUtils.textSettings.textKey);
                    	this.textPreview.setTypeface(tf);
                    }
                    
                    this.textPreview.setTextOffset(DrawUtils.textSettings.outlineSize, DrawUtils.textSettings.outlineColor);
                    this.textPreview.setSecondaryColor(DrawUtils.textSettings.secondaryColor);
                    this.textPreview.setTextAnimated(DrawUtils.textSettings.showShadow);
                    
                    // Same size mapping as populateBrushTab: size 80 gives progress 4 and label 5.
                    int l = ((DrawUtils.textSettings.textSize - 70) / 2) - 1;
                    TextView t2 = (TextView) this.overlayLayout.findViewById(R.id.legendText);
                    t2.setText(this.activity.getString(R.string.text_size_label).replace("%1", "" + (l + 1)));
                    
                    this.textToolSizeSeekBar.setProgress(l);
                    this.showTextPanel();
    			}else if(material instanceof AnimatedMaterial){
    				this.showStickerTools(true);
    			}else if(material instanceof TextMaterial){
    				this.showShapeTools(true);
    			}
    			
    			return true;
    		}
    		
    		return false;
    	}else{
    		android.content.DialogInterface.OnClickListener listener = new RemoveStepDialogListener(this, material);
    		d = DialogHelper.createDialog(activity, 
    				this.activity.getString(R.string.dialog_confirm_title),
    				this.activity.getString(R.string.dialog_confirm_delete_tool), 
    				this.activity.getString(R.string.dialog_no),
    				listener,
    				this.activity.getString(R.string.dialog_yes),
    				listener);
    	}
    	
    	AppUtils2.alertDialog = d;
    	DialogHelper.showDialog(d, this.activity.getWindow());
    	return true;
    }

    /**
     * Play and send-play ask to save first when steps changed, passing whether to send; otherwise
     * playback starts at once. Save as always shows the name dialog, and save goes through
     * saveAndRun. Flatten is confirmed when there are steps or no play data and refused when there
     * are none. Clear always asks.
     */
    public final boolean onMenuItemSelected(MenuItem item){
        int itemId = item.getItemId();
        if(itemId == R.id.action_play_menu){
        	PlayData data2 = this.drawController.playData;
            if(data2.stepsChanged){
                showUnsavedChangesDialog(false);
            }else{
                refreshPlayback(data2, false);
            }
			return true;
		}else if(itemId == R.id.action_send_play_menu){
			PlayData data2 = this.drawController.playData;
            if(data2.stepsChanged){
                showUnsavedChangesDialog(true);
            }else{
                refreshPlayback(data2, true);
            }
			return true;
		}else if(itemId == R.id.action_save_as_menu){
			this.showSaveDialog((Runnable)null);
			return true;
		}else if(itemId == R.id.action_save_menu){
			this.saveAndRun(false, false);
			return true;
    	}else if(itemId == R.id.action_flatten){
    		AlertDialog d;
    		if(this.playData == null || this.playData.getStepCount() != 0){
                android.content.DialogInterface.OnClickListener listener = new ClearDrawingDialogListener(this);
    			d = DialogHelper.createDialog(this.activity, 
						this.activity.getString(R.string.dialog_confirm_title),
						this.activity.getString(R.string.dialog_flatten_confirm_content), 
						this.activity.getString(R.string.dialog_no),
						listener,
						this.activity.getString(R.string.dialog_yes),
						listener);
			}else{
					android.content.DialogInterface.OnClickListener listener = new CloseDialogListener(this);
					d = DialogHelper.createDialog(this.activity, 
							this.activity.getString(R.string.dialog_warning_title),
							this.activity.getString(R.string.dialog_flatten_failed_content), 
							this.activity.getString(R.string.dialog_ok),
							listener,
							null,
							null);
			}
    		
    		AppUtils2.alertDialog = d;
    		DialogHelper.showDialog(d, this.activity.getWindow());
    		return true;
		}else if(itemId == R.id.action_clear_menu){
    		android.content.DialogInterface.OnClickListener listener = new ResetDrawingDialogListener(this);
			AlertDialog d = DialogHelper.createDialog(this.activity, 
					this.activity.getString(R.string.dialog_confirm_title),
					this.activity.getString(R.string.dialog_clear_confirm_content), 
					this.activity.getString(R.string.dialog_no),
					listener,
					this.activity.getString(R.string.dialog_yes),
					listener);
			AppUtils2.alertDialog = d;
			DialogHelper.showDialog(d, this.activity.getWindow());
			return true;
		}
    	
    	return false;
    }

    /**
     * Detaches the drawing surface and, unless exiting, auto-saves a changed drawing: rendering is
     * disabled and saveImage runs with false, which shows the auto-save toast, then
     * FilePathUpdateTask.
     */
    @Override
    public final void onPause() {
        if (drawController != null) {
            drawController.drawView.detachFromContainer();
        }
        if (!exitDone) {
            final PlayData playData2 = drawController.playData;
            if (playData2 != null) {
                if (playData2.stepsChanged || playData2.stepsEmptied) {
                    drawController.setRenderEnabled(false);
                    this.saveImage(playData2, false, new FilePathUpdateTask(this));
                }
            }
        }
    }

    /**
     * Reacts to how the screen was left, using flags set elsewhere. imageEnabled skips one resume.
     * brushEnabled, set by onStop, either reattaches the surface after a result for request code 1
     * (fontEnabled) or posts ShowPanelRunnable after 200 ms. Otherwise pending sticker and gallery
     * image paths are applied and ShowPanelLaterRunnable is posted after 200 ms.
     */
    @Override
    public final void onResume() {
        AppLog.debug("DrawingController", "on resume drawcontroll>>>>>>>>>>>>>>>>>" + brushEnabled + ":back:" + fontEnabled + ":imageFromGalleryPath:" + imageFromGalleryPath + ":isStartPlayer:" + imageEnabled + ":handler:" + handler);
        if (imageEnabled) {
            imageEnabled = false;
            return;
        }
        if (brushEnabled) {
            brushEnabled = false;
            if (fontEnabled) {
                fontEnabled = false;
                final DrawingPanel mainView = drawController.drawView;
                cropPending = false;
                AppUtils2.mediaCache.clearCache(true, null);
                // With a saved file path and an invalid surface the engine is initialised again
                // and reattached; isActive stays set while this runs.
                if (imagePath != null
                        && !mainView.isSurfaceValid()) {
                    if (!isActive) {
                        isActive = true;
                        drawController.initialize();
                        StyledSpan.dismiss();
                        StyledSpan.show(this.activity, this.activity.getString(
                                R.string.progress_dialog_content),
                                this.activity.getWindow());
                        setupListener();
                        drawController.drawView.attachTo(drawView);
                        isActive = false;
                    }
                    imagePath = null;
                    return;
                }
                // An invalid surface without a saved path is rebuilt and reattached. A gallery
                // image waiting in imageFromGalleryPath then becomes the background and the My
                // Images page is rebuilt.
                if (!mainView.isSurfaceValid()) {
                    mainView.setupViews();
                    mainView.attachTo(drawView);
                    if (imageFromGalleryPath != null) {
                        drawController.setBackgroundImage(null, imageFromGalleryPath);
                        scrollGridToTop();
                        imageFromGalleryPath = null;
                    }
                }
                return;
            }
            handler.postDelayed(new ShowPanelRunnable(this), 200L);
            return;
        }
        // A sticker imported through prepareStickerFile becomes the current sticker and the user's
        // stickers are shown.
        if (savedImagePath != null) {
            DrawUtils.stickerSettings.imageUrl = savedImagePath;
            refreshStickerPreview();
            savedImagePath = null;
        }
        if (imageFromGalleryPath != null) {
            drawController.setBackgroundImage(null, imageFromGalleryPath);
            imageFromGalleryPath = null;
        }
        handler.postDelayed(new ShowPanelLaterRunnable(this), 200L);
    }

    /**
     * When the screen is left without exiting and without a handled result, this marks the next
     * onResume for a restore and keeps the drawing's file path.
     */
    @Override
    public final void onStop() {
        if (drawController != null && !exitDone && !resultHandled) {
            brushEnabled = true;
            imagePath = drawController.playData.filePath;
        }
    }

    /**
     * Locks drawing, leaves full screen without animation and swaps in the pan-zoom footer, using
     * the same id swap as the other footers.
     */
    public final void showPanZoomFooter() {
        drawController.setLocked(true);
        hideSettingsPanel(false);
        colorPickerButton.setVisibility(View.GONE);
        footerView.setId(R.id.bottom_view_zoom);
        footerView.setVisibility(View.GONE);
        footerView = rootView.findViewWithTag("pan_zoom_footer");
        footerView.setId(R.id.bottom_view);
        footerView.setVisibility(View.VISIBLE);
    }

    /**
     * Unlocks drawing, resets the pan-zoom transform and brings back the main footer.
     * pan_confirm_icon in onClick does the same but keeps the transform.
     */
    public final void showMainFooter() {
        drawController.setLocked(false);
        drawController.drawView.resetTransform();
        drawController.drawView.requestRender(true);
        footerView.setVisibility(View.GONE);
        footerView.setId(R.id.bottom_view_zoom);
        footerView = rootView.findViewWithTag("main_footer");
        footerView.setId(R.id.bottom_view);
        colorPickerButton.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onChanged() {
        drawController.drawView.requestRender(true);
    }

    /**
     * Dispatches each button bound to this fragment by view id: panel done buttons, footer buttons
     * that open panels, top bar modes, undo and redo, the pan-zoom footer and text rotation.
     */
    @Override
    public final void onClick(View view) {
        int id = view.getId();
        boolean testVal = false;
        if (id == R.id.video_bg_tool_done_btn) {
            // As with the colour tool's done button, the chosen background is kept before
            // resetEditor, which restores the saved background.
            drawController.resetView();
            if (!AppUtils2.onlineEdition) {
                resetEditor();
            }
            drawController.playData.stepsChanged = true;
            stopPreviews();
            return;
        } else if (id == R.id.text_tool_done_btn) {
            if (!AppUtils2.onlineEdition) {
                resetEditor();
            }
            // Text is placed or updated only when the preview has text; otherwise the button only
            // closes the panel.
            if (textPreview.getText().length() > 0) {
                int progress = DrawUtils.textSettings.textSize;
                float rotatedDegree = DrawUtils.textSettings.rotation;
                int textColor = DrawUtils.textSettings.textColor;
                int secondaryColor = DrawUtils.textSettings.secondaryColor;
                int edgeColor = DrawUtils.textSettings.outlineColor;
                int edgeWidth = DrawUtils.textSettings.outlineSize;
                boolean textbold = DrawUtils.textSettings.showShadow;
                final int textAlignment = DrawUtils.textSettings.textAlign;
                final String text = DrawUtils.textSettings.text;
                String fontKey = DrawUtils.textSettings.textKey;
                int textEffect = DrawUtils.textSettings.effectType;
                int subType = DrawUtils.textSettings.effectSubType;
                float speed = DrawUtils.textSettings.effectSpeed;
                // An edited text material is rewritten: its data, its id "font^" + key + "|" +
                // hash, its step's config and every sub-step's config.
                if (this.currentMaterial != null && this.currentMaterial instanceof TextMaterial2) {
                    if (currentMaterial instanceof TextMaterial2) {
                        TextMaterial2 material2 = (TextMaterial2) currentMaterial;
                        MaterialData materialData2 = material2.getMaterialData();
                        materialData2.textSize = progress;
                        materialData2.rotateAngle = rotatedDegree;
                        materialData2.textColor = textColor;
                        materialData2.textSecondaryColor = secondaryColor;
                        materialData2.textOutlineColor = edgeColor;
                        materialData2.textOutlineSize = edgeWidth;
                        materialData2.textShowShadow = textbold;
                        materialData2.textAlign = textAlignment;
                        materialData2.text = text;
                        material2.setId("font^" + fontKey + "|" + material2.hashCode());
                        material2.refresh();
                        DrawStep step = material2.getStep();
                        if (step != null) {
                            String id2 = step.materialId;
                            step.materialId = material2.getMaterialId();
                            drawController.playData.replaceMaterial(id2, step.materialId, step.materialConfig);
                            if (step.materialConfig != null) {
                                step.materialConfig.textSize = progress;
                                step.materialConfig.rotateAngle = rotatedDegree;
                                step.materialConfig.textColor = textColor;
                                step.materialConfig.textSecondaryColor = secondaryColor;
                                step.materialConfig.textOutlineColor = edgeColor;
                                step.materialConfig.textOutlineSize = edgeWidth;
                                step.materialConfig.textShowShadow = textbold;
                                step.materialConfig.textAlign = textAlignment;
                                step.materialConfig.text = text;
                                if (step.materialConfig.effectData == null) {
                                    step.materialConfig.effectData = new EffectData();
                                }
                                step.materialConfig.effectData.type = textEffect;
                                step.materialConfig.effectData.subType = subType;
                                step.materialConfig.effectData.speed = speed;
                                material2.setMaterialData(step.materialConfig);
                            }
                            for (int i = 0; i < step.subSteps.size(); i++) {
                                DrawStep subStep = step.subSteps.get(i);
                                subStep.materialId = step.materialId;
                                if (subStep.materialConfig != null) {
                                    subStep.materialConfig.textSize = progress;
                                    subStep.materialConfig.rotateAngle = rotatedDegree;
                                    subStep.materialConfig.textColor = textColor;
                                    subStep.materialConfig.textSecondaryColor = secondaryColor;
                                    subStep.materialConfig.textOutlineColor = edgeColor;
                                    subStep.materialConfig.textOutlineSize = edgeWidth;
                                    subStep.materialConfig.textShowShadow = textbold;
                                    subStep.materialConfig.textAlign = textAlignment;
                                    subStep.materialConfig.text = text;
                                    if (subStep.materialConfig.effectData == null) {
                                        subStep.materialConfig.effectData = new EffectData();
                                    }
                                    subStep.materialConfig.effectData.type = textEffect;
                                    subStep.materialConfig.effectData.subType = subType;
                                    subStep.materialConfig.effectData.speed = speed;
                                }
                            }
                        }
                    }
                } else {
                    // Otherwise a new TextMaterial2 is placed and becomes the current material.
                    TextMaterial2 material = new TextMaterial2(this.activity);
                    MaterialData materialData = material.getMaterialData();
                    materialData.textSize = progress;
                    materialData.rotateAngle = rotatedDegree;
                    materialData.textColor = textColor;
                    materialData.textSecondaryColor = secondaryColor;
                    materialData.textOutlineColor = edgeColor;
                    materialData.textOutlineSize = edgeWidth;
                    materialData.textShowShadow = textbold;
                    materialData.textAlign = textAlignment;
                    materialData.text = text;
                    materialData.effectData = new EffectData();
                    materialData.effectData.type = textEffect;
                    materialData.effectData.subType = subType;
                    materialData.effectData.speed = speed;
                    material.setId("font^" + fontKey + "|" + material.hashCode());
                    material.setListener(this);
                    drawController.placeMaterial(material);
                    currentMaterial = material;
                    drawController.drawView.currentMaterial = currentMaterial;
                }
                // Fill, secondary and outline colours join the recent colours, which are saved.
                MaterialData materialData = this.currentMaterial.getMaterialData();
                if (materialData != null) {
                    DrawUtils.colorConfig.addTextColor(materialData.textColor);
                    DrawUtils.colorConfig.addTextColor(materialData.textSecondaryColor);
                    DrawUtils.colorConfig.addTextEdgeColor(materialData.textOutlineColor);
                    AppUtils2.saveColorConfig(this.activity, DrawUtils.colorConfig);
                }

                drawController.drawView.requestRender(false);
                stopPreviews();
                return;
            }
            return;
        } else if (id == R.id.brush_tool_done_btn) {
            if (!AppUtils2.onlineEdition) {
                resetEditor();
            }
            // Brush done calls discardSnapshot on the snapshot taken when the panel opened, shows
            // the colour in the mode view and records it as a recent colour.
            DrawUtils.brushSettings.discardSnapshot();
            if (brushModeView != null) {
                brushModeView.setBackgroundColor(DrawUtils.brushSettings.color);
            }
            DrawUtils.colorConfig.addBrushColor(DrawUtils.brushSettings.color);
            AppUtils2.saveColorConfig(this.activity, DrawUtils.colorConfig);
            stopPreviews();
            return;
        } else if (id == R.id.color_tool_done_btn) {
            // The chosen background is kept and its settings read before resetEditor, which
            // restores the saved background and clears the settings.
            drawController.resetView();
            final PlayData playData = drawController.playData;
            final Background background = playData.background;
            background.effectData = new EffectData();
            background.effectData.type = DrawUtils.backgroundSettings.effectType;
            background.effectData.subType = DrawUtils.backgroundSettings.effectSubType;
            background.effectData.speed = DrawUtils.backgroundSettings.effectSpeed;
            if (!AppUtils2.onlineEdition) {
                resetEditor();
            }
            playData.stepsChanged = true;
            DrawUtils.colorConfig.addBgColor(background.color);
            AppUtils2.saveColorConfig(this.activity, DrawUtils.colorConfig);
            stopPreviews();
            return;
        }
        else if (id == R.id.shape_tool_done_btn) {
            if (!AppUtils2.onlineEdition) {
                resetEditor();
            }
            stopPreviews();
            applyShapeMaterial();
            return;
        }
        else if (id == R.id.eraser_tool_done_btn) {
            if (!AppUtils2.onlineEdition) {
                resetEditor();
            }
            // Eraser done saves the current brush and switches to type 6 with eraserSize as the
            // stroke width; when already erasing, only the width changes. The brush footer later
            // calls restoreSnapshot.
            if (DrawUtils.brushSettings.type != 6) {
                DrawUtils.brushSettings.saveSnapshot();
                DrawUtils.brushSettings.type = 6;
                DrawUtils.brushSettings.strokeWidth = DrawUtils.brushSettings.eraserSize;
                DrawUtils.brushSettings.initRenderer(this.activity);
            } else {
                DrawUtils.brushSettings.strokeWidth = DrawUtils.brushSettings.eraserSize;
            }
            colorPickerButton.setVisibility(View.GONE);
            eraserModeView.setVisibility(View.VISIBLE);
            stopPreviews();
            return;
        }
        else if (id == R.id.sticker_tool_done_btn) {
            if (!AppUtils2.onlineEdition) {
                this.resetEditor();
            }
            stopPreviews();
            // Clears the media cache and passes DrawingStopTask to clearCache.
            AppUtils2.mediaCache.clearCache(true, new DrawingStopTask(this));
            return;
        } else if (id == R.id.action_color_picker_btn) {
            stopPreviews();
            this.drawController.setRenderEnabled(true);
            // The colour picker button toggles move mode and its icon.
            if (this.drawController.moveMode) {
                this.drawController.setMoveMode(false);
                this.colorPickerButton.setImageResource(R.drawable.ic_action_color_picker);
                return;
            } else {
                this.drawController.setMoveMode(true);
                this.colorPickerButton.setImageResource(R.drawable.ic_action_color_picker_selected);
                return;
            }
        } else if (id == R.id.action_flood_fill_btn) {
            stopPreviews();
            this.drawController.setRenderEnabled(true);
            // Flood fill toggles: in fill mode it leaves; otherwise it enters, paints the colour
            // icon with ColorConfig.colorVersion and shows the flood-fill footer.
            if (this.drawController.fillMode) {
                this.switchToFloodFill();
                return;
            } else {
                this.drawController.setFillMode(true);
                this.floodFillButton.setImageResource(R.drawable.ic_action_flood_fill_selected);
                this.closeButton2.setBackgroundColor(ColorConfig.colorVersion);
                footerView.setId(R.id.bottom_view_flood_fill);
                footerView.setVisibility(View.GONE);
                footerView = this.rootView.findViewWithTag("flood_fill_footer");
                footerView.setId(R.id.bottom_view);
                footerView.setVisibility(View.VISIBLE);
                return;
            }
            
        } else if (id == R.id.footer_flood_color_icon) {
            this.showColorDialog();
            return;
        } else if (id == R.id.footer_flood_confirm_icon) {
            this.switchToFloodFill();
            return;
            
        } else if (id == R.id.footer_button1) {
            AppUtils2.logDebug("imageButton1 Button Clicked");
            this.drawController.setRenderEnabled(true);
            this.toggleBackgroundPanel();
            return;
        } else if (id == R.id.footer_button2) {
            AppUtils2.logDebug("imageButton2 Button Clicked");
            this.drawController.setRenderEnabled(true);
            // The text footer starts a new text with default preview values and fresh settings;
            // textReset makes the entry dialog start empty.
            this.currentMaterial = null;
            labelText.setText(null);
            textPreview.setRotateAngle(0.0F);
            textPreview.setColor(-16777216);
            textPreview.setTextAnimated(false);
            textPreview.setSecondaryColor(-2);
            textPreview.setSize(70);
            textPreview.setTextOffset(0, -2);
            textToolSizeSeekBar.setProgress(0);
            textPreview.setText(this.activity.getString(R.string.default_text_text_tool));
            (DrawUtils.textSettings = new TextStyle()).text = this.activity.getString(R.string.default_text_text_tool);
            textReset = true;
            showTextPanel();
            return;
        } else if (id == R.id.footer_button3) {
            AppUtils2.logDebug("imageButton3 Button Clicked");
            // The brush footer opens the brush panel unless it is showing, calling restoreSnapshot
            // first and saveSnapshot once the tab is filled.
            if (this.brushToolLayout.getVisibility() != View.VISIBLE) {
                releaseAdapters();
                textMode = true;
                DrawUtils.brushSettings.restoreSnapshot();
                drawController.pause();
                TabHost tabLayout = (TabHost) brushToolLayout.findViewById(android.R.id.tabhost);
                tabLayout.setCurrentTab(0);
                tabLayout.getTabWidget().findViewWithTag("tab1").setPressed(true);
                brushSizeSeekBar.setProgress((DrawUtils.brushSettings.strokeWidth / 2) - 1);
                brushOpacitySeekBar.setProgress(DrawUtils.brushSettings.alpha);

                View tab1 = brushToolLayout.findViewById(R.id.normalBrush);
                View tab2 = brushToolLayout.findViewById(R.id.specialBrush);
                View arrow1 = brushToolLayout.findViewById(R.id.arrow_normal);
                View arrow2 = brushToolLayout.findViewById(R.id.arrow_special);
                final View tabButton1 = brushToolLayout.findViewById(R.id.normalGroup);
                final View tabButton2 = brushToolLayout.findViewById(R.id.specialGroup);
                {
                    View container = brushToolLayout.findViewById(R.id.brushPanel);
                    // Panel height is twice scale times the screen height, 576 px for 0.15 on a
                    // 1920 px screen; the preview canvas gets half that.
                    container.getLayoutParams().height = Math.round(AppUtils2.screenHeight *
                            (scale * (float) 2));
                    View buttons = brushToolLayout.findViewById(R.id.brushPanelButtons);
                    LinearLayout.LayoutParams buttonLayout = (LinearLayout.LayoutParams) buttons.getLayoutParams();
                    // Button weight is 10 when the orientation is 2 and 15 otherwise.
                    boolean usingPortrait = AppUtils2.getScreenOrientation() == 2;
                    buttonLayout.weight = usingPortrait ? 10 : 15;
                }
                TabHost tabView = (TabHost) this.brushToolLayout.findViewById(android.R.id.tabhost);
                tabView.getCurrentView().findViewById(R.id.brush_canvas).getLayoutParams().height =
                        Math.round(AppUtils2.screenHeight * scale);

                // Special types, 10 and up, open the special brush tab.
                if (DrawUtils.brushSettings.type >= 10) {
                    defaultSize = 1;
                } else {
                    defaultSize = 0;
                }
                if (defaultSize == 0) {
                    tab1.setSelected(true);
                    tabButton1.setSelected(true);
                    arrow1.setVisibility(View.VISIBLE);
                    tab2.setSelected(false);
                    tabButton2.setSelected(false);
                    arrow2.setVisibility(View.INVISIBLE);
                } else {
                    tab1.setSelected(false);
                    tabButton1.setSelected(false);
                    arrow1.setVisibility(View.INVISIBLE);
                    tab2.setSelected(true);
                    tabButton2.setSelected(true);
                    arrow2.setVisibility(View.VISIBLE);
                }

                TabTouchListener2 listener = new TabTouchListener2(this, tab1, tab2, tabButton1, tabButton2, arrow1, arrow2);
                tab1.setOnTouchListener(listener);
                tab2.setOnTouchListener(listener);

                populateBrushTab(defaultSize == 0);
                DrawUtils.brushSettings.saveSnapshot();
                ((ViewGroup) brushModeView.getParent()).setVisibility(View.VISIBLE);
                eraserModeView.setVisibility(View.GONE);
                colorPickerButton.setVisibility(View.VISIBLE);
                brushView.updateBrushType(DrawUtils.brushSettings.type, true);
                brushView.setColor(DrawUtils.brushSettings.color);
                brushOpacitySeekBar.setProgress(DrawUtils.brushSettings.alpha);
                refreshBrushColors();
                videoBgToolLayout.setVisibility(View.GONE);
                colorToolLayout.setVisibility(View.GONE);
                textToolLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                eraserToolLayout.setVisibility(View.GONE);
                brushToolLayout.setVisibility(View.VISIBLE);
                shapeLayout.setVisibility(View.GONE);
                setHintVisibility(false);
            }
            this.drawController.setRenderEnabled(true);
            return;
        } else if (id == R.id.footer_button6) {
            // The shape and sticker footers clear the current material and open their panel for a
            // new item.
            this.currentMaterial = null;
            AppUtils2.logDebug("button7 Button Clicked");
            this.showShapeTools(false);
            this.drawController.setRenderEnabled(true);
            return;
        } else if (id == R.id.footer_button4) {
            this.currentMaterial = null;
            AppUtils2.logDebug("imageButton4 Button Clicked");
            this.showStickerTools(false);
            this.drawController.setRenderEnabled(true);
            return;
        } else if (id == R.id.footer_button5) {
            AppUtils2.logDebug("imageButton5 Button Clicked");
            // The eraser footer opens the eraser panel unless it is showing.
            if (this.eraserToolLayout.getVisibility() != View.VISIBLE) {
                releaseAdapters();
                textMode = true;
                drawController.pause();
                videoBgToolLayout.setVisibility(View.GONE);
                colorToolLayout.setVisibility(View.GONE);
                textToolLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                brushToolLayout.setVisibility(View.GONE);
                eraserToolLayout.setVisibility(View.VISIBLE);
                shapeLayout.setVisibility(View.GONE);
                setHintVisibility(false);
            }
            this.drawController.setRenderEnabled(true);
            return;
        } else if (id == R.id.undo) {
            final DrawingPanel mainView = drawController.drawView;
            boolean flag;
            // Undo needs at least one visible item. The work runs in SaveTaskLauncher 100 ms after
            // the progress dialog appears; without an item a toast says there is nothing to undo.
            if (mainView.shapeStore.visibleItems.toArray().length > 0) {
                flag = true;
            } else {
                flag = false;
            }
            if (flag) {
                StyledSpan.dismiss();
                StyledSpan.show(this.activity,
                        this.activity.getString(R.string.progress_dialog_content),
                        this.activity.getWindow());
                rootView.postDelayed(new SaveTaskLauncher(this, mainView), 100L);
            }
            else {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
                toast = Toast.makeText(this.activity, this.activity.getString(R.string.toast_content_no_steps_to_undo), Toast.LENGTH_SHORT);
                toast.show();
            }
            this.stopPreviews();
            drawController.setRenderEnabled(true);
            return;
        } else if (id == R.id.redo) {
            final DrawingPanel mainView = drawController.drawView;
            // Redo works the same way with the temporary items and LoadTaskLauncher.
            if (mainView.shapeStore.tempItems.toArray().length > 0) {
                testVal = true;
            }
            if (testVal) {
                StyledSpan.show(this.activity, this.activity.getString(R.string.progress_dialog_content), this.activity.getWindow());
                rootView.postDelayed(new LoadTaskLauncher(this, mainView), 100L);
            }
            else {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
                toast = Toast.makeText(this.activity, this.activity.getString(R.string.toast_content_no_steps_to_redo), Toast.LENGTH_SHORT);
                toast.show();
            }
            this.stopPreviews();
            drawController.setRenderEnabled(true);
            return;
        } else if (id == R.id.pan_reset_icon) {
            showMainFooter();
            return;
        } else if (id == R.id.pan_confirm_icon) {
            // Confirms pan-zoom: like showMainFooter, but the transform is kept by clearing
            // mapping instead of resetting it.
            alignBar.setVisibility(View.VISIBLE);
            drawController.setLocked(false);
            final DrawingPanel mView = drawController.drawView;
            mView.touchTransform.mapping = false;
            mView.requestRender(true);
            footerView.setVisibility(View.GONE);
            footerView.setId(R.id.bottom_view_zoom);
            footerView = rootView.findViewWithTag("main_footer");
            footerView.setId(R.id.bottom_view);
            footerView.setVisibility(View.VISIBLE);
            colorPickerButton.setVisibility(View.VISIBLE);
        }
        else if (id == R.id.rotate_left_btn) {
            // The rotation buttons step the text angle with DrawUtils.decrementAngle and
            // incrementAngle and update the preview.
            DrawUtils.textSettings.rotation = DrawUtils.decrementAngle(DrawUtils.textSettings.rotation);
            textPreview.setRotateAngle(DrawUtils.textSettings.rotation);
        }
        else if (id == R.id.rotate_right_btn) {
            DrawUtils.textSettings.rotation = DrawUtils.incrementAngle(DrawUtils.textSettings.rotation);
            textPreview.setRotateAngle(DrawUtils.textSettings.rotation);
        }
    }

    /**
     * Handles only user changes of the brush size, brush opacity and eraser bars bound to this
     * fragment.
     */
    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser) {
            int id = bar.getId();
            if (id == R.id.brush_size_seekbar) {
                // brush size is stored as an even value starting at 2
                int size = DrawUtils.brushSettings.strokeWidth = (progress + 1) * 2;
                // Progress 0 gives 2 and 20 gives 42; the preview follows when the brush panel
                // exists.
                if (brushView != null) {
                    brushView.setSize(size);
                    return;
                }
            } else if (id == R.id.brush_opacity_seekbar) {
                // Opacity is the progress itself, from 0 to 255.
                DrawUtils.brushSettings.alpha = progress;
                if (brushView != null) {
                    brushView.setOpacity(progress);
                    return;
                }
            } else if (id == R.id.eraser_size_seekbar) {
                // Eraser size uses the same even mapping as the brush, progress 4 giving 10. It is
                // stored in eraserSize and copied into strokeWidth when the eraser tool is confirmed.
                DrawUtils.brushSettings.eraserSize = (progress + 1) * 2;
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {}
}
