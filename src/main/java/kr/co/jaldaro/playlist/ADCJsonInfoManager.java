/*
 * Json2String makes the text with a new Gson each call, which leaves out null fields by default.
 * JsonString2File passes the path and text on for writing.
 */
package kr.co.jaldaro.playlist;

import at.markushi.circlebutton.R;

import com.google.gson.Gson;

/**
 * Turns the playlist object into its JSON text and writes that text to a file.
 */
public class ADCJsonInfoManager {

	public static String Json2String(adcjsonobj001 object) {
		return new Gson().toJson(object);
	}

	/**
	 * The first argument names the kind of object (1: adcjsonobj001); every kind is written the
	 * same way. Returns false when the text or path is empty or the file cannot be written.
	 */
	public static boolean JsonString2File(int objectType, String json, String filePath) {
		return R.writeStringToFile(filePath, json);
	}
}
