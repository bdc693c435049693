package unnamed;

import android.graphics.BitmapFactory;

import java.util.ArrayList;

/**
 * A pool of objects.
 * 
 * Use {@link #acquire(boolean)} to get an instance of the object and {@link #release(Object)}
 * to return an instance to the pool for later use. When released, the object should not 
 * be modified.
 * 
 * <p>This class is thread-safe.</p>
 * 
 */
public abstract class Pool<T> {

    /**
     * Used as a stack: slots below itemCount hold released items, and slots at or above it are
     * null.
     */
    private Object[] items;
    private int itemCount = 0;
    
    /**
     * Creates a new instance of a type of the pool.
     * 
     * @return The instance.
     */
    protected abstract T create();
    
    /**
     * Acquires a new instance from the pool. Uses the {@link #create()} method
     * internally if a new instance is needed. 
     * @param reset <code>true</code> to attempt a reset of the instance,
     *          reverting back to its "initialized" state. Usually defined
     *          by subclasses implementing {@link #reset(Object)}.
     *          
     * @return An object instance.
     */
    public final T acquire(boolean reset) {
        
        // The whole pop runs under the pool's monitor, including create() and reset(), so a slow
        // create() also blocks release() on other threads.
        synchronized (this) {
            if (items == null || itemCount == 0) {
                return create();
            }
            
            @SuppressWarnings("unchecked")
            T item = (T)items[--itemCount];
            items[itemCount] = null;    // prevents memory leak
            
            // Instances fresh from create() are returned without reset(); only reused ones are
            // reset.
            if (reset) {
                reset(item);
            }
            
            return item;
        }
    }
    
    /**
     * Attempts to reset the state of an object to an initialized state as 
     * if just instantiated. Not required to be supported and will safely
     * be ignored (and if supported, only supported on some instances
     * of an object type).
     * @param item The item to attempt to reset.
     */
    protected void reset(T item) {
    }
    
    /**
     * Determines whether the specified item can be reused once released. Some
     * objects are meant to be "one time" use.
     * 
     * @param item The item in question.
     * @return <code>true</code> if the item can be reused, <code>false</code> if not.
     */
    protected boolean isReusable(T item) {
        return true;
    }

    /**
     * Returns an instance to the pool so it can be reused.
     * 
     * @param item The item to return.
     */
    public final void release(T item) {
        // Null items and items rejected by isReusable are dropped. isReusable runs before the lock
        // is taken. Releasing the same instance twice stores it twice.
        if (item != null && isReusable(item)) {
            synchronized (this) {
                // Pool is created as null
                if (items == null) {
                    items = new Object[4];
                }
                
                // Resize the pool as needed
                if (itemCount >= items.length) {
                    // Capacity doubles (4, 8, 16 and so on), and the pool never shrinks.
                    Object[] newItems = new Object[items.length * 2];
                    System.arraycopy(items, 0, newItems, 0, items.length);
                    items = newItems;
                }           
                
                items[itemCount++] = item;
            }
        }
    }
    
    /**
     * Keeps track of every pool instance created.
     */
    private static ArrayList<Pool<?>> instances;
    
    /**
     * Constructs a new instance of a pool of objects.
     */
    @SuppressWarnings("unchecked")
    public Pool() {
        // Locks on the class rather than the instance because the registry is shared by every
        // pool.
        synchronized (Pool.class) {
            if (instances == null) {
                // Created here because the static pools below construct instances while Pool
                // itself is still initializing.
                instances = new ArrayList();
            }
            instances.add(this);
        }
    }
        
    /**
     * Gets a pool of Paint objects.
     */
    public static final PaintPool paintPool = new PaintPool();
    
    /**
     * Gets a pool of Rect objects.
     */
    public static final RectPool rectPool = new RectPool();
    
    // These pools are only created so that they are registered in the instance list.
    static {
        // These objects are reachable only through the instances list.
        new RectFPool();
        new PointPool();
        new MatrixPool();
    }
    
    /**
     * Gets a pool of BitmapOptions objects.
     */
    public static final Pool<BitmapFactory.Options> bitmapOptionsPool = new BitmapOptionsPool();

    /**
     * Gets a pool of other objects.
     */
    public static final OtherPool otherPool = new OtherPool();

}
