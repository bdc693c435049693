/*
 * Keeps per-tool lists of recently used colors, as Integer color values, and seeds them from color
 * resources when constructed. Each add method ignores a color already in its list, drops the last
 * entry once the list holds 8, and inserts the new color near the front, so the lists behave as
 * capped most-recent-first histories. Background colors go in after a fixed leading block instead
 * of at index 0. The Context is transient, so after deserialization it must be set again before a
 * reset, or before the null-list recovery in some add methods, can run.
 */
package com.jaldaro.drawinglib.draw;

import android.content.Context;

import com.jaldaro.drawinglib.R;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.AppUtils2;

/**
 * Holds colors selected recently by user
 */
public final class ColorConfig implements Serializable {

	/**
	 * Static, so it is not part of the serialized state.
	 */
	public static int colorVersion;
	static final long serialVersionUID = 1L;

	/**
	 * Each list is capped at 8 by its add method, with newer entries nearer the front.
	 */
	public ArrayList<Integer> recentlyUsedBGColor;
	public ArrayList<Integer> recentlyUsedBrushColor;
	public ArrayList<Integer> recentlyUsedTextColor;
	public ArrayList<Integer> recentlyUsedShapeColor;
	public ArrayList<Integer> recentlyUsedShapeEdgeColor; //Shape Edge Color
	public ArrayList<Integer> recentlyUsedTextEdgeColor;
	/**
	 * Created empty here; no seeding or add method fills it.
	 */
	ArrayList<Integer> recentlyUsedFloodFillColor;
	/**
	 * Used only for resource color lookups during seeding and resets.
	 */
	public transient Context context;
	
	public ColorConfig(Context context) {
		this.context = context;
		recentlyUsedBGColor = new ArrayList<Integer>( );
		recentlyUsedBrushColor = new ArrayList<Integer>( );
		recentlyUsedTextColor = new ArrayList<Integer>( );
		recentlyUsedShapeColor = new ArrayList<Integer>( );
		recentlyUsedShapeEdgeColor = new ArrayList<Integer>( );
		recentlyUsedTextEdgeColor = new ArrayList<Integer> ( );
		recentlyUsedFloodFillColor = new ArrayList<Integer>( );
		// The fixed leading block is 3 entries online and 2 offline, matching the insertion index
		// addBgColor uses.
		if ( AppUtils2.onlineEdition ) {
			recentlyUsedBGColor.add( 0 ); // Transparent
		}
			
		recentlyUsedBGColor.add( -1 );
		recentlyUsedBGColor.add( -16777216 );
		// Each of these goes in right after the fixed block, so the last one added sits first
		// among them. Offline the list ends as the two fixed entries, then brown, yellow, purple,
		// red, green, blue.
		addBgColor( context.getResources().getColor( R.color.color_dark_blue ) );
		addBgColor( context.getResources().getColor( R.color.color_dark_green ) );
		addBgColor( context.getResources().getColor( R.color.color_dark_red ) );
		addBgColor( context.getResources().getColor( R.color.color_purple ) );
		addBgColor( context.getResources().getColor( R.color.color_yellow ) );
		// Both editions end at exactly 8 entries: 3 fixed plus 5 online, or 2 fixed plus 6
		// offline. The next new background color therefore evicts the last entry.
		if ( !AppUtils2.onlineEdition )
			addBgColor(context.getResources().getColor( R.color.color_brown ) );
		
		
		// Each seed is inserted at index 0, so yellow ends first and dark green last, and the list
		// is already full. The first new color evicts dark green. The same holds for the text,
		// text edge, shape and shape edge seeds below.
		addBrushColor( context.getResources().getColor( R.color.color_dark_green ) );
		addBrushColor( context.getResources().getColor( R.color.color_dark_blue ) );
		addBrushColor( context.getResources().getColor( R.color.color_dark_red ) );
		addBrushColor( context.getResources().getColor( R.color.color_light_blue ) );
		addBrushColor( context.getResources().getColor( R.color.color_light_green ) );
		addBrushColor( context.getResources().getColor( R.color.color_brown ) );
		addBrushColor( context.getResources().getColor( R.color.color_purple ) );
		addBrushColor( context.getResources().getColor( R.color.color_yellow ) );
		
		addTextColor( context.getResources().getColor( R.color.color_dark_green ) );
		addTextColor( context.getResources().getColor( R.color.color_dark_blue ) );
		addTextColor( context.getResources().getColor( R.color.color_dark_red ) );
		addTextColor( context.getResources().getColor( R.color.color_light_blue ) );
		addTextColor( context.getResources().getColor( R.color.color_light_green ) );
		addTextColor( context.getResources().getColor( R.color.color_brown ) );
		addTextColor( context.getResources().getColor( R.color.color_purple ) );
		addTextColor( context.getResources().getColor( R.color.color_yellow ) );
		
		addTextEdgeColor( context.getResources().getColor( R.color.color_dark_green ) );
		addTextEdgeColor( context.getResources().getColor( R.color.color_dark_blue ) );
		addTextEdgeColor( context.getResources().getColor( R.color.color_dark_red ) );
		addTextEdgeColor( context.getResources().getColor( R.color.color_light_blue ) );
		addTextEdgeColor( context.getResources().getColor( R.color.color_light_green ) );
		addTextEdgeColor( context.getResources().getColor( R.color.color_brown ) );
		addTextEdgeColor( context.getResources().getColor( R.color.color_purple ) );
		addTextEdgeColor( context.getResources().getColor( R.color.color_yellow ) );
		
		addShapeColor( context.getResources().getColor( R.color.color_dark_green ) );
		addShapeColor( context.getResources().getColor( R.color.color_dark_blue ) );
		addShapeColor( context.getResources().getColor( R.color.color_dark_red ) );
		addShapeColor( context.getResources().getColor( R.color.color_light_blue ) );
		addShapeColor( context.getResources().getColor( R.color.color_light_green ) );
		addShapeColor( context.getResources().getColor( R.color.color_brown ) );
		addShapeColor( context.getResources().getColor( R.color.color_purple ) );
		addShapeColor( context.getResources().getColor( R.color.color_yellow ) );
		
		addShapeEdgeColor( context.getResources().getColor( R.color.color_dark_green ) );
		addShapeEdgeColor( context.getResources().getColor( R.color.color_dark_blue ) );
		addShapeEdgeColor( context.getResources().getColor( R.color.color_dark_red ) );
		addShapeEdgeColor( context.getResources().getColor( R.color.color_light_blue ) );
		addShapeEdgeColor( context.getResources().getColor( R.color.color_light_green ) );
		addShapeEdgeColor( context.getResources().getColor( R.color.color_brown ) );
		addShapeEdgeColor( context.getResources().getColor( R.color.color_purple ) );
		addShapeEdgeColor( context.getResources().getColor( R.color.color_yellow ) );
	}
	
	/**
	 * Replaces the list rather than clearing it and reseeds the defaults. It needs context, so it
	 * fails on an instance whose context was not set after deserialization.
	 */
	public void resetShapeEdgeColors () {
		recentlyUsedShapeEdgeColor = new ArrayList<Integer>( );
		addShapeEdgeColor( context.getResources().getColor( R.color.color_dark_green ) );
		addShapeEdgeColor( context.getResources().getColor( R.color.color_dark_blue ) );
		addShapeEdgeColor( context.getResources().getColor( R.color.color_dark_red ) );
		addShapeEdgeColor( context.getResources().getColor( R.color.color_light_blue ) );
		addShapeEdgeColor( context.getResources().getColor( R.color.color_light_green ) );
		addShapeEdgeColor( context.getResources().getColor( R.color.color_brown ) );
		addShapeEdgeColor( context.getResources().getColor( R.color.color_purple ) );
		addShapeEdgeColor( context.getResources().getColor( R.color.color_yellow ) );
	}
	
	/**
	 * A color already present keeps its position instead of moving to the front. Unlike the text
	 * and shape lists, -1 is accepted here.
	 */
	public final void addBrushColor(int color) {
		if ( recentlyUsedBrushColor.contains( color ) )
			return;
		if (recentlyUsedBrushColor.size() >= 8) {
			recentlyUsedBrushColor.remove(recentlyUsedBrushColor.size() - 1);
		}
		recentlyUsedBrushColor.add(0, color);
	}
	
	public void resetTextEdgeColors () {
		recentlyUsedTextEdgeColor = new ArrayList<Integer>( );
		addTextEdgeColor( context.getResources().getColor( R.color.color_dark_green ) );
		addTextEdgeColor( context.getResources().getColor( R.color.color_dark_blue ) );
		addTextEdgeColor( context.getResources().getColor( R.color.color_dark_red ) );
		addTextEdgeColor( context.getResources().getColor( R.color.color_light_blue ) );
		addTextEdgeColor( context.getResources().getColor( R.color.color_light_green ) );
		addTextEdgeColor( context.getResources().getColor( R.color.color_brown ) );
		addTextEdgeColor( context.getResources().getColor( R.color.color_purple ) );
		addTextEdgeColor( context.getResources().getColor( R.color.color_yellow ) );
		
	}
	
	/**
	 * Removal takes the last entry and insertion lands after the fixed block, so the fixed entries
	 * stay at the front. Example offline with 8 entries: adding a new color removes index 7, then
	 * inserts at index 2.
	 */
	public final void addBgColor(int color) {
		if ( recentlyUsedBGColor.contains( color ) )
			return;
		if (recentlyUsedBGColor.size() >= 8) {
			recentlyUsedBGColor.remove(recentlyUsedBGColor.size() - 1);
		}
		
		recentlyUsedBGColor.add(AppUtils2.onlineEdition ? 3 : 2, color);
	}

	public void resetShapeColors() {
		recentlyUsedShapeColor = new ArrayList<Integer>( );
		addShapeColor( context.getResources().getColor( R.color.color_dark_green ) );
		addShapeColor( context.getResources().getColor( R.color.color_dark_blue ) );
		addShapeColor( context.getResources().getColor( R.color.color_dark_red ) );
		addShapeColor( context.getResources().getColor( R.color.color_light_blue ) );
		addShapeColor( context.getResources().getColor( R.color.color_light_green ) );
		addShapeColor( context.getResources().getColor( R.color.color_brown ) );
		addShapeColor( context.getResources().getColor( R.color.color_purple ) );
		addShapeColor( context.getResources().getColor( R.color.color_yellow ) );
	}

	/**
	 * Rejects -1 as well as duplicates. There is no null-list recovery here, unlike the edge and
	 * shape variants.
	 */
	public final void addTextColor(int color) {
		if ( recentlyUsedTextColor.contains( color ) || color == -1)
			return;
		if ( recentlyUsedTextColor.size() >= 8 ) {
			recentlyUsedTextColor.remove( recentlyUsedTextColor.size() - 1 );
		}
		recentlyUsedTextColor.add(0, color);
	}
	
	/**
	 * When the list is null, the reset builds a new list and calls back into this method for each
	 * default. Those inner calls see a non-null list, so the recursion stops after one level, and
	 * the requested color is then added on top of the defaults.
	 */
	public final void addTextEdgeColor(int color) {
		if ( recentlyUsedTextEdgeColor == null ) {
			resetTextEdgeColors();
		}
		if ( recentlyUsedTextEdgeColor.contains( color ) || color == -1)
			return;
		if ( recentlyUsedTextEdgeColor.size() >= 8 ) {
			recentlyUsedTextEdgeColor.remove( recentlyUsedTextEdgeColor.size() - 1 );
		}
		recentlyUsedTextEdgeColor.add(0, color);
	}
	
	/**
	 * Recovers a null list the same way as addTextEdgeColor, and also rejects -1.
	 */
	public final void addShapeColor(int color) {
		if ( recentlyUsedShapeColor == null ) {
			resetShapeColors();
		}
		if ( recentlyUsedShapeColor.contains( color ) || color == -1)
			return;
		if ( recentlyUsedShapeColor.size() >= 8 ) {
			recentlyUsedShapeColor.remove( recentlyUsedShapeColor.size() - 1 );
		}
		recentlyUsedShapeColor.add(0, color);
	}
	
	/**
	 * Recovers a null list through resetShapeEdgeColors. Unlike the text and shape lists, -1 is
	 * accepted here.
	 */
	public final void addShapeEdgeColor(int color) {
		if (recentlyUsedShapeEdgeColor == null) {
			resetShapeEdgeColors();
		}
		if (recentlyUsedShapeEdgeColor.contains(color))
			return;
		if (recentlyUsedShapeEdgeColor.size() >= 8) {
			recentlyUsedShapeEdgeColor.remove(recentlyUsedShapeEdgeColor.size() - 1);
		}
		recentlyUsedShapeEdgeColor.add(0, color);
	}
}
