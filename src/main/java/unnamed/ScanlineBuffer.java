/*
 * Holds one byte row buffer together with its image info; toString reports the column count, bit
 * depth and buffer length.
 */
package unnamed;

import ar.com.hjg.pngj.ImageInfo;

public final class ScanlineBuffer {

    /**
     * Information about the image.
     */
    private ImageInfo info;
    
    /**
     * The byte data.
     */
    private byte[] data;

    /**
     * Both info and data must be set before this is called.
     */
    @Override
    public final String toString() 
    {
        StringBuilder s = new StringBuilder();
        s.append(" cols=" + info.cols);
        s.append(" bpc=" + info.bitDepth);
        s.append(" size=" + data.length);
        return s.toString();
    }

}
