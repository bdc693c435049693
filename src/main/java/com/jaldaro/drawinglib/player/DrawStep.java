/*
 * Holds one recorded drawing action and converts it to and from JSON. Its nested sub-steps and its
 * MaterialData config are parsed, copied and serialized recursively through the same methods.
 * Parsing maps empty strings to null and toJson omits null strings, so those fields survive a
 * round trip; isPlaced travels as 1 or 0. copy builds a separate tree whose sub-step list,
 * sub-steps and material are new objects.
 */
package com.jaldaro.drawinglib.player;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrawStep implements Serializable{
	/**
	 * Changing this value makes previously serialized DrawStep objects fail to deserialize.
	 */
	static final long serialVersionUID = 3138592985833270739L;
	public int brushType;
	public float posX,posY;
	public int eventType,color,size,opacity;
	public ArrayList<DrawStep> subSteps;
	public String materialId;
	
	public int id;
	public int layerId;
	
	public String brushId;
	public String brushTextUrl;
	public String brushText;
	public int brushTextFontSize;
	
	public boolean isPlaced;

	public MaterialData materialConfig;

	
	public DrawStep(){
		subSteps = new ArrayList<DrawStep>();
	}
	
	/**
	 * Any exception is swallowed, leaving later fields at their defaults; materialConfig is read
	 * last with getJSONObject, so a step without that key keeps every other field and a null
	 * materialConfig.
	 */
	public DrawStep(JSONObject js){
		try{
			brushType = js.optInt("brushType");
			materialId = js.optString("materialId");
			if(materialId.isEmpty()) materialId = null;
			
			id = js.optInt("id");
			layerId = js.optInt("layerId");
			
			
			eventType = js.optInt("eventType");
			posX = (float)js.optDouble("posX");
			posY = (float)js.optDouble("posY");
			color = js.optInt("color");
			size = js.optInt("size");
			opacity = js.optInt("opacity");
			brushId = js.optString("brushId");
			if(brushId.isEmpty()) brushId = null;
			
			brushTextUrl = js.optString("brushTextUrl");
			if(brushTextUrl.isEmpty()) brushTextUrl = null;
			
			brushText = js.optString("brushText");
			if(brushText.isEmpty()) brushText = null;
			
			isPlaced = js.optInt("isPlaced")==1;
			brushTextFontSize = js.optInt("brushTextFontSize");
			
 
			// each entry of "subSteps" wraps its steps in a "drawStep" array
			JSONArray substepArray = js.optJSONArray("subSteps");
			subSteps = new ArrayList<DrawStep>();
			if(substepArray!=null){
				for(int i=0;i<substepArray.length();i++){
					// Steps from every wrapper are appended in order into one flat list, so two
					// wrappers holding 2 and 3 steps give 5 sub-steps.
					JSONArray stepData = substepArray.getJSONObject(i).getJSONArray("drawStep");
					for(int j=0;j<stepData.length();j++){
						JSONObject stepJson = stepData.getJSONObject(j);
						DrawStep sstep = new DrawStep(stepJson);
						subSteps.add(sstep);
					}
				}
			}
			
			JSONObject materialJson = js.getJSONObject("materialConfig");
			materialConfig = new MaterialData(materialJson);
			
		} catch(Exception ex){
			
		}
	}
	
	public final DrawStep copy(){
		DrawStep copy = new DrawStep();
		copy.brushType = brushType;
		
		copy.materialId = materialId;
		copy.eventType = eventType;
		copy.posX = posX;
		copy.posY = posY;
		copy.color = color;
		copy.size = size;
		copy.opacity = opacity;
 
		copy.subSteps = new ArrayList<DrawStep>();
 
 		copy.id = id;
		copy.layerId = layerId;
		
		if(subSteps!=null){
			for(int i=0;i<subSteps.size();i++){
				DrawStep step = subSteps.get(i);
				copy.subSteps.add(step.copy());
			}
		}
		
		copy.materialConfig = materialConfig!=null ? materialConfig.copy() : null;
		
		return copy;
	}
	
	public final DrawStep getSubStep(int index){
		// Out-of-range indexes, including negatives, return null rather than throwing.
		return (index >= 0 && index < subSteps.size()) ? subSteps.get(index) : null;
	}
	
	public final JSONObject toJson(){
		JSONObject js = new JSONObject();
		try{
			js.put("brushType",brushType);
			
			if(materialId != null) js.put("materialId", materialId);
			
			js.put("id", id);
			js.put("layerId", layerId);
			
			js.put("eventType", eventType);
			js.put("posX", posX);
			js.put("posY", posY);
			js.put("color", color);
			js.put("size", size);
			js.put("opacity", opacity);
			// The @class tag is written here but not read back by the JSON constructor.
			js.put("@class", "DrawStep");
			
			if(brushId!=null){
				js.put("brushId",brushId);
			}
			
			if(brushTextUrl!=null){
				js.put("brushTextUrl", brushTextUrl);
			}
			
			
			if(brushText!=null){
				js.put("brushText", brushText);
			}
			
			js.put("isPlaced", isPlaced ? 1 : 0);
			js.put("brushTextFontSize", brushTextFontSize);
			
			// All sub-steps go into a single wrapper object under drawStep, the shape the
			// constructor flattens; an empty list writes no subSteps key, which parses back to an
			// empty list.
			if(subSteps!=null && subSteps.size()>0){
				JSONArray jsA = new JSONArray();
				JSONObject subObject = new JSONObject();
				JSONArray ary = new JSONArray();
				for(int i=0;i<subSteps.size();i++){
					JSONObject step = subSteps.get(i).toJson();
					ary.put(step);
				}
				if(ary.length()>0){
					subObject.put("drawStep", ary);
				}
				jsA.put(subObject);
				js.put("subSteps", jsA);
			}
			
			
			if(materialConfig != null) js.put("materialConfig", materialConfig.toJson());
			
		} catch(Exception ex){
			return null;
		}
		return js;
		
	}

	/**
	 * Renumbers the added step with its index and moves it onto this step's layer, so adding to a
	 * step that already has two sub-steps sets id 2.
	 */
	public final void addSubStep(DrawStep step){
		step.id = subSteps.size();
		step.layerId = layerId;
		
		subSteps.add(step);
	}
	
	public final boolean hasSubSteps(){
		return subSteps.size()>0;
	}
	
	
	@Override
	public String toString() {
		// A textSize of -1 marks a step or sub-step without materialConfig.
		String ts = "DrawStep[MaterialId:" + materialId + ", BrushType:" + brushType + ", eventType" + eventType + ", textSize:" + (materialConfig!=null ? materialConfig.textSize:-1) + "] substeps {";
		for(int i=0;i<subSteps.size();i++){
			DrawStep s = subSteps.get(i);
			
			if(s!=null){
				ts += "(" + s.materialId + ",textSize:" + (s.materialConfig!=null ? s.materialConfig.textSize : -1) + ")\n";
			}
		}
		return ts + "}\n";
	}
	
	
}
