package unnamed;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TabHost;
import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.colorpicker.ColorPickerView;
import com.jaldaro.drawinglib.player.DrawStep;
import com.jaldaro.drawinglib.player.EffectData;
import com.jaldaro.drawinglib.player.MaterialData;
import com.jaldaro.drawinglib.view.PreviewTextView;
import com.jaldaro.drawinglib.view.ShapeView;
import com.jaldaro.drawinglib.view.StickerView;
import java.util.ArrayList;

import kr.co.jaldaro.serverutilities.models.Accessory;

public final class DrawingController extends BaseFragment implements
        ColorChangeListener,
        ViewClickListener,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        EventListener, MaterialListener {

    AccessoryDownloadChecker accessoryLoader;
    int currentTab;
    int defaultSize;
    PreviewTextView textPreview;
    DrawingController2 drawController;
    AccessoryAdapter2 accessoryAdapter2;
    LinearLayout shapeLayout;
    ViewPager accessoryPager;
    LinearLayout stickerLayout;
    ViewPager stickerPager;
    LinearLayout colorToolLayout;
    ViewPager colorViewPager;
    ColorPickerView colorPicker;
    ImageButton colorPickerButton;
    int colorValue;
    AccessoryAdapter accessoryAdapter;
    int accessoryType;
    LinearLayout textToolLayout;
    int bgTabIndex;
    MaterialItem currentMaterial;
    Handler handler;
    LinearLayout brushToolLayout;
    AlertDialog dialog;
    View alignBar;
    ImageButton closeButton2;
    View footerView;
    View exitFullScreenView;
    View audioTab;
    View brushModeView;
    private int spacing;
    private float scale;
    private View anchorView;
    private View eraserModeView;
    private boolean isActive;
    private ImageButton floodFillButton;
    private EditorState brushState;
    private BrushAdapter2 stickerGridAdapter;

    // Disables the footer buttons and undo/redo, and locks the drawing view
    static void disableEditing(DrawingController controller) {
        // Each disabled control is dimmed to half opacity so it looks inactive.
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
        // The selection is cleared before the tool mode is switched and the drawing view is
        // locked.
        ToolSettings.matrixHolder.reset();
        controller.setToolMode(7);
        controller.drawController.drawView.locked = true;
        controller.drawController.drawView.setEditing(true);
    }

    /**
     * Hooks the initializer of the drawing view
     */
    private void setupListener() {
        // The drawing view runs this initializer, which calls back into this controller.
        drawController.drawView.initializer = new InitRunnable(this);
    }

    // Shows a large preview of the current sticker with white/black background choice
    static void showStickerPreviewDialog(DrawingController controller) {
        View content = View.inflate(controller.activity, R.layout.big_preview, null);
        StickerView preview = (StickerView) content.findViewById(R.id.stickerPreview);
        preview.setImageUrl(ToolSettings.stepRecorder.imageUrl);
        preview.setIsAnimated(ToolSettings.stepRecorder.isAnimated);
        preview.setAnimationSpeed(ToolSettings.stepRecorder.animationSpeed);
        preview.setOpacity(ToolSettings.stepRecorder.opacity);
        preview.setLoopAnimation(!ToolSettings.stepRecorder.playOnce);
        PreviewCloseListener closeListener = new PreviewCloseListener(controller);
        View white = content.findViewById(R.id.white);
        View black = content.findViewById(R.id.black);
        View whiteTick = white.findViewById(R.id.tick_white);
        View blackTick = black.findViewById(R.id.tick_black);
        // Both ticks start hidden. The background listener decides which one to show.
        whiteTick.setVisibility(View.INVISIBLE);
        blackTick.setVisibility(View.INVISIBLE);
        PreviewBackgroundListener backgroundListener =
                new PreviewBackgroundListener(controller, white, whiteTick, blackTick, preview);
        white.setOnClickListener(backgroundListener);
        black.setOnClickListener(backgroundListener);
        // The dialog is stored globally as well as shown.
        DialogHelper.show(AppUtils2.alertDialog = DialogHelper.create(controller.activity, "Preview", content, "Close",
                closeListener, null, null), controller.activity.getWindow());
        // The inflated view has no layout params until the dialog attaches it, so the height is
        // set after the dialog is shown. The height is 60% of the screen, rounded by adding 0.5.
        content.getLayoutParams().height = (int) (AppUtils2.screenHeight * 0.6F + 0.5F);
    }

    //-------------------------------- TEXT FUNCTIONS --------------------------------//

    final void setupTextTab() {
        ViewGroup root = (ViewGroup) textToolLayout.findViewWithTag("tab1");
        View shadowButton = root.findViewById(R.id.shadow_btn);
        // The icon follows the current shadow flag from layoutHelper.bold.
        int id = ToolSettings.layoutHelper.bold ? R.drawable.ic_tool_text_shadow : R.drawable.ic_tool_text_shadow_remove;
        shadowButton.setBackgroundResource(id);

        shadowButton.setOnClickListener(new ShadowToggleListener(this, shadowButton));

        // Text alignment
        View leftButton = root.findViewById(R.id.left_align_btn);
        View middleButton = root.findViewById(R.id.middle_align_button);
        View rightButton = root.findViewById(R.id.right_align_button);

        View leftSelector = root.findViewById(R.id.selector);
        View middleSelector = root.findViewById(R.id.selector2);
        View rightSelector = root.findViewById(R.id.selector3);

        // All selectors are hidden first so that at most one shows. A gravity other than CENTER,
        // LEFT or RIGHT leaves all three hidden.
        leftSelector.setVisibility(View.INVISIBLE);
        middleSelector.setVisibility(View.INVISIBLE);
        rightSelector.setVisibility(View.INVISIBLE);

        textPreview.setAlignment(ToolSettings.layoutHelper.gravity);

        if (ToolSettings.layoutHelper.gravity == Gravity.CENTER) {
            middleSelector.setVisibility(View.VISIBLE);
        } else if (ToolSettings.layoutHelper.gravity == Gravity.LEFT) {
            leftSelector.setVisibility(View.VISIBLE);
        } else if (ToolSettings.layoutHelper.gravity == Gravity.RIGHT) {
            rightSelector.setVisibility(View.VISIBLE);
        }

        AlignmentClickListener listener = new AlignmentClickListener(
                this, leftSelector, middleSelector, rightSelector, leftButton, rightButton, middleButton);
        leftButton.setOnClickListener(listener);
        rightButton.setOnClickListener(listener);
        middleButton.setOnClickListener(listener);
    }

    final void refreshPreview() {
        StickerView stickerView;
        // Running previews are stopped first, except in the online edition.
        if (!AppUtils2.onlineEdition) {
            stopPreviews();
        }
        int type, subType;
        float speed;
        if (colorToolLayout.getVisibility() == View.VISIBLE) {
            stickerView = (StickerView) colorToolLayout.findViewById(R.id.tab4).findViewById(
                    R.id.stickerPreview);
            stickerView.setImageUrl(ToolSettings.editCallback.imageUrl);
            stickerView.setImageBGColor(ToolSettings.editCallback.imageBgColor);

            type = ToolSettings.editCallback.type;
            subType = ToolSettings.editCallback.subType;
            speed = ToolSettings.editCallback.speed;
        } else if (stickerLayout.getVisibility() == View.VISIBLE) {
            stickerView = (StickerView) stickerLayout.findViewById(R.id.tab4).findViewById(
                    R.id.stickerPreview);
            stickerView.setImageUrl(ToolSettings.stepRecorder.imageUrl);
            stickerView.setOpacity(ToolSettings.stepRecorder.opacity);

            type = ToolSettings.stepRecorder.type;
            subType = ToolSettings.stepRecorder.subType;
            speed = ToolSettings.stepRecorder.speed;
        } else if (shapeLayout.getVisibility() == View.VISIBLE) {
            ShapeView shapeView = (ShapeView) shapeLayout.findViewById(R.id.tab4).findViewById(
                    R.id.shapePreview);
            shapeView.setShapeUrl(ToolSettings.drawState.shapeUrl);
            shapeView.setEdgeSize(ToolSettings.drawState.edgeSize);
            shapeView.setShapeSize(ToolSettings.drawState.fillColor, ToolSettings.drawState.edgeColor);
            shapeView.setOpacity(ToolSettings.drawState.opacity);

            type = ToolSettings.drawState.type;
            subType = ToolSettings.drawState.subType;
            speed = ToolSettings.drawState.speed;

            if (shapeView.effect != null) {
                shapeView.effect.stop();
                shapeView.effect = null;
            }
            // Type 0 means no effect, and any type other than 1 to 4 also leaves the effect null.
            // The old effect is always stopped first, so a running animation never keeps driving
            // the preview.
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
                    shapeView.dirty = false;
                    shapeView.invalidate();
                }
            }
            // The shape and text branches return here, so only the color and sticker previews
            // reach the setEffect call at the end.
            return;
        } else if (textToolLayout.getVisibility() == View.VISIBLE) {
            PreviewTextView previewTextview = (PreviewTextView) textToolLayout.findViewById(R.id.tab4).findViewById(R.id.previewText);
            previewTextview.setColor(ToolSettings.layoutHelper.textColor);
            previewTextview.setRotateAngle(ToolSettings.layoutHelper.rotation);
            previewTextview.setSize(ToolSettings.layoutHelper.textSize);
            previewTextview.setText(ToolSettings.layoutHelper.fontPath);
            previewTextview.setTextAnimated(ToolSettings.layoutHelper.bold);
            previewTextview.setTextOffset(ToolSettings.layoutHelper.padding, ToolSettings.layoutHelper.height2);
            previewTextview.setAlignment(ToolSettings.layoutHelper.gravity);

            type = ToolSettings.layoutHelper.type;
            subType = ToolSettings.layoutHelper.subType;
            speed = ToolSettings.layoutHelper.speed;

            // Recreate the effect for this main style
            StyledTextView textView = previewTextview.textView;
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

        // This line runs only for the color and sticker previews. It applies the type, subtype and
        // speed read in their branch.
        stickerView.setEffect(type, subType, speed);
    }

    /**
     * Show close confirmation dialog
     */
    final void confirmClose() {
        ResetDialogListener listener = new ResetDialogListener(this);
        DialogHelper.show(AppUtils2.alertDialog = DialogHelper.create(activity, activity.getString(R.string.dialog_confirm_title),
                        activity.getString(R.string.dialog_confirm_close_tool_content),
                        activity.getString(R.string.dialog_no),
                        listener,
                        activity.getString(R.string.dialog_yes),
                        listener),
                activity.getWindow());
    }

    //-------------------------------- DRAWING FUNCTIONS --------------------------------//

    private void switchToFloodFill() {
        // Fill mode is turned off before the footers are swapped back.
        drawController.setFillMode(false);

        floodFillButton.setImageResource(R.drawable.ic_action_flood_fill);
        drawController.drawView.setEditing(true);

        footerView.setVisibility(View.GONE);
        // The outgoing footer gives up R.id.bottom_view before the main footer takes it, so two
        // views never hold that id at the same time.
        footerView.setId(R.id.bottom_view_flood_fill);
        footerView = rootView.findViewWithTag("main_footer");
        footerView.setId(R.id.bottom_view);

        floodFillButton.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
    }

    static void applyStickerMaterial(DrawingController controller) {
        String imageUrl = ToolSettings.stepRecorder.imageUrl;
        int opacity = ToolSettings.stepRecorder.opacity;
        float rotateAngle = ToolSettings.stepRecorder.rotation;
        float xScale = ToolSettings.stepRecorder.scaleX;
        float yScale = ToolSettings.stepRecorder.scaleY;
        float scaleFactor = ToolSettings.stepRecorder.scale;
        int type = ToolSettings.stepRecorder.type;
        int subType = ToolSettings.stepRecorder.subType;
        float speed = ToolSettings.stepRecorder.speed;
        boolean isAnimated = ToolSettings.stepRecorder.isAnimated;
        int animationSpeed = ToolSettings.stepRecorder.animationSpeed;
        boolean playOnce = ToolSettings.stepRecorder.playOnce;

        if (controller.currentMaterial instanceof StickerMaterial) {
            StickerMaterial sticker = (StickerMaterial) controller.currentMaterial;
            String url = !imageUrl.startsWith("file://") && !imageUrl.startsWith("raw://") ? "file://" + imageUrl : imageUrl;

            // Get current size
            PointF fromSize = sticker.getScaledSize();
            sticker.getMaterialData().opacity = opacity;
            // The hashCode suffix makes the id unique per material instance, even when two
            // stickers share the same image URL.
            sticker.setId(url + "|" + sticker.hashCode());
            sticker.refresh();

            DrawStep step = sticker.getDrawStep();

            // Get new size
            PointF size = sticker.getScaledSize();

            // Get zoom factor
            float zoomFactor = Math.max(size.x / fromSize.x, size.y / fromSize.y);
            if (zoomFactor > 1.0f) zoomFactor = 1.0f; // Never scale up

            if (step != null) {
                // The old material is unloaded before the step's id is swapped, and the new id is
                // loaded only after every config is updated, so playback never loads a half-edited
                // material.
                controller.drawController.playData.unloadMaterial(step.materialId);

                // Replace material config for this step
                String oldId = step.materialId;
                step.materialId = sticker.getMaterialId();
                controller.drawController.playData.replaceMaterial(oldId, step.materialId, step.materialConfig);

                // The shape path multiplies the step's existing scale by the zoom factor, but this
                // path sets an absolute value of zoom times the tool's scale, so repeated edits do
                // not compound here.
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

                // Sub-steps are kept in line with the parent step, so every sub-step points at the
                // new material id and carries the same transform and effect settings.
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
                controller.drawController.playData.loadMaterial(step.materialId);
            }
        } else {
            StickerMaterial sticker = new StickerMaterial(controller.activity);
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
        controller.drawController.drawView.setEditing(false);
    }

    private void applyShapeMaterial() {
        // The editor is reset before the tool settings are read and applied.
        resetEditor();

        String shapeUrl = ToolSettings.drawState.shapeUrl;
        int edgeColor = ToolSettings.drawState.edgeColor;
        int fillColor = ToolSettings.drawState.fillColor;
        int edgeSize = ToolSettings.drawState.edgeSize;

        int opacity = ToolSettings.drawState.opacity;
        float rotateAngle = ToolSettings.drawState.rotation;
        float xScale = ToolSettings.drawState.scaleX;
        float yScale = ToolSettings.drawState.scaleY;
        float scaleFactor = ToolSettings.drawState.scale;
        int type = ToolSettings.drawState.type;
        int subType = ToolSettings.drawState.subType;
        float speed = ToolSettings.drawState.speed;

        // A new shape material is created unless the current material is already a TextMaterial,
        // in which case that material is edited in place.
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

            DrawStep step = blackShape.getDrawStep();

            // Get new size
            PointF size = blackShape.getScaledSize();

            // Get zoom factor
            float zoomFactor = Math.max(size.x / fromSize.x, size.y / fromSize.y);
            // Same rule as for stickers: the shape may shrink to fit its old size but is never
            // enlarged. For example, a change from 100x100 to 50x60 gives 0.6.
            if (zoomFactor > 1.0f) zoomFactor = 1.0f; // Never scale up

            if (step != null) {
                // Replace material config for this step
                String oldId = step.materialId;
                step.materialId = blackShape.getMaterialId();
                drawController.playData.replaceMaterial(oldId, step.materialId, step.materialConfig);

                if (step.materialConfig != null) {
                    // Unlike the sticker path, this scales the step's current factors in place, so
                    // each edit compounds with the previous scale.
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
        // The shared color config is synced back from the material that was just placed or edited.
        MaterialData currentData = currentMaterial.getMaterialData();
        if (currentData != null) {
            ToolSettings.colorConfig.setFillColor(currentData.fillColor);
            ToolSettings.colorConfig.setEdgeColor(currentData.edgeColor);
        }
        drawController.drawView.setEditing(false);
    }

    // Rebuilds the second page of the accessory pager for the selected accessory
    static void refreshAccessoryPage(DrawingController controller) {
        AccessoryAdapter2 adapter = controller.accessoryAdapter2;
        adapter.setMode(1);
        int position = adapter.selectedPosition;
        controller.currentTab = position;
        // The sticker pager is set to half the screen height, rounded, before the page is built.
        controller.stickerPager.getLayoutParams().height = Math.round(AppUtils2.screenHeight * 0.5F);
        View page;
        // Position 0 is the empty tab and never needs a download check.
        if (position == 0) {
            page = controller.createEmptyTabView();
        } else {
            Accessory item = adapter.getItem(position);
            if (item != null) {
                if (AccessoryDownloadChecker.isDownloaded(item)) {
                    page = controller.createAccessoryView(item);
                } else {
                    // Orientation value 2 is landscape. An accessory that is not downloaded gets a
                    // taller pager for its download view: 85% of the screen height in landscape
                    // and 65% in portrait, rounded by adding 0.5.
                    boolean landscape = AppUtils2.getOrientation() == 2;
                    controller.accessoryPager.getLayoutParams().height =
                            (int) (AppUtils2.screenHeight * (landscape ? 0.85F : 0.65F) + 0.5F);
                    page = controller.accessoryLoader.createDownloadView(item);
                }
            } else {
                // With no item, page stays null and the existing page 1 is left unchanged.
                page = null;
            }
        }
        if (page != null) {
            controller.accessoryAdapter.setPage(1, page);
        }
        if (page instanceof GridView) {
            // Grid pages get a second refresh 100 ms later, after the pager has taken the new
            // page.
            controller.handler.postDelayed(new GridRefreshRunnable(controller, page), 100L);
        }
    }

    final void refreshStickerPreview() {
        if (stickerLayout != null) {
            selectTab(1, accessoryAdapter2);
            TabHost tabHost = (TabHost) stickerLayout.findViewById(android.R.id.tabhost);
            StickerView view = (StickerView) tabHost.getCurrentView().findViewById(R.id.stickerPreview);
            view.setImageUrl(ToolSettings.stepRecorder.imageUrl);
            // The sticker grid selection goes back to its first entry after the preview image is
            // updated.
            stickerGridAdapter.selectPosition(0);
        }
    }

    // Setup brush tool tab
    final void setupBrushTab() {
        View root = brushToolLayout.findViewById(R.id.sticker_brush_view);
        ArrayList<String> urls = AppUtils2.getRecentStickers();

        // The recent sticker list must not be empty when nothing is selected, because the first
        // entry is picked as the default and get(0) throws on an empty list.
        if (ToolSettings.matrixHolder.getSelected() == null) {
            String firstUrl = (String) AppUtils2.getRecentStickers().get(0);
            ToolSettings.matrixHolder.select(firstUrl, true);
        }

        ToolOptionClickListener clickListener = new ToolOptionClickListener(this, urls, root);

        for (int i = 0; i < urls.size(); i++) {
            // Item views are tagged "1", "2" and so on, one-based, and one must exist for each URL
            // in the list.
            View item = root.findViewWithTag("" + (i + 1));
            item.setOnClickListener(clickListener);
            ImageView image = (ImageView) item.findViewWithTag("image");
            ImageView check = (ImageView) item.findViewWithTag("select_check");
            int logoSize = activity.getResources().getDimensionPixelSize(R.dimen.tool_grid_brush_height);
            String url = urls.get(i);
            Bitmap bitmap = AppUtils2.loadBitmapFromPath(url, activity, logoSize);
            image.setImageBitmap(bitmap);

            // Only items whose URL is selected in matrixHolder show the check mark.
            if (ToolSettings.matrixHolder.isSelected(url)) {
                check.setVisibility(View.VISIBLE);
            } else {
                check.setVisibility(View.INVISIBLE);
            }
        }
    }

    // Setup text brush tab
    final void setupTextBrushTab() {
        View root = brushToolLayout.findViewById(R.id.text_brush_view);
        ArrayList<String> keys = AppUtils2.getRecentFonts();
        // As with stickers, an empty recent font list would make get(0) throw when no font is
        // chosen yet.
        if (ToolSettings.overlayHelper.textKey == null) {
            String firstUrl = (String) AppUtils2.getRecentFonts().get(0);
            ToolSettings.overlayHelper.setText(firstUrl, true);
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
            // Every sample is drawn as black "ABC" at size 70, so the fonts differ only by
            // typeface.
            text.setSize(70);
            text.setText("ABC");
            text.setTypeface(face);

            // Font keys are compared case-insensitively. A null key means no item gets a check.
            if (ToolSettings.overlayHelper.textKey != null && ToolSettings.overlayHelper.textKey.equalsIgnoreCase(key)) {
                check.setVisibility(View.VISIBLE);
            } else {
                check.setVisibility(View.INVISIBLE);
            }
        }
    }

    // Setup rainbow tab
    final void setupRainbowTab() {
        View root = brushToolLayout.findViewById(R.id.grid_rainbow_layout);
        BrushTypeClickListener clickListener = new BrushTypeClickListener(this, root);
        for (int i = 0; i < 7; i++) {
            View item = root.findViewWithTag("" + (i + 1));
            // The seven items map to positions 0 to 4 and then 7 and 8, skipping 5 and 6. For
            // example, item index 5, tagged "6", maps to position 7.
            int pos = i >= 5 ? i + 2 : i;
            item.setOnClickListener(clickListener);
            View check = item.findViewWithTag("select_check");

            if (pos == ToolSettings.matrixHolder.selectedPosition) {
                check.setVisibility(View.VISIBLE);
            } else {
                check.setVisibility(View.INVISIBLE);
            }
        }
    }

}
