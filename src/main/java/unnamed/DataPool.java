/*
 * Caches bitmaps, typefaces and other loaded objects by string key in a 30-entry LRU cache, behind
 * a single shared instance that init creates. Loaders look first in the cache, then in the archive
 * named by dataPath, then in files, app resources, assets or content URIs, and store what they
 * build under the key they were asked for. The recycleOnEvict, pendingRecycles and onEmptyCallback
 * fields are shared with DataPoolCache: clearCache sets them so that evictAll releases every entry
 * and reports when the last one is gone. Each bitmap getter and removeBitmap turns recycleOnEvict
 * off again, so evictions during normal use leave the evicted bitmaps alone.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.LruCache;

import com.caverock.androidsvg.SVG;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DataPool
{

    /**
     * Stays null until init is called, so getInstance returns null before then.
     */
    private static DataPool instance = null;
    public Context context;
    public String dataPath;
    public LruCache<String, Object> cache;
    /**
     * Read by DataPoolCache.entryRemoved; only while true do evicted bitmaps get recycled and
     * players released.
     */
    boolean recycleOnEvict;
    /**
     * Number of entries clearCache still expects to be released; DataPoolCache counts it down and
     * runs onEmptyCallback when it reaches zero.
     */
    int pendingRecycles;
    Runnable onEmptyCallback;

    private DataPool(Context context1)
    {
        context = context1;
        // DataPoolCache does not override sizeOf, so each entry counts as one toward the limit of
        // 30, whatever its size.
        cache = new DataPoolCache(this, 30);
    }

    /**
     * Edits the SVG source as text before parsing it: -2 for a color and -1 for the width mean
     * leave that style alone. For example, fillColor 0xFFFF0000 masked with 0xffffff gives
     * "fill:#FF0000", which replaces every "fill:none", so any alpha in the color is dropped.
     * Returns null if parsing fails.
     */
    private static SVG renderSvg(byte svgBytes[], int fillColor, int strokeColor, int strokeWidth, int scale)
    {
        String string = new String(svgBytes);
        // \p{C} also matches line breaks and tabs, so the parser receives the document as one
        // line.
        string = string.replaceAll("\\p{C}", "");
        if(fillColor != -2)
            string = string.replace("fill:none", (new StringBuilder("fill:")).append(String.format("#%06X", new Object[] {
                Integer.valueOf(fillColor & 0xffffff)
            })).toString());
        if(strokeColor != -2)
            string = string.replace("stroke:#010101", (new StringBuilder("stroke:")).append(String.format("#%06X", new Object[] {
                Integer.valueOf(strokeColor & 0xffffff)
            })).toString());
        if(strokeWidth != -1)
            string = string.replace("stroke-width:4", (new StringBuilder("stroke-width:")).append(strokeWidth).toString());
        SVG svg = null;
        try {
	        svg = SVG.getFromString(string);
	        // Width and height both get the same value, so the document is sized to a square of
	        // side scale.
	        svg.setDocumentWidth((new StringBuilder()).append(scale).toString());
	        svg.setDocumentHeight((new StringBuilder()).append(scale).toString());
        } catch(Exception ignored) {
        }
        return svg;
    }

    public static synchronized DataPool getInstance()
    {
        return instance;
    }

    /**
     * A later call keeps the existing instance and its cache and only swaps in the new context.
     */
    public static synchronized DataPool init(Context context1)
    {
        if(instance == null)
            instance = new DataPool(context1);
        else
            instance.context = context1;
        return instance;
    }

    private static byte[] readFileBytes(String s) throws IOException
    {
        ByteArrayOutputStream outputStream = null;
        File file = new File(s.replace("file://", ""));
        if(file.exists() && !s.startsWith("asset:"))
        {
            InputStream inputStream = null;
            try
            {
                byte buffer[] = new byte[4096];
                int count = 0;
                inputStream = new FileInputStream(file);
                outputStream = new ByteArrayOutputStream();
                for(;(count = inputStream.read(buffer)) != -1;outputStream.write(buffer, 0, count));
            }
            catch(Throwable e)
            {
                if(outputStream != null)
                    try
                    {
                        outputStream.close();
                    }
                    catch(IOException ignored) { }
                if(inputStream != null)
                    try
                    {
                        inputStream.close();
                    }
                    catch(IOException ignored) { }
                throw e;
            }
            try
            {
                outputStream.close();
            }
            catch(IOException ignored) { }
            try
            {
                inputStream.close();
            }
            catch(IOException ignored) { }
            return outputStream.toByteArray();
        } else
        {
            return null;
        }
    }

    public final Bitmap getBitmap(String s, int i)
    {
        // Turned off so that an eviction caused by the put below is neither recycled nor counted
        // against pendingRecycles.
        recycleOnEvict = false;
        Bitmap bitmap = (Bitmap)cache.get(s);
        // A recycled bitmap can't be drawn, so the stale entry is dropped and the image is loaded
        // again.
        if(bitmap != null && bitmap.isRecycled())
        {
            cache.remove(s);
            bitmap = null;
        }
        if(bitmap == null)
        {
            bitmap = AppUtils2.loadBitmapFromPath(s, context, i);
            if(bitmap != null)
                cache.put(s, bitmap);
        }
        return bitmap;
    }

    public final Bitmap getScaledBitmap(String s, boolean scale, int i)
    {
        // Always asks for scaling, with no square padding and no video frame, whatever the scale
        // argument holds.
        return getBitmapWithOptions(s, true, i, false, false);
    }

    public final Bitmap getBitmapWithOptions(String s, boolean scale, int i, boolean square, boolean isVideo)
    {
        return getBitmapFull(s, scale, i, square, isVideo, 0);
    }

    /**
     * Sources are tried in order: cache, archive, video frame, numeric resource id, then URI; a
     * loaded bitmap is then scaled, padded to a square and rotated as asked. The cache key is only
     * s, so a later call for the same id gets the first cached result whatever size, square or
     * rotation it asks for.
     */
    public final Bitmap getBitmapFull(String s, boolean scale, int i, boolean square, boolean isVideo, int rotation)
    {
        recycleOnEvict = false;
        if(s == null)
            return null;
        Bitmap bitmap = (Bitmap)cache.get(s);
        if(bitmap != null && bitmap.isRecycled())
        {
            cache.remove(s);
            bitmap = null;
        }
        InputStream inputstream;
        BitmapFactory.Options options;
        if(bitmap == null)
        {
            AppUtils2.logDebug((new StringBuilder("in get bitmap>>>>>>>>>>>>>>>>>>>>>>")).append(dataPath).append(":bitmapId:").append(s).toString());
            System.out.println((new StringBuilder("in get bitmap>>>>>>>>>>>>>>>>>>>>>>")).append(dataPath).append(":bitmapId:").append(s).append(":des:").append(i).append(":scale:").append(scale).toString());
            if(dataPath != null)
            {
                bitmap = AppUtils2.loadBitmapFromZip(dataPath, s, i, scale, isVideo);
                System.out.println((new StringBuilder("in get bitm afrom gbf>>>>>>>>>>>>>")).append(s).append(":bit:").append(bitmap).toString());
                if(bitmap == null && s.contains("file://"))
                {
                    String path = s.replace("file://", "");
                    bitmap = AppUtils2.loadBitmapFromZip(dataPath, path, i, scale, isVideo);
                }
            }
            if(bitmap == null)
            {
                AppLog.debug("DataPool", (new StringBuilder("in DataPool get bitmap>>>>>>>>>>>>>>>>>")).append(isVideo).toString());
                if(isVideo)
                {
                    bitmap = AppUtils2.getVideoFrame(s);
                    if(bitmap != null)
                        bitmap = AppUtils2.scaleBitmapKeepRatio(bitmap, i, (int)((float)i * DrawUtils.aspectRatio));
                    else
                        AppLog.debug("DataPool", "in get bitmap, is video BG null>>>>>>>>>>>>>>>>>");
                } else
                {
                    // a bitmap id that is a plain number (after file:// or raw://) refers to a drawable or raw resource
                    int resId = -1;
                    try
                    {
                        resId = Integer.parseInt(s.replace("file://", "").replace("raw://", ""));
                    }
                    catch(Exception ignored) { }
                    if(resId != -1)
                    {
                        options = new BitmapFactory.Options();
                        // inScaled false keeps the resource at its stored pixel size instead of
                        // scaling it for screen density.
                        options.inScaled = false;
                        if(!scale)
                        {
                            bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
                        } else
                        {
                            options = new BitmapFactory.Options();
                            // The first pass reads only the dimensions so a sample size can be
                            // chosen before the full decode.
                            options.inJustDecodeBounds = true;
                            options.inScaled = false;
                            BitmapFactory.decodeResource(context.getResources(), resId, options);
                            int sampleSize = BitmapSizeUtil.calculateInSampleSize(options, i, i * i);
                            options = new BitmapFactory.Options();
                            options.inSampleSize = sampleSize;
                            options.inDither = false;
                            bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
                        }
                    } else
                    {
                        try
                        {
                            Uri uri = Uri.parse(s);
                            if(scale)
                            {
                                // With scaling on, the load goes through
                                // AppUtils2.loadScaledBitmap; otherwise the ContentResolver stream
                                // is decoded as is and closed in the finally block.
                                bitmap = AppUtils2.loadScaledBitmap(uri, context, i);
                            } else
                            {
                                options = new BitmapFactory.Options();
                                options.inScaled = false;
                                inputstream = context.getContentResolver().openInputStream(uri);
                                try
                                {
                                    bitmap = BitmapFactory.decodeStream(new BufferedInputStream(inputstream), null, options);
                                }
                                finally
                                {
                                    if(inputstream != null)
                                        inputstream.close();
                                }
                            }
                        }
                        catch(Exception e)
                        {
                            // Any failure is only printed, and bitmap stays null so nothing is
                            // cached.
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(bitmap != null && scale)
            {
                // Fits the longer side to i times AppUtils2.scale; e.g. i = 500, a 2000x1000
                // bitmap and AppUtils2.scale 1 give f = 0.25 and a 500x250 result. Sampled
                // resource decodes pass through this step too.
                float f = (float)i / (float)Math.max(bitmap.getWidth(), bitmap.getHeight()) * AppUtils2.scale;
                bitmap = Bitmap.createScaledBitmap(bitmap, (int)((float)bitmap.getWidth() * f), (int)((float)bitmap.getHeight() * f), true);
            }
            if(bitmap != null)
            {
                // Centers the image on a transparent square whose side is the longer edge: a
                // 500x250 bitmap goes onto 500x500 at offset (0, 125).
                if(bitmap.getWidth() != bitmap.getHeight() && square)
                {
                    int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
                    Bitmap bitmap1 = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap1);
                    canvas.drawBitmap(bitmap, bitmap1.getWidth() / 2 - bitmap.getWidth() / 2, bitmap1.getHeight() / 2 - bitmap.getHeight() / 2, null);
                    bitmap = bitmap1;
                }
                // Rotation runs after the square padding, so a padded square keeps its size.
                if(rotation != 0)
                {
                    bitmap = AppUtils2.applyExifOrientation(bitmap, rotation);
                    System.out.println((new StringBuilder("after rotate>>>>>>>")).append(bitmap.getWidth()).append(":h:").append(bitmap.getHeight()).toString());
                }
                // Stored with all the changes above, under the original key s.
                cache.put(s, bitmap);
            }
        }
        return bitmap;
    }

    public final Typeface getTypeface(String s)
    {
        // Everything from the last '^' on is dropped, so "font.ttf^bold" loads and caches as
        // "font.ttf".
        if(s.contains("^"))
            s = s.substring(0, s.lastIndexOf('^'));
        Typeface typeface = (Typeface)cache.get(s);
        if(typeface == null && s != null)
        {
            if(dataPath != null)
                typeface = AppUtils2.loadTypefaceFromZip(dataPath, s);
            try
            {
                if(typeface == null)
                    if(s.startsWith("file://"))
                    {
                        String path = s.substring(7);
                        typeface = Typeface.createFromFile(new File(path));
                    } else
                    {
                        typeface = Typeface.createFromAsset(context.getAssets(), s);
                    }
                cache.put(s, typeface);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                // The fallback from FontLoader is not cached, so the next call tries the load
                // again.
                typeface = FontLoader.getTypeface();
            }
        }
        return typeface;
    }

    public final SVG getSvg(String filePath, int fillColor, int strokeColor, int strokeWidth, int scale)
    {
        byte data[] = null;
        SVG svg = null;
        try
        {
            if(dataPath != null)
            {
                data = AppUtils2.readZipEntryBytes(dataPath, filePath);
                if(data == null)
                    data = readFileBytes(filePath);
                if(data != null)
                    return renderSvg(data, fillColor, strokeColor, strokeWidth, scale);
                else
                    svg = SvgItem.loadSvg(context, filePath.replace("file:///", ""), fillColor, strokeColor, strokeWidth, scale);
            } else
            {
                data = readFileBytes(filePath);
                if(data != null)
                    return renderSvg(data, fillColor, strokeColor, strokeWidth, scale);
                else
                    svg = SvgItem.loadSvg(context, filePath.replace("file:///", ""), fillColor, strokeColor, strokeWidth, scale);
            }
        }
        catch(Exception exception)
        {
            // Errors are only printed, leaving the result null unless SvgItem had already returned
            // one.
            exception.printStackTrace();
        }
        return svg;
    }

    public final void setDataPath(String s)
    {
        // The path must contain a '.', since its extension is replaced: "/d/p.json" becomes
        // "/d/p.gbf". Null clears the archive, and loaders then skip it.
        dataPath = s;
        if(dataPath != null)
        {
            String path = dataPath.substring(0, dataPath.lastIndexOf('.'));
            path = (new StringBuilder(String.valueOf(path))).append(".gbf").toString();
            dataPath = path;
        }
    }

    public final void clearCache(boolean _recycleOnEvict, Runnable _onEmptyCallback)
    {
        // Both fields and the count are set before evictAll, so each entryRemoved call sees them;
        // recycleOnEvict stays on until the next getter turns it off.
        onEmptyCallback = _onEmptyCallback;
        recycleOnEvict = _recycleOnEvict;
        pendingRecycles = cache.size();
        // An empty cache gives no entryRemoved calls, so the callback has to run here or it would
        // never run.
        if(pendingRecycles == 0)
        {
            if(onEmptyCallback != null)
                onEmptyCallback.run();
            return;
        } else
        {
            cache.evictAll();
            return;
        }
    }

    public final void removeBitmap(String s)
    {
        recycleOnEvict = false;
        // An explicit remove reaches entryRemoved with evicted false, which releases nothing, so
        // the bitmap is recycled here instead.
        Bitmap bitmap = (Bitmap)cache.remove(s);
        if(bitmap != null)
            bitmap.recycle();
    }
}
