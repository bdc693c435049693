/*
 * Replays one recorded drawing step onto a RenderHost by placing a new sticker material, acting on
 * an existing sticker, or drawing a brush stroke. Positions are stored as fractions of the canvas
 * and are scaled to pixels first. Steps whose material cannot be shown are removed from the
 * PlayData. With preview set, placed steps are skipped.
 */
package unnamed;

import android.content.Context;

import com.jaldaro.drawinglib.player.DrawStep;
import com.jaldaro.drawinglib.player.EffectData;
import com.jaldaro.drawinglib.player.MaterialData;
import com.jaldaro.drawinglib.player.PlayData;

public final class StepRenderer {
	private Context context;
	public RenderHost host;
	public boolean preview;

	public StepRenderer(Context context) {
		this.context = context;
	}

	/**
	 * Loads the brush settings into the host's session item, which must exist, builds its renderer
	 * and makes that the host's current brush. Type 12 also stores the text, size and font in the
	 * host's text style, creating one if the host has none.
	 */
	private void applyBrush(
			int type,
			int color, int width,
			int opacity, String brushId, String text,
			String fontKey,
			int fontSize) {
		SvgItem sessionInfo = host.getSessionInfo();
		TextStyle sessionTextInfo = host.getTextStyle();

		sessionInfo.type = type;
		sessionInfo.color = color;
		sessionInfo.strokeWidth = width;
		sessionInfo.alpha = opacity;

		sessionInfo.setPath(brushId, false);

		// brush type 12 also carries a text style
		if(type == 12) {
			if(sessionTextInfo == null) sessionTextInfo = new TextStyle();

			sessionTextInfo.text = text;
			sessionTextInfo.textSize = fontSize;
			sessionTextInfo.setText(fontKey, true);
			host.setTextStyle(sessionTextInfo);
		}

		sessionInfo.initRenderer(context);
		host.setCurrentBrush(sessionInfo.renderer);
	}

	public final void render(
			DrawStep step,
			DrawStep parent,
			PlayData playData,
			boolean overrideSequence,
			MaterialListener listener) {
		// For example, a posX of 0.5 on a canvas 1080 pixels wide gives x = 540.
		float x = step.posX * DrawingPanel.getCanvasWidth();
		float y = step.posY * DrawingPanel.getCanvasHeight();
		int eventType = step.eventType;
		int size = step.size;
		int color = step.color;
		String hash = step.materialId;
		SvgItem sessionInfo = host.getSessionInfo();
		// This is the session's renderer as it was on entry; extend and end events draw with it.
		Brush currentBrush = sessionInfo != null ? sessionInfo.renderer : null;

		if (preview && step.isPlaced) return;

		// Event -99 with a material id places a new material; other events with an id act on an
		// existing sticker; steps with no id are brush strokes.
		if (eventType == -99 && hash != null) {
			// create the material for the step's material type
			MaterialData currentMaterial = step.materialConfig;
			// The effect as recorded is kept in effectCache before the play-mode override below
			// can change it.
			currentMaterial.effectCache = currentMaterial.effectData != null ? currentMaterial.effectData.copy() : null;

			EffectData effect = currentMaterial.effectData;

			// In play mode 5 with overrideSequence, a static material whose effect type is 0 takes
			// type 4 with the play data's sub-type and speed.
			if (playData.playMode == 5
					&& overrideSequence
					&& !currentMaterial.isAnimated) {
				if (effect == null) effect = new EffectData();
				if (effect.type == 0) {
					effect.type = 4;
					effect.subType = playData.playModeSubType;
					effect.speed = playData.playSpeed;
				}
			}
			
			if(currentMaterial.type == 0) {
				// Font ids are dropped for type 0. A sub-step is removed from its parent, and the
				// parent is removed too once it has no sub-steps left.
				if(hash.startsWith("font")) {
					if(parent == null) playData.removeStep(step);
					else {
						playData.removeSubSteps(step, parent);
						if(parent.subSteps.isEmpty()) playData.removeStep(parent);
					}
				} else {
						AnimatedMaterial material = (AnimatedMaterial) DrawUtils.createDrawMaterial(context, preview, step);
						material.setListener(listener);
						// Only a static material with a non-zero effect under overrideSequence is
						// marked transformed; an animated one is paused instead.
						material.transformed = (effect != null && effect.type != 0) && overrideSequence && !currentMaterial.isAnimated;
						material.setPaused(currentMaterial.isAnimated && overrideSequence);
						material.setDrawStep(step);

						// A highlighted material is added as a new sticker and refreshed.
						// Otherwise the host's existing sticker is updated, and in preview its
						// effect update is scheduled and its animation loaded.
						if (material.highlighted) {
							host.addSticker(material, false);
							material.refresh();
						} else {
							host.updateSticker(material, false);
							if(preview) {
								material.scheduleEffectUpdate();
								material.loadAnimation();
							}
						}
						
						material.setPosition(x, y);
						
						if(!step.hasSubSteps()) {
							if(parent == null) material.setHighlighted(false);
						}
						
						host.setCurrentSticker(material);
				}
			} else if(currentMaterial.type == 1) {
				// A type 1 id must start with font or TEXT: to become a text material; any other
				// id is dropped as in the font case above.
				if(hash.startsWith("font") || hash.startsWith("TEXT:")) {
					TextMaterial2 material = (TextMaterial2) DrawUtils.createDrawMaterial(context, preview, step);
					material.setHighlighted(true);
					material.setListener(listener);
					material.transformed = effect != null && effect.type != 0 && overrideSequence;
					material.setDrawStep(step);

					if (material.highlighted) {
						host.addSticker(material, false);
						material.refresh();
					} else {
						host.updateSticker(material, false);
						if(preview) {
							material.scheduleEffectUpdate();
						}
					}
					
					material.setPosition(x, y);
					
					if(!step.hasSubSteps()) {
						material.setHighlighted(false);
					}
					
					host.setCurrentSticker(material);
				} else {
					if(parent == null) playData.removeStep(step);
					else {
						playData.removeSubSteps(step, parent);
						if(parent.subSteps.isEmpty()) playData.removeStep(parent);
					}
				}
			} else if(currentMaterial.type == 2) {
				TextMaterial material = (TextMaterial) DrawUtils.createDrawMaterial(context, preview, step);
				material.setHighlighted(true);
				material.setListener(listener);
				material.transformed = (effect != null && effect.type != 0) && overrideSequence;
				material.setDrawStep(step);

				if (material.highlighted) {
					host.addSticker(material, false);
					material.refresh();
				} else {
					host.updateSticker(material, false);
					if(preview) {
						material.scheduleEffectUpdate();
					}
				}
				
				material.setPosition(x, y);
				
				if(!step.hasSubSteps()) {
					material.setHighlighted(false);
				}
				
				host.setCurrentSticker(material);
			} else {
				// An unknown material type leaves no current sticker.
				host.setCurrentSticker(null);
			}
		} else if (hash != null) {
			// find currently selected material
			MaterialItem material = host.findSticker(hash);
			if(material == null) {
				if(parent == null) {
					playData.removeStep(step);
				} else {
					playData.removeSubSteps(step, parent);
				}
				return;
			}
			material.setHighlighted(false);

			// -98 replaces the sticker's material data and adds a layer built from its step; 0 and
			// 1 run hit tests on the body and on the handle, and 2 does nothing.
			if(eventType == -98) {
				MaterialData materialData = step.materialConfig;
				material.setMaterialData(materialData);
				material.refresh();
				material.setPosition(x, y);

				DrawStepLayer target = new DrawStepLayer();
				target.setDrawStep(material.getStep());
				host.addSprite(target, false);
			} else if(eventType == 0) {
				material.containsPoint(x, y);
			} else if(eventType == 2) {

			} else if(eventType == 1) {
				material.containsHandle(x, y);
			}
		} else {
			// no media selected, only path
			// brush painted

			if (eventType == 0) {
				// create new brush session
				int brushType = step.brushType;
				// The snapshot is saved only when switching to brush type 6 from another type, not
				// between two consecutive type 6 strokes.
				if (brushType == 6) {
					if (sessionInfo.type != 6)
						sessionInfo.saveSnapshot();
				}
				applyBrush(
						brushType,
						color,
						size,
						step.opacity,
						step.brushId,
						step.brushText,
						step.brushTextUrl,
						step.brushTextFontSize);
				Brush brush = host.getCurrentBrush();
				// Type 6 brushes draw on the main canvas and all others on the drawing canvas.
				brush.setCanvas(brush.getType() == 6 ? host.getCanvas() : host.getDrawCanvas());
				brush.prepare();
				brush.startStroke(x, y);

				// Outside preview the host keeps the stroke, and the stroke is linked to its step.
				if (!preview) {
					if (host != null)
						host.addBrush(brush, false);
					brush.step = step;
				}

				if (host != null) {
					host.setCurrentBrush(brush);
				}
			} else if (eventType == 2) {
				currentBrush.extendStroke(x, y);
			} else if (eventType == 1) {
				currentBrush.endStroke(x, y);
			}
		}
	}
}
