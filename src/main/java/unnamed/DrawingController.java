package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaro.drawinglib.MainController;
import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.colorpicker.ColorPickerView;
import com.jaldaro.drawinglib.colorpicker.HueView;
import com.jaldaro.drawinglib.draw.Background;
import com.jaldaro.drawinglib.player.PlayData;
import com.jaldaro.drawinglib.view.BrushView;
import com.jaldaro.drawinglib.view.DrawView;
import com.jaldaro.drawinglib.view.PreviewTextView;
import com.jaldaro.drawinglib.view.ShapeView;
import com.jaldaro.drawinglib.view.StickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kr.co.jaldaro.serverutilities.models.Accessory;

/**
 * Fragment that builds and wires the drawing tool panels: shape, sticker, background and text
 * settings, the color pickers, and saving or replaying the drawing.
 */
public final class DrawingController extends BaseFragment implements ColorChangeListener, ViewClickListener,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener, EventListener, MaterialListener {

    private float backRatio;
    int selectedBrushIndex;
    private ExtraMenuView extraMenu;
    AlertDialog alertDialog;
    Handler handler;
    private ViewPager textPager;
    private ImageButton brushButton;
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
    private MediaGridAdapter videoPickerAdapter;
    ToolListAdapter toolListAdapter;
    AccessoryAdapter2 backgroundAccessoryAdapter;
    private ViewPagerAdapter textPagerAdapter;
    String imagePath;
    private FontManager fontManager;
    DrawingController2 drawController;
    MaterialItem currentMaterial;
    AccessoryDownloadChecker accessoryDownloader;
    private float scaleFactor;
    int backTabIndex;
    ViewPager stickerPager;
    View brushMenuView;
    private ImageButton eraserButton;
    private LinearLayout videoBackgroundLayout;
    private SeekBar opacitySeekBar;
    TextView opacityLabel;
    ColorPickerView bgColorPicker;
    HueView bgHueView;
    private MediaGridAdapter brushGridAdapter;
    private ViewPagerAdapter videoPagerAdapter;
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
    MediaGridAdapter imagePickerAdapter;
    private ToolPagerAdapter stickerPagerAdapter;
    String fontPath;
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
    boolean menuOpen;
    View clearView;
    private ImageButton clearButton;
    boolean undoAvailable;
    View settingsView;
    private ImageButton settingsButton;
    boolean redoAvailable;
    ImageButton menuButton;
    private boolean backMode;
    private ImageButton closeButton;
    private boolean colorPickMode;
    private boolean initialized;
    boolean dirty = false;
    int maxSizeMb = 50;

    // 자동 저장 시 뜨는 Toast
    Toast toast;
    private ToolPagerAdapter backgroundSettingsPagerPlaceholderUnused;

    // 현재 선택된 accessory 종류
    int accessoryType;
    View backgroundSettingsView;
    ViewPager accessoryPager;
    ShapeFileAdapter shapeFileAdapter;

    // background, brush, shape sticker layout
    LinearLayout brushToolLayout;
    LinearLayout colorToolLayout;
    LinearLayout textToolLayout;
    BrushAdapter accessoryAdapter;
    boolean aniMode;
    AlertDialog dialog;
    boolean secondaryColorMode;
    AccessoryDownloadChecker accessoryLoader;
    String savedImagePath; // 저장된 이미지 경로
    PreviewTextView textPreview;
    int colorValue;
    HueView hueView;
    HueView colorHueView;
    ColorPickerView colorPicker2;
    ImageButton colorDoneButton;
    boolean brushFlag;
    HueView backgroundHueView;
    ColorPickerView backgroundColorPicker;
    int defaultSize;
    private ColorPickClickListener colorClickListener;
    private View previewTab;
    ViewPager colorViewPager;
    int bgTabIndex;
    private View layersButton;
    private int spacing;
    private ToolPagerAdapter shapePagerAdapter;
    private float scale;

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
        if (backgroundAccessoryAdapter != null) {
            backgroundAccessoryAdapter.reset();
        }
    }

    @SuppressLint("NewApi")
    final void resetEditor() {
        colorPickMode = false;
        releaseAdapters();

        if (textPager != null) {
            textPager.setCurrentItem(0);
        }
        if (brushPager != null) {
            brushPager.setCurrentItem(0);
        }

        if (stickerPager != null) {
            stickerPager.setCurrentItem(0);
        }

        // Clearing the background settings makes the next opening of the background panel start
        // again from the current PlayData background.
        DrawUtils.backgroundSettings = null;

        // The drawing view is rebuilt only when a background panel was open, so any background
        // preview is dropped.
        if (backgroundLayout.getVisibility() == View.VISIBLE || videoBackgroundLayout.getVisibility() == View.VISIBLE) {
            drawController.rebuildView();
        }

        // A text material goes back to its last saved configuration, which discards edits made
        // while the panel was open.
        if (currentMaterial instanceof TextMaterial2) {
            TextMaterial2 textMaterial = (TextMaterial2) currentMaterial;
            if (textMaterial != null) {
                textMaterial.restoreLastConfig();
            }
        }

        // Previews are stopped before the layouts below are hidden, because stopPreviews chooses
        // what to release from which layout is visible.
        if (!AppUtils2.onlineEdition) {
            stopPreviews();
        }
        drawController.resume();

        videoBackgroundLayout.setVisibility(View.GONE);
        backgroundLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.GONE);
        if (specialBrushLayout != null) {
            specialBrushLayout.setVisibility(View.GONE);
        }
        if (brushLayout != null) {
            brushLayout.setVisibility(View.GONE);
        }
        shapeLayout.setVisibility(View.GONE);
        setHintVisibility(true);
    }

    /**
     * Releases the preview of the one visible panel only, checked in order background, sticker,
     * shape, text, and returns after the first match.
     */
    final void stopPreviews() {
        if (backgroundLayout.getVisibility() == View.VISIBLE) {
            StickerView stickerView = (StickerView) backgroundLayout.findViewById(R.id.tab4).findViewById(R.id.stickerPreview);
            if (stickerView != null) {
                stickerView.releaseResources();
            }
            return;
        }
        if (stickerLayout.getVisibility() == View.VISIBLE) {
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
        if (textLayout.getVisibility() == View.VISIBLE) {
            PreviewTextView previewTextView = (PreviewTextView) textLayout.findViewById(R.id.tab4).findViewById(R.id.previewText);
            if (previewTextView != null) {
                previewTextView.textView.stop();
            }
        }
    }

    private void showTextPanel() {
        // Does nothing when the text panel is already showing, so its pager and tab state are not
        // reset.
        if (textLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        releaseAdapters();
        colorPickMode = true;

        if (textPager != null) {
            textPager.setCurrentItem(0);
        }
        // Drawing is paused while the text panel is open; resetEditor resumes it.
        drawController.pause();

        TabHost textTabHost = (TabHost) textLayout.findViewById(android.R.id.tabhost);
        textTabHost.setCurrentTab(0);
        textTabHost.getTabWidget().findViewWithTag("tab1").setPressed(true);

        setupTextTab();
        refreshTextColors();

        setupFontTabs(textPager);
        if (!AppUtils2.onlineEdition) {
            setupEffectControls(textLayout);
        }

        videoBackgroundLayout.setVisibility(View.GONE);
        backgroundLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.VISIBLE);
        stickerLayout.setVisibility(View.GONE);
        if (brushLayout != null) {
            brushLayout.setVisibility(View.GONE);
        }
        if (specialBrushLayout != null) {
            specialBrushLayout.setVisibility(View.GONE);
        }
        shapeLayout.setVisibility(View.GONE);
        setHintVisibility(false);
    }

    private void toggleBackgroundPanel() {
        // Does nothing when a background panel is already showing, so opening it again never
        // resets its state.
        if (backgroundLayout.getVisibility() == View.VISIBLE || videoBackgroundLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // Outside the online edition the first call only resets and shows the tool dialog; the
        // panel opens on a later call once backMode is true.
        if (!backMode && !AppUtils2.onlineEdition) {
            resetEditor();
            backMode = showToolDialog();
            return;
        }
        if (DrawUtils.backgroundSettings == null) {
            DrawUtils.backgroundSettings = new BackgroundSettings();
        }
        // Settings are filled from the current background so the panel shows its type, speed,
        // image and color.
        Background background = drawController.playData.background;
        if (background != null) {
            if (background.effectData != null) {
                DrawUtils.backgroundSettings.effectType = background.effectData.type;
                DrawUtils.backgroundSettings.effectSubType = background.effectData.subType;
                DrawUtils.backgroundSettings.speed = background.effectData.speed;
            }
            DrawUtils.backgroundSettings.imageId = background.imageId;
            DrawUtils.backgroundSettings.color = background.color;
        }
        TabHost backTabHost = (TabHost) backgroundLayout.findViewById(android.R.id.tabhost);
        backTabHost.setCurrentTab(0);
        backTabHost.getTabWidget().findViewWithTag("tab1").setPressed(true);
        releaseAdapters();
        setupBackgroundTab(backgroundPager);
        colorPickMode = true;
        drawController.pause();
        drawController.invalidateView();

        PlayData playData = getPlayData();
        if (playData != null && playData.background != null) {
            bgColorPicker.setColor(playData.background.color);
        }
        refreshBgColors();

        videoBackgroundLayout.setVisibility(View.GONE);
        backgroundLayout.setVisibility(View.VISIBLE);
        textLayout.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.GONE);
        if (specialBrushLayout != null) {
            specialBrushLayout.setVisibility(View.GONE);
        }
        if (brushLayout != null) {
            brushLayout.setVisibility(View.GONE);
        }
        shapeLayout.setVisibility(View.GONE);
        setHintVisibility(false);
    }

    final void scrollGridToTop() {
        // Rebuilds the type 1 (image) page; the scroll is posted 100 ms later, presumably so the
        // grid lays out before it scrolls.
        View gridView = createMediaView(1, backgroundAccessoryAdapter);
        if (gridView instanceof GridView) {
            handler.postDelayed(new ScrollToPositionLaterRunnable(this, gridView), 100L);
        }
    }

    /**
     * Maps the current material's font to an accessory id: 0 for no material or a non-file font,
     * the matching accessory id, or 1 when a file font is found in no accessory.
     */
    private int getAccessoryFontId() {
        int fontId = 0;
        if (currentMaterial == null) {
            return 0;
        }
        String materialId = currentMaterial.getMaterialId();
        // The id is read between index 5 and the last '|'; an id shorter than 5 chars or with no
        // '|' makes substring throw, so callers must pass ids in that shape.
        String selectedFont = materialId.substring(5, materialId.lastIndexOf(124));
        if (selectedFont.startsWith("file://")) {
            // Drop everything after the last '^'
            int caretIdx = selectedFont.lastIndexOf(94);
            if (caretIdx != -1) {
                selectedFont = selectedFont.substring(0, caretIdx);
            }
            // Search among the known accessories for a font whose file path matches
            int matchedId;
            // Labeled block: a match leaves it via "break search" with matchedId set, and falling
            // off the end sets it to -1.
            search: {
                if (DialogHelper.accessoryRepo != null && DialogHelper.accessoryRepo.accessoryList != null) {
                    for (int i = 0; i < DialogHelper.accessoryRepo.accessoryList.size(); i++) {
                        Accessory accessory = DialogHelper.accessoryRepo.accessoryList.get(i);
                        // Only type 1 accessories are scanned, and each one's files are looked up
                        // under <external storage>/<accessoriesDir>/font/<title with spaces turned
                        // into underscores>.
                        if (accessory.type == 1) {
                            File sdCard = Environment.getExternalStorageDirectory();
                            File fontDir = new File(sdCard.getPath() + "/" + AppUtils2.accessoriesDir + "/font/" + accessory.title.replace(" ", "_"));
                            File[] fontFiles = fontDir.listFiles(new FontFileFilter());
                            // listFiles returns null when the folder is missing or unreadable, so
                            // an accessory that is not on disk is skipped instead of failing.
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
            fontId = matchedId != -1 ? matchedId : 1;
        }
        return fontId;
    }

    private static int getBrushViewId(int index) {
        // Grid index 0 to 7 maps to brush views in the order 1, 9, 2, 10, 3, 11, 4, 12; other
        // indices give -1.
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

    private View createFontGrid() {
        GridView gridView = new GridView(context);
        gridView.setGravity(17);
        int columns = 4;
        if (AppUtils2.getScreenOrientation() == 1) {
            columns = 3;
        }
        gridView.setNumColumns(columns);
        gridView.setPadding(20, 20, 20, 20);
        gridView.setVerticalSpacing(gridSpacing);

        boolean hasPreviews = false;
        ArrayList<String> fontAssets = loadFontList(true);
        // Only the first entry containing "preview" is removed; the loop breaks right after
        // remove, which keeps the iterator from failing on a changed list. Later such entries stay
        // in the list.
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
            adapter = new BrushAdapter(context, fontAssets, null);
        } else {
            adapter = new BrushAdapter(context, fontAssets, previewUrls);
        }

        // Preview height is the tool item height split by the column count: 300 px with 3 portrait
        // columns gives 100 px.
        adapter.previewHeight = context.getResources().getDimensionPixelSize(R.dimen.tool_item_height) / columns;
        gridView.setOnItemClickListener(new FontItemClickListener(this, adapter));

        String fontSelection = DrawUtils.textSettings.font;
        if (fontSelection != null) {
            Typeface typeface = AppUtils2.mediaCache.loadTypeface(fontSelection);
            previewText.setTypeface(typeface);

            // Strip everything after the last '^' if present
            String fontName = fontSelection;
            // The trailing "^..." part is stripped so the name matches the adapter's entries.
            int caretPos = fontSelection.lastIndexOf(94);
            if (caretPos != -1) {
                fontName = fontSelection.substring(0, caretPos);
            }
            adapter.selectByName(fontName);
        } else {
            // With no font chosen yet, the first grid entry becomes the text font and is marked
            // selected. fontSelection is still null here, so the typeface branch just below never
            // runs.
            DrawUtils.textSettings.setFont(adapter.getItem(0).toString(), false);
            if (fontSelection != null) {
                Typeface typeface = AppUtils2.mediaCache.loadTypeface(fontSelection);
                previewText.setTypeface(typeface);
            }
            adapter.setSelectedIndex(0);
        }

        gridView.setAdapter(adapter);
        return gridView;
    }

    private View createMediaView(int typeOverride, AccessoryAdapter2 accessoryAdapter) {
        int type = -1;
        // Values of 1 or less are passed to select(), larger ones to setSelected(); after that the
        // adapter's own type is used, so it may differ from the argument.
        if (typeOverride > 1) {
            type = typeOverride;
        }
        if (type == -1) {
            accessoryAdapter.select(typeOverride);
        } else {
            accessoryAdapter.setSelected(type);
        }
        type = accessoryAdapter.type;
        backTabIndex = type;

        boolean isLandscape = AppUtils2.getScreenOrientation() == 2;
        float screenRatio = isLandscape ? 0.7f : 0.5f;
        // The pager takes 70% of screen height in landscape and 50% in portrait, rounded: a 1920
        // px screen gives 960 px in portrait.
        backgroundPager.getLayoutParams().height = (int) ((AppUtils2.screenHeight * screenRatio) + 0.5f);

        CheckBox scrollLockCheckBox = (CheckBox) backgroundLayout.findViewById(R.id.stretch_settings_checkbox);
        scrollLockCheckBox.setVisibility(View.VISIBLE);

        View resultView = null;
        if (type == 0) {
            resultView = createStickerGrid();
        } else if (type == 1) {
            GridView gridView = new GridView(this.context);
            resultView = gridView;
            gridView.setNumColumns(3);
            gridView.setPadding(20, 20, 20, 20);
            if (AppUtils2.getScreenOrientation() == 1) {
                gridView.setVerticalSpacing(gridSpacing);
            } else {
                gridView.setHorizontalSpacing(gridSpacing);
            }

            ArrayList<BrushItem> imageItems = loadBackgroundItems(false);
            // An empty image list shows a hint view whose "%1" placeholder is replaced with the
            // bold folder path.
            if (imageItems.isEmpty()) {
                resultView = View.inflate(this.context, R.layout.custom_bg_empty_view, null);
                TextView text = (TextView) resultView.findViewById(R.id.pathText);
                String rawText = "" + text.getText();
                text.setText(Html.fromHtml(rawText.replace("%1", "<b>sdcard/My Images/</b>")));
            } else {
                imagePickerAdapter = new MediaGridAdapter(this.context, imageItems);
                imagePickerAdapter.scale = DrawUtils.lineScale;
                imagePickerAdapter.itemHeight = Math.round(AppUtils2.screenHeight * this.backRatio);
                imagePickerAdapter.imageMode = 1;
                imagePickerAdapter.listener = new MediaPreviewListener(this);
                gridView.setAdapter(imagePickerAdapter);
                // imageId is read from backgroundSettings here, so those settings must already
                // exist; toggleBackgroundPanel creates them before this view is built.
                if (DrawUtils.backgroundSettings.imageId != null) {
                    imagePickerAdapter.selectByUrl(DrawUtils.backgroundSettings.imageId);
                }
            }
        } else {
            Accessory accessory = accessoryAdapter.getItem(type);
            if (accessory != null) {
                if (AccessoryDownloadChecker.isDownloaded(accessory)) {
                    resultView = buildAccessoryGrid(accessory);
                } else {
                    // The download view gets a taller pager (85% landscape, 65% portrait) and
                    // hides the stretch checkbox, since there are no images to stretch yet.
                    float newRatio = isLandscape ? 0.85f : 0.65f;
                    backgroundPager.getLayoutParams().height = (int) ((AppUtils2.screenHeight * newRatio) + 0.5f);
                    resultView = this.accessoryDownloader.createDownloadView(accessory);
                    scrollLockCheckBox.setVisibility(View.GONE);
                }
            }
        }

        // A page is added only when a view was built; an accessory type with no item returns null
        // and adds nothing.
        if (resultView != null) {
            backgroundPagerAdapter.addPage(1, resultView);
        }
        return resultView;
    }

    private View buildAccessoryGrid(Accessory accessory) {
        File sdCard = Environment.getExternalStorageDirectory();
        File bgDir = new File(sdCard.getPath() + "/" + AppUtils2.accessoriesDir + "/bg/" + accessory.title.replace(" ", "_"));

        ArrayList<String> imageUrls = new ArrayList<>();
        new ArrayList<>();
        File[] imageFiles = bgDir.listFiles(new ImageFileFilter());

        GridView gridView = new GridView(this.context);
        gridView.setNumColumns(3);
        gridView.setPadding(20, 20, 20, 20);
        if (AppUtils2.getScreenOrientation() == 1) {
            gridView.setVerticalSpacing(this.gridSpacing);
        } else {
            gridView.setHorizontalSpacing(this.gridSpacing);
        }

        // When the folder is missing or empty, an empty grid is still returned after a toast so
        // the pager always gets a page.
        if (imageFiles != null && imageFiles.length > 0) {
            for (File imageFile : imageFiles) {
                String path = imageFile.getPath();
                if (!path.startsWith("file://")) {
                    path = "file://" + path;
                }
                imageUrls.add(path);
            }
            // Preview paths are derived from the full image URL list, and the adapter receives
            // both lists.
            ArrayList<String> previewUrls = toAccessoryPreviewPaths(imageUrls);
            accessoryGrid = new BrushAdapter(this.context, imageUrls, previewUrls);
            accessoryGrid.scale = DrawUtils.lineScale;
            accessoryGrid.showLabels = true;
            accessoryGrid.previewHeight = Math.round(AppUtils2.screenHeight * this.backRatio);
            gridView.setAdapter(accessoryGrid);
            gridView.setOnItemClickListener(new StickerPathClickListener(this));
            // The saved background image is selected again by name when the grid is rebuilt.
            if (DrawUtils.backgroundSettings.imageId != null) {
                accessoryGrid.selectByName(DrawUtils.backgroundSettings.imageId);
            }
            return gridView;
        }
        Toast.makeText(this.context, this.context.getString(R.string.toast_error_loading_accessory), 0).show();
        return gridView;
    }

    static ArrayAdapter createSubEffectAdapter(DrawingController controller, int effectType) {
        // Effect types 1 to 4 map to blink, bounce, rotate and rainbow sub-effects; any other type
        // returns null.
        return effectType == 1
                ? new ArrayAdapter<>(controller.context, android.R.layout.simple_spinner_dropdown_item,
                controller.context.getResources().getStringArray(R.array.blink_sub_effects))
                : effectType == 2
                ? new ArrayAdapter<>(controller.context, android.R.layout.simple_spinner_dropdown_item,
                controller.context.getResources().getStringArray(R.array.bounce_sub_effects))
                : effectType == 3
                ? new ArrayAdapter<>(controller.context, android.R.layout.simple_spinner_dropdown_item,
                controller.context.getResources().getStringArray(R.array.rotate_sub_effects))
                : effectType == 4
                ? new ArrayAdapter<>(controller.context, android.R.layout.simple_spinner_dropdown_item,
                controller.context.getResources().getStringArray(R.array.rainbow_sub_effects)) : null;
    }

    private static String getFileExtension(Context context, Uri fileUri) {
        String extension;
        // A content: URI gets its extension from the resolver's MIME type; any other URI gets it
        // from the file path. getScheme() must not be null here.
        if (fileUri.getScheme().equals("content")) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            extension = mime.getExtensionFromMimeType(context.getContentResolver().getType(fileUri));
        } else {
            String fileName = Uri.fromFile(new File(fileUri.getPath())).toString();
            extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
        }
        return extension;
    }

    private static ArrayList<BrushItem> createStickerList() {
        ArrayList<BrushItem> result = new ArrayList<>();
        int index = 0;
        // Builds the 30 bundled stickers sticker_1.png to sticker_30.png, numbered from 1.
        while (index < 30) {
            BrushItem item = new BrushItem();
            item.url = "asset://cliparts/sticker_" + (index + 1) + ".png";
            result.add(item);
            index++;
        }
        return result;
    }

    /**
     * Every path needs both a '/' and a '.' in its file name; without them lastIndexOf gives -1
     * and substring throws. The result keeps the input order.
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

    private ArrayList<BrushItem> loadStickerList(boolean basic) {
        ArrayList<BrushItem> result = new ArrayList<>();
        BrushItem item;

        if (basic) {
            item = new BrushItem();
            // The url holds the drawable resource id as a decimal string, not a path.
            item.url = "" + R.drawable.line_icon;
            item.title = context.getString(R.string.brush_label_line);
            result.add(item);

            item = new BrushItem();
            item.url = "" + R.drawable.spray_icon;
            item.title = context.getString(R.string.brush_label_spray);
            result.add(item);

            item = new BrushItem();
            item.url = "" + R.drawable.neon_icon;
            item.title = context.getString(R.string.brush_label_neon);
            result.add(item);

            item = new BrushItem();
            item.url = "" + R.drawable.crayon_icon;
            item.title = context.getString(R.string.brush_label_crayon);
            result.add(item);

            item = new BrushItem();
            item.url = "" + R.drawable.watercolor_icon;
            item.title = context.getString(R.string.brush_label_water_color);
            result.add(item);

            item = new BrushItem();
            item.url = "" + R.drawable.rainbow_icon;
            item.title = context.getString(R.string.brush_label_rainbow);
            result.add(item);

            item = new BrushItem();
            item.url = "" + R.drawable.brush_sketch;
            item.title = context.getString(R.string.brush_label_sketch);
            result.add(item);

            item = new BrushItem();
            item.url = "" + R.drawable.brush_calligraphy;
            item.title = context.getString(R.string.brush_label_calligraphy);
            result.add(item);
        } else {
            item = new BrushItem();
            item.url = "" + R.drawable.brush_sp_rainbow;
            item.title = context.getString(R.string.brush_label_sp_rainbow);
            result.add(item);

            item = new BrushItem();
            item.url = "" + R.drawable.brush_sp_sticker;
            item.title = context.getString(R.string.brush_label_sp_sticker);
            result.add(item);

            item = new BrushItem();
            item.url = "" + R.drawable.brush_sp_text;
            item.title = context.getString(R.string.brush_label_sp_text);
            result.add(item);
        }
        return result;
    }

    private List<ExtraMenuItem> createMenuItems() {
        List<ExtraMenuItem> menuItems = new ArrayList<>();

        ExtraMenuItem closeItem = new ExtraMenuItem();
        closeItem.setIconDrawable(ContextCompat.getDrawable(context, R.drawable.round_shape_lower));
        closeItem.setSelectorDrawable(ContextCompat.getDrawable(context, R.drawable.close_extra_menu_selector));

        ExtraMenuItem imageItem = new ExtraMenuItem(context.getString(R.string.menu_object_img_bg));
        imageItem.setSelectorDrawable(ContextCompat.getDrawable(context, R.drawable.image_bg_menu_selector));
        imageItem.backgroundColor = ContextCompat.getColor(context, R.color.footer_background);
        imageItem.sortOrder = 0;
        imageItem.overlay = null;

        ExtraMenuItem videoItem = new ExtraMenuItem(context.getString(R.string.menu_object_video_bg));
        videoItem.setIconDrawable(ContextCompat.getDrawable(context, R.drawable.round_shape_upper));
        videoItem.setSelectorDrawable(ContextCompat.getDrawable(context, R.drawable.video_bg_menu_selector));

        // Items are added as video, image, close, which is the order the menu shows them in.
        menuItems.add(videoItem);
        menuItems.add(imageItem);
        menuItems.add(closeItem);
        return menuItems;
    }

    /**
     * Returns the shared settings of the given panel layout, or null for any other view.
     */
    private ToolSettings getTabSettings(View view) {
        if (view == textLayout) {
            return DrawUtils.textSettings;
        }
        if (view == stickerLayout) {
            return DrawUtils.stickerSettings;
        }
        if (view == shapeLayout) {
            return DrawUtils.shapeSettings;
        }
        if (view == backgroundLayout) {
            return DrawUtils.backgroundSettings;
        }
        return null;
    }

	// 선택된 shape 카테고리의 목록을 shape pager 두번째 페이지에 보여준다.
	final void showShapeCategory(int position, AccessoryAdapter2 adapter) {
		// Stays -1 when no default shape matches the current shape file name, so the grid shows no
		// selection.
		int selectedIndex = -1;
		int selection;
		// Position 0 is the built-in shape category and is handled by resetSelection. Any higher
		// position is selected directly.
		if (position > 0) {
			selection = position;
		} else {
			selection = -1;
		}
		if (selection == -1) {
			adapter.resetSelection(position);
		} else {
			adapter.select(selection);
		}
		// The category is read back from the adapter after select or reset, not taken from
		// position, so accessoryType always matches what the adapter shows.
		int category = adapter.selectedPosition;
		accessoryType = category;
		View settingsView = this.previewTab;
		int index = 0;
		// The settings preview is shown by default. It is hidden again below only when the chosen
		// category still has to be downloaded.
		settingsView.setVisibility(View.VISIBLE);
		if (category == 0) {
			GridView grid = (GridView) View.inflate(context, R.layout.shape_grid_view, null);
			grid.setNumColumns(3);
			grid.setPadding(20, 20, 20, 20);
			grid.setVerticalSpacing(spacing);
			ArrayList<GridItem> shapes = getDefaultShapes();
			shapeGridAdapter = new BrushAdapter2(context, shapes);
			// The cell size is a fraction of the screen height. For example, a 1920 px height with
			// a scale of 0.1 gives 192 px cells.
			shapeGridAdapter.itemSize = Math.round(AppUtils2.screenHeight * scale);
			shapeGridAdapter.columns = 3;
			// 현재 선택된 shape 와 파일 이름이 같은 항목을 찾는다.
			for (; index < shapes.size(); index++) {
				GridItem shape = shapes.get(index);
				// Only file names are compared, ignoring case, so one shape matches even when its
				// directory prefix or URL scheme differs. This throws if shapeSettings.url is
				// null.
				if (shape.path.substring(shape.path.lastIndexOf('/') + 1)
						.equalsIgnoreCase(DrawUtils.shapeSettings.url.substring(DrawUtils.shapeSettings.url.lastIndexOf('/') + 1))) {
					selectedIndex = index;
					break;
				}
			}
			grid.setAdapter(shapeGridAdapter);
			shapeGridAdapter.setSelectedIndex(selectedIndex);
			shapeGridAdapter.onItemClickListener = new ShapeItemClickListener(this, shapes);
			// The inflated grid is not expected to be null. Either way the method returns, because
			// a built-in category has no download branch.
			if (grid != null) {
				shapeGridAdapter.setSelectedUrl(DrawUtils.shapeSettings.url);
				shapePagerAdapter.setPage(1, grid);
				return;
			}
			return;
		}
		Accessory item = adapter.getItem(category);
		if (item != null) {
			View page;
			if (AccessoryDownloadChecker.isDownloaded(item)) {
				File externalStorageDirectory = Environment.getExternalStorageDirectory();
				// Spaces in the accessory title become underscores to form the folder name. The
				// title must match the folder name the download step used.
				File dir = new File(externalStorageDirectory.getPath() + "/" + AppUtils2.appFolderName + "/shape/"
						+ item.title.replace(" ", "_"));
				ArrayList<String> paths = new ArrayList<>();
				// listFiles returns null when the folder is missing or unreadable. That case and
				// an empty folder both fall through to the toast below.
				File[] files = dir.listFiles(new ImageFileFilter());
				GridView grid = new GridView(context);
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
					// thumbnails is built from paths, so it is expected to line up with paths
					// index by index in the adapter.
					ArrayList<String> thumbnails = toThumbnailPaths(paths);
					shapeFileAdapter = new ShapeFileAdapter(context, paths, thumbnails);
					shapeFileAdapter.itemHeight = context.getResources().getDimensionPixelSize(R.dimen.tool_item_height);
					grid.setAdapter(shapeFileAdapter);
					grid.setOnItemClickListener(new ShapeFileClickListener(this));
					// The preview is looked up in whichever shape tab is current. It is assumed to
					// contain R.id.shapePreview, otherwise the cast or the call fails.
					ShapeView shapePreview = (ShapeView) ((TabHost) shapeLayout.findViewById(android.R.id.tabhost)).getCurrentView()
							.findViewById(R.id.shapePreview);
					String shapeUrl = DrawUtils.shapeSettings.url;
					shapePreview.setShapeUrl(shapeUrl);
					String fileUrl = !shapeUrl.startsWith("file://") ? "file://" + shapeUrl : shapeUrl;
					shapeFileAdapter.setSelectedPath(fileUrl);
				} else {
					Toast.makeText(context, context.getString(R.string.toast_already_downloaded), Toast.LENGTH_SHORT).show();
				}
			} else {
				this.previewTab.setVisibility(View.GONE);
				// A category that is not downloaded shows the loader's download view in place of a
				// grid, and the preview is hidden for it.
				page = accessoryLoader.createView(item);
			}
			// When a downloaded folder is empty, page is a grid with no adapter, and it still
			// replaces page 1.
			if (page != null) {
				shapePagerAdapter.setPage(1, page);
			}
		}
	}

	private void setupBackgroundPager(ViewPager pager) {
		ListView listView = new ListView(context);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		ArrayList<Accessory> categories = new ArrayList<>();
		// The first two entries are fixed local categories with ids 0 and 1. Their icons point to
		// drawables by resource id, and the downloadable categories follow them.
		Accessory samples = new Accessory();
		samples.id = 0;
		samples.title = context.getString(R.string.tab_samples_bg);
		samples.iconMedia = new Accessory.AccessoryFile();
		samples.iconMedia.url = "drawable://" + R.drawable.default_bg;
		samples.iconMedia.localPath = "" + R.drawable.default_bg;
		categories.add(samples);
		Accessory mine = new Accessory();
		mine.id = 1;
		mine.title = context.getString(R.string.tab_my_bg);
		mine.iconMedia = new Accessory.AccessoryFile();
		mine.iconMedia.url = "drawable://" + R.drawable.my_bg;
		mine.iconMedia.localPath = "" + R.drawable.my_bg;
		categories.add(mine);
		if (accessoryLoader == null) {
			accessoryLoader = new AccessoryDownloadChecker(context);
		}
		// The listener is reassigned on every setup, so the loader always reports to this fragment
		// even when the loader is reused.
		accessoryLoader.listener = this;
		accessoryAdapter = new AccessoryAdapter2(context, listView, categories);
		accessoryAdapter.loader = accessoryLoader;
		// Accessories are fetched only when the shared repository has nothing cached, or when this
		// adapter ended up empty.
		if (AccessoryRepository.instance.accessoryList == null || accessoryAdapter.getCount() == 0) {
			accessoryLoader.loadAccessories();
		}
		listView.setAdapter(accessoryAdapter);
		// Category 4 filters the adapter to background accessories. The sticker pager uses 2 for
		// still stickers and 3 for animated ones.
		accessoryAdapter.setCategory(4);
		listView.setOnItemClickListener(new BackgroundCategoryClickListener(this, pager));
		// bgTabIndex must be computed before the settings page is built and before the selection
		// at the end restores it.
		bgTabIndex = getSelectedBackgroundIndex();
		View settingsPage = createBackgroundSettingsView();
		ArrayList<View> pages = new ArrayList<>();
		pages.add(listView);
		pages.add(settingsPage);
		backgroundPagerAdapter = new ToolPagerAdapter(context, pages);
		int orientation = AppUtils2.getScreenOrientation();
		// An orientation value of 2 gives 0.35 of the width per page. Any other value gives 0.5.
		backgroundPagerAdapter.widthRatio = orientation == 2 ? 0.35F : 0.5F;
		PlayData playData = drawController.playData;
		CheckBox stretchBox = (CheckBox) colorToolLayout.findViewById(R.id.stretch_settings_checkbox);
		// The listener is attached before setChecked, so restoring the saved value also runs
		// StretchCheckedListener.
		stretchBox.setOnCheckedChangeListener(new StretchCheckedListener(this, playData));
		if (playData != null && playData.background != null) {
			stretchBox.setChecked(playData.background.stretchToFit);
		}
		pager.setAdapter(backgroundPagerAdapter);
		selectBackgroundCategory(bgTabIndex, accessoryAdapter);
	}

	private void setupStickerPager(ViewPager pager, boolean fromAnimation) {
		ListView listView = new ListView(context);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		ArrayList<Accessory> categories = new ArrayList<>();
		Accessory stickers = new Accessory();
		stickers.id = 0;
		stickers.title = context.getString(R.string.tab_stickers);
		stickers.iconMedia = new Accessory.AccessoryFile();
		// In animation mode the same two fixed categories use the animated sticker icons.
		stickers.iconMedia.url = "drawable://"
				+ (aniMode ? R.drawable.default_animated_stickers : R.drawable.default_sticker);
		stickers.iconMedia.localPath = ""
				+ (aniMode ? R.drawable.default_animated_stickers : R.drawable.default_sticker);
		categories.add(stickers);
		Accessory myStickers = new Accessory();
		myStickers.id = 1;
		myStickers.title = context.getString(R.string.tab_my_stickers);
		myStickers.iconMedia = new Accessory.AccessoryFile();
		myStickers.iconMedia.url = "drawable://"
				+ (aniMode ? R.drawable.animated_my_stickers : R.drawable.my_sticker);
		myStickers.iconMedia.localPath = ""
				+ (aniMode ? R.drawable.animated_my_stickers : R.drawable.my_sticker);
		categories.add(myStickers);
		if (accessoryLoader == null) {
			accessoryLoader = new AccessoryDownloadChecker(context);
		}
		accessoryLoader.listener = this;
		accessoryAdapter = new AccessoryAdapter2(context, listView, categories);
		accessoryAdapter.loader = accessoryLoader;
		if (AccessoryRepository.instance.accessoryList == null || accessoryAdapter.getCount() == 0) {
			accessoryLoader.loadAccessories();
		}
		listView.setAdapter(accessoryAdapter);
		accessoryAdapter.setCategory(aniMode ? 3 : 2);
		listView.setOnItemClickListener(new StickerCategoryClickListener(this, pager));
		View settingsPage = createStickerSettingsView();
		ArrayList<View> pages = new ArrayList<>();
		pages.add(listView);
		pages.add(settingsPage);
		stickerPagerAdapter = new ToolPagerAdapter(context, pages);
		int orientation = AppUtils2.getScreenOrientation();
		stickerPagerAdapter.widthRatio = orientation == 2 ? 0.35F : 0.5F;
		pager.setAdapter(stickerPagerAdapter);
		selectedStickerIndex = getSelectedStickerIndex();
		// showStickerCategory is expected to create stickerGridAdapter. Its setSelectedUrl calls
		// below depend on that.
		showStickerCategory(selectedStickerIndex, accessoryAdapter);
		listView.smoothScrollToPosition(selectedStickerIndex);
		TabHost host = (TabHost) stickerLayout.findViewById(android.R.id.tabhost);
		View currentView = host.getCurrentView();
		StickerView stickerPreview = (StickerView) currentView.findViewById(R.id.stickerPreview);
		ProgressBar progressBar = (ProgressBar) currentView.findViewById(R.id.stickerProgress);
		progressBar.setIndeterminate(true);
		stickerPreview.setProgressBar(progressBar);
		if (currentMaterial == null) {
			// 선택된 sticker 가 없으면 기본 sticker 를 사용
			if (DrawUtils.stickerSettings.url == null) {
				DrawUtils.stickerSettings.url = ""
						+ (aniMode ? R.raw.anim_sticker_1 : R.drawable.sticker_butterfly);
			}
			stickerPreview.setIsAnimated(DrawUtils.stickerSettings.animated);
			stickerPreview.setImageUrl(DrawUtils.stickerSettings.url);
			stickerPreview.setOpacity(DrawUtils.stickerSettings.opacity);
			stickerPreview.setAnimationSpeed(DrawUtils.stickerSettings.animationSpeed);
			stickerPreview.setLoopAnimation(!DrawUtils.stickerSettings.playOnce);
			stickerGridAdapter.setSelectedUrl(DrawUtils.stickerSettings.url);
			// With no current material the selection falls back to the first category.
			selectedStickerIndex = 0;
		} else {
			if (DrawUtils.stickerSettings.animated && fromAnimation) {
				int currentTab = host.getCurrentTab();
				// When coming back from the animation screen with an animated sticker, switch to
				// the second tab and update the tag-based pressed states by hand. The fourth tab
				// is also hidden.
				if (currentTab != 1) {
					host.setCurrentTab(1);
					host.getTabWidget().findViewWithTag("tab2").setPressed(true);
					host.getTabWidget().findViewWithTag("tab" + (currentTab + 1)).setPressed(false);
					host.getTabWidget().getChildTabViewAt(3).setVisibility(View.GONE);
				}
			}
			// 경로 뒤의 '|' 이후 부분은 이미지 경로가 아님
			String materialPath = currentMaterial.getPath();
			// The material path must contain '|'. Without it, lastIndexOf returns -1 and substring
			// throws.
			stickerPreview.setImageUrl(materialPath.substring(0, materialPath.lastIndexOf('|')));
			stickerPreview.setOpacity(currentMaterial.getSettings().opacity);
			stickerPreview.setIsAnimated(DrawUtils.stickerSettings.animated);
			stickerPreview.setAnimationSpeed(DrawUtils.stickerSettings.animationSpeed);
			stickerPreview.setLoopAnimation(!DrawUtils.stickerSettings.playOnce);
			// The grid is given the full path including the part after '|', unlike the preview.
			stickerGridAdapter.setSelectedUrl(currentMaterial.getPath());
		}
		if (aniMode) {
			host.getCurrentView().findViewById(R.id.magIcon).setOnClickListener(new MagnifierClickListener(this));
		}
	}

	private void bindViews(View rootView) {

		colorToolLayout = (LinearLayout) rootView.findViewById(R.id.include_color_tool);
		colorDoneButton = (ImageButton) colorToolLayout.findViewById(R.id.color_tool_done_btn);
		colorDoneButton.setOnClickListener(this);
		colorPicker2 = (ColorPickerView) colorToolLayout.findViewById(R.id.color_picker_view);
		colorPicker2.setOnColorChangedListener(new FillColorListener(DrawingController.this));
		
		// textToolLayout must already be set before bindViews runs, or these lookups fail with a
		// null pointer.
		backgroundColorPicker = (ColorPickerView) textToolLayout.findViewById(R.id.color_picker_view);
		backgroundColorPicker.setOnColorChangedListener(new BrushSizeListener(this));
		textPreview = (PreviewTextView) textToolLayout.findViewById(R.id.previewText);
		textPreview.setColor(Color.BLACK);
		textPreview.setSize(70);
		textPreview.setText(context.getString(R.string.default_text_text_tool));
		// The preview text and the shared layout text start out equal, so the first text drawn
		// matches the preview.
		DrawUtils.layoutHelper.text = context.getString(R.string.default_text_text_tool);

		backgroundHueView = (HueView) textToolLayout.findViewById(R.id.hueSeekBar);
		backgroundHueView.setOnSeekBarChangeListener(new HueSeekBarListener(this));

		colorHueView = (HueView) colorToolLayout.findViewById(R.id.hueSeekBar);
		colorHueView.setOnSeekBarChangeListener(new HueChangeHandler2(DrawingController.this));
		// The brush tool layout is optional. Its hue bar and colors are set up only when it
		// exists.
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

		tabLabels = new String[]{
				context.getString(R.string.tab_shape_shape),
				context.getString(R.string.tab_shape_color),
				context.getString(R.string.tab_shape_edge),
				context.getString(R.string.tab_shape_effects)
		};
		// The online edition leaves out the effects tab. setupTabHost adds tab3 and tab4 only when
		// enough labels are given.
		if (AppUtils2.onlineEdition) {
			tabLabels = new String[]{
					context.getString(R.string.tab_shape_shape),
					context.getString(R.string.tab_shape_color),
					context.getString(R.string.tab_shape_edge),
			};
		}

		setupTabHost(tabHost, tabLabels);
		tabHost.setOnTabChangedListener(new TabChangeHandler(DrawingController.this));

		String currentTag = tabHost.getCurrentTabTag();
		ViewGroup currentTabContent = (ViewGroup) shapeLayout.findViewWithTag(currentTag);
		ImageButton doneButton = (ImageButton) currentTabContent.findViewById(R.id.shape_tool_done_btn);
		doneButton.setOnClickListener(this);

		// brushFlag is true only when the shape tool opens on its color tab.
		brushFlag = currentTag.equalsIgnoreCase("tab2");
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
		// Each tab gets an equal share of the screen width, or of the height when orientation is
		// 2. For example, 1080 / 4 tabs = 270 px.
		int unit = AppUtils2.screenWidth / tabLabels.length;
		if (orientation == 2) {
			unit = AppUtils2.screenHeight / tabLabels.length;
		}

		TabTouchListener touchListener = new TabTouchListener(DrawingController.this, tabHost);
		// The default indicators are removed and replaced with custom views retagged tab1 to tabN,
		// which the tag lookups elsewhere depend on.
		tabWidget.removeAllViews();
		int tabIndex = 0;
		for(int i = 0; i < tabLabels.length; i++) {
			View tabItem = View.inflate(context, R.layout.tab_item_layout, null);
			View tabView = tabItem.findViewWithTag("tab1");
			int nextIndex = tabIndex + 1;
			tabView.setTag("tab" + nextIndex);
			TextView label = (TextView) tabView;
            // When an inflated item has no tab1 view, the loop skips it but does not advance
            // tabIndex, so later labels still line up.
            if (label == null) {
                continue;
            }
			tabItem.setPadding(0, 0, 0, 0);
			ViewGroup.LayoutParams params = tabItem.getLayoutParams();
			if (params == null) {
				params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}

			// Orientation 1 lays the tabs out in a row, with width set by unit. Any other
			// orientation stacks them, with height set by unit.
			if (orientation == 1) {
				params.width = unit;
				params.height = context.getResources().getDimensionPixelSize(R.dimen.default_tab_height);
			} else {
				params.height = unit;
				params.width = context.getResources().getDimensionPixelSize(R.dimen.default_tab_height);
			}

			tabItem.setLayoutParams(params);

			label.setTextColor(context.getResources().getColor(R.color.normal_text_color));
			label.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			label.setText(tabLabels[tabIndex].toUpperCase());
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					context.getResources().getDimension(R.dimen.tab_font_size));
			label.setOnTouchListener(touchListener);
			// Only the first tab starts pressed, to match setCurrentTab(0).
			if (i == 0) {
				label.setPressed(true);
			} else {
				label.setPressed(false);
			}
			tabWidget.addView(tabItem);
			tabIndex = nextIndex;
		}
	}

	private void refreshPlayback(PlayData playData, boolean v) {
		// The play data is opened on the draw view's async executor. The refresh here is queued
		// right away and does not wait for that open to finish.
		drawController.drawView.executeAsync(new OpenPlayDataRunnable(this, playData, v));
		drawController.drawView.refresh();
	}

	private void saveImage(PlayData data, boolean v, Runnable r) {
		byte[] image = drawController.exportImage(false, Bitmap.CompressFormat.JPEG);
		// If the export fails, nothing is saved and no toast is shown.
		if (image == null) {
			return;
		}
		AppUtils2.fillDefaultFileInfo(context, data);
		// Any previous toast is cancelled first, so repeated auto-saves do not pile up.
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
		// When v is false the save counts as an auto-save and shows the auto-save toast.
		if (!v) {
			toast = Toast.makeText(context, context.getString(R.string.toast_auto_save), Toast.LENGTH_SHORT);
			toast.show();
		}
		RunnableWrapper result = r != null ? new RunnableWrapper(this, r) : null;

		saveDrawing(data.filePath, image, data, result);
	}

	// 텍스트 도구의 색 변경 (-2 는 색 없음)
	static void applyTextColor(DrawingController controller, int color) {
		TabHost host = (TabHost) controller.textToolLayout.findViewById(android.R.id.tabhost);
		View currentView = host.getCurrentView();
		View fillSettings = currentView.findViewById(R.id.fill_settings);
		View unfillColorView = currentView.findViewById(R.id.unfill_settings).findViewById(R.id.colorBgUnfill);
		View fillColorView = fillSettings.findViewById(R.id.colorBg);
		// Tab index 2 is the edge tab. The value -2 there means no edge, so the edge size is
		// forced to 0 and the slider is disabled.
		if (host.getCurrentTab() == 2) {
			SeekBar edgeSizeBar = (SeekBar) currentView.findViewById(R.id.edge_size_seekbar);
			controller.textPreview.setEdge(DrawUtils.layoutHelper.edgeSize, color);
			DrawUtils.layoutHelper.edgeColor = color;
			if (color != -2) {
				edgeSizeBar.setEnabled(true);
				unfillColorView.setBackgroundColor(DrawUtils.layoutHelper.edgeColor);
				return;
			}
			edgeSizeBar.setProgress(0);
			edgeSizeBar.setEnabled(false);
			unfillColorView.setBackgroundResource(R.drawable.unfill_icon);
			DrawUtils.layoutHelper.edgeSize = 0;
			controller.textPreview.setEdge(DrawUtils.layoutHelper.edgeSize, DrawUtils.layoutHelper.edgeColor);
		} else if (controller.secondaryColorMode) {
			controller.textPreview.setSecondaryColor(color);
			DrawUtils.layoutHelper.secondaryColor = color;
			fillColorView.setBackgroundColor(DrawUtils.layoutHelper.secondaryColor);
			// The color is set first and then replaced with the no-fill icon when the value is -2.
			if (color == -2) {
				fillColorView.setBackgroundResource(R.drawable.unfill_icon);
				return;
			}
		} else {
			controller.textPreview.setColor(color);
			DrawUtils.layoutHelper.color = color;
			unfillColorView.setBackgroundColor(DrawUtils.layoutHelper.color);
			if (color == -2) {
				unfillColorView.setBackgroundResource(R.drawable.unfill_icon);
			}
		}
	}

	// 가져온 이미지를 저장할 My Stickers 파일을 만든다.
	static void prepareStickerFile(DrawingController controller, Uri uri) {
		try {
			File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/My Stickers");
			String lastPathSegment = uri.getLastPathSegment();
			String extension = getFileExtension(controller.context, uri);
			String suffix = extension == null ? "png" : extension;
			// The original name is kept when it already contains an image extension. Otherwise the
			// suffix is appended with no dot, for example "1234" becomes "1234png".
			String fileName = lastPathSegment.lastIndexOf(".png") == -1 && lastPathSegment.lastIndexOf(".jpg") == -1
					&& lastPathSegment.lastIndexOf(".gif") == -1 && lastPathSegment.lastIndexOf(".jpeg") == -1
					? lastPathSegment + suffix : lastPathSegment;
			File file = new File(dir.getPath() + "/" + fileName);
			AppUtils2.createFile(file);
			controller.savedImagePath = file.getPath();
			return;
		} catch (Exception e) {
			// Any failure is only logged, and savedImagePath keeps its previous value.
			e.printStackTrace();
			return;
		}
	}

	static void reloadStickerPager(DrawingController controller, ViewPager pager, boolean fromAnimation) {
		// fromAnimation is not passed on. The pager is always rebuilt with false.
		controller.setupStickerPager(pager, false);
	}

	static void openToolFor(DrawingController controller, View view) {
		controller.openTool(view);
	}

	static void refreshPlaybackFor(DrawingController controller, PlayData data, boolean v) {
		controller.refreshPlayback(data, v);
	}

	static void setVideoBackground(DrawingController controller, String path) {
		DrawUtils.backgroundSettings.path = path;
		DrawUtils.backgroundSettings.isVideo = true;
		PlayData playData = controller.drawController.playData;
		if (playData != null) {
			// The play data is marked as changed so the new background is included the next time
			// it is saved.
			playData.changed = true;
			if (playData.background != null) {
				playData.background.isVideoBG = true;
			}
		}
		controller.drawController.setVideoBackground(path);
	}

	static void setImageBackground(DrawingController controller, String path, int color) {
		// -2 means no color, and here it is stored as 0.
		if (color == -2) {
			color = 0;
		}
		DrawUtils.backgroundSettings.path = path;
		DrawUtils.backgroundSettings.color = color;
		PlayData playData = controller.drawController.playData;
		if (playData != null) {
			playData.changed = true;
			if (playData.background != null) {
				playData.background.isVideoBG = false;
			}
		}
		controller.drawController.setBackground(null, path);
		controller.drawController.setBackgroundColor(color);
	}

	static void saveDrawingFor(DrawingController controller, String path, PlayData data, Runnable runnable) {
		controller.saveDrawingWithCallback(path, data, runnable);
	}
}
