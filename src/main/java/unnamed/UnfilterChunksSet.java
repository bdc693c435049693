package unnamed;

import ar.com.hjg.pngj.DeflatedChunksSet;
import ar.com.hjg.pngj.FilterType;
import ar.com.hjg.pngj.ImageInfo;
import ar.com.hjg.pngj.PngjInputException;

import java.util.Arrays;
import java.util.zip.Inflater;

/**
 * Reverses PNG row filters one row at a time. Both row buffers keep the filter byte at index 0 and
 * the pixel bytes from index 1.
 */
public final class UnfilterChunksSet extends DeflatedChunksSet {

    private byte[] unfilteredRow;// we keep two buffers, they will be swapped
    private byte[] previousRow; // zero-filled for first row; note that there is a 1-offset
    private LineState lineState;
    private RowInterlacer reader; // can be null
    private ImageInfo imageInfo;

    /**
     * Stats: -- filterCount array; keeps count for each filter type (0-4)
     */
    private int[] filterCounts = new int[5];

    /**
     * Row sizes count the filter byte. The first is the interlacer's current row length when there
     * is an interlacer, otherwise a full row; the second is always a full row.
     */
    public UnfilterChunksSet(String id, ImageInfo imgInfo, RowInterlacer rowInterlacer) {
        this(id, imgInfo, rowInterlacer, null, null);
    }

    // The inflater and buffer are not passed on.
    private UnfilterChunksSet(String id, ImageInfo imgInfo, RowInterlacer rowInterlacer, Inflater inflater, byte[] buffer) {
        // plus one for filter byte
        super(id, rowInterlacer != null ? rowInterlacer.getBytesToRead() + 1 : imgInfo.bytesPerRow + 1, imgInfo.bytesPerRow + 1,
                null, null);
        this.imageInfo = imgInfo;
        this.reader = rowInterlacer;
        this.lineState = new LineState(imgInfo, rowInterlacer);
    }

    private void unfilterAverage(int bytesPerRow) {
        int bytesPerPixel = imageInfo.bytesPixel;
        int i, j;
        // i trails j by bytesPerPixel, which is the same byte in the pixel to the left. With 3
        // bytes per pixel, j = 1..3 give i <= 0, so the first pixel has no left neighbour and uses
        // 0.
        for (j = 1, i = 1 - bytesPerPixel; j <= bytesPerRow; j++, i++) {
            int left = i > 0 ? (unfilteredRow[i] & 0xFF) : 0;
            int up = previousRow[j] & 0xFF;
            // Integer division floors the unsigned sum, and the byte cast keeps the result modulo
            // 256.
            unfilteredRow[j] = (byte) (row[j] + (left + up) / 2);
        }

    }

    private void unfilterNone(int bytesPerRow) {
        for (int j = 1; j <= bytesPerRow; j++)
            unfilteredRow[j] = (byte) (row[j]); // just copy
    }

    private void unfilterPaeth(int bytesPerRow) {
        int bytesPerPixel = imageInfo.bytesPixel;
        int i, j;
        for (j = 1, i = 1 - bytesPerPixel; j <= bytesPerRow; j++, i++) {
            int left, upleft, up;
            left = i > 0 ? (unfilteredRow[i] & 0xFF) : 0;
            // Upper-left is read from previousRow at the same trailing index.
            upleft = i > 0 ? (previousRow[i] & 0xFF) : 0;
            up = previousRow[j] & 0xFF;
            unfilteredRow[j] = (byte) (row[j] + ByteConverter.paethPredictor(left, up, upleft));
        }

    }

    private void unfilterSub(int bytesPerRow) {
        int bytesPerPixel = imageInfo.bytesPixel;
        // first bytes
        int j, i;
        // The first pixel has no left neighbour, so its bytes are copied unchanged.
        for (j = 1; j <= bytesPerPixel; j++)
            unfilteredRow[j] = (byte) (row[j]);
        // remaining bytes:
        for (i = 1, j = bytesPerPixel + 1; j <= bytesPerRow; j++, i++)
            unfilteredRow[j] = (byte) (row[j] + unfilteredRow[i]);
    }

    /**
     * Signed byte addition wraps the same way as unsigned addition, so no masking is needed.
     */
    private void unfilterUp(int bytesPerRow) {
        for (int j = 1; j <= bytesPerRow; j++)
            unfilteredRow[j] = (byte) (row[j] + previousRow[j]);
    }

    /**
     * Advances to the next row.
     * 
     * @return the number of bytes of the next row including the filter byte,
     *         or 0 if there are no more rows
     */
    @Override
    public final int processRowCallback() {
        // with interlace, each subimage is, of course, also a PNG
        int numrows; // numbers of rows available (at least partially) for reading

        // Without interlacing, a full row is requested while the row number is below rows - 1.
        // Returning 0 ends reading.
        if (reader == null) {
            if (getRown() < imageInfo.rows - 1)
                numrows = imageInfo.bytesPerRow + 1;
            else
                numrows = 0;
        } else {
            if (reader.nextRow()) {
                numrows = reader.getBytesToRead() + 1;
            } else {
                numrows = 0;
            }

        }
        if (!isCallbackMode())
            prepareForNextRow(numrows);
        return numrows;
    }

    @Override
    public final void preProcessRow() {
        super.preProcessRow();

        // update line state
        lineState.rowNumber = getRown();
        if (lineState.interlaced) {
            lineState.pass = lineState.interlacer.pass;
            lineState.deltaX = lineState.interlacer.deltaX;
            lineState.deltaY = lineState.interlacer.deltaY;
            lineState.offsetX = lineState.interlacer.offsetX;
            lineState.offsetY = lineState.interlacer.offsetY;
            lineState.rowReal = lineState.interlacer.currentRowReal;
            lineState.rowSubImage = lineState.interlacer.currentRowSubImage;
            lineState.rowsSubImage = lineState.interlacer.rows;
            lineState.colsSubImage = lineState.interlacer.cols;
            // Rounds bits up to whole bytes. For example, 1-bit pixels over 10 columns need (10 +
            // 7) / 8 = 2 bytes.
            lineState.bytesPerRow = (lineState.imageInfo.bitspPixel * lineState.colsSubImage + 7) / 8;
        } else {
            lineState.pass = 1;
            lineState.deltaY = 1;
            lineState.deltaX = 1;
            lineState.offsetY = 0;
            lineState.offsetX = 0;
            lineState.rowSubImage = getRown();
            lineState.rowReal = getRown();
            lineState.rowsSubImage = lineState.imageInfo.rows;
            lineState.colsSubImage = lineState.imageInfo.cols;
            lineState.bytesPerRow = lineState.imageInfo.bytesPerRow;
        }
        int bytesPerLine = lineState.bytesPerRow;
        // Grows both buffers together to fit row. New arrays start zeroed.
        if (unfilteredRow == null || unfilteredRow.length < row.length) {
            unfilteredRow = new byte[row.length];
            previousRow = new byte[row.length];
        }
        // Zeroing before the swap makes previousRow all zeros for the first row of the image or of
        // each interlace pass, as the PNG filters require.
        if (lineState.rowSubImage == 0)
            Arrays.fill(unfilteredRow, (byte) 0);
        // swap
        byte[] tmp = unfilteredRow;
        // previousRow now holds the last decoded row, and the old previous buffer is overwritten
        // below.
        unfilteredRow = previousRow;
        previousRow = tmp;

        byte[] line = row;
        byte filterType = line[0];
        if (!FilterType.isValidStandard(filterType)) {
            throw new PngjInputException("Filter type " + filterType + " invalid");
        }
        FilterType filter = FilterType.getByVal(filterType);
        // filterCounts has five slots and is indexed by the raw filter byte.
        filterCounts[filterType]++;
        // Copying the filter byte keeps the output in the same layout as the input row.
        unfilteredRow[0] = row[0];

        switch (filter) {
        case FILTER_NONE:
            unfilterNone(bytesPerLine);
            break;
        case FILTER_SUB:
            unfilterSub(bytesPerLine);
            break;
        case FILTER_UP:
            unfilterUp(bytesPerLine);
            break;
        case FILTER_AVERAGE:
            unfilterAverage(bytesPerLine);
            break;
        case FILTER_PAETH:
            unfilterPaeth(bytesPerLine);
            break;
        default:
            throw new PngjInputException("Filter type " + filterType + " not implemented");
        }
        // set current line state; this has to be done after filling

        lineState.buffer = unfilteredRow;
        // lineState.buffer is the live row array, and later calls zero or overwrite it. Copy it to
        // keep a row.
        lineState.bufferLength = lineState.bytesPerRow + 1;

    }

    /**
     * Drops both row buffers. A later preProcessRow call would allocate fresh zeroed ones.
     */
    @Override
    public final void close() {
        super.close();
        unfilteredRow = null;
        previousRow = null;
    }

}
