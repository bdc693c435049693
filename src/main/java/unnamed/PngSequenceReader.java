package unnamed;

import ar.com.hjg.pngj.ChunkReader;
import ar.com.hjg.pngj.DeflatedChunksSet;
import ar.com.hjg.pngj.PngjInputException;
import ar.com.hjg.pngj.chunks.ChunkLoadBehaviour;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads the chunk sequence of a PNG stream, checking the chunk order and
 * keeping the chunks that were read.
 */
public class PngSequenceReader extends ChunkListener {
    /**
     * Position in the chunk sequence: -1 before IHDR, 0 after IHDR, 1 ancillary
     * chunk before PLTE, 2 PLTE, 3 ancillary chunk before IDAT, 4 IDAT,
     * 5 chunk after IDAT, 6 IEND.
     */
    protected int chunkState = -1;

    protected final boolean bufferChunks;
    protected ChunkListHolder chunkList = null;
    private unnamed.ChunkFactory chunkFactory;

    private ImageInfo imageInfo;
    private ImageInfo actualImageInfo; // this may differ in interlaced
                              // images
    protected unnamed.RowInterlacer interlacer; // can be null

    private long bytesRead = 0;

    private boolean enabled = true;
    private boolean finished = false;

    Set<String> skipIds = new HashSet<String>(); // chunk ids that will be skipped

    long maxTotalBytes = 0; // 0 means no limit
    long maxChunkBytes = 0;
    long maxChunkBytesRemaining = 0;
    private ChunkLoadBehaviour
            loadBehaviour = ChunkLoadBehaviour.LOAD_CHUNK_ALWAYS;

    /**
     * @param bufferChunks passed on to every chunk set that is created
     */
    public PngSequenceReader(boolean bufferChunks) {
        this.bufferChunks = bufferChunks;
        chunkFactory = new unnamed.DefaultChunkFactory();
    }

    @Override
    public final int feed(byte[] buf1, int offset, int len) {
        return super.feed(buf1, offset, len);
    }

    @Override
    protected DeflatedChunksSet createChunksSet(String id) {
        // Every chunk set built here gets the current per-pass image info and interlacer, so
        // setImageInfo must run before the set for a pass is created.
        DeflatedChunksSet res = new UnfilterChunksSet(id, actualImageInfo, interlacer);
        // bufferChunks from the constructor is copied onto each new chunk set.
        res.a_3 = bufferChunks;
        return res;
    }

    public final unnamed.RowInterlacer getInterlacer() {
        return interlacer;
    }

    public final UnfilterChunksSet getChunksSet() {
        if (this.curChunkSet instanceof UnfilterChunksSet) {
            return (UnfilterChunksSet) this.curChunkSet;
        } else {
            return null;
        }
    }

    /**
     * Image info as read from the IHDR chunk.
     */
    public final ImageInfo getImageInfo() {
        return imageInfo;
    }

    public final List<Chunk> getChunkList() {
        // chunkList is created only when IHDR is read, so calling this earlier throws
        // NullPointerException.
        return chunkList.chunks;
    }

    /**
     * Is called when the the last chunk was read.
     */
    @Override
    public final void markEnd() {
        // Forces the end state even if IEND was never seen, so isBeforeData is false after
        // markEnd.
        if (chunkState != 6) {
            chunkState = 6;
        }
        super.markEnd();
    }

    /**
     * Called before a chunk is processed; checks that the chunk may appear at
     * this point of the sequence and updates the chunk state.
     */
    @Override
    protected void onChunk(int len, String id, long chunkBytesOffset) {
        // IHDR is accepted only at state -1. Any earlier chunk, including an ancillary one that
        // moves the state to 1, makes a later IHDR throw.
        if (id.equals("IHDR")) {
            if (chunkState < 0) {
                chunkState = 0;
            } else {
                throw new PngjInputException("unexpected chunk " + id);
            }
        } else if (id.equals("PLTE")) {
            // PLTE is allowed only directly after IHDR or after ancillary chunks that precede it.
            // A second PLTE, or a PLTE after IDAT, throws.
            if (chunkState == 0
                    || chunkState == 1) {
                chunkState = 2;
            } else {
                throw new PngjInputException("unexpected chunk " + id);
            }
        } else if (id.equals("IDAT")) {
            // IDAT may repeat while the state is 4. Once another chunk follows IDAT (state 5), a
            // further IDAT throws.
            if (chunkState >= 0 && chunkState <= 4) {
                chunkState = 4;
            } else {
                throw new PngjInputException("unexpected chunk " + id);
            }
        } else if (id.equals("IEND")) {
            // IEND needs at least one IDAT before it, meaning state 4 or 5.
            if (chunkState < 4) {
                throw new PngjInputException("unexpected chunk " + id);
            } else {
                chunkState = 6;
            }
        } else {
            // Any other chunk is grouped by position: 1 before PLTE, 3 between PLTE and IDAT, and
            // 5 after IDAT.
            if (chunkState > 1) {
                if (chunkState > 3) {
                    chunkState = 5;
                } else {
                    chunkState = 3;
                }
            } else {
                chunkState = 1;
            }
        }
        // The state is updated before super.onChunk, so the group stored in onChunkRead is the one
        // for this chunk.
        super.onChunk(len, id, chunkBytesOffset);
    }

    @Override
    protected void onChunkRead(ChunkReader chunkReader) {
        super.onChunkRead(chunkReader);
        if (chunkReader.a_3.a_4.equals("IHDR")) {
            IhdrParser ihdr = new IhdrParser(null);
            ihdr.parse(chunkReader.a_3);
            // Width and height must be positive, and compression and filter method must both be 0.
            if (ihdr.cols <= 0
                    || ihdr.rows <= 0
                    || ihdr.compressionMethod != 0
                    || ihdr.filterMethod != 0)
                throw new PngjInputException("bad IHDR: col/row/compmethod/filmethod invalid");
            if (ihdr.bitDepth != 1 && ihdr.bitDepth != 2 && ihdr.bitDepth != 4
                    && ihdr.bitDepth != 8 && ihdr.bitDepth != 16)
                throw new PngjInputException("bad IHDR: bitdepth invalid");
            if (ihdr.interlaceMethod < 0 || ihdr.interlaceMethod > 1)
                throw new PngjInputException("bad IHDR: interlace invalid");
            // PNG colour-type rules: types 2, 4 and 6 allow only depth 8 or 16, type 3 allows
            // depths up to 8, and type 0 allows every depth listed above.
            switch (ihdr.colorType) {
                case 0:
                    break; // ok
                case 2:
                case 4:
                case 6:
                    if (ihdr.bitDepth != 8 && ihdr.bitDepth != 16)
                        throw new PngjInputException("bad IHDR: bitdepth invalid");
                    break;
                case 3:
                    if (ihdr.bitDepth == 16)
                        throw new PngjInputException("bad IHDR: bitdepth invalid");
                    break;
                default:
                    throw new PngjInputException("bad IHDR: invalid colormodel");
            }
            // Colour-type bits: 4 means alpha and 1 means palette. For example, 6 is RGB with
            // alpha, and 3 is palette without alpha.
            boolean alpha = (ihdr.colorType & 4) != 0;
            boolean palette = (ihdr.colorType & 1) != 0;
            boolean grayscale = (ihdr.colorType == 0 || ihdr.colorType == 4);
            imageInfo = new ImageInfo(ihdr.cols, ihdr.rows, ihdr.bitDepth,
                    alpha, grayscale, palette);
            // Both infos start equal, and setImageInfo later replaces only the current one for
            // each interlace pass.
            actualImageInfo = imageInfo;
            boolean interlaced = ihdr.interlaceMethod == 1;
            if (interlaced) { // schedule a interlaced row reader
                this.interlacer = new unnamed.RowInterlacer(actualImageInfo);
            }
            this.chunkList = new ChunkListHolder(imageInfo);
        }
        // Only buffered, non-critical chunks add to bytesRead, which is the budget that
        // maxChunkBytesRemaining is checked against.
        if (chunkReader.a_2 == ChunkReader.ChunkReaderMode.BUFFER) {
            if (isKnownChunk(chunkReader.a_3.a_4))
                bytesRead += chunkReader.a_3.a_3;
        }
        if (chunkReader.a_2 == ChunkReader.ChunkReaderMode.BUFFER) {
            Chunk c = chunkFactory.createChunk(chunkReader.a_3, imageInfo);
            c.setChunkGroup(chunkState);
            chunkList.chunks.add(c);
            if (c.id.equals("PLTE")) {
                chunkList.hasPalette = true;
            }
        }

    }

    /**
     * Sets the current image info and, if an interlacer is in use, recreates it
     * for that image info.
     *
     * @param ii
     */
    public final void setImageInfo(ImageInfo ii) {
        // The interlacer is rebuilt even when ii equals the current info, but only if the image is
        // interlaced.
        if (!ii.equals(this.actualImageInfo)) {
            this.actualImageInfo = ii;
        }
        // (re)creates interlacer
        if (interlacer != null) {
            interlacer = new unnamed.RowInterlacer(actualImageInfo);
        }
    }

    /**
     * Add chunk id to skip list.
     *
     * @param id
     */
    public final void addAllowedChunk(String id) {
        // The id goes into skipIds, so shouldSkipChunk skips this chunk rather than allowing it.
        skipIds.add(id);
    }

    @Override
    protected final boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean shouldSkipChunk(int len, String id) {
        if (super.shouldSkipChunk(len, id)) {
            return true;
        }
        // Critical chunks return before any limit is checked, so limits and skip rules apply only
        // to ancillary chunks.
        if (ChunkTypes.isCritical(id)) {
            return false; // critical chunk: dont skip
        }
        // Exceeding the total limit throws instead of skipping. For example, with a limit of 1000,
        // bytesCount 900 and len 200, this throws.
        if (maxTotalBytes > 0 && len + bytesCount > maxTotalBytes) {
            throw new PngjInputException("Maximum total bytes to read exceeeded: " + maxTotalBytes
                    + " offset:" + bytesCount + " len=" + len);
        }
        if (skipIds.contains(id)) {
            return true;
        }
        if (maxChunkBytes > 0 && len > maxChunkBytes) {
            return true;
        }
        // Example: with a limit of 1000 and bytesRead 800, a chunk of len 300 is skipped because
        // 300 > 200.
        if (maxChunkBytesRemaining > 0 && len > maxChunkBytesRemaining - bytesRead) {
            return true;
        }

        switch (loadBehaviour) {
            case LOAD_CHUNK_ALWAYS:
                break; // load always except if in skip list, sizes ...
            case LOAD_CHUNK_NEVER:
                return true;
            case LOAD_CHUNK_IF_SAFE:
                if (!ChunkTypes.isSafeToCopy(id)) { // skip unsafe
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected boolean isDataChunk(String id) {
        return id.equals("IDAT");
    }

    /**
     * Current real image info.
     * <p>
     * Use this info in reading the image rows. Note that in interlaced images, this changes at every pass, it's NOT
     * the same as {@link #getImageInfo()}.
     * <p>
     * This can be set from outside with {@link #setImageInfo(ImageInfo)} before reading a row.
     */
    public final ImageInfo getCurrentInfo() {
        return actualImageInfo;
    }

    /**
     * Returns true if no IDAT chunk has been reached yet.
     *
     * @return
     */
    public final boolean isBeforeData() {
        // States 4 to 6 mean IDAT or something after it has been seen.
        return this.chunkState < 4;
    }

    /**
     * Tells if the length of this chunk counts towards the loaded bytes; true
     * for chunks that are not critical.
     *
     * @param id
     * @return
     */
    protected boolean isKnownChunk(String id) {
        return !ChunkTypes.isCritical(id);
    }

}
