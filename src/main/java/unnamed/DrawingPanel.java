/*
 * Runs a single shared drawing panel that composites brush layers, shapes, stickers, a background
 * bitmap and a colour picker onto an Android Surface. Surface callbacks (onPanelEvent,
 * onPanelData, onPanelClose) swap the Surface under surfaceLock, reallocate the layer bitmaps when
 * the scaled size changes, and start or stop a HandlerThread. Render requests either enqueue
 * message 2 for that thread, which draws a frame and then sleeps to hold about 30 frames per
 * second, or draw at once on the calling thread. The static canvasWidth and canvasHeight size
 * every bitmap and transform, and drawLock keeps commitBrush and drawFrame from touching the brush
 * layers at the same time. setupViews must run before anything that uses shapeStore or
 * touchTransform, and attachTo must run before any background call that uses bgView.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.draw.Background;
import com.jaldaro.drawinglib.effects.PropertyProvider;
import com.jaldaro.drawinglib.player.MaterialData;
import com.jaldaro.drawinglib.player.PlayData;
import com.jaldaro.drawinglib.view.BGView;
import com.jaldaro.drawinglib.view.DrawView;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public final class DrawingPanel implements Handler.Callback, PropertyProvider, Updatable, RenderHost, PanelHandler {
   /**
    * Set in onPanelEvent to the view size times AppUtils2.scaleFactor, rounded; every layer bitmap
    * and every pivot in drawFrame uses these.
    */
   public static int canvasWidth;
   public static int canvasHeight;
   /**
    * When non-zero, getCanvasWidth and getCanvasHeight return these instead of the surface-derived
    * size.
    */
   public static int overrideWidth;
   public static int overrideHeight;
   public static int renderWidth;
   public static int spareIntF;
   private static String TAG = "DrawingPanel";
   /**
    * The single panel, created on the first getInstance call and reused after that.
    */
   private static DrawingPanel instance;
   /**
    * Guards the brush layers and currentBrush, because commitBrush writes them on the caller's
    * thread while drawFrame reads them on the render thread.
    */
   private Object drawLock;
   public DrawManager shapeStore;
   /**
    * The brush layer that getCanvas returns while useRenderCanvas is false; it is drawn above
    * renderBitmap in drawFrame and is the only layer drawContent includes.
    */
   Bitmap offscreenBitmap;
   public PanZoomController touchTransform;
   public Handler mainHandler;
   public PlayerCallback sizeListener;
   public BGView bgView;
   /**
    * Chooses which layer receives brushes; while true, addBrush and addSprite draw without
    * recording in shapeStore.
    */
   public boolean useRenderCanvas;
   View.OnTouchListener touchListener;
   boolean spareFlagA;
   boolean spareFlagB;
   FullListener strokeFactory;
   Brush currentBrush;
   public MaterialItem currentMaterial;
   public Runnable surfaceReadyCallback;
   PanelView drawSurfaceView;
   ViewGroup container;
   private PlayData playData;
   private Canvas offscreenCanvas;
   private Canvas renderCanvas;
   /**
    * The second brush layer; drawFrame draws it first and leaves it out while hideBrushLayer or
    * transformActive is set.
    */
   private Bitmap renderBitmap;
   private Paint paint;
   private Bitmap backgroundBitmap;
   /**
    * A zero in either scale means the background bitmap is drawn at its own size.
    */
   private float bitmapScaleX;
   private float bitmapScaleY;
   private boolean inputDisabled;
   private boolean hideBrushLayer;
   /**
    * Set by hideAllShapes and cleared by showAllShapes; while set, drawFrame skips the visible
    * shapes, the picker and the hidden stickers.
    */
   private boolean hidden;
   private float posX;
   private float posY;
   private int colorIndex;
   private float scale;
   private float angle;
   /**
    * When true, drawFrame wraps the layers in the posX/posY translate, scale and angle rotation;
    * together with useGlTexture it also picks the SurfaceViewPanel.
    */
   private boolean transformActive;
   private boolean useGlTexture;
   private Bitmap pickerBitmap;
   /**
    * One bitmap reused by every snapshot call, so each call overwrites what an earlier caller
    * received.
    */
   private Bitmap snapshotBitmap;
   private float stickerX;
   private float stickerY;
   private boolean pickerVisible;
   /**
    * True only while onPanelEvent recycles and rebuilds bitmaps; renderFrame skips drawing during
    * that window.
    */
   private boolean resizing;
   private Surface surface;
   private HandlerThread renderThread;
   private Handler renderHandler;
   private final int constOne;
   private final int constTwo;
   /**
    * Uptime of the last canvas lock attempt, used for the 100 ms retry backoff; stopRenderThread
    * sets it back to zero.
    */
   private long lastLockTime;
   /**
    * Keeps ResetTranslationTask from being posted more than once until onPanelData or
    * setRenderMode clears it.
    */
   private boolean redrawPending;
   private Context context;
   private Runnable surfaceDestroyedCallback;
   /**
    * Held from acquireCanvas until releaseCanvas and across every Surface swap, so a frame is
    * never drawn onto a Surface that is being replaced.
    */
   private final ReentrantLock surfaceLock;

   /**
    * Private because only getInstance creates the panel; scale starts at 1 so drawFrame does not
    * zoom at first.
    */
   private DrawingPanel(Context ctx, boolean transform, boolean gl) {
      this.drawLock = new Object();
      this.surfaceLock = new ReentrantLock();
      this.constOne = 1;
      this.constTwo = 2;
      this.lastLockTime = 0L;
      this.scale = 1.0F;
      this.context = ctx;
      this.mainHandler = new Handler();
      // Creates drawSurfaceView, which most other methods use, so it must run before the panel
      // does anything else.
      this.setRenderMode(transform, gl);
   }

   public static int getCanvasWidth() {
      // For example, with overrideWidth 0 and canvasWidth 540 this returns 540; any non-zero
      // override wins.
      return overrideWidth != 0 ? overrideWidth : canvasWidth;
   }

   // Returns a locked canvas while keeping surfaceLock held; on failure the lock is
   // released and retries are throttled to one every 100 ms.
   private Canvas acquireCanvas(Rect dirty) {
      // The lock is taken before reading surface, and since it is reentrant a thread that already
      // holds it can still lock the canvas.
      this.surfaceLock.lock();
      Canvas canvas = null;
      if (this.surface != null) {
         try {
            // The whole surface is locked each time, which is why drawFrame clears and repaints
            // the full frame.
            canvas = this.surface.lockCanvas((Rect)null);
         } catch (Exception e) {
            ;
         }
      }

      if (canvas != null) {
         this.lastLockTime = SystemClock.uptimeMillis();
         return canvas;
      } else {
         long now = SystemClock.uptimeMillis();
         long backoffUntil = this.lastLockTime + 100L;
         // Example: last attempt at 1000 ms and now 1040 ms gives backoffUntil 1100, so the thread
         // sleeps 60 ms before failing.
         if (backoffUntil > now) {
            try {
               Thread.sleep(backoffUntil - now);
            } catch (InterruptedException e) {
               ;
            }

            now = SystemClock.uptimeMillis();
         }

         // Recording the failure time makes the next failed attempt wait another full 100 ms.
         this.lastLockTime = now;
         // The caller gets null and will not call releaseCanvas, so the lock must be released
         // here.
         this.surfaceLock.unlock();
         return null;
      }
   }

   /**
    * Later calls ignore ctx and only switch the render mode, which replaces drawSurfaceView with a
    * new view.
    */
   public static DrawingPanel getInstance(Context ctx, boolean transform, boolean gl) {
      if (instance == null) {
         instance = new DrawingPanel(ctx, transform, gl);
      } else {
         instance.setRenderMode(transform, gl);
      }

      return instance;
   }

   /**
    * Draws for snapshot and drawTo, and only while the view is visible and the render thread
    * exists. noTransform true drops the background, hidden stickers and visible shapes; the
    * background is drawn only when skipVideo is true and noTransform is false; isRecording adds
    * the background bitmap.
    */
   private void drawContent(Canvas canvas, boolean noTransform, boolean isRecording, boolean skipVideo) {
      if (this.drawSurfaceView.isVisible()) {
         if (this.renderThread != null) {
            if (this.playData.background != null && !noTransform && skipVideo) {
               this.playData.background.draw(canvas, canvasWidth, canvasHeight);
            }

            if (isRecording && this.backgroundBitmap != null && !this.backgroundBitmap.isRecycled()) {
               canvas.save();
               if (this.bitmapScaleX != 0.0F && this.bitmapScaleY != 0.0F) {
                  canvas.scale(this.bitmapScaleX, this.bitmapScaleY);
               }

               canvas.drawBitmap(this.backgroundBitmap, 0.0F, 0.0F, (Paint)null);
               canvas.restore();
            }

            canvas.save();
            // Shrinks everything that follows by half a percent about the origin; the restore
            // below undoes it.
            canvas.scale(0.995F, 0.995F);
            if (!noTransform) {
               this.shapeStore.drawHiddenStickers(canvas);
            }

            // Only offscreenBitmap is included here; renderBitmap never appears in this output.
            canvas.drawBitmap(this.offscreenBitmap, 0.0F, 0.0F, (Paint)null);
            if (!noTransform) {
               this.shapeStore.drawVisible(canvas);
            }

            canvas.restore();
         }
      }
   }

   // Draws the selection frame of the current material, mapped through the pan/zoom matrix.
   static void drawMaterialSelection(DrawingPanel panel, Canvas canvas) {
      if (panel.currentMaterial != null && panel.currentMaterial.isInteractive()) {
         MaterialData data = panel.currentMaterial.getMaterialData();
         RectF bounds = new RectF(panel.currentMaterial.getSelectionBounds());
         // Bounds are in canvas coordinates, and mapping them through the pan/zoom matrix places
         // the frame where the item appears on screen.
         Matrix matrix = panel.touchTransform.matrix;
         matrix.getValues(new float[9]);
         matrix.mapRect(bounds);
         Paint paint = panel.currentMaterial.getPaint();
         canvas.save();
         // Rotates about the centre of the mapped box by the item's angle, converted from radians
         // to degrees.
         canvas.rotate(DrawUtils.radToDeg(data.rotateAngle), bounds.centerX(), bounds.centerY());
         canvas.drawRect(bounds, paint);
         DrawUtils.drawHandles(canvas, paint, bounds);
         canvas.restore();
      }
   }

   public static void strokeBrush(Brush brush, float x, float y) {
      AppUtils2.logDebug("in strokeBrush start>>>>>>>>>>>>>>>>>>");
      // Adds the point to the brush's stroke; nothing is drawn until the next frame or
      // commitBrush.
      brush.extendStroke(x, y);
      AppUtils2.logDebug("in strokeBrush end>>>>>>>>>>>>>>>>>>");
   }

   public static int getCanvasHeight() {
      return overrideHeight != 0 ? overrideHeight : canvasHeight;
   }

   /**
    * Builds one full frame: clear, background bitmap, hidden stickers, optional transform, render
    * layer, offscreen layer, the unfinished brush, visible shapes under the panel alpha, then the
    * picker. Runs from renderFrame under surfaceLock.
    */
   void drawFrame(Canvas canvas) {
      // The locked surface keeps old pixels, so it is cleared to transparent first.
      canvas.drawColor(0, PorterDuff.Mode.CLEAR);
      // Fetched lazily from playData whenever none is held or it has been recycled;
      // setPreviewBitmap can supply one instead.
      if (this.backgroundBitmap == null || this.backgroundBitmap.isRecycled()) {
         this.backgroundBitmap = this.playData.getLayerBitmap();
         this.bitmapScaleX = this.playData.scaleFactorLayerX;
         this.bitmapScaleY = this.playData.scaleFactorLayerY;
      }

      // While input is disabled the background bitmap is left out.
      if (this.backgroundBitmap != null && !this.backgroundBitmap.isRecycled() && !this.inputDisabled) {
         canvas.save();
         if (this.bitmapScaleX != 0.0F && this.bitmapScaleY != 0.0F) {
            canvas.scale(this.bitmapScaleX, this.bitmapScaleY);
         }

         canvas.drawBitmap(this.backgroundBitmap, 0.0F, 0.0F, (Paint)null);
         canvas.restore();
      }

      if (!this.inputDisabled && !this.hidden) {
         this.shapeStore.drawHiddenStickers(canvas);
      }

      // Transforms pivot on the canvas centre, computed with integer division; a 1080x1920 canvas
      // pivots at (540, 960). A scale of zero or less skips scaling.
      if (this.transformActive) {
         canvas.save();
         canvas.translate(this.posX, this.posY);
         if (this.scale > 0.0F) {
            canvas.scale(this.scale, this.scale, canvasWidth / 2, canvasHeight / 2);
         }

         canvas.rotate(this.angle, canvasWidth / 2, canvasHeight / 2);
      }

      // Held so commitBrush cannot be drawing into a layer or clearing currentBrush halfway
      // through this read.
      synchronized(this.drawLock) {
         if (this.renderBitmap != null && !this.hideBrushLayer && !this.transformActive) {
            canvas.drawBitmap(this.renderBitmap, 0.0F, 0.0F, this.paint);
         }

         // The offscreen layer still shows while shapes are hidden if the transform is active.
         if (this.offscreenBitmap != null && (!this.hidden || this.transformActive)) {
            canvas.drawBitmap(this.offscreenBitmap, 0.0F, 0.0F, this.paint);
         }

         // The unfinished stroke is drawn live until isReady reports true; the hidden flag gates
         // it in offscreen mode and hideBrushLayer gates it in render-canvas mode.
         if ((!this.hidden && !this.useRenderCanvas || this.useRenderCanvas && !this.hideBrushLayer) && this.currentBrush != null && !this.currentBrush.isReady()) {
            this.currentBrush.drawTo(canvas);
         }
      }

      if (!this.hidden) {
         // When the panel paint is not fully opaque, visible shapes go through an alpha layer
         // carrying that paint's alpha.
         if (this.paint != null && this.paint.getAlpha() != 1) {
            canvas.saveLayerAlpha(0.0F, 0.0F, (float)canvasWidth, (float)canvasHeight, this.paint.getAlpha(), 4);
         }

         this.shapeStore.drawVisible(canvas);
         if (this.paint != null && this.paint.getAlpha() != 1) {
            canvas.restore();
         }

         if (this.pickerVisible) {
            // stickerX and stickerY are the picker's top-left corner, not its centre.
            canvas.drawBitmap(this.pickerBitmap, this.stickerX, this.stickerY, (Paint)null);
         }
      }

      if (this.transformActive) {
         // Pairs with the save above so the transform does not leak into the next frame.
         canvas.restore();
      }
   }

   /**
    * Posts the frame and gives up the hold on surfaceLock that acquireCanvas kept.
    */
   private void releaseCanvas(Canvas canvas) {
      if (this.surface != null) {
         this.surface.unlockCanvasAndPost(canvas);
         this.surfaceLock.unlock();
      }

   }

   /**
    * Does nothing unless the surface is valid. During resizing the canvas is still locked and
    * posted, just left undrawn, so the lock count stays balanced.
    */
   private void renderFrame() {
      if (this.surface != null && this.surface.isValid()) {
         Canvas canvas = null;

         try {
            canvas = this.acquireCanvas((Rect)null);
            if (canvas != null && !this.resizing) {
               this.drawFrame(canvas);
            }
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            // In finally so the canvas is posted and the lock released even when drawFrame throws.
            if (canvas != null) {
               this.releaseCanvas(canvas);
            }

         }
      }

   }

   /**
    * Returns the shared snapshotBitmap, or null while the view is hidden. The three flags go to
    * drawContent in order, so includeVisible true leaves out shapes and the background.
    */
   public final Bitmap snapshot(boolean includeVisible, boolean includePreview, boolean includeBackground) {
      if (!this.drawSurfaceView.isVisible()) {
         return null;
      } else {
         Canvas canvas = new Canvas(this.snapshotBitmap);
         canvas.drawColor(0, PorterDuff.Mode.CLEAR);
         this.drawContent(canvas, includeVisible, includePreview, includeBackground);
         return this.snapshotBitmap;
      }
   }

   /**
    * The layer that brushes, commitBrush and redrawSteps draw into.
    */
   @Override
   public final Canvas getCanvas() {
      return this.useRenderCanvas ? this.renderCanvas : this.offscreenCanvas;
   }

   public final String findShapeIdAt(float x, float y) {
      // The y coordinate is shifted by posY before the store looks up an item name.
      return this.shapeStore.nameAt(x, y - this.getY());
   }

   @Override
   public final TextStyle getTextStyle() {
      // Text and brush settings are static in DrawUtils, so every panel user shares them.
      return DrawUtils.textBrushSettings;
   }

   @Override
   public final Brush getCurrentBrush() {
      return DrawUtils.brushSettings.renderer;
   }

   @Override
   public final MaterialItem findSticker(String key) {
      return this.shapeStore.findSticker(key);
   }

   @Override
   public final SvgItem getSessionInfo() {
      return DrawUtils.brushSettings;
   }

   /**
    * A no-op before setupViews has created touchTransform; otherwise both views receive the reset
    * matrix.
    */
   public final void resetTransform() {
      if (this.touchTransform != null) {
         this.touchTransform.reset();
         this.updateBgMatrix();
      }

   }

   public final void setBackgroundRotation(float angle) {
      if (this.playData.background != null) {
         // When getScreenOrientation returns 1 the angle is used unchanged; any other value adds
         // 90, so 0 becomes 90.
         this.playData.background.setRotation(angle + (float)(AppUtils2.getScreenOrientation() == 1 ? 0 : 90));
      }

   }

   /**
    * Requires the picker to be visible, since pickerBitmap is read. The touch point goes through
    * the pan/zoom matrix and the picker is centred on it: an 80 px picker at point (500, 700) is
    * placed at (460, 660).
    */
   public final void setPickerTouch(float x, float y) {
      float[] values = DrawStepLayer.convertPoint(this.touchTransform.matrix, x, y, canvasWidth, canvasHeight);
      this.stickerX = values[0] - (float)(this.pickerBitmap.getWidth() / 2);
      this.stickerY = values[1] - (float)(this.pickerBitmap.getHeight() / 2);
      this.requestRender(true);
   }

   /**
    * Creates the paint lazily because resetCanvases sets it to null. Opacity 0.5 gives alpha 127,
    * since the cast drops the .5; dithering is on only for partial opacity.
    */
   public final void setOpacity(float opacity, boolean refresh) {
      if (this.paint == null) {
         this.paint = new Paint();
      }

      this.paint.setAlpha((int)(255.0F * opacity));
      this.paint.setDither(opacity > 0.0F && opacity < 1.0F);
      if (refresh) {
         this.requestRenderNow();
      }

   }

   /**
    * Does nothing without playData and creates the Background if none exists; the background view
    * is shown without video only while the panel is visible.
    */
   public final void setBackgroundColor(int color) {
      if (this.playData != null) {
         if (this.playData.background == null) {
            this.playData.background = new Background();
         }

         this.playData.background.color = color;
         if (this.drawSurfaceView.isVisible()) {
            this.fitBackground();
            this.bgView.setShowVideo(false);
            this.bgView.postVisibility(true);
         }
      }

   }

   /**
    * Holds surfaceLock for the whole swap and reallocation so the render thread cannot lock a
    * canvas on a half-replaced surface or a recycled bitmap.
    */
   @Override
   public final void onPanelEvent(int width, int height, Object surfaceObject) {
      this.surfaceLock.lock();
      if (this.surface != null) {
         this.surface.release();
         this.surface = null;
      }

      // A SurfaceTexture gets a new Surface wrapped around it; a SurfaceHolder's own Surface is
      // used directly.
      if (surfaceObject instanceof SurfaceTexture) {
         SurfaceTexture surfaceTexture = (SurfaceTexture)surfaceObject;
         this.surface = new Surface(surfaceTexture);
      } else {
         this.surface = ((SurfaceHolder)surfaceObject).getSurface();
      }

      AppUtils2.logDebug("surface changed>>>>>>>>>>>>>>" + width + ":height:" + height);
      // For example, scaleFactor 0.5 on a 1080x1920 view gives a 540x960 canvas.
      int newWidth = Math.round(AppUtils2.scaleFactor * (float)width);
      int newHeight = Math.round(AppUtils2.scaleFactor * (float)height);
      // Bitmaps are rebuilt only when the scaled size changes or none exist yet.
      if (newWidth != canvasWidth || newHeight != canvasHeight || this.offscreenBitmap == null) {
         // The render thread stops before any bitmap is recycled, so no queued frame can draw a
         // recycled bitmap.
         this.stopRenderThread();
         DataPool.getInstance().clearCache(true, null);
         canvasWidth = newWidth;
         canvasHeight = newHeight;
         this.resizing = true;
         if (this.playData != null) {
            this.playData.release();
         }

         if (this.offscreenBitmap != null) {
            this.offscreenBitmap.recycle();
            this.offscreenBitmap = null;
            // The canvases drop their bitmaps before being discarded; getCanvas returns null until
            // the new ones are set below.
            this.offscreenCanvas.setBitmap((Bitmap)null);
            this.offscreenCanvas = null;
         }

         if (this.renderBitmap != null) {
            this.renderBitmap.recycle();
            this.renderBitmap = null;
            this.renderCanvas.setBitmap((Bitmap)null);
            this.renderCanvas = null;
         }

         if (this.snapshotBitmap != null) {
            this.snapshotBitmap.recycle();
            this.snapshotBitmap = null;
         }

         if (this.backgroundBitmap != null) {
            this.backgroundBitmap.recycle();
            this.backgroundBitmap = null;
         }

         this.resizing = false;
         // All three layers share the canvas size and ARGB_8888 format, so they overlay pixel for
         // pixel.
         this.offscreenBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
         this.offscreenCanvas = new Canvas(this.offscreenBitmap);
         this.renderBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
         this.renderCanvas = new Canvas(this.renderBitmap);
         this.snapshotBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
         if (this.sizeListener != null) {
            this.sizeListener.onSizeChanged();
         }

         // The render thread restarts while surfaceLock is still held, so its first frame waits
         // for the unlock below.
         this.startRenderThread();
      }

      // Runs on every surface change, even when the size is the same.
      this.fitBackground();
      this.resetTransform();
      if (this.surfaceReadyCallback != null) {
         this.surfaceReadyCallback.run();
      }

      this.surfaceLock.unlock();
   }

   public final void setPreviewBitmap(Bitmap bitmap, float scaleX, float scaleY) {
      // onPanelEvent and a later resize recycle whatever bitmap is held here, so the panel takes
      // over its lifetime.
      this.backgroundBitmap = bitmap;
      this.bitmapScaleX = scaleX;
      this.bitmapScaleY = scaleY;
   }

   /**
    * Does nothing without playData. The rotation is set through setBackgroundRotation, so
    * orientation may add 90; a null fileName stores the bitmap but does not show the view.
    */
   public final void setBackgroundImage(Bitmap bitmap, String fileName) {
      if (this.playData != null) {
         if (this.playData.background == null) {
            this.playData.background = new Background();
         }

         this.playData.background.setBitmap(bitmap, fileName);
         this.setBackgroundRotation(0.0F);
         if (this.drawSurfaceView.isVisible() && fileName != null) {
            this.fitBackground();
            this.bgView.setShowVideo(false);
            this.bgView.postVisibility(true);
         }

      }
   }

   public final void drawTo(Canvas canvas) {
      // With all flags false the background is skipped but stickers, the offscreen layer and
      // shapes are drawn; resetCanvases then wipes the panel, so this suits a final export.
      this.drawContent(canvas, false, false, false);
      this.resetCanvases();
   }

   /**
    * Removes the views from any earlier container first. bgView is added before drawSurfaceView
    * and so sits beneath it; both start invisible.
    */
   public final void attachTo(ViewGroup container) {
      this.detachFromContainer();
      int layoutRes = R.layout.video_bg_layout_texture;
      this.bgView = (BGView) View.inflate(this.context, layoutRes, (ViewGroup)null);
      this.bgView.setVisibility(View.INVISIBLE);
      this.bgView.setPlayData(this.playData);
      this.bgView.setShowVideo(false);
      this.drawSurfaceView.setVisibility(View.INVISIBLE);
      if (container != null) {
         container.addView(this.bgView);
         container.addView((View)this.drawSurfaceView);
      }

      this.container = container;
      // Touches go to the container's listener, not to drawSurfaceView.
      container.setOnTouchListener(this.touchListener);
      if (container instanceof DrawView) {
         DrawView drawView = (DrawView)container;
         // A DrawView gets a CanvasPainter that calls back into this panel after the view draws
         // its own content.
         drawView.setPostDrawHandler(new CanvasPainter(this));
      }

   }

   public final void setPlayData(PlayData data, Callback callback) {
      this.playData = data;
      // The background view is updated when a callback is given or the background is not a video.
      if (this.bgView != null && (callback != null || !this.playData.background.isVideoBG)) {
         this.bgView.setOnBGEventListener(callback);
         this.bgView.setPlayData(this.playData);
      }

      this.fitBackground();
   }

   /**
    * Runs on the render thread. Message 1 tears the thread down and message 2 renders one frame;
    * true is returned for every message.
    */
   @Override
   public final boolean handleMessage(Message msg) {
      switch(msg.what) {
      case 1:
         if (this.renderThread != null) {
            this.renderThread.quit();
            this.renderThread = null;
         }

         if (this.renderHandler != null) {
            this.renderHandler.removeCallbacksAndMessages((Object)null);
            this.renderHandler = null;
         }
         break;
      case 2:
         if (this.renderHandler != null) {
            // Dropping queued redraws collapses a burst of requests into this single frame.
            this.renderHandler.removeMessages(2);
            long start = System.currentTimeMillis();
            this.requestRedraw();
            this.renderFrame();
            // Frame budget is 33 ms: a 12 ms draw sleeps 21 ms, and a 40 ms draw still sleeps the
            // 5 ms minimum. The sleep blocks the thread, capping the rate near 30 frames per
            // second.
            long frameSizeMs = 33L;
            long drawTime = System.currentTimeMillis() - start;
            long sleepMs = frameSizeMs - drawTime;
            if (sleepMs < 5L) {
               sleepMs = 5L;
            }

            try {
               TimeUnit.MILLISECONDS.sleep(sleepMs);
            } catch (InterruptedException e) {
               ;
            }
         }
      }

      return true;
   }

   /**
    * Swaps the surface like onPanelEvent but leaves the bitmaps alone; clearing redrawPending lets
    * the next requestRedraw post ResetTranslationTask again.
    */
   @Override
   public final void onPanelData(Object surfaceObject) {
      this.surfaceLock.lock();
      if (this.surface != null) {
         this.surface.release();
         this.surface = null;
      }

      if (surfaceObject instanceof SurfaceTexture) {
         SurfaceTexture surfaceTexture = (SurfaceTexture)surfaceObject;
         this.surface = new Surface(surfaceTexture);
      } else {
         this.surface = ((SurfaceHolder)surfaceObject).getSurface();
      }

      this.redrawPending = false;
      this.startRenderThread();
      this.surfaceLock.unlock();
   }

   public final void setSurfaceDestroyedCallback(Runnable callback) {
      this.surfaceDestroyedCallback = callback;
      // Runs the callback at once when there is no valid surface, so the caller learns the surface
      // is already gone.
      if ((this.surface == null || !this.surface.isValid()) && this.surfaceDestroyedCallback != null) {
         this.surfaceDestroyedCallback.run();
      }

   }

   /**
    * Requires attachTo to have created bgView, which is dereferenced here; the path is stored as
    * the background imageId.
    */
   public final void setVideoBackground(String path) {
      if (this.playData != null) {
         if (this.playData.background == null) {
            this.playData.background = new Background();
         }

         this.playData.background.imageId = path;
         this.setBackgroundRotation(0.0F);
         // The editor shows the video's first frame: the view plays no video (a resume turns it on).
         this.bgView.setShowVideo(false);
         this.bgView.setupVideoView(path);
         if (this.drawSurfaceView.isVisible() && path != null) {
            this.fitBackground();
            this.bgView.postVisibility(true);
         }

      }
   }

   public final void setShapeListener(ItemListener listener) {
      // Requires setupViews to have created shapeStore.
      this.shapeStore.listener = listener;
   }

   @Override
   public final void setTextStyle(TextStyle textStyle) {
      DrawUtils.textBrushSettings = textStyle;
   }

   /**
    * Bakes an unfinished stroke into the active layer under drawLock, then clears currentBrush so
    * drawFrame stops drawing it live.
    */
   public final void commitBrush(Brush renderer) {
      AppUtils2.logDebug("in commit brush start>>>>>>>>>>>>>>>>>>>>");
      synchronized(this.drawLock) {
         if (!renderer.isReady()) {
            renderer.drawTo(this.getCanvas());
         }

         this.setCurrentBrush((Brush)null);
      }

      AppUtils2.logDebug("in commit brush end>>>>>>>>>>>>>>>>>>" + renderer + ":mCanvas:" + this.offscreenCanvas);
   }

   @Override
   public final void addBrush(Brush renderer, boolean redraw) {
      // In render-canvas mode the stroke is not recorded, so redrawSteps, which repaints from
      // shapeStore, cannot bring it back.
      if (!this.useRenderCanvas) {
         this.shapeStore.addBrush(renderer);
      }

      if (redraw) {
         this.requestRender(true);
      }

   }

   @Override
   public final void setCurrentSticker(MaterialItem sticker) {
      this.currentMaterial = sticker;
   }

   /**
    * When visible is true the sticker is first taken out of the store and refreshed; in both cases
    * it ends in the store's hideSticker list.
    */
   @Override
   public final void addSticker(MaterialItem sticker, boolean visible) {
      if (visible) {
         this.shapeStore.removeSticker(sticker);
         sticker.refresh();
      }

      this.shapeStore.hideSticker(sticker);
   }

   @Override
   public final void addSprite(DrawStepLayer sprite, boolean redraw) {
      if (!this.useRenderCanvas) {
         this.shapeStore.addSprite(sprite);
      }

      if (redraw) {
         this.requestRender(true);
      }

   }

   public final void clearDrawing(boolean redraw) {
      // Dropping the current material also removes its selection frame from drawMaterialSelection.
      this.currentMaterial = null;
      this.shapeStore.refreshStickers();
      if (redraw) {
         this.requestRender(true);
      }

   }

   /**
    * A SurfaceViewPanel is used only when both flags are true, otherwise a TextureViewPanel. The
    * old view is removed from the container but the new one is not added; attachTo does that.
    */
   public final void setRenderMode(boolean transform, boolean gl) {
      this.transformActive = transform;
      this.useGlTexture = gl;
      if (this.drawSurfaceView != null && this.container != null) {
         this.container.removeView((View)this.drawSurfaceView);
      }

      if (this.transformActive && this.useGlTexture) {
         this.drawSurfaceView = new SurfaceViewPanel(this.context);
      } else {
         this.drawSurfaceView = new TextureViewPanel(this.context);
      }

      this.drawSurfaceView.setPanelHandler(this);
      // The new view starts far off-screen.
      this.drawSurfaceView.setTranslationX(-9999.0F);
      this.drawSurfaceView.setTranslationY(-9999.0F);
      this.redrawPending = false;
   }

   public final boolean isSurfaceValid() {
      // Reports only whether the panel view is visible.
      return this.drawSurfaceView.isVisible();
   }

   @Override
   public final boolean onPanelTouch(MotionEvent event) {
      // Touches feed the pan/zoom controller, whose matrix updateBgMatrix passes to the views.
      return this.touchTransform.onTouchEvent(event);
   }

   @Override
   public final Canvas getDrawCanvas() {
      return this.useRenderCanvas ? this.renderCanvas : this.offscreenCanvas;
   }

   public final void updateBgMatrix() {
      if (this.bgView == null) {
         return;
      }

      if (this.bgView != null) {
         // The same matrix goes to both views, keeping the background aligned with the drawing.
         Matrix matrix = this.touchTransform.matrix;
         this.bgView.setMatrix(matrix);
         this.drawSurfaceView.setMatrix(matrix);
      }

   }

   @Override
   public final void setCurrentBrush(Brush renderer) {
      AppUtils2.logDebug("in setCurrentBrush start>>>>>>>>>>>>>" + this.currentBrush);
      this.currentBrush = renderer;
   }

   @Override
   public final void updateSticker(MaterialItem sticker, boolean lift) {
      // Re-adds the sticker to the store.
      this.shapeStore.addSticker(sticker);
   }

   public final void setBgVisible(boolean visible) {
      if (this.bgView != null) {
         if (this.playData != null && this.playData.background != null) {
            // Applies the background's mute setting before turning video on or off.
            this.bgView.setMuteAudio(this.playData.background.muteAudio);
         }

         this.bgView.setShowVideo(visible);
      }

   }

   /**
    * Besides showing or hiding the background view, disabling input makes drawFrame skip the
    * background bitmap and hidden stickers.
    */
   public final void setInputEnabled(boolean enable, boolean updateView) {
      this.inputDisabled = !enable;
      if (this.bgView != null) {
         this.bgView.postVisibility(enable);
      }

      if (updateView) {
         this.requestRender(true);
      }

   }

   public final int getPickedColor() {
      // Snapshot with background, preview bitmap, stickers and shapes. The pixel under the picker
      // centre is read: stickerX 460 with an 80 px picker reads x 500. Returns 0 when hidden or
      // when the point lies off the bitmap.
      Bitmap clone = this.snapshot(false, true, true);
      if (clone != null) {
         try {
            int color = clone.getPixel((int)this.stickerX + this.pickerBitmap.getWidth() / 2, (int)this.stickerY + this.pickerBitmap.getHeight() / 2);
            return color;
         } catch (Exception e) {
            ;
         }
      }

      return 0;
   }

   /**
    * Sizes the view to screen width by width times aspectRatio, for example 1080 by 1620 at 1.5.
    * Creates a fresh DrawManager, dropping all previous items, and must run before anything uses
    * shapeStore or touchTransform.
    */
   public final void setupViews() {
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
      lp.width = AppUtils2.screenWidth;
      lp.height = Math.round((float)AppUtils2.screenWidth * DrawUtils.aspectRatio);
      this.drawSurfaceView.setLayoutParams(lp);
      this.drawSurfaceView.reset();
      this.shapeStore = new DrawManager();
      this.shapeStore.fullListener = this.strokeFactory;
      this.touchTransform = PanZoomController.getInstance(this.context);
      this.touchTransform.reset();
   }

   /**
    * Showing decodes the picker and centres it on the screen: 1080x1920 with an 80 px picker gives
    * (500, 920). Hiding recycles the bitmap.
    */
   public final void setColorPickerVisible(boolean visible) {
      this.pickerVisible = visible;
      if (this.pickerVisible) {
         this.pickerBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.color_picker_active);
         this.stickerX = (float)(AppUtils2.screenWidth / 2 - this.pickerBitmap.getWidth() / 2);
         this.stickerY = (float)(AppUtils2.screenHeight / 2 - this.pickerBitmap.getHeight() / 2);
      } else if (this.pickerBitmap != null) {
         this.pickerBitmap.recycle();
         this.pickerBitmap = null;
      }

      this.requestRender(true);
   }

   public final void setBrushHidden(boolean hidden, boolean redraw) {
      // hideBrushLayer is set to the negation of the argument, so passing false drops the render
      // layer from drawFrame.
      this.hideBrushLayer = !hidden;
      if (redraw) {
         this.requestRender(true);
      }

   }

   /**
    * Applies the same size as setupViews to both views, then posts ShowViewTask 200 ms later.
    */
   public final void relayout() {
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
      lp.width = AppUtils2.screenWidth;
      lp.height = Math.round((float)lp.width * DrawUtils.aspectRatio);
      this.drawSurfaceView.setLayoutParams(lp);
      if (this.bgView != null) {
         this.bgView.setLayoutParams(lp);
      }

      this.mainHandler.postDelayed(new ShowViewTask(this), 200L);
   }

   public final void hideAllShapes(boolean redraw) {
      // Runs only on a change of state, so repeated calls do not mark items again.
      if (!this.hidden) {
         for (StepEvent it : this.shapeStore.visibleItems) {
            it.setHighlighted(true);
         }

         this.hidden = true;
         if (redraw) {
            this.requestRender(true);
         }

      }
   }

   /**
    * Holds surfaceLock while stopping the thread and releasing the surface; the destroyed callback
    * runs with the lock still held.
    */
   @Override
   public final void onPanelClose() {
      this.surfaceLock.lock();
      if (this.renderThread != null) {
         this.renderThread.quit();
         this.renderThread = null;
      }

      if (this.renderHandler != null) {
         this.renderHandler.removeCallbacksAndMessages((Object)null);
         this.renderHandler = null;
      }

      this.stopRenderThread();
      if (this.surface != null) {
         this.surface.release();
         this.surface = null;
      }

      AppUtils2.logDebug("surface destroyed>>>>>>>>>>>>>>>>>>>>>>>>>>");
      if (this.surfaceDestroyedCallback != null) {
         this.surfaceDestroyedCallback.run();
      }

      this.surfaceLock.unlock();
   }

   public final void showAllShapes(boolean redraw) {
      // Mirror of hideAllShapes: clears the mark on each visible item, once per change of state.
      if (this.hidden) {
         for (StepEvent it : this.shapeStore.visibleItems) {
            it.setHighlighted(false);
         }

         this.hidden = false;
         if (redraw) {
            this.requestRender(true);
         }

      }
   }

   /**
    * Does nothing unless attached; otherwise it stops the background player, removes both views
    * and wipes all drawing through resetCanvases.
    */
   public final void detachFromContainer() {
      if (this.container != null) {
         this.container.removeView((View)this.drawSurfaceView);
         if (this.bgView != null) {
            this.stopBgVideo();
            this.container.removeView(this.bgView);
            this.bgView = null;
         }

         this.resetCanvases();
      }

   }

   /**
    * Nothing happens while the view is hidden. Delayed requests enqueue message 2 only if none is
    * pending, so bursts coalesce. Immediate requests draw on the calling thread, or retry through
    * RefreshTask after 100 ms when no valid surface exists yet.
    */
   public final void requestRender(boolean delayed) {
      if (this.drawSurfaceView.isVisible()) {
         if (delayed) {
            if (this.renderHandler != null && !this.renderHandler.hasMessages(2)) {
               this.renderHandler.sendEmptyMessage(2);
            }
         } else if (this.surface != null && this.surface.isValid()) {
            this.requestRedraw();
            this.renderFrame();
         } else {
            this.mainHandler.postDelayed(new RefreshTask(this), 100L);
         }
      }

   }

   public final void resetCanvases() {
      // Exceptions are swallowed here, and surfaceLock is always released.
      this.surfaceLock.lock();
      try {
         // New canvases over the same bitmaps; recycled bitmaps from a resize are not reused here.
         this.offscreenCanvas = new Canvas(this.offscreenBitmap);
         this.renderCanvas = new Canvas(this.renderBitmap);
         this.clearOffscreen();
         this.setCurrentBrush((Brush)null);
         this.shapeStore.clearAll();
         this.useRenderCanvas = false;
         this.showAllShapes(false);
         this.inputDisabled = false;
         this.hideBrushLayer = false;
         this.paint = null;
         if (this.playData != null) {
            this.playData.release();
         }

         // Also releases playData and clears the media cache, so background data must be reloaded
         // afterwards.
         AppUtils2.mediaCache.clearCache(true, null);
      } catch (Exception e) {
         ;
      } finally {
         this.surfaceLock.unlock();
      }

   }

   private void stopBgVideo() {
      if (this.bgView != null) {
         this.bgView.destroyPlayer();
      }

   }

   /**
    * Posts ResetTranslationTask only once per surface, calls tickAll on every store item, and
    * posts InvalidateTask on every call so the view is redrawn on the main thread.
    */
   private void requestRedraw() {
      if (!this.redrawPending && this.mainHandler != null) {
         this.redrawPending = true;
         this.mainHandler.post(new ResetTranslationTask(this));
      }

      if (this.shapeStore != null) {
         this.shapeStore.tickAll();
      }

      if (this.mainHandler != null) {
         this.mainHandler.post(new InvalidateTask(this));
      }

   }

   @Override
   public final float getAlpha() {
      // Alpha 127 reports about 0.498; with no paint the panel counts as fully opaque.
      return this.paint != null ? (float)this.paint.getAlpha() / 255.0F : 1.0F;
   }

   @Override
   public final float getAngle() {
      return this.angle;
   }

   @Override
   public final int getColorIndex() {
      return this.colorIndex;
   }

   @Override
   public final float getScale() {
      return this.scale;
   }

   @Override
   public final int getWidth() {
      return this.drawSurfaceView.getWidth();
   }

   @Override
   public final float getX() {
      return this.posX;
   }

   @Override
   public final float getY() {
      return this.posY;
   }

   public final void pauseBgVideo() {
      // The player is released only while playing.
      if (this.bgView != null && this.bgView.isPlaying()) {
         this.bgView.releasePlayer();
      }

   }

   /**
    * Drops the saved copy so a later restoreBackground has nothing to return to.
    */
   public final void discardSavedBackground() {
      if (this.playData.background != null) {
         this.playData.background.backup = null;
      }

      if (this.drawSurfaceView.isVisible()) {
         this.fitBackground();
      }

      this.requestRender(true);
   }

   /**
    * After restoreBackup the saved state is reapplied through the matching setter: video by path,
    * otherwise colour and then image, and the image setter resets rotation.
    */
   public final void restoreBackground() {
      if (this.playData.background != null) {
         this.playData.background.restoreBackup();
         if (this.drawSurfaceView.isVisible()) {
            if (this.playData.background.isVideoBG) {
               this.setVideoBackground(this.playData.background.imageId);
            } else {
               this.setBackgroundColor(this.playData.background.color);
               this.setBackgroundImage(this.playData.background.loadBitmap(), this.playData.background.imageId);
            }

            this.fitBackground();
         }

         this.requestRender(true);
      }

   }

   public final void saveBackground() {
      if (this.playData.background != null) {
         // Stores a backup that restoreBackground can return to.
         this.playData.background.backup();
      }

      this.requestRender(true);
   }

   // Moves the most recently undone step back onto the visible list.
   public final void redo() {
      DrawManager store = this.shapeStore;
      // tempItems works as a stack of undone items; when it is empty nothing moves, but the layer
      // is still redrawn.
      int size = store.tempItems.size();
      if (size > 0) {
         StepEvent item = store.tempItems.get(size - 1);
         store.tempItems.remove(item);
         store.visibleItems.add(item);
         if (store.listener != null) {
            store.listener.onItemAdded(item);
         }
      }

      // The layer is rebuilt from the store, so a re-added brush reappears.
      this.redrawSteps();
      this.requestRender(true);
   }

   // Moves the last visible step to the undone list and reports the new last step.
   public final void undo() {
      DrawManager store = this.shapeStore;
      int size = store.visibleItems.size();
      if (size > 0) {
         StepEvent item = store.visibleItems.get(size - 1);
         store.visibleItems.remove(item);
         store.tempItems.add(item);
         if (store.listener != null) {
            int remaining = store.visibleItems.size();
            StepEvent last = remaining > 0 ? store.visibleItems.get(remaining - 1) : null;
            // The listener receives the removed item and the new last item, or null when none
            // remain.
            store.listener.onItemReplaced(item, last);
         }
      }

      // The active layer is rebuilt without the removed item.
      this.redrawSteps();
      this.requestRender(true);
   }

   // After the sketch layer is deleted its strokes leave the sketch bitmap.
   public final void refreshLayers() {
      if (this.renderCanvas != null) {
         // Only the render layer is wiped; offscreenBitmap keeps its strokes.
         this.renderCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
      }

      this.requestRender(true);
   }

   /**
    * Clears the active layer and replays the store's brushes into it; strokes drawn in
    * render-canvas mode were never recorded and are lost.
    */
   public final void redrawSteps() {
      Canvas canvas = this.getCanvas();
      canvas.drawColor(0, PorterDuff.Mode.CLEAR);
      this.shapeStore.drawBrushes(canvas);
   }

   /**
    * Idempotent. The handler is bound to this thread's looper with the panel as callback, so
    * handleMessage runs there.
    */
   public final void startRenderThread() {
      if (this.renderThread == null) {
         this.renderThread = new HandlerThread("Draw_Renderer_Thread");
         this.renderThread.start();
      }

      if (this.renderHandler == null) {
         this.renderHandler = new Handler(this.renderThread.getLooper(), this);
      }

   }

   public final void stopRenderThread() {
      if (this.renderThread != null) {
         this.renderThread.quit();
         this.renderThread = null;
      }

      if (this.renderHandler != null) {
         // Pending frame requests are dropped, and resetting lastLockTime means the next lock
         // failure is not delayed by an old attempt.
         this.renderHandler.removeCallbacksAndMessages((Object)null);
         this.renderHandler = null;
         this.lastLockTime = 0L;
      }

   }

   /**
    * Restarts rendering only while the view is visible.
    */
   public final void resumeRendering() {
      if (this.drawSurfaceView.isVisible()) {
         this.startRenderThread();
      }

   }

   // Computes the background scale so that it fits the canvas, keeping the aspect ratio
   // unless stretching is allowed for a still image.
   public final void fitBackground() {
      if (this.playData != null && this.playData.background != null) {
         AppUtils2.mediaCache.setDataPath(this.playData.filePath);
         Bitmap bitmap = this.playData.background.loadBitmap();
         if (bitmap != null) {
            float offset = 0.0F;
            float scaleX;
            float scaleY;
            // An exact size match passes zero scales and no offset.
            if (bitmap.getWidth() == canvasWidth && bitmap.getHeight() == canvasHeight) {
               scaleX = 0.0F;
               scaleY = 0.0F;
            } else {
               // Example: a 500x2000 image on 1080x1920 gives ratios 2.16 and 0.96, min 0.96,
               // minRatioY about 0.427, relativeAspect 2.25, so scales 2.16 and 0.96; keeping
               // aspect takes 0.96 for both.
               float widthRatio = (float)canvasWidth / bitmap.getWidth();
               float heightRatio = (float)canvasHeight / bitmap.getHeight();
               float minRatio = Math.min(widthRatio, heightRatio);
               float minRatioY = heightRatio / widthRatio * minRatio;
               float canvasAspect = (float)canvasHeight / canvasWidth;
               float relativeAspect = (float)bitmap.getHeight() / bitmap.getWidth() / canvasAspect;
               if (this.transformActive) {
                  // With the transform active every non-exact scale is raised by 0.01.
                  offset = 0.01F;
               }

               float factor = 1.0F;
               // Images relatively wider than the canvas keep factor 1; taller ones are enlarged
               // by relativeAspect.
               if (!(relativeAspect < 1.0F)) {
                  factor = relativeAspect;
               }

               // Rounded to two decimals: 2.1600001 becomes 2.16.
               scaleX = Math.round(minRatio * factor * 100.0F) / 100.0F;
               scaleY = Math.round(minRatioY * factor * 100.0F) / 100.0F;
               // Videos always keep their aspect ratio; still images do too unless stretchToFit is
               // set.
               if (!this.playData.background.stretchToFit || this.playData.background.isVideoBG) {
                  scaleX = Math.min(scaleX, scaleY);
                  scaleY = scaleX;
               }
            }

            this.playData.background.setBitmapScale(scaleX + offset, scaleY + offset);
         }
      }

   }

   /**
    * setAlpha also queues a frame.
    */
   @Override
   public final void reset() {
      this.posX = 0.0F;
      this.posY = 0.0F;
      this.angle = 0.0F;
      this.scale = 1.0F;
      this.setAlpha(1.0F);
   }

   @Override
   public final void restore(float x, float y, float scale, float angle, float alpha) {
      this.posX = x;
      this.posY = y;
      this.scale = scale;
      this.angle = angle;
      // An alpha of zero is read as fully opaque.
      this.setAlpha(alpha == 0.0F ? 1.0F : alpha);
   }

   public final void requestRenderNow() {
      // Uses the queued path on the render thread, not an immediate draw.
      this.requestRender(true);
   }

   @Override
   public final void setAlpha(float alpha) {
      this.setOpacity(alpha, true);
   }

   @Override
   public final void setAngle(float angle) {
      this.angle = angle;
      this.requestRender(true);
   }

   /**
    * Index 13 takes palette entry 3 with SRC_IN; index 3 takes the same entry with MULTIPLY. It
    * needs a paint, so setOpacity or setAlpha must run first, and it expects a non-negative index.
    */
   @Override
   public final void setColorIndex(int colorIndex) {
      this.colorIndex = colorIndex;
      int paletteIndex = colorIndex % 10;
      int color = DrawUtils.colorPalette[paletteIndex];
      PorterDuffColorFilter filter;
      if (colorIndex >= 10) {
         filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
      } else {
         filter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
      }

      this.paint.setColorFilter(filter);
      this.requestRenderNow();
   }

   @Override
   public final void setScale(float scale) {
      this.scale = scale;
      this.requestRender(true);
   }

   @Override
   public final void setX(float x) {
      this.posX = x;
      this.requestRender(true);
   }

   @Override
   public final void setY(float y) {
      this.posY = y;
      this.requestRender(true);
   }

   /**
    * Wipes both brush layers; the store's items are kept, so redrawSteps can repaint them.
    */
   public final void clearOffscreen() {
      if (this.offscreenBitmap != null) {
         this.offscreenCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
      }

      if (this.renderBitmap != null) {
         this.renderCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
      }

   }

   @Override
   public final void update() {
      // Asks the main thread to redraw the panel view on its next pass.
      this.drawSurfaceView.invalidate();
   }
}
