package unnamed;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.Toast;
import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.colorpicker.ColorPickerView;
import com.jaldaro.drawinglib.colorpicker.HueView;
import com.jaldaro.drawinglib.draw.Background;
import com.jaldaro.drawinglib.draw.ColorConfig;
import com.jaldaro.drawinglib.player.DrawStep;
import com.jaldaro.drawinglib.player.PlayData;
import java.io.File;
import java.util.ArrayList;

import kr.co.jaldaro.serverutilities.models.Accessory;

/**
 * Fragment that drives the drawing editor: owns the tool panels (brush, eraser, shape, text,
 * color, sticker, video background), routes picker and crop results back into the drawing, and
 * guards exit behind a double back press and an unsaved-changes dialog.
 */
public final class DrawingController extends BaseFragment implements ConfirmDialogListener, ColorChangeListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, EventListener, MaterialListener {
	private static final int PHOTO_CROP_REQUEST_ID = 3;
	protected static final int LOAD_BACKGROUND_IMAGE_REQUEST = 4;
	protected static final int LOAD_MATERIAL_VIDEO_REQUEST = 6;

	Toast toast;
	Handler handler;
	boolean exitArmed;
	AccessoryDownloadChecker accessoryLoader;
	AccessoryAdapter2 accessoryAdapter2;
	boolean exitDone = false;

	private ImageButton backgroundButton;
	private ImageButton floodFillButton;
	ImageButton colorPickerButton;

	LinearLayout stickerLayout;
	private LinearLayout eraserToolLayout;
	LinearLayout brushToolLayout;
	private LinearLayout videoBgToolLayout;
	LinearLayout textToolLayout;
	LinearLayout shapeLayout;
	LinearLayout colorToolLayout;

	private boolean backgroundShown;

	private boolean textMode;

	boolean fontEnabled;
	boolean cropPending;
	boolean resultPending;

	ViewPager stickerPager;
	private ViewPager backgroundPager;
	ViewPager accessoryPager;
	ViewPager shapePager;

	ToolPagerAdapter backgroundPagerAdapter;

	DrawingController2 drawController;
	private ColorPickClickListener colorClickListener;

	private float scale;
	View footerView;
	private View eraserModeView;

	/**
	 * Builds and shows the color selection dialog: picker, hue bar and up to eight recent brush
	 * colors, all bound to the same background-toggle view so it shows the current choice.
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
		// The dialog has eight swatch slots; slots past the number of recent colors are hidden but
		// keep their space. More than eight recent colors would ask getBrushViewId for an index
		// the layout may not have.
		for (int i = viewColors.length; i < 8; i++) {
			View colorView = view.findViewById(getBrushViewId(i));
			colorView.setVisibility(View.INVISIBLE);
		}

		ColorDialogDismissListener dismissListener = new ColorDialogDismissListener(this);
		AppUtils2.alertDialog = DialogHelper.createDialog(activity, activity.getString(R.string.dialog_color_selection_title), view, activity.getString(R.string.dialog_done),
				dismissListener, null, null);
		DialogHelper.showDialog(AppUtils2.alertDialog, activity.getWindow());
	}

	private void refreshBgColors() {
		ColorConfig colorConfig = DrawUtils.colorConfig;
		int[] viewColors = new int[colorConfig.recentlyUsedBGColor.size()];

		// In the online edition slot 0 is reserved for "no fill", so colors are shifted one to the
		// right and the last recent color is dropped to keep the array length equal to the list
		// size. Example: 8 recent colors give slot 0 = no fill plus the first 7 colors.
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
			// -2 is the sentinel for the "no fill" slot and gets the unfill icon instead of a
			// plain color.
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

	private void refreshShapeEdgeColors() {
		ColorConfig colorConfig = DrawUtils.colorConfig;
		// The shape edge list may be unset; reset it to defaults before its size is read.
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

	private void refreshShapeColors() {
		ColorConfig colorConfig = DrawUtils.colorConfig;
		// The shape fill list may likewise be unset; reset before use.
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

	private void refreshTextColors() {
		ColorConfig colorConfig = DrawUtils.colorConfig;
		int[] viewColors = new int[colorConfig.recentlyUsedTextColor.size()];

		// Text colors always reserve slot 0 for "no fill" and shift the list right by one, so the
		// last recent color is not shown. The list must hold at least one entry, or writing
		// viewColors[0] fails on an empty array.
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

	private void refreshTextEdgeColors() {
		ColorConfig colorConfig = DrawUtils.colorConfig;
		// The text edge list may be unset; reset before use.
		if (colorConfig.recentlyUsedTextEdgeColor == null) {
			colorConfig.resetTextEdgeColors();
		}

		int[] viewColors = new int[colorConfig.recentlyUsedTextEdgeColor.size()];

		// Same layout as the text fill row: slot 0 is "no fill", recent edge colors follow shifted
		// by one, and an empty list makes the write to slot 0 fail.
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

	@Override
	public final void onDestroy() {
		// Clear and drop the layer adapter first, then release the drawing controller's resources;
		// both are null-checked because onBackPressed can call this directly before the framework
		// does.
		if (pendingTask != null) {
			pendingTask.clear();
			pendingTask = null;
		}
		if (drawController != null) {
			drawController.releaseResources();
		}
		super.onDestroy();
	}

	LayerListAdapter pendingTask;

	@Override
	public final void showToolWindow(int menuId) {
		if (menuId == 1) {
			toggleBackgroundPanel();
		} else if (menuId == 0) {

			AppLog.debug("DrawingController", "in show video bg tool>>>>>>>>>");

			// Menu 0 does nothing if the video background or color panel is already open; any call
			// also ends with backgroundShown false.
			if (videoBgToolLayout.getVisibility() == View.VISIBLE || colorToolLayout.getVisibility() == View.VISIBLE) {
				backgroundShown = false;
				return;
			}
			// First call resets the editor and opens the tool dialog; the panel below is built
			// only on a call made while backgroundShown is still true.
			if (!backgroundShown) {
				resetEditor();
				backgroundShown = showToolDialog();
			} else {
				// Copy the current background's effect, image and color into the shared edit
				// settings so the panel opens with the current values.
				if (DrawUtils.editCallback == null) {
					DrawUtils.editCallback = new PlaySettings();
				}
				Background bg = drawController.playData.background;

				if (bg != null) {
					if (bg.effectData != null) {
						DrawUtils.editCallback.effectType = bg.effectData.type;
						DrawUtils.editCallback.effectSubType = bg.effectData.subType;
						DrawUtils.editCallback.effectSpeed = bg.effectData.speed;
					}

					DrawUtils.editCallback.imageId = bg.imageId;
					DrawUtils.editCallback.color = bg.color;
				}

				TabHost tabs = (TabHost) videoBgToolLayout.findViewById(android.R.id.tabhost);
				tabs.setCurrentTab(0);
				tabs.getTabWidget().findViewWithTag("tab1").setPressed(true);

				releaseAdapters();
				final ViewPager bgToolPager = accessoryPager;
				ListView bgToolList = new ListView(activity);
				bgToolList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

				AppLog.debug("DrawingController", "in setupVideoBGToolWindow>>>>>>>>>");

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
				accessoryAdapter2.downloader = accessoryLoader;

				// Ask for the accessory list when it was never fetched or the adapter has nothing
				// to show; results come back through onDataChanged.
				if (DialogHelper.accessoryRepository.accessoryList == null || accessoryAdapter2.getCount() == 0) {
					accessoryLoader.loadAccessories();
				}

				bgToolList.setAdapter(accessoryAdapter2);
				accessoryAdapter2.setCategory(6);
				bgToolList.setOnItemClickListener(new VideoBgItemClickListener(this));

				View galleryGrid = createCustomVideoGrid();
				ArrayList<View> pages = new ArrayList<View>();
				pages.add(bgToolList);
				pages.add(galleryGrid);
				AppLog.debug("DrawingController", "in setupVideoBGToolWindow pages>>>>>>>>>" + galleryGrid);
				backgroundPagerAdapter = new ToolPagerAdapter(activity, pages);
				int orientation = AppUtils2.getScreenOrientation();
				// Orientation 2 is treated as landscape: each pager page then takes 35% of the
				// width instead of 50%.
				backgroundPagerAdapter.pageWidth = orientation == 2 ? 0.35f : 0.5f;
				final PlayData modifiedPlayData = drawController.playData;

				CheckBox audioCheckBox = (CheckBox) videoBgToolLayout.findViewById(R.id.mute_audio_checkbox);
				audioCheckBox.setOnCheckedChangeListener(new MuteAudioCheckListener(this, modifiedPlayData));
				if (modifiedPlayData != null && modifiedPlayData.background != null) {
					audioCheckBox.setChecked(modifiedPlayData.background.muteAudio);
				}

				bgToolPager.setAdapter(backgroundPagerAdapter);

				AppLog.debug("DrawingController", "in toolPagerAdapterBG>>>>>>>>>" + backgroundPagerAdapter);

				// textMode marks a tool window as open; playback is paused and the canvas redrawn
				// while the panel is up.
				textMode = true;
				drawController.pause();
				drawController.invalidateView();

				videoBgToolLayout.setVisibility(View.VISIBLE);
				colorToolLayout.setVisibility(View.GONE);
				textToolLayout.setVisibility(View.GONE);
				stickerLayout.setVisibility(View.GONE);

				// The eraser and brush panels can be null here, unlike the other panels.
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
	 * Maps a content URI to its DATA column path; returns null when the query yields no cursor.
	 * The cursor is always closed, even if the column is missing.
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

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result has arrived, so nothing is pending any more, whatever the request.
		resultPending = false;
		AppLog.debug("DrawingController", "in activity result>>>>>>>>>>>>>>>" + requestCode + ":result:" + resultCode + ":d:" + data);

		if (requestCode == LOAD_MATERIAL_VIDEO_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
			Uri fileUri = data.getData();
			StyledSpan.show(activity, activity.getString(R.string.progress_dialog_content), activity.getWindow());
			// Copying the picked video runs on a background thread while a progress dialog is
			// shown.
			Thread worker = new Thread(new SaveVideoTask(this, fileUri));
			worker.start();
		} else if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
			Uri localUri = data.getData();
			// Picked sticker images are cropped into "My Stickers" on external storage, keeping
			// the source name. The extension is added only when the name lacks a known image
			// suffix, and defaults to png.
			File dirSticker = Environment.getExternalStorageDirectory();
			File outPutFolder = new File(dirSticker.getPath() + "/My Stickers/");
			outPutFolder.mkdirs();

			String fileExlName = getFileExtension(activity, localUri);
			if (fileExlName == null) {
				fileExlName = "png";
			}
			String realFileName = localUri.getLastPathSegment();

			if (realFileName.lastIndexOf(".png") == -1 && realFileName.lastIndexOf(".jpg") == -1 && realFileName.lastIndexOf(".gif") == -1 && realFileName.lastIndexOf(".jpeg") == -1) {
				realFileName += "." + fileExlName;
			}
			Uri outPutUri = Uri.fromFile(new File(outPutFolder, realFileName));

			// Sticker crops have no fixed size; the output is JPEG only for jpg/jpeg sources, PNG
			// otherwise. The result comes back as LOAD_BACKGROUND_IMAGE_REQUEST.
			CropIntentBuilder cropIntent = new CropIntentBuilder(0, 0, 0, 0, outPutUri, DrawUtils.lineScale < 1 ? true : false);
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
			// Background photos are saved as JPEG in "My Images" and cropped to exactly the canvas
			// size, so the result fills the drawing.
			if (realFileName.indexOf(".jpg") == -1 && realFileName.indexOf(".jpeg") == -1) {
				realFileName += ".jpg";
			}
			Uri outPutUri = Uri.fromFile(new File(outPutFolder, realFileName));
			boolean fastMode = (DrawUtils.lineScale < 1) ? true : false;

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
			AppUtils2.mediaCache.finishDrawing(false, null);
		}

		// After any result, reset the visible panel's tabs. In the sticker panel the condition is
		// true unless the tab is 1, and in the online edition unless it is 0 as well, so any other
		// tab is forced back to the first one.
		if (stickerLayout.getVisibility() == View.VISIBLE) {
			TabHost tabs = (TabHost) stickerLayout.findViewById(android.R.id.tabhost);

			int recentTabId = tabs.getCurrentTab();
			if (recentTabId != 1 || (AppUtils2.onlineEdition && recentTabId != 0)) {
				tabs.setCurrentTab(0);
				tabs.getTabWidget().findViewWithTag("tab1").setPressed(true);
				tabs.getTabWidget().findViewWithTag("tab" + (recentTabId + 1)).setPressed(false);
			}
		} else if (colorToolLayout.getVisibility() == View.VISIBLE) {
			TabHost tabs = (TabHost) colorToolLayout.findViewById(android.R.id.tabhost);

			int recentTabId = tabs.getCurrentTab();
			if (recentTabId != 1) {
				tabs.getTabWidget().findViewWithTag("tab" + (recentTabId + 1)).setPressed(false);
				tabs.getTabWidget().findViewWithTag("tab2").setPressed(true);
				tabs.setCurrentTab(1);
			}
		} else if (videoBgToolLayout.getVisibility() == View.VISIBLE) {
			TabHost tabs = (TabHost) videoBgToolLayout.findViewById(android.R.id.tabhost);

			int recentTabId = tabs.getCurrentTab();
			if (recentTabId == 1) {
				tabs.setCurrentTab(0);
				tabs.getTabWidget().findViewWithTag("tab1").setPressed(true);
				tabs.getTabWidget().findViewWithTag("tab" + (recentTabId + 1)).setPressed(false);
			}
		}
	}

	@Override
	public final synchronized void onDataChanged(int status, Object data) {
		if (status == 7) {
			AccessoryAdapter2 adapter = this.accessoryAdapter2;
			int selectedIndex = -1;
			int curItem = adapter.selectedIndex;
			// The saved index can be out of range after the list shrank; in that case nothing is
			// reselected.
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
	 * Records a tap on a placed material as a step with event type -98. Position is stored as a
	 * fraction of the canvas, e.g. x 360 on a 720-wide canvas gives 0.5. Nothing is recorded while
	 * no step recorder exists.
	 */
	@Override
	public final void onTapped(MaterialItem item) {

		if (item instanceof AnimatedMaterial) {
			DrawingController2 controller = this.drawController;
			AnimatedMaterial material = (AnimatedMaterial) item;
			if (controller.stepRecorder != null) {
				DrawStep step = new DrawStep();
				step.materialId = material.getMaterialId();
				step.posX = material.getX() / DrawingPanel.canvasWidth;
				step.posY = material.getY() / DrawingPanel.canvasHeight;
				step.eventType = -98;
				step.materialConfig = material.getConfig().serialize();
				controller.stepRecorder.addStep(step);
				controller.playData.stepsChanged = true;
			}
			return;
		}
		// TextMaterial2 is tested before TextMaterial and also records color and size; keep this
		// order if one type extends the other.
		if (item instanceof TextMaterial2) {
			DrawingController2 controller = this.drawController;
			TextMaterial2 material = (TextMaterial2) item;
			if (controller.stepRecorder != null) {
				DrawStep step = new DrawStep();
				step.materialId = material.getMaterialId();
				step.color = material.getColor();
				step.size = material.getSize();
				step.posX = material.getX() / DrawingPanel.canvasWidth;
				step.posY = material.getY() / DrawingPanel.canvasHeight;
				step.materialConfig = material.getConfig().serialize();
				step.eventType = -98;
				controller.stepRecorder.addStep(step);
				controller.playData.stepsChanged = true;
			}
			return;
		}
		if (item instanceof TextMaterial) {
			DrawingController2 controller = this.drawController;
			TextMaterial material = (TextMaterial) item;
			if (controller.stepRecorder != null) {
				DrawStep step = new DrawStep();
				step.materialId = material.getMaterialId();
				step.posX = material.getX() / DrawingPanel.canvasWidth;
				step.posY = material.getY() / DrawingPanel.canvasHeight;
				step.eventType = -98;
				step.materialConfig = material.getConfig().serialize();
				controller.stepRecorder.addStep(step);
				controller.playData.stepsChanged = true;
			}
		}
	}

    @Override
    public final boolean onBackPressed() {
        // Modal footers take back presses first: pan/zoom and flood fill each consume the press to
        // leave their mode. getTag() must be non-null whenever footerView is set, or equals()
        // throws.
        if (footerView != null && footerView.getTag().equals("pan_zoom_footer")) {
            exitPanZoomMode();
            return true;
        }

        if (footerView != null && footerView.getTag().equals("flood_fill_footer")) {
            switchToFloodFill();
            return true;
        }

        // Inside a panel showing its second page, back returns to page 0 instead of closing the
        // panel.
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

        // With a tool window open (textMode), back asks to close it rather than arming exit.
        if (textMode) {
            confirmClose();
            return true;
        }
        // a second back press within two seconds leaves the editor
        ResetFlagRunnable resetFlag = new ResetFlagRunnable(this);
        // Second press while armed: cancel the hint toast, stop media work, reset the line scale
        // to 1.6 and leave color-pick mode before either asking about unsaved steps or finishing
        // at once.
        if (exitArmed) {
        	handler.removeCallbacks(resetFlag);
        	if(toast != null){
        		toast.cancel();
        		toast = null;
        	}
            AppUtils2.mediaCache.cancelTasks(null);

            DrawUtils.lineScale = 1.6f;
            drawController.setColorPickMode(false);

            colorPickerButton.setImageResource(R.drawable.ic_action_color_picker);

            exitDone = true;
            final ExitDialogListener exitDialogListener = new ExitDialogListener(this);

            // The confirm dialog appears only when steps were added or the drawing was emptied
            // since the last save; otherwise the fragment is torn down and the drawing finished
            // with true.
            if (playData != null && (playData.stepsChanged || playData.stepsEmptied)) {
                AppUtils2.alertDialog = DialogHelper.createDialog(activity, activity.getString(R.string.dialog_warning_title), activity.getString(R.string.dialog_drawing_not_saved_content),
                        activity.getString(R.string.dialog_no), exitDialogListener, activity.getString(R.string.dialog_yes), exitDialogListener);
                DialogHelper.showDialog(AppUtils2.alertDialog, activity.getWindow());
            } else {
                onDestroy();
                AppUtils2.mediaCache.finishDrawing(true, null);
            }


            exitArmed = false;
        } else {
            // First press only arms the exit and shows a short toast; the posted runnable disarms
            // it after 2000 ms.
            exitArmed = true;
            toast = Toast.makeText(activity, activity.getString(R.string.toast_back_to_exit), Toast.LENGTH_SHORT);
            toast.show();
            handler.postDelayed(resetFlag, 2000);
        }
        return true;

    }
}
