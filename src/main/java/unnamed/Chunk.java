package unnamed;

import ar.com.hjg.pngj.ImageInfo;
import ar.com.hjg.pngj.chunks.ChunkHelper;
import ar.com.hjg.pngj.chunks.ChunkRaw;

/**
 * Superclass for all chunks.
 */
public abstract class Chunk<T extends Object> {

    /**
     * Basic chunk info.
     */
    private ChunkRaw raw;
    private boolean critical;
    private boolean publicChunk;
    private boolean safeToCopy;
    
    /**
     * Information about the image.
     */
    protected final ImageInfo imageInfo;
    
    /**
     * Represents the type.
     */
    public final String id;
    
    /**
     * Whether this type has been loaded.
     */
    private boolean loaded = false;

    /**
     * The group of chunks this one was read in, set through {@link #setChunkGroup(int)}.
     */
    private int chunkGroup = -1;

    /**
     * Constructs an instance without raw data.
     * 
     * @param id The identifier of the chunk.
     * @param imageInfo Information about the image.
     */
    public Chunk(String id, ImageInfo imageInfo) {
        this.id = id;
        this.imageInfo = imageInfo;
        // The property flags are derived once from id, which is final, so they never change
        // afterwards.
        this.critical = ChunkHelper.isCritical(id);
        this.publicChunk = ChunkHelper.isPublic(id);
        this.safeToCopy = ChunkHelper.isSafeToCopy(id);
    }

    /**
     * Generates a wrapper around the <code>TypeKey</code>.
     * 
     * @param key The key to wrap.
     * @return A <code>TypeKey</code> that wraps <code>key</code>.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Object> TypeKey<T> wrap(TypeKey<T> key) {
        // Each call returns a new KeyWrapper, and KeyWrapper compares by identity, so wrapping the
        // same key twice gives unequal keys.
        return new KeyWrapper(key);
    }

    /**
     * Gets the length of the raw data.
     * 
     * @return The length or <code>-1</code> if no data is assigned.
     */
    public int getLength() {
        return (raw != null) ? raw.len : -1;
    }

    /**
     * Gets the offset of the raw data.
     * 
     * @return The offset or <code>-1</code> if no data is assigned.
     */
    public long getOffset() {
        // Reads raw.getOffset(). The chunk group is kept in a separate field.
        return (raw != null) ? raw.getOffset() : -1;
    }

    /**
     * Gets raw data associated with this chunk.
     * 
     * @return The raw data or <code>null</code> if no data is assigned.
     */
    public ChunkRaw getRaw() {
        return raw;
    }

    /**
     * Sets the group of chunks this one was read in.
     * 
     * @param chunkGroup The chunk group.
     */
    public void setChunkGroup(int chunkGroup) {
        this.chunkGroup = chunkGroup;
    }

    /**
     * Parses raw data associated with this chunk.
     * 
     * @param raw The raw chunk data.
     */
    public abstract void parse(ChunkRaw raw);

    /**
     * Sets the raw data of this chunk.
     * 
     * @param raw The raw chunk data.
     */
    public void setRaw(ChunkRaw raw) {
        // Only stores raw; parse is not called here.
        this.raw = raw;
    }

    /**
     * Get details of this chunk.
     * 
     * @return String output.
     */
    @Override
    public String toString() {
        // Without raw data this prints len=-1 offset=-1.
        return "chunk id= " + id + " " + ("(len=" + getLength() + " offset=" + getOffset() + ")");
    }

}
