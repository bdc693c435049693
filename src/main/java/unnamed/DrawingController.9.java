package unnamed;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.draw.Background;
import com.jaldaro.drawinglib.draw.ColorConfig;
import com.jaldaro.drawinglib.player.DrawStep;
import com.jaldaro.drawinglib.player.EffectData;
import com.jaldaro.drawinglib.player.MaterialData;
import com.jaldaro.drawinglib.player.PlayData;
import com.jaldaro.drawinglib.view.BrushView;
import com.jaldaro.drawinglib.view.DrawView;
import com.jaldaro.drawinglib.view.PreviewTextView;

// Controller of the drawing editor screen: lifecycle callbacks, the tool footers and their
// panels, the text and brush tools, and the click and seek bar handling.
public final class DrawingController extends BaseFragment
        implements SaveListener, ColorChangeListener, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, EditorHost, MaterialListener {
    boolean exitDone = false;
    DrawingController2 drawController;
    int currentTab;
    int defaultSize;
    private int spacing;
    private float scale;
    int accessoryType;
    int colorValue;
    int bgTabIndex;
    private boolean isActive;
    MaterialItem currentMaterial;
    ImageButton closeButton2;

    String savedImagePath;
    String imageFromGalleryPath;
    String imagePath;
    boolean textReset;
    boolean resultHandled;
    private SeekBar brushSizeSeekBar;
    private SeekBar brushOpacitySeekBar;
    private SeekBar opacitySeekBar;

    TextView labelText;
    private boolean textMode;
    DrawView drawView;
    BrushView brushView;
    PreviewTextView textPreview;

    private ViewPager backgroundPager;
    private boolean brushEnabled;
    boolean fontEnabled;
    boolean imageEnabled;

    private BrushStateHolder brushState;
    View brushModeView;
    private View eraserModeView;
    private View previewTab;

    private LinearLayout videoBgToolLayout;
    LinearLayout colorToolLayout;
    LinearLayout textToolLayout;
    LinearLayout brushToolLayout;
    private LinearLayout eraserToolLayout;
    LinearLayout shapeLayout;
    View footerView;
    LinearLayout stickerLayout;
    private View anchorView;

    private ImageButton backgroundButton;

    private ImageButton floodFillButton;
    ImageButton colorPickerButton;
    Handler handler;
    Toast toast;

    boolean cropPending;

    View alignBar;

    View exitFullScreenView;

    @Override
    public final void onPause() {
        // The draw view is detached from its container before any save is started. The null check
        // covers only this call, while the save branch below reads drawController without a check.
        if (drawController != null) {
            drawController.drawView.detachFromContainer();
        }
        if (!exitDone) {
            final PlayData playData2 = drawController.playData;
            if (playData2 != null) {
                // A save runs only when the steps were changed or emptied, so pausing with no
                // edits writes nothing. Rendering is turned off before the asynchronous save
                // starts.
                if (playData2.stepsChanged || playData2.stepsEmptied) {
                    drawController.setRenderEnabled(false);
                    this.saveImage(playData2, false, new SaveCompleteCallback(this));
                }
            }
        }
    }

    @Override
    public final void onResume() {
        AppLog.debug("DrawingController", "on resume drawcontroll>>>>>>>>>>>>>>>>>" + brushEnabled + ":back:" + fontEnabled + ":imageFromGalleryPath:" + imageFromGalleryPath + ":isStartPlayer:" + imageEnabled + ":handler:" + handler);
        // imageEnabled stands for a single resume to skip. It is cleared here so that only the
        // next resume after it was set does nothing.
        if (imageEnabled) {
            imageEnabled = false;
            return;
        }
        // onStop sets brushEnabled together with imagePath, so this branch handles returning after
        // a stop that ended with no exit and no handled result.
        if (brushEnabled) {
            brushEnabled = false;
            if (fontEnabled) {
                fontEnabled = false;
                final DrawingPanel mainView = drawController.drawView;
                cropPending = false;
                AppUtils.mediaCache.apply(true, null);
                // A non-null imagePath with no valid surface means the surface was lost while
                // stopped. The controller is then rebuilt under a progress dialog.
                if (imagePath != null
                        && !mainView.isSurfaceValid()) {
                    // isActive guards against entering this rebuild again while it is running. It
                    // is cleared once the view is reattached.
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
                // The surface is rebuilt only when it is gone. A gallery image chosen meanwhile is
                // applied after the view is attached again.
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
            // The panel is shown after a 200 ms delay and not at once.
            handler.postDelayed(new ShowPanelRunnable(this), 200L);
            return;
        }
        // A pending saved image path is handed over to the sticker helper a single time and then
        // cleared.
        if (savedImagePath != null) {
            EditorState.stickerHelper.path = savedImagePath;
            refreshStickerPreview();
            savedImagePath = null;
        }
        if (imageFromGalleryPath != null) {
            drawController.setBackgroundImage(null, imageFromGalleryPath);
            imageFromGalleryPath = null;
        }
        handler.postDelayed(new ShowPanelLaterRunnable(this), 200L);
    }

    @Override
    public final void onStop() {
        // This records that the fragment was stopped with no exit and no handled result, and keeps
        // the file path so onResume can restore it.
        if (drawController != null && !exitDone && !resultHandled) {
            brushEnabled = true;
            imagePath = drawController.playData.filePath;
        }
    }

    public final void showPanZoomFooter() {
        drawController.setLocked(true);
        hideSettingsPanel(false);
        colorPickerButton.setVisibility(View.GONE);
        // The footer that is leaving gives up the bottom_view id before the new footer takes it.
        // Only one view then carries R.id.bottom_view, which avoids two views sharing that id.
        footerView.setId(R.id.bottom_view_zoom);
        footerView.setVisibility(View.GONE);
        // The footers are found by tag, not by id, because their ids are reassigned on each
        // switch.
        footerView = rootView.findViewWithTag("pan_zoom_footer");
        footerView.setId(R.id.bottom_view);
        footerView.setVisibility(View.VISIBLE);
    }
    public final void showMainFooter() {
        drawController.setLocked(false);
        drawController.drawView.resetTransform();
        drawController.drawView.requestRender(true);
        footerView.setVisibility(View.GONE);
        // The id swap runs in the same order as showPanZoomFooter. The old footer is renamed first
        // and the main footer then takes R.id.bottom_view.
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

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        boolean testVal = false;
        if (id == R.id.video_bg_tool_done_btn) {
            if (!AppUtils.onlineEdition) {
                resetEditor();
            }
            drawController.resetView();
            drawController.playData.stepsChanged = true;
            stopPreviews();
            return;
        } else if (id == R.id.text_tool_done_btn) {
            if (!AppUtils.onlineEdition) {
                resetEditor();
            }
            // Empty text makes no material at all, and the text panel is then left open.
            if (textPreview.getText().length() > 0) {
                int progress = EditorState.layoutHelper.textSize;
                float rotatedDegree = EditorState.layoutHelper.rotation;
                int textColor = EditorState.layoutHelper.textColor;
                int secondaryColor = EditorState.layoutHelper.width2;
                int edgeColor = EditorState.layoutHelper.height2;
                int edgeWidth = EditorState.layoutHelper.padding;
                boolean textbold = EditorState.layoutHelper.bold;
                final int textAlignment = EditorState.layoutHelper.gravity;
                final String fontPath = EditorState.layoutHelper.fontPath;
                String fontKey = EditorState.layoutHelper.textKey;
                int textEffect = EditorState.layoutHelper.effectType;
                int subType = EditorState.layoutHelper.effectSubType;
                float speed = EditorState.layoutHelper.effectSpeed;
                // An existing text material is edited in place. Otherwise a new TextMaterial2 is
                // created and placed.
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
                        materialData2.text = fontPath;
                        // The hash code in the key gives each material instance its own key, even
                        // when two materials use the same font key.
                        material2.setKey("font^" + fontKey + material2.hashCode());
                        material2.load();
                        DrawStep step = material2.getDrawStep();
                        if (step != null) {
                            // The material id can change after load, so the old id is kept. It
                            // lets playData swap the references from the old id to the new one.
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
                                step.materialConfig.text = fontPath;
                                // Older steps may have no effect data, so it is created before the
                                // text effect fields are copied in.
                                if (step.materialConfig.effectData == null) {
                                    step.materialConfig.effectData = new EffectData();
                                }
                                step.materialConfig.effectData.type = textEffect;
                                step.materialConfig.effectData.subType = subType;
                                step.materialConfig.effectData.speed = speed;
                                material2.applyConfig(step.materialConfig);
                            }
                            // Sub-steps take the new material id and the same text settings as
                            // their parent step, so the whole group stays in step.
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
                                    subStep.materialConfig.text = fontPath;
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
                    materialData.text = fontPath;
                    materialData.effectData = new EffectData();
                    materialData.effectData.type = textEffect;
                    materialData.effectData.subType = subType;
                    materialData.effectData.speed = speed;
                    material.setKey("font^" + fontKey + material.hashCode());
                    material.setListener(this);
                    drawController.placeMaterial(material);
                    currentMaterial = material;
                    drawController.drawView.currentMaterial = currentMaterial;
                }
                // currentMaterial is set on both paths above. The colours in use are added to the
                // recent lists and saved.
                MaterialData materialData = this.currentMaterial.getMaterialData();
                if (materialData != null) {
                    EditorState.colorConfig.addTextColor(materialData.textColor);
                    EditorState.colorConfig.addTextColor(materialData.textSecondaryColor);
                    EditorState.colorConfig.addTextEdgeColor(materialData.textOutlineColor);
                    AppUtils.saveColorConfig(this.activity, EditorState.colorConfig);
                }

                drawController.drawView.requestRender(false);
                stopPreviews();
                return;
            }
            return;
        } else if (id == R.id.brush_tool_done_btn) {
            if (!AppUtils.onlineEdition) {
                resetEditor();
            }
            EditorState.matrixHolder.discardSnapshot();
            if (brushModeView != null) {
                brushModeView.setBackgroundColor(EditorState.matrixHolder.left);
            }
            EditorState.colorConfig.addBrushColor(EditorState.matrixHolder.left);
            AppUtils.saveColorConfig(this.activity, EditorState.colorConfig);
            stopPreviews();
            return;
        } else if (id == R.id.color_tool_done_btn) {
            if (!AppUtils.onlineEdition) {
                resetEditor();
            }
            drawController.resetView();
            final PlayData playData = drawController.playData;
            final Background background = playData.background;
            background.effectData = new EffectData();
            background.effectData.type = EditorState.editCallback.effectType;
            background.effectData.subType = EditorState.editCallback.effectSubType;
            background.effectData.speed = EditorState.editCallback.effectSpeed;
            playData.stepsChanged = true;
            EditorState.colorConfig.addBgColor(background.color);
            AppUtils.saveColorConfig(this.activity, EditorState.colorConfig);
            stopPreviews();
            return;
        }
        else if (id == R.id.shape_tool_done_btn) {
            if (!AppUtils.onlineEdition) {
                resetEditor();
            }
            stopPreviews();
            applyShapeMaterial();
            return;
        }
        else if (id == R.id.eraser_tool_done_btn) {
            // Type 6 marks the eraser. On entering it, the brush settings are saved first so the
            // brush tool can restore them later.
            if (EditorState.matrixHolder.type != 6) {
                EditorState.matrixHolder.saveSnapshot();
                EditorState.matrixHolder.type = 6;
                EditorState.matrixHolder.top = EditorState.matrixHolder.rotation;
                EditorState.matrixHolder.initRenderer(this.activity);
            } else {
                EditorState.matrixHolder.top = EditorState.matrixHolder.rotation;
            }
            colorPickerButton.setVisibility(View.GONE);
            eraserModeView.setVisibility(View.VISIBLE);
            stopPreviews();
            return;
        }
        else if (id == R.id.sticker_tool_done_btn) {
            if (!AppUtils.onlineEdition) {
                this.resetEditor();
            }
            stopPreviews();
            AppUtils.mediaCache.apply(true, new DrawingStopTask(this));
            return;
        } else if (id == R.id.action_color_picker_btn) {
            stopPreviews();
            this.drawController.setRenderEnabled(true);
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
            // A second tap while fill mode is already on takes the same path as the confirm icon.
            if (this.drawController.fillMode) {
                this.switchToFloodFill();
                return;
            } else {
                this.drawController.setFillMode(true);
                this.floodFillButton.setImageResource(R.drawable.ic_action_flood_fill_selected);
                this.closeButton2.setBackgroundColor(ColorConfig.colorVersion);
                // The flood fill footer takes over R.id.bottom_view in the same handoff used by
                // the pan and zoom footers.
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
            AppUtils.logDebug("imageButton1 Button Clicked");
            this.drawController.setRenderEnabled(true);
            this.toggleBackgroundPanel();
            return;
        } else if (id == R.id.footer_button2) {
            AppUtils.logDebug("imageButton2 Button Clicked");
            this.drawController.setRenderEnabled(true);
            this.currentMaterial = null;
            labelText.setText(null);
            textPreview.setRotateAngle(0.0F);
            // -16777216 is opaque black as an ARGB int. This resets the text preview to its
            // defaults for a new text.
            textPreview.setColor(-16777216);
            textPreview.setShowShadow(false);
            textPreview.setSecondaryColor(-2);
            textPreview.setSize(70);
            textPreview.setOutline(0, -2);
            opacitySeekBar.setProgress(0);
            textPreview.setText(this.activity.getString(R.string.default_text_text_tool));
            (EditorState.layoutHelper = new TextLayout()).fontPath = this.activity.getString(R.string.default_text_text_tool);
            textReset = true;
            showTextPanel();
            return;
        } else if (id == R.id.footer_button3) {
            AppUtils.logDebug("imageButton3 Button Clicked");
            // The brush panel is set up only when it is not already showing, so tapping again only
            // turns rendering back on.
            if (this.brushToolLayout.getVisibility() != View.VISIBLE) {
                releaseAdapters();
                textMode = true;
                // The snapshot made on entering the eraser is restored first, so the brush panel
                // shows the brush settings rather than the eraser's.
                EditorState.matrixHolder.restoreSnapshot();
                drawController.pause();
                TabHost tabLayout = (TabHost) brushToolLayout.findViewById(android.R.id.tabhost);
                tabLayout.setCurrentTab(0);
                tabLayout.getTabWidget().findViewWithTag("tab1").setPressed(true);
                // Inverse of the brush size mapping in onProgressChanged, size = (progress + 1) *
                // 2. A stored size of 20 gives progress 9, and size 2 gives progress 0.
                brushSizeSeekBar.setProgress((EditorState.matrixHolder.top / 2) - 1);
                brushOpacitySeekBar.setProgress(EditorState.matrixHolder.scale);

                View tab1 = brushToolLayout.findViewById(R.id.normalBrush);
                View tab2 = brushToolLayout.findViewById(R.id.specialBrush);
                View arrow1 = brushToolLayout.findViewById(R.id.arrow_normal);
                View arrow2 = brushToolLayout.findViewById(R.id.arrow_special);
                final View tabButton1 = brushToolLayout.findViewById(R.id.normalGroup);
                final View tabButton2 = brushToolLayout.findViewById(R.id.specialGroup);
                {
                    View container = brushToolLayout.findViewById(R.id.brushPanel);
                    // Panel heights are scaled from the screen height. The panel is twice the
                    // canvas height.
                    container.getLayoutParams().height = Math.round(AppUtils.screenHeight *
                            (scale * (float) 2));
                    View buttons = brushToolLayout.findViewById(R.id.brushPanelButtons);
                    LinearLayout.LayoutParams buttonLayout = (LinearLayout.LayoutParams) buttons.getLayoutParams();
                    boolean usingPortrait = AppUtils.getScreenOrientation() == 2;
                    buttonLayout.weight = usingPortrait ? 10 : 15;
                }
                TabHost tabView = (TabHost) this.brushToolLayout.findViewById(android.R.id.tabhost);
                tabView.getCurrentView().findViewById(R.id.brush_canvas).getLayoutParams().height =
                        Math.round(AppUtils.screenHeight * scale);

                // Brush types of 10 and above belong to the special tab, and lower types to the
                // normal tab.
                if (EditorState.matrixHolder.type >= 10) {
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
                // A snapshot is taken at this point so that the eraser or the done button can go
                // back to these brush settings.
                EditorState.matrixHolder.saveSnapshot();
                ((ViewGroup) brushModeView.getParent()).setVisibility(View.VISIBLE);
                eraserModeView.setVisibility(View.GONE);
                colorPickerButton.setVisibility(View.VISIBLE);
                brushView.updateBrushType(EditorState.matrixHolder.type, true);
                brushView.setColor(EditorState.matrixHolder.left);
                brushOpacitySeekBar.setProgress(EditorState.matrixHolder.scale);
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
            this.currentMaterial = null;
            AppUtils.logDebug("button7 Button Clicked");
            this.showShapeTools(false);
            this.drawController.setRenderEnabled(true);
            return;
        } else if (id == R.id.footer_button4) {
            this.currentMaterial = null;
            AppUtils.logDebug("imageButton4 Button Clicked");
            this.showStickerTools(false);
            this.drawController.setRenderEnabled(true);
            return;
        } else if (id == R.id.footer_button5) {
            AppUtils.logDebug("imageButton5 Button Clicked");
            // As with the brush, the eraser panel is set up only when it is not already showing.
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
            // The undo work is posted after 100 ms so the progress dialog can appear before it
            // runs. Any earlier toast is cancelled so that toasts do not pile up.
            if (mainView.shapeStore.undoStack.toArray().length > 0) {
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
            // Redo follows the same pattern as undo. The only difference is that the progress
            // dialog is not dismissed first.
            if (mainView.shapeStore.redoStack.toArray().length > 0) {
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
            // Confirming pan and zoom keeps the current transform. Unlike showMainFooter, it does
            // not reset the transform before going back to the main footer.
            alignBar.setVisibility(View.VISIBLE);
            drawController.setLocked(false);
            final DrawingPanel mView = drawController.drawView;
            mView.touchTransform.active = false;
            mView.requestRender(true);
            footerView.setVisibility(View.GONE);
            footerView.setId(R.id.bottom_view_zoom);
            footerView = rootView.findViewWithTag("main_footer");
            footerView.setId(R.id.bottom_view);
            footerView.setVisibility(View.VISIBLE);
            colorPickerButton.setVisibility(View.VISIBLE);
        }
        else if (id == R.id.rotate_left_btn) {
            EditorState.layoutHelper.rotation = EditorState.decrementAngle(EditorState.layoutHelper.rotation);
            textPreview.setRotateAngle(EditorState.layoutHelper.rotation);
        }
        else if (id == R.id.rotate_right_btn) {
            EditorState.layoutHelper.rotation = EditorState.incrementAngle(EditorState.layoutHelper.rotation);
            textPreview.setRotateAngle(EditorState.layoutHelper.rotation);
        }
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser) {
            int id = bar.getId();
            if (id == R.id.brush_size_seekbar) {
                // brush size is stored as an even value starting at 2
                int size = EditorState.matrixHolder.top = (progress + 1) * 2;
                if (brushView != null) {
                    brushView.setSize(size);
                    return;
                }
            } else if (id == R.id.brush_opacity_seekbar) {
                EditorState.matrixHolder.scale = progress;
                if (brushView != null) {
                    brushView.setOpacity(progress);
                    return;
                }
            } else if (id == R.id.eraser_size_seekbar) {
                // Eraser size uses the same even mapping as the brush, progress 4 giving 10. It is
                // stored in rotation and copied into top when the eraser tool is confirmed.
                EditorState.matrixHolder.rotation = (progress + 1) * 2;
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {}
}
