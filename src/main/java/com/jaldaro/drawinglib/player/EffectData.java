/*
 * Stores an effect's type, sub-type and speed, with JSON conversion and copying.
 */
package com.jaldaro.drawinglib.player;

import java.io.Serializable;

import org.json.JSONObject;

public class EffectData implements Serializable {
	static final long serialVersionUID = 1L;
	
	public int type;
	public int subType;
	public float speed;

	/**
	 * Type 0 and speed 1 match what the JSON constructor yields for an object missing those keys.
	 */
	public EffectData(){
		type = 0;
		speed = 1;
	}
	
	/**
	 * Does not run the default constructor: when js is null the NullPointerException is swallowed
	 * and type, subType and speed all stay 0.
	 */
	public EffectData(JSONObject js){
		try{
			type = js.optInt("type");
			subType = js.optInt("subType");
 			// A missing key falls back to the default speed of 1.
 			speed = (float)js.optDouble("speed", 1);
			
		} catch(Exception ex){}
	}
	
	public final EffectData copy(){
		EffectData copy = new EffectData();
		
		copy.type = type;
		copy.subType= subType;
		copy.speed = speed;
		
		return copy;
	}
	
	public final JSONObject toJson(){
		JSONObject js = new JSONObject();
		try{
			
			js.put("type", type);
			js.put("subType",subType);
			js.put("speed", speed);
			js.put("@class", "EffectData");
		} catch(Exception ex){
			return null;
		}
		return js;
	}
	
	@Override
	public String toString() {
		return "EffectData[" + hashCode() + "] type:" + type + ":sybtype:"+ subType + ":speed:" + speed;
	}

}
