/*
 * Holds the style of a drawn material: text settings, rotation and scale factors, edge and fill
 * colors, opacity, animation flags and an EffectData, with JSON conversion and copying. lastConfig
 * nests another MaterialData that the JSON constructor and toJson handle recursively. The default
 * constructor sets non-zero defaults that the JSON constructor does not apply, so missing keys
 * parse as 0 or false.
 */
package com.jaldaro.drawinglib.player;

import java.io.Serializable;

import org.json.JSONObject;

public class MaterialData implements Serializable{
	static final long serialVersionUID = -2801330185350470233L;
	
	public int type;
	public int textSize;
	public int textColor;
	public int textAlign;
	public String text;
	public int textOutlineColor;
	public int textOutlineSize;
	public int textSecondaryColor;
	public boolean textShowShadow;
	public float rotateAngle;
	public float scaleFactor;
	public float scaleFactorX,scaleFactorY;
	
	public int edgeColor;
	public int fillColor;
	public int edgeSize;
	public int opacity;
	
	public boolean isAnimated;
	public boolean playAnimationOnce;
	public int animationSpeed;
	
	/**
	 * Marked transient, so Java serialization skips it; neither the JSON methods nor copy touch
	 * it.
	 */
	public transient EffectData effectCache;
	public EffectData effectData;
	
	public MaterialData lastConfig;
	
	
	public MaterialData(){
		// Edge and fill color and edge size start at -1, opacity at 255 and animationSpeed at 100;
		// a fresh EffectData has speed 1.
		edgeColor = -1;
		fillColor = -1;
		edgeSize = -1;
		opacity = 255;
		
		isAnimated = false;
		playAnimationOnce = false;
		animationSpeed = 100;
		
		effectData = new EffectData();
	}
	
	/**
	 * Any exception is swallowed, leaving the remaining fields at 0, false or null.
	 */
	public MaterialData(JSONObject js){
		try{
			// Parsed first and recursively, so a chain of nested lastConfig objects becomes a
			// chain of MaterialData.
			JSONObject lastVersion = js.optJSONObject("lastConfig");
			if(lastVersion!=null){
				lastConfig = new MaterialData(lastVersion);
			}

			type = js.optInt("type");
			textSize = js.optInt("textSize");
			textColor = js.optInt("textColor");
			textAlign = js.optInt("textAlign");
			
			
			text = js.optString("text");
			if(text.isEmpty()){
				text = null;
			}
			
			// Absent float keys parse to 0, like the other missing keys.
			rotateAngle = (float)js.optDouble("rotateAngle", 0);
			scaleFactor = (float)js.optDouble("scaleFactor", 0);
			
			scaleFactorX = (float)js.optDouble("scaleFactorX", 0);
			scaleFactorY = (float)js.optDouble("scaleFactorY", 0);
			
			edgeColor = js.optInt("edgeColor");
			edgeSize = js.optInt("edgeSize");
			
			fillColor = js.optInt("fillColor");
			// A missing opacity key gives 0 here, not the 255 of the default constructor; likewise
			// edge and fill colors fall to 0, not -1.
			opacity = js.optInt("opacity");
			
			isAnimated = js.optInt("isAnimated")==1;
			// The flag is read from and written to the key playOnce.
			playAnimationOnce = js.optInt("playOnce")==1;
			animationSpeed = js.optInt("animationSpeed");
			
			
			textOutlineSize = js.optInt("textOutlineSize");
			textOutlineColor = js.optInt("textOutlineColor");
			textSecondaryColor = js.optInt("textSecondaryColor");
			textShowShadow = js.optInt("textShowShadow")==1;
			
			// optJSONObject yields null when effectData is absent, and EffectData then ends with
			// speed 0 instead of 1.
			effectData = new EffectData(js.optJSONObject("effectData"));
		}
		catch(Exception ex){
			
		}
	}
	
	/**
	 * Starts from the default constructor, so any field not assigned below keeps those defaults;
	 * effectData is copied into a new object.
	 */
	public final MaterialData copy(){
		MaterialData m2 = new MaterialData();
		
		m2.text = text;
		m2.rotateAngle = rotateAngle;
		m2.scaleFactor = scaleFactor;
		
		m2.scaleFactorX = scaleFactorX;
		m2.scaleFactorY = scaleFactorY;
		
		m2.textColor = textColor;
		m2.textSize = textSize;
		m2.textAlign = textAlign;
		
		m2.type = type;
		
		m2.fillColor = fillColor;
		m2.edgeColor = edgeColor;
		m2.edgeSize = edgeSize;
		
		m2.opacity = opacity;
		
		m2.isAnimated = isAnimated;
		m2.animationSpeed = animationSpeed;
		m2.playAnimationOnce = playAnimationOnce;
		
		m2.textSecondaryColor = textSecondaryColor;
		m2.textOutlineColor = textOutlineColor;
		m2.textOutlineSize = textOutlineSize;
		m2.textShowShadow = textShowShadow;
		
		m2.effectData = effectData != null ? effectData.copy() : null;
		
		return m2;
	}

	public final JSONObject toJson(){
		JSONObject js = new JSONObject();
		try{
			if(lastConfig != null) js.put("lastConfig", lastConfig.toJson());
			js.put("@class", "MaterialData");
			js.put("type", type);
			js.put("textSize", textSize);
			js.put("textColor", textColor);
			js.put("textAlign", textAlign);
			if(text!=null){
				js.put("text", text);
			}
			
			js.put("rotateAngle",rotateAngle);
			js.put("scaleFactor", scaleFactor);
			
			js.put("scaleFactorX", scaleFactorX);
			js.put("scaleFactorY", scaleFactorY);
			
			js.put("edgeColor", edgeColor);
			js.put("edgeSize", edgeSize);
			
			js.put("fillColor", fillColor);
			
			js.put("opacity", opacity);
			
			js.put("isAnimated", isAnimated ? 1 : 0);
			js.put("playOnce", playAnimationOnce ? 1 : 0);
			js.put("animationSpeed", animationSpeed);
			
			
			js.put("textOutlineSize", textOutlineSize);
			js.put("textOutlineColor", textOutlineColor);
			js.put("textSecondaryColor", textSecondaryColor);
			js.put("textShowShadow", textShowShadow ? 1 : 0);
			
			if(effectData != null) js.put("effectData", effectData.toJson());
			
		} catch(Exception ex){
			// Prints the stack trace and returns null instead of a partial object.
			ex.printStackTrace();
			return null;
		}
		return js;
	}
	
	
}
