/*
 * Holds one drawing's playback document: the ordered draw steps for the main and sketch lists, the
 * layer list, the background, playback settings and encoded images, and converts it to and from
 * JSON. The JSON constructor and toJson mirror each other: each step list is written as an array
 * whose single entry holds a "drawStep" array, and layers as one entry holding a "layerData"
 * array. Step operations pick sketchSteps when currentLayer is -1 and steps otherwise, so
 * currentLayer must be set before steps are added, fetched or removed. Encoded image bytes are
 * decoded into bitmaps only when asked for, cached in transient fields, and freed by release.
 */
package com.jaldaro.drawinglib.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.draw.Background;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ControlHandle;
import unnamed.DrawingPanel;
import unnamed.AppUtils2;
import unnamed.DrawUtils;
import unnamed.FontLoader;

/**
 * Java serialization skips the transient fields, so after deserializing, the bitmaps are null, the
 * flags false and the scale factors 0 until the bitmap getters rebuild them.
 */
public class PlayData implements Serializable {
	/**
	 * Fixed serial id; changing it makes instances serialized earlier unreadable.
	 */
	static final long serialVersionUID = 6580228193523381520L;
	public ArrayList<DrawStep> steps = new ArrayList<DrawStep>();
	public ArrayList<DrawStep> sketchSteps = new ArrayList<DrawStep>();
	public ArrayList<LayerData> layers = new ArrayList<LayerData>();
	public ArrayList<String> extraData = new ArrayList<String>();
	/**
	 * addStep sets stepsChanged and clears stepsEmptied; removeStep (when the list becomes empty)
	 * and clear do the reverse.
	 */
	public transient boolean stepsChanged = false;
	public transient boolean stepsEmptied = false;
	public int playMode;
	public int playModeSubType;
	public int playSpeed;
	public long playDurationInSecs;
	public long playSecondaryDurationInSecs;
	public int mediaType;
	public String fileName;
	public String filePath;
	public boolean isPlaySettingsSet;
	/**
	 * Encoded image bytes that getRenderedBitmap decodes; stored in JSON as Base64.
	 */
	public byte[] lastRenderedData;
	public byte[] layerData;
	public transient float scaleFactorX; // canvas width / rendered bitmap width
	public transient float scaleFactorY;
	public transient float scaleFactorLayerX; // canvas width / layer bitmap width
	public transient float scaleFactorLayerY;
	public transient boolean dirty;
	public float aspectRatio;
	public float overlaySizeFactor;
	public int overlayType;
	/**
	 * Stays null unless the JSON has a "placedSteps" array; every use in this class checks for
	 * null first.
	 */
	public ArrayList<DrawStep> placedSteps;
	public int version;
	/**
	 * -1 selects sketchSteps; any other value selects steps and is also the layerId that addStep
	 * looks up.
	 */
	public int currentLayer;
	public int playSecondarySpeed;
	public int playSecondaryMode;
	public int playSecondaryModeSubType;
	public Background background;
	/**
	 * Cache filled by getRenderedBitmap and freed by recycleRenderedBitmap.
	 */
	private transient Bitmap renderedBitmap;
	private transient Bitmap layerBitmap;
	public PlayData() {

	}

	/**
	 * Any parse exception is printed and ends reading, so fields read before it keep their values
	 * and the rest stay at their defaults.
	 */
	public PlayData(JSONObject json) {
		try {
			JSONArray stepsJson = json.optJSONArray("steps");
			// steps is always replaced, while sketchSteps, layers and extraData keep their empty
			// initial lists when their key is absent.
			steps = new ArrayList<DrawStep>();

			if (stepsJson != null) {
				for (int j = 0; j < stepsJson.length(); j++) {
					JSONObject object = stepsJson.getJSONObject(j);
					// An entry without "drawStep" throws here, and the outer catch stops the whole
					// parse.
					JSONArray array = object.getJSONArray("drawStep");

					for (int k = 0; k < array.length(); k++) {
						JSONObject stepObj = array.getJSONObject(k);
						DrawStep step = new DrawStep(stepObj);
						steps.add(step);
					}
				}

			}

			stepsJson = json.optJSONArray("sketchSteps");

			if (stepsJson != null) {
				sketchSteps = new ArrayList<DrawStep>();

				for (int j = 0; j < stepsJson.length(); j++) {
					JSONObject object = stepsJson.getJSONObject(j);
					JSONArray array = object.getJSONArray("drawStep");

					for (int k = 0; k < array.length(); k++) {
						JSONObject stepObj = array.getJSONObject(k);
						DrawStep step = new DrawStep(stepObj);
						sketchSteps.add(step);
					}
				}
			}

			JSONArray layersJson = json.optJSONArray("layers");

			if (layersJson != null) {
				// toJson writes layers as [{"layerData":[...]}]; when the first entry has no
				// "layerData", the outer array itself is read as a flat list of layer objects.
				JSONObject object = layersJson.getJSONObject(0);
				JSONArray array = object.optJSONArray("layerData");

				if (array != null)
					layersJson = array;
				layers = new ArrayList<LayerData>();

				for (int l = 0; l < layersJson.length(); l++) {

					JSONObject layerObj = layersJson.getJSONObject(l);
					LayerData layer = new LayerData(layerObj);
					layers.add(layer);
				}

			}

			JSONArray extraDataJson = json.optJSONArray("extraData");

			if (extraDataJson != null) {
				extraData = new ArrayList<String>();

				for (int i = 0; i < extraDataJson.length(); i++) {
					String nextMaterialId = extraDataJson.getString(i);
					extraData.add(nextMaterialId);
				}
			}

			// optInt gives 0 for absent keys, so missing settings come back as 0.
			playMode = json.optInt("playMode");
			playModeSubType = json.optInt("playModeSubType");
			playSpeed = json.optInt("playSpeed");
			playDurationInSecs = json.optInt("playDurationInSecs");
			playSecondaryDurationInSecs = json
					.optInt("playSecondaryDurationInSecs");
			mediaType = json.optInt("mediaType");
			fileName = json.optString("fileName");

			// optString returns an empty string for an absent key, so a missing or empty name
			// becomes null, and toJson then leaves the key out again.
			if (fileName.isEmpty())
				fileName = null;
			filePath = json.optString("filePath");

			if (filePath != null && filePath.isEmpty())
				filePath = null;
			// Stored as the integer 1 or 0 rather than a JSON boolean, matching toJson.
			isPlaySettingsSet = (json.optInt("isPlaySettingsSet") == 1);
			String encodedData = json.optString("lastRenderedData");

			if (!encodedData.isEmpty()) {
				try {
					lastRenderedData = Base64.decode(encodedData,
							Base64.DEFAULT);
				} catch (Exception e1) {
					e1.printStackTrace();
					// retry without the trailing padding for older versions
					if (version < 6 && encodedData.endsWith("="))
						encodedData = encodedData.substring(0, encodedData.lastIndexOf('='));

					// This second decode is outside the inner try, so if it fails too, the outer
					// catch ends parsing.
					lastRenderedData = Base64.decode(encodedData,
							Base64.DEFAULT);
				}
			} else {
				lastRenderedData = null;
			}

			encodedData = json.optString("layerData");

			if (!encodedData.isEmpty()) {
				layerData = Base64.decode(encodedData, Base64.DEFAULT);
			} else {
				layerData = null;
			}

			// optDouble returns NaN for an absent key; the bitmap getters overwrite these factors
			// once they decode a bitmap.
			scaleFactorX = (float) json.optDouble("scaleFactorX");
			scaleFactorY = (float) json.optDouble("scaleFactorY");
			scaleFactorLayerX = (float) json.optDouble("scaleFactorLayerX");
			scaleFactorLayerY = (float) json.optDouble("scaleFactorLayerY");
			aspectRatio = (float) json.optDouble("aspectRatio");

			// Overlay fields are read and written only when AppUtils2.onlineEdition is set;
			// otherwise they stay 0.
			if (AppUtils2.onlineEdition) {
				overlaySizeFactor = (float) json
						.optDouble("overlaySizeFactor");
				overlayType = json.optInt("overlayType");
			}

			stepsJson = json.optJSONArray("placedSteps");

			if (stepsJson != null) {
				placedSteps = new ArrayList<DrawStep>();

				for (int j = 0; j < stepsJson.length(); j++) {
					JSONObject object = stepsJson.getJSONObject(j);
					JSONArray array = object.getJSONArray("drawStep");

					for (int k = 0; k < array.length(); k++) {
						JSONObject stepObj = array.getJSONObject(k);
						DrawStep step = new DrawStep(stepObj);
						placedSteps.add(step);
					}
				}
			}
			version = json.optInt("version");
			currentLayer = json.optInt("currentLayer");
			playSecondarySpeed = json.optInt("playSecondarySpeed");
			playSecondaryMode = json.optInt("playSecondaryMode");
			playSecondaryModeSubType = json
					.optInt("playSecondaryModeSubType");
			JSONObject backgroindJson = json.optJSONObject("background");

			// Without a "background" object the field stays null.
			if (backgroindJson != null) {
				background = new Background(backgroindJson);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a fresh document for an image or video background with speed 1, mode 1, version 6, a
	 * 5-second duration and two layers: id -2 first, then the named default layer with id 0, which
	 * becomes currentLayer.
	 */
	public static PlayData createNew(String filePath, Context context,
			float aspectRatio, boolean isBgImage) {
		PlayData playData = new PlayData();
		playData.playSpeed = 1;
		playData.playMode = 1;
		playData.aspectRatio = aspectRatio;
		playData.version = 6;
		playData.playDurationInSecs = 5;
		System.out.println("in setup new>>>>>>>>>>>>>>>>>" + filePath);
		LayerData backGroundLayer = new LayerData();
		backGroundLayer.layerId = -2;
		// Passing -1 to insertLayer appends, so the -2 layer ends up before the default layer.
		playData.insertLayer(-1, backGroundLayer);
		LayerData defaultLayer = new LayerData();
		defaultLayer.layerId = 0;
		defaultLayer.layerName = context.getString(R.string.default_layer_name);
		playData.insertLayer(-1, defaultLayer);
		playData.isPlaySettingsSet = true;
		playData.background = new Background();

		if (isBgImage) {
			playData.background.imageId = "file://" + filePath;
			playData.mediaType = 1;
		} else {
			playData.background.isVideoBG = true;
			playData.background.imageId = filePath;
			playData.mediaType = 2;
			// The duration from AppUtils2.getVideoDuration is integer-divided by 1000, so 12345
			// becomes 12 seconds, replacing the default of 5.
			playData.playDurationInSecs = (int) (AppUtils2.getVideoDuration(filePath) / 1000L);
		}
		playData.background.stretchToFit = false;
		playData.background.centerImage = true;
		playData.currentLayer = 0;
		return playData;
	}

	/**
	 * Frees the background's bitmap, evicts its entry from AppUtils2.mediaCache by imageId and
	 * drops both paints, but keeps the background object and its imageId.
	 */
	private void recycleBackground() {
		if (background != null) {
			if (background.bitmap != null) {
				background.bitmap.recycle();
				background.bitmap = null;
			}
			if(background.imageId != null){
				AppUtils2.mediaCache.removeBitmap(background.imageId);
			}
			background.bitmapPaint = null;
			background.bgPaint = null;
		}
	}

	/**
	 * If sketchSteps is null, both it and layers are replaced with new empty lists, discarding any
	 * existing layers; getStep, addStep, removeStep and toString use the same guard.
	 */
	public final int getStepCount() {
		if (sketchSteps == null) {
			sketchSteps = new ArrayList<DrawStep>();
			layers = new ArrayList<LayerData>();
		}
		ArrayList<DrawStep> steps = null;

		if (currentLayer == -1)
			steps = sketchSteps;
		else
			steps = this.steps;

		return steps.size();
	}

	/**
	 * Decodes lastRenderedData only when there is no live cached bitmap; returns null when there
	 * is no data or the decode yields null.
	 */
	public final Bitmap getRenderedBitmap() {
		if (renderedBitmap == null || renderedBitmap.isRecycled()) {
			if (lastRenderedData != null) {
				int width = DrawingPanel.renderWidth;
				// The decode target height is the render width scaled by aspectRatio and rounded
				// half up. For width 1000 and aspectRatio 0.75, that gives (int)(750 + 0.5) = 750.
				renderedBitmap = ControlHandle.decodeBitmap(lastRenderedData, 0, lastRenderedData.length,
						width,
						(int) (width * DrawUtils.aspectRatio + 0.5f));

				if (renderedBitmap != null) {
					// Scale factor is canvas size over bitmap size, e.g. a 1080-wide canvas over a
					// 1000-wide bitmap gives 1.08.
					scaleFactorX = ((float) DrawingPanel
							.getCanvasWidth() / renderedBitmap.getWidth());
					scaleFactorY = ((float) DrawingPanel
							.getCanvasHeight() / renderedBitmap.getHeight());
				}
			}
		}
		return renderedBitmap;
	}

	/**
	 * An out-of-range index returns null instead of throwing.
	 */
	public final DrawStep getStep(int index) {
		if (sketchSteps == null) {
			sketchSteps = new ArrayList<DrawStep>();
			layers = new ArrayList<LayerData>();
		}
		ArrayList<DrawStep> steps = null;

		if (currentLayer == -1)
			steps = sketchSteps;
		else
			steps = this.steps;

		if (index >= 0 && index < steps.size())
			return steps.get(index);

		return null;
	}

	/**
	 * Linear scan that returns the first layer with a matching id, or null when none matches.
	 */
	public final LayerData getLayerById(int layerId) {
		if (layers == null)
			layers = new ArrayList<LayerData>();

		LayerData layer = null;

		for (int i = 0; i < layers.size(); i++) {
			LayerData currentLayer = layers.get(i);

			if (currentLayer.layerId == layerId) {
				layer = currentLayer;
				break;
			}
		}

		return layer;
	}

	/**
	 * Empty or null lists and null strings or byte arrays are left out of the object; any
	 * exception makes the method return null instead of a partial object.
	 */
	public final JSONObject toJson() {
		JSONObject jsonObject = new JSONObject();

		try {
			if (steps != null && steps.size() > 0) {
				JSONArray stepsJson = new JSONArray();
				JSONObject stepsEntry = new JSONObject();
				JSONArray stepJson = new JSONArray();

				for (int i = 0; i < steps.size(); i++) {
					DrawStep step = steps.get(i);
					stepJson.put(step.toJson());
				}

				if (stepJson.length() > 0)
					stepsEntry.put("drawStep", stepJson);
				stepsJson.put(stepsEntry);
				jsonObject.put("steps", stepsJson);
			}

			if (sketchSteps != null && sketchSteps.size() > 0) {
				JSONArray stepsJson = new JSONArray();
				JSONObject stepsEntry = new JSONObject();
				JSONArray stepJson = new JSONArray();

				for (int i = 0; i < sketchSteps.size(); i++) {
					DrawStep step = sketchSteps.get(i);
					stepJson.put(step.toJson());
				}

				if (stepJson.length() > 0)
					stepsEntry.put("drawStep", stepJson);
				stepsJson.put(stepsEntry);
				jsonObject.put("sketchSteps", stepsJson);
			}

			if (layers != null && layers.size() > 0) {
				JSONArray layersJson = new JSONArray();

				for (int i = 0; i < layers.size(); i++) {
					LayerData layer = layers.get(i);
					layersJson.put(layer.toJson());
				}
				JSONObject layersEntry = new JSONObject();
				// Wraps the layer array in one entry under "layerData", the shape the JSON
				// constructor unwraps.
				layersEntry.put("layerData", layersJson);
				JSONArray layerJson = new JSONArray();
				layerJson.put(layersEntry);
				jsonObject.put("layers", layerJson);
			}

			if (extraData != null && extraData.size() > 0) {
				JSONArray extraDataJson = new JSONArray();

				for (int i = 0; i < extraData.size(); i++) {
					extraDataJson.put(extraData.get(i));
				}
				jsonObject.put("extraData", extraDataJson);
			}
			jsonObject.put("playMode", playMode);
			jsonObject.put("playModeSubType", playModeSubType);
			jsonObject.put("playSpeed", playSpeed);
			jsonObject.put("playDurationInSecs", playDurationInSecs);
			jsonObject.put("playSecondaryDurationInSecs",
					playSecondaryDurationInSecs);
			jsonObject.put("mediaType", mediaType);

			if (fileName != null)
				jsonObject.put("fileName", fileName);

			if (filePath != null)
				jsonObject.put("filePath", filePath);
			jsonObject.put("isPlaySettingsSet", isPlaySettingsSet ? 1 : 0);

			// Base64.DEFAULT adds line breaks to the encoded text; decoding with the same flag
			// accepts them.
			if (lastRenderedData != null)
				jsonObject.put("lastRenderedData",
						Base64.encodeToString(lastRenderedData, Base64.DEFAULT));

			if (layerData != null)
				jsonObject.put("layerData",
						Base64.encodeToString(layerData, Base64.DEFAULT));
			jsonObject.put("scaleFactorX", scaleFactorX);
			jsonObject.put("scaleFactorY", scaleFactorY);
			jsonObject.put("scaleFactorLayerX", scaleFactorLayerX);
			jsonObject.put("scaleFactorLayerY", scaleFactorLayerY);
			jsonObject.put("aspectRatio", aspectRatio);
			
			if (AppUtils2.onlineEdition) {
				jsonObject.put("overlaySizeFactor", overlaySizeFactor);
				jsonObject.put("overlayType", overlayType);
			}

			if (placedSteps != null && placedSteps.size() > 0) {
				JSONArray stepsJson = new JSONArray();
				JSONObject stepsEntry = new JSONObject();
				JSONArray stepJson = new JSONArray();

				for (int i = 0; i < placedSteps.size(); i++) {
					DrawStep step = placedSteps.get(i);
					stepJson.put(step.toJson());
				}

				if (stepJson.length() > 0)
					stepsEntry.put("drawStep", stepJson);
				stepsJson.put(stepsEntry);
				jsonObject.put("placedSteps", stepsJson);
			}
			jsonObject.put("version", version);
			jsonObject.put("currentLayer", currentLayer);
			jsonObject.put("playSecondarySpeed", playSecondarySpeed);
			jsonObject.put("playSecondaryMode", playSecondaryMode);
			jsonObject.put("playSecondaryModeSubType",
					playSecondaryModeSubType);

			if (background != null)
				jsonObject.put("background", background.toJson());
		} catch (Exception e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}

	/**
	 * Frees the background bitmap and both cached bitmaps; the encoded bytes stay, so the getters
	 * can decode again later.
	 */
	public final void release() {
		recycleBackground();
		recycleRenderedBitmap();
		recycleLayerBitmap();
	}

	/**
	 * An index outside 0 to size-1, including -1, appends; with two layers, at=1 inserts between
	 * them.
	 */
	public final void insertLayer(int at, LayerData layerData) {
		if (layers == null)
			layers = new ArrayList<LayerData>();

		if (at >= 0 && at < layers.size())
			layers.add(at, layerData);
		else
			layers.add(layerData);
	}

	/**
	 * The new step's id is the selected list's size before the add, so with three steps it gets id
	 * 3.
	 */
	public final void addStep(DrawStep currentStep) {
		if (sketchSteps == null) {
			sketchSteps = new ArrayList<DrawStep>();
			layers = new ArrayList<LayerData>();
		}
		if (steps == null) {
			steps = new ArrayList<DrawStep>();
		}
		ArrayList<DrawStep> steps = null;

		if (currentLayer == -1)
			steps = sketchSteps;
		else
			steps = this.steps;

		if (currentStep != null) {
			currentStep.id = getStepCount();
			// A layer whose layerId equals currentLayer must exist, or activeLayer is null and the
			// next line throws; with currentLayer -1 that means a layer with id -1.
			LayerData activeLayer = getLayerById(currentLayer);
			activeLayer.addStepId(currentStep.id);
			currentStep.layerId = activeLayer.layerId;
			steps.add(currentStep);
			stepsChanged = true;
			stepsEmptied = false;
		}
	}

	/**
	 * Collects the matches first and removes them afterwards, so the loop never changes the list
	 * it is walking; when no sub-steps remain, the parent is removed through removeStep from the
	 * list currentLayer selects.
	 */
	public final void removeSubSteps(DrawStep subStep, DrawStep step) {
		if (step != null && step.subSteps != null) {
			ArrayList<DrawStep> toRemove = new ArrayList<DrawStep>();

			for (int i = 0; i < step.subSteps.size(); i++) {
				DrawStep s = step.subSteps.get(i);

				// Matching ignores case; a null materialId on subStep matches nothing, because
				// equalsIgnoreCase(null) is false.
				if (s.materialId != null
						&& s.materialId.equalsIgnoreCase(subStep.materialId))
					toRemove.add(s);
			}

			for (DrawStep s : toRemove)
				step.subSteps.remove(s);

			if (step.subSteps.isEmpty()) {
				removeStep(step);
			}
		}
	}

	/**
	 * Null is ignored, and an id already present with the same case is not added twice.
	 */
	public final void addExtraData(String materialId) {
		if (materialId == null)
			return;

		if (!extraData.contains(materialId))
			extraData.add(materialId);
	}

	/**
	 * Only the main steps list is searched; matching ignores case, and each step's subSteps must
	 * not be null, because the inner loop reads its size.
	 */
	public final void replaceMaterial(String oldId, String newId,
			MaterialData materialConfig) {
		for (int i = 0; i < steps.size(); i++) {
			DrawStep step = steps.get(i);

			if (step.materialId != null
					&& step.materialId.equalsIgnoreCase(oldId)) {
				step.materialId = newId;
				step.materialConfig = materialConfig;
			}

			for (int j = 0; j < step.subSteps.size(); j++) {
				DrawStep subStep = step.getSubStep(j);

				if (subStep.materialId != null
						&& subStep.materialId.equalsIgnoreCase(oldId)) {
					subStep.materialId = newId;
					subStep.materialConfig = materialConfig;
				}
			}
		}
	}

	/**
	 * Returns null without decoding while the canvas has no size, so a later call tries again.
	 */
	public final Bitmap getLayerBitmap() {
		if (layerBitmap == null || layerBitmap.isRecycled()) {
			if (layerData != null) {
				if (DrawingPanel.getCanvasWidth() <= 0
						|| DrawingPanel.getCanvasHeight() <= 0)
					return null;
				// Unlike getRenderedBitmap, the target size here comes from the canvas: its width,
				// and its height scaled by aspectRatio.
				layerBitmap = ControlHandle.decodeBitmap(layerData, 0, layerData.length,
						DrawingPanel.getCanvasWidth(), (int) (DrawingPanel
								.getCanvasHeight() * DrawUtils.aspectRatio + 0.5f));

				if (layerBitmap != null) {
					scaleFactorLayerX = ((float) DrawingPanel.getCanvasWidth() / layerBitmap
							.getWidth());
					scaleFactorLayerY = ((float) DrawingPanel.getCanvasHeight() / layerBitmap.getHeight());
				}
			}
		}
		return layerBitmap;
	}

	public final void recycleRenderedBitmap() {
		if (renderedBitmap != null) {
			renderedBitmap.recycle();
			renderedBitmap = null;
		}
	}

	/**
	 * Removes by equals from the list currentLayer selects; once that list is empty the flags are
	 * set as clear sets them.
	 */
	public final void removeStep(DrawStep step) {
		if (sketchSteps == null) {
			sketchSteps = new ArrayList<DrawStep>();
			layers = new ArrayList<LayerData>();
		}
		ArrayList<DrawStep> steps = null;

		if (currentLayer == -1)
			steps = sketchSteps;
		else
			steps = this.steps;
		steps.remove(step);

		if (steps.isEmpty()) {
			stepsChanged = false;
			stepsEmptied = true;
		}
	}

	public final void removeExtraData(String _extraData) {
		if (_extraData == null)
			return;
		extraData.remove(_extraData);
	}

	public final void recycleLayerBitmap() {
		if (layerBitmap != null) {
			layerBitmap.recycle();
			layerBitmap = null;
		}
	}

	/**
	 * Matches ignore case, and any "TEXT:" id also removes every step whose material starts with
	 * "TEXT:", so "TEXT:a" removes a "TEXT:b" step; only the main steps list is searched.
	 */
	public final void removeStepsByMaterial(String materialId) {
		if (materialId == null)
			return;
		ArrayList<DrawStep> toRemove = new ArrayList<DrawStep>();

		for (int i = 0; i < steps.size(); i++) {
			DrawStep step = steps.get(i);

			if ((step.materialId != null && step.materialId
					.equalsIgnoreCase(materialId))
					|| (materialId != null
							&& materialId.startsWith("TEXT:") && step.materialId != null && step.materialId
							.startsWith("TEXT:"))) {
				toRemove.add(step);
			}
		}

		// Removal runs after the scan so the list is not changed while it is being indexed.
		for (DrawStep step : toRemove) {
			steps.remove(step);
		}
	}

	/**
	 * Empties all step lists, extraData and both encoded images, and clears stepIds only on the
	 * layer with id 0; other layers, the background and the cached bitmaps are left as they are.
	 */
	public final void clear() {
		stepsChanged = false;
		stepsEmptied = true;
		steps.clear();
		lastRenderedData = null;
		layerData = null;
		extraData.clear();

		if (placedSteps != null)
			placedSteps.clear();

		if (sketchSteps == null) {
			sketchSteps = new ArrayList<DrawStep>();
			layers = new ArrayList<LayerData>();
		}
		LayerData activeLayer = getLayerById(0);
		if (activeLayer != null && activeLayer.stepIds != null)
			activeLayer.stepIds.clear();
		sketchSteps.clear();
	}

	/**
	 * Rebuilds extraData from the background image and from the materials, text URLs and brushes
	 * of steps, plus the materials of placedSteps.
	 */
	public final void refreshExtraData() {
		extraData.clear();

		if (background != null && background.imageId != null) {
			if (!extraData.contains(background.imageId))
				extraData.add(background.imageId);
		}
		DrawStep step = null;

		for (int i = 0; i < steps.size(); i++) {
			step = steps.get(i);

			if (step.materialId != null) {
				if (!extraData.contains(step.materialId))
					extraData.add(step.materialId);
			}
			
			if (step.brushTextUrl != null) {
				if (!extraData.contains(step.brushTextUrl)) {	
					// Appends "^fontName|" once; the later "^" and "|" check stops the suffix from
					// being added again, but the step's brushTextUrl itself is changed.
					if (!step.brushTextUrl.contains("^") && !step.brushTextUrl.contains("|")) {
						String fontName = FontLoader.readFontName(AppUtils2.activity, step.brushTextUrl);
						step.brushTextUrl += "^" + fontName + "|";
					}
					extraData.add(step.brushTextUrl);
				}
			}
			
			if (step.brushId != null) {
				if (!extraData.contains(step.brushId)) {	
					// Brush ids are stored with a trailing "|".
					String brushUrl = step.brushId + "|";
					extraData.add(brushUrl);
				}
			}
		}

		if (placedSteps != null) {
			for (int i = 0; i < placedSteps.size(); i++) {
				step = placedSteps.get(i);

				if (step.materialId != null) {
					if (!extraData.contains(step.materialId))
						extraData.add(step.materialId);
				}
			}
		}
	}

	/**
	 * Lists the steps of the list currentLayer selects, each followed by a comma, inside "Steps
	 * (...): [...]".
	 */
	@Override
	public String toString() {
		if (sketchSteps == null) {
			sketchSteps = new ArrayList<DrawStep>();
			layers = new ArrayList<LayerData>();
		}
		ArrayList<DrawStep> steps = null;

		if (currentLayer == -1)
			steps = sketchSteps;
		else
			steps = this.steps;
		String s = "Steps (" + super.toString() + "): [";

		for (int i = 0; i < steps.size(); i++) {
			DrawStep step = steps.get(i);
			s += step.toString() + ",";
		}
		s += "]";
		return s;
	}
}
