/*
 * A static helper for PNG row filtering; it cannot be instantiated.
 */
package unnamed;

/**
 * Byte arithmetic of the PNG row filters.
 */
final class ByteConverter {

    private ByteConverter() {
    }

    /**
     * The Paeth predictor: of left, up and upper-left, the one nearest to left + up - upleft, ties
     * going to left, then up.
     */
    static int paethPredictor(int left, int up, int upleft) {
        // Example with left 10, up 20 and upleft 15: p = 15 and the distances are 5, 5 and 0, so
        // upleft is returned.
        int p = left + up - upleft;
        int pa = Math.abs(p - left);
        int pb = Math.abs(p - up);
        int pc = Math.abs(p - upleft);
        if (pa <= pb && pa <= pc) {
            return left;
        }
        return pb <= pc ? up : upleft;
    }

}
