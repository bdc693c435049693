/*
 * Holds one int row buffer together with its image info; toString reports the column count, bit
 * depth and buffer length.
 */
package unnamed;

import ar.com.hjg.pngj.ImageInfo;

public final class ScanlineIntBuffer {

    /**
     * Information about the image.
     */
    private ImageInfo info;
    
    /**
     * The int data.
     */
    private int[] data;
    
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
