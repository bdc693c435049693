/*
 * Turns SVG assets into bitmaps or recolored SVG objects, and holds one brush's settings.
 * initRenderer builds the brush object selected by type and pushes color, width, alpha and the
 * path or text into it. copy duplicates the settings, while saveSnapshot, restoreSnapshot and
 * discardSnapshot keep at most one earlier state.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.caverock.androidsvg.SVG;

import java.io.InputStream;

/**
 * Holds the brush tool's settings plus an optional one-level snapshot for undo.
 */
public class SvgItem {
	public int type, color, strokeWidth, alpha, eraserSize, lastBrushType;
	public Brush renderer;
	public boolean selected;
	private String path;
	/**
	 * At most one saved state; while one exists, saveSnapshot keeps the older one.
	 */
	private SvgItem snapshot;
	
	public static Bitmap renderToBitmap(Context context, String svgFile, int size){
		if (svgFile == null) return null;
        
        Bitmap bitmap = null;
		try {
			// only asset paths are rendered, anything else yields null
			if (svgFile.startsWith("asset://")) {
				String loadPath = svgFile.substring(8);
				SVG svg = SVG.getFromAsset(context.getAssets(), loadPath);
				svg.setDocumentHeight(size);
				svg.setDocumentWidth(size);
				bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
				svg.renderToCanvas(new Canvas(bitmap), null);
			}
        } catch (Exception ex) {
            ex.printStackTrace();
        }
		
		return bitmap;
	}
	
	/**
	 * Reads the asset into a string one byte per character, applies literal text replacements, and
	 * parses the result. A null path or any failure returns null. A color or strokeColor of -2, or
	 * a strokeWidth of -1, leaves that text unchanged. Colors are written as six uppercase hex
	 * digits without alpha, so 0xFF336699 turns every fill:none into fill:#336699.
	 */
	public static SVG loadSvg(Context context, String svgFile, int color, int strokeColor, int strokeWidth, int size){
		if (svgFile == null) return null;
		String loadPath = svgFile;
        if (loadPath.startsWith("asset://")) {
            loadPath = loadPath.substring(8);
        }
        
        SVG svg = null;
        
        try {
        	InputStream fIn = context.getAssets().open(loadPath);
	        int ch;
	        StringBuffer strContent = new StringBuffer("");
	        while ((ch = fIn.read()) != -1)
	            strContent.append((char) ch);
	        String svgData = strContent.toString();
	        if (color != -2){
	        	svgData = svgData.replace("fill:none", "fill:"+String.format("#%06X", ((color) & 0x00FFFFFF)));
	        }
	        if (strokeColor != -2){
	        	svgData = svgData.replace("stroke:#010101", "stroke:"+String.format("#%06X", ((strokeColor) & 0x00FFFFFF)));
	        }
	        if (strokeWidth != -1){
	        	svgData = svgData.replace("stroke-width:4", "stroke-width:"+strokeWidth);
	        }
	        svg = SVG.getFromString(svgData);
	        svg.setDocumentHeight(""+size);
    		svg.setDocumentWidth(""+size);
    		fIn.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
		
		return svg;
	}
	
	public String getPath(){
		return path;
	}
	
	/**
	 * Shallow copy: the renderer is shared with the original, and the snapshot is not carried
	 * over.
	 */
	public SvgItem copy(){
		SvgItem item = new SvgItem();
		item.type = type;
		item.color = color;
		item.strokeWidth = strokeWidth;
		item.alpha = alpha;
		item.renderer = renderer;
		item.eraserSize = eraserSize;
		item.selected = selected;
		item.path = path;
		item.lastBrushType = lastBrushType;
		return item;
	}
	
	public void saveSnapshot(){
		// Only the first save since the last restore or discard is kept.
		if (snapshot == null){
			snapshot = new SvgItem();
			snapshot.type = type;
			snapshot.color = color;
			snapshot.strokeWidth = strokeWidth;
			snapshot.alpha = alpha;
			snapshot.renderer = renderer;
			snapshot.eraserSize = eraserSize;
			snapshot.selected = selected;
			snapshot.path = path;
			snapshot.lastBrushType = lastBrushType;
		}
	}
	
	public void initRenderer(Context context) {
		// The old renderer is cleared before a new one is made. Type values not listed below, such
		// as 9 or 10, keep that cleared renderer.
		if (renderer != null) {
			renderer.clear();
		}
		switch (type) {
		case 0:
			renderer = new SolidBrush();
			break;
		case 1:
			renderer = new BlurBrush();
			break;
		case 2:
			renderer = new GlowBrush();
			break;
		case 3:
			renderer = new CrayonBrush();
			break;
		case 4:
			renderer = new InnerBlurBrush();
			break;
		case 5:
			renderer = new ColorCycleBrush();
			break;
		case 6:
			renderer = new EraserBrush();
			break;
		case 7:
			renderer = new ParticleBrush();
			break;
		case 8:
			renderer = new ArrowBrush();
			break;
		case 11:
			renderer = new ImageStampBrush();
			break;
		case 12:
			renderer = new TextPathBrush();
			break;
		}
		// Settings are pushed before prepare(), so they are already in place when it runs.
		renderer.setContext(context);
		renderer.setColor(color);
		renderer.setStrokeWidth(strokeWidth);
		renderer.setAlpha(alpha);
		// Stamp brushes receive this item's path. Text brushes take their text and font from
		// DrawUtils.textBrushSettings.
		if (renderer instanceof ImageStampBrush) {
			((ImageStampBrush)renderer).imagePath = path;
		}
		if (renderer instanceof TextPathBrush) {
			((TextPathBrush)renderer).text = DrawUtils.textBrushSettings.text;
			((TextPathBrush)renderer).fontSpec = DrawUtils.textBrushSettings.textKey;
			// Replaces the stroke width set from strokeWidth with the overlay's value for text brushes.
			renderer.setStrokeWidth(DrawUtils.textBrushSettings.textSize);
		}
		renderer.prepare();
	}

	public void setPath(String path, boolean recent) {
		this.path = path;
		// The path is added to recent stickers only when it is non-null and recent is true.
		if (path != null && recent) {
			AppUtils2.addRecentSticker(path);
		}
	}
	
	public boolean matchesPath(String path){
		// Case-insensitive; false whenever this item has no path.
		return this.path != null && this.path.equalsIgnoreCase(path);
	}

	public void restoreSnapshot(){
		if (snapshot != null){
			type = snapshot.type;
			color = snapshot.color;
			strokeWidth = snapshot.strokeWidth;
			alpha = snapshot.alpha;
			renderer = snapshot.renderer;
			eraserSize = snapshot.eraserSize;
			selected = snapshot.selected;
			lastBrushType = snapshot.lastBrushType;
			// Restoring goes through setPath with recent set to true, so a restored path is added
			// to recent stickers again.
			setPath(snapshot.path, true);
			// Clearing makes restore one-shot; a second call does nothing until saveSnapshot runs
			// again.
			snapshot = null;
		}
	}
	
	public void discardSnapshot(){
		snapshot = null;
	}
}
