package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TabHost;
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

public final class DrawingController extends BaseFragment implements ColorChangeListener, ViewClickListener, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, EventListener, MaterialListener {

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
    DrawController drawController;
    Material currentMaterial;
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
    private MediaGridAdapter shapeGridAdapter;
    ViewPagerAdapter backgroundPagerAdapter;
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
    private ViewPagerAdapter stickerPagerAdapter;
    String fontPath;
    boolean stickerChanged;
    int selectedShapeIndex;
    ViewPager shapePager;
    private View shapeMenuView;
    ImageButton shapeButton;
    LinearLayout stickerLayout;
    ColorPickerView shapeColorPicker;
    HueView shapeHueView;
    private MediaGridAdapter stickerGridAdapter;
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
}
