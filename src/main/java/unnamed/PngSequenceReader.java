package unnamed;

import ar.com.hjg.pngj.ChunkReader;
import ar.com.hjg.pngj.ChunkSeqReader;
import ar.com.hjg.pngj.DeflatedChunksSet;
import ar.com.hjg.pngj.ImageInfo;
import ar.com.hjg.pngj.PngjInputException;
import ar.com.hjg.pngj.chunks.ChunkHelper;
import ar.com.hjg.pngj.chunks.ChunkLoadBehaviour;
import ar.com.hjg.pngj.chunks.PngChunkIHDR;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads the chunk sequence of a PNG stream, checking the chunk order and
 * keeping the chunks that were read.
 */
public class PngSequenceReader extends ChunkSeqReader {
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
    public final int consume(byte[] buf1, int offset, int len) {
        return super.consume(buf1, offset, len);
    }

    @Override
    protected DeflatedChunksSet createIdatSet(String id) {
        // Every chunk set built here gets the current per-pass image info and interlacer, so
        // setImageInfo must run before the set for a pass is created.
        DeflatedChunksSet res = new UnfilterChunksSet(id, actualImageInfo, interlacer);
        // bufferChunks from the constructor is copied onto each new chunk set.
        res.setCallbackMode(bufferChunks);
        return res;
    }

    public final unnamed.RowInterlacer getInterlacer() {
        return interlacer;
    }

    public final UnfilterChunksSet getChunksSet() {
        if (getCurReaderDeflatedSet() instanceof UnfilterChunksSet) {
            return (UnfilterChunksSet) getCurReaderDeflatedSet();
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
    public final void close() {
        // Forces the end state even if IEND was never seen, so isBeforeData is false after
        // close.
        if (chunkState != 6) {
            chunkState = 6;
        }
        super.close();
    }

    /**
     * Called before a chunk is processed; checks that the chunk may appear at
     * this point of the sequence and updates the chunk state.
     */
    @Override
    protected void startNewChunk(int len, String id, long chunkBytesOffset) {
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
        // The state is updated before super.startNewChunk, so the group stored in postProcessChunk is
        // the one for this chunk.
        super.startNewChunk(len, id, chunkBytesOffset);
    }

    @Override
    protected void postProcessChunk(ChunkReader chunkReader) {
        super.postProcessChunk(chunkReader);
        if (chunkReader.getChunkRaw().id.equals("IHDR")) {
            PngChunkIHDR ihdr = new PngChunkIHDR(null);
            ihdr.parseFromRaw(chunkReader.getChunkRaw());
            // Width and height must be positive, and compression and filter method must both be 0.
            if (ihdr.getCols() <= 0
                    || ihdr.getRows() <= 0
                    || ihdr.getCompmeth() != 0
                    || ihdr.getFilmeth() != 0)
                throw new PngjInputException("bad IHDR: col/row/compmethod/filmethod invalid");
            if (ihdr.getBitspc() != 1 && ihdr.getBitspc() != 2 && ihdr.getBitspc() != 4
                    && ihdr.getBitspc() != 8 && ihdr.getBitspc() != 16)
                throw new PngjInputException("bad IHDR: bitdepth invalid");
            if (ihdr.getInterlaced() < 0 || ihdr.getInterlaced() > 1)
                throw new PngjInputException("bad IHDR: interlace invalid");
            // PNG colour-type rules: types 2, 4 and 6 allow only depth 8 or 16, type 3 allows
            // depths up to 8, and type 0 allows every depth listed above.
            switch (ihdr.getColormodel()) {
                case 0:
                    break; // ok
                case 2:
                case 4:
                case 6:
                    if (ihdr.getBitspc() != 8 && ihdr.getBitspc() != 16)
                        throw new PngjInputException("bad IHDR: bitdepth invalid");
                    break;
                case 3:
                    if (ihdr.getBitspc() == 16)
                        throw new PngjInputException("bad IHDR: bitdepth invalid");
                    break;
                default:
                    throw new PngjInputException("bad IHDR: invalid colormodel");
            }
            // Colour-type bits: 4 means alpha and 1 means palette. For example, 6 is RGB with
            // alpha, and 3 is palette without alpha.
            boolean alpha = (ihdr.getColormodel() & 4) != 0;
            boolean palette = (ihdr.getColormodel() & 1) != 0;
            boolean grayscale = (ihdr.getColormodel() == 0 || ihdr.getColormodel() == 4);
            imageInfo = new ImageInfo(ihdr.getCols(), ihdr.getRows(), ihdr.getBitspc(),
                    alpha, grayscale, palette);
            // Both infos start equal, and setImageInfo later replaces only the current one for
            // each interlace pass.
            actualImageInfo = imageInfo;
            boolean interlaced = ihdr.getInterlaced() == 1;
            if (interlaced) { // schedule a interlaced row reader
                this.interlacer = new unnamed.RowInterlacer(actualImageInfo);
            }
            this.chunkList = new ChunkListHolder(imageInfo);
        }
        // Only buffered, non-critical chunks add to bytesRead, which is the budget that
        // maxChunkBytesRemaining is checked against.
        if (chunkReader.mode == ChunkReader.ChunkReaderMode.BUFFER) {
            if (isKnownChunk(chunkReader.getChunkRaw().id))
                bytesRead += chunkReader.getChunkRaw().len;
        }
        if (chunkReader.mode == ChunkReader.ChunkReaderMode.BUFFER) {
            Chunk c = chunkFactory.createChunk(chunkReader.getChunkRaw(), imageInfo);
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
        // The id goes into skipIds, so shouldSkipContent skips this chunk rather than allowing it.
        skipIds.add(id);
    }

    @Override
    protected final boolean shouldCheckCrc(int len, String id) {
        return enabled;
    }

    @Override
    public boolean shouldSkipContent(int len, String id) {
        if (super.shouldSkipContent(len, id)) {
            return true;
        }
        // Critical chunks return before any limit is checked, so limits and skip rules apply only
        // to ancillary chunks.
        if (ChunkHelper.isCritical(id)) {
            return false; // critical chunk: dont skip
        }
        // Exceeding the total limit throws instead of skipping. For example, with a limit of 1000,
        // 900 bytes read and len 200, this throws.
        if (maxTotalBytes > 0 && len + getBytesCount() > maxTotalBytes) {
            throw new PngjInputException("Maximum total bytes to read exceeeded: " + maxTotalBytes
                    + " offset:" + getBytesCount() + " len=" + len);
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
                if (!ChunkHelper.isSafeToCopy(id)) { // skip unsafe
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected boolean isIdatKind(String id) {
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
        return !ChunkHelper.isCritical(id);
    }

}
