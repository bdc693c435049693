package unnamed;

/**
 * Bytes are placed into buffer starting at offset.
 */
public interface ByteSource {

    /**
     * Reads bytes into the buffer.
     * 
     * @param buffer Buffer to copy the bytes into.
     * @param offset Offset in the buffer to copy bytes
     * @param length Number of bytes.
     */
    public abstract int read(byte[] buffer, int offset, int length);

}
