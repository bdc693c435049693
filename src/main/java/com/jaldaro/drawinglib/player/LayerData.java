/*
 * Describes a layer by id, name, hide and selection flags and a list of step ids, with JSON
 * conversion; the flags are stored as 1 or 0.
 */
package com.jaldaro.drawinglib.player;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LayerData implements Serializable {
	static final long serialVersionUID = 1L;
	
	public int layerId;
	public String layerName;
	public boolean hide;
	/**
	 * Stays null until the JSON has a stepIds array or addStepId is called; toJson writes the key
	 * only when the list is non-null.
	 */
	public ArrayList<Integer> stepIds;
	
	public boolean isSelected;
	
	public LayerData(){
		
	}

	public LayerData(JSONObject js){

		try{
			layerId = js.optInt("layerId");
			layerName = js.optString("layerName");
			// Empty names become null so toJson omits them, matching a missing key.
			if(layerName.isEmpty()) layerName = null;

			hide = js.optInt("hide")==1;
			isSelected = js.optInt("isSelected")==1;
			
			JSONArray pids  = js.optJSONArray("stepIds");
			if(pids!=null){
				stepIds = new ArrayList<Integer>();
				for(int i=0;i<pids.length();i++){
					stepIds.add(pids.optInt(i));
				}
			}
		} catch(Exception ex){

		}
	}
	
	public final JSONObject toJson(){
		JSONObject js = new JSONObject();
		try{
			js.put("layerId", layerId);
			if(layerName != null) js.put("layerName", layerName);
			
			js.put("hide", hide ? 1 : 0);
			js.put("isSelected", isSelected?1:0);
			js.put("@class", "LayerData");

			if(stepIds!=null){
				JSONArray ary = new JSONArray();
				for(int i=0;i<stepIds.size();i++){
					ary.put(stepIds.get(i));
				}
				js.put("stepIds", ary);
			}

		} catch(Exception ex){
			return null;
		}
		
		return js;
	}

	/**
	 * Creates the list on first use and ignores duplicates, so adding 4 twice leaves one 4;
	 * contains compares boxed Integers by value.
	 */
	public final void addStepId(int id){
		if(stepIds==null) stepIds = new ArrayList<>();
		
		if(!stepIds.contains(id)) stepIds.add(id);
	}
}
