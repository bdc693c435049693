/*
 * Keeps one window over the stream's bytes, marked by offset and remaining. readInto refills it
 * only when remaining is 0, offers the consumer at most nmax of the held bytes, and advances by
 * however many the consumer took. End of stream closes the feeder, which nulls the buffer and the
 * stream and turns later fills into no-ops. feedHeader repeats readInto until 36 bytes have been
 * consumed.
 */
package unnamed;

import ar.com.hjg.pngj.IBytesConsumer;
import ar.com.hjg.pngj.PngjInputException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an InputStream in chunks into a buffer and hands the bytes to an IBytesConsumer.
 */
public final class StreamFeeder {

    private InputStream inputStream;

    private byte[] buffer;

    private int offset;
    private int remaining;
    /**
     * Once this is true, fillBuffer never reads again.
     */
    private boolean closed = false;

    boolean closeStreamOnEnd = true; //** default: closes stream on end

    boolean failOnPrematureEnd = false; //** default: silently ends

    public StreamFeeder(InputStream inputstream) {
        this(inputstream, 8192);
    }

    private StreamFeeder(InputStream inputstream, int bufferSize) {
        inputStream = inputstream;
        buffer = new byte[8192];
    }

    /**
     * An nmax below 0, or at least remaining, means offer everything held. With remaining 100 and
     * nmax 30, the consumer is offered 30 bytes, and offset then moves by whatever count it
     * returns.
     */
    private int readInto(IBytesConsumer source, int nmax) {
        if (remaining == 0) {
            fillBuffer();
        }
        if (nmax < 0 || nmax >= remaining) {
            nmax = remaining;
        }
        int read;
        // With nothing held, whether from end of stream or a zero-byte read, the consumer is not
        // called and read is 0.
        if (nmax > 0) {
            read = source.consume(buffer, offset, nmax);
            if (read > 0) {
                offset += read;
                remaining -= read;
            }
        } else {
            read = 0;
        }
        // When failOnPrematureEnd is false, a 0 simply reaches the caller, and feedHeader treats
        // that as failure.
        if (read <= 0 && failOnPrematureEnd) {
            throw new PngjInputException("Failed to feed bytes (premature ending?)");
        }
        return read;
    }

    private void fillBuffer() {
        if (remaining <= 0 && !closed) {
            try {
                offset = 0;
                // A read of 0 bytes leaves remaining at 0, so the next readInto tries again. A
                // return of -1 marks end of stream and triggers close.
                remaining = inputStream.read(buffer);
                if (remaining < 0)
                    close();
            }
            catch (IOException e) {
                // The IOException is rethrown wrapped in the unchecked PngjInputException.
                throw new PngjInputException(e);
            }
        }
    }


    public int feed(IBytesConsumer feeder) { //** Feeds the consumer from the buffer, reading more bytes when it is exhausted

        return readInto(feeder, Integer.MAX_VALUE);
    }


    public void close() {
        closed = true;
        // After close, remaining 0 and closed true make readInto offer nothing and return 0.
        buffer = null;
        remaining = 0;
        offset = 0;
        if (inputStream != null && closeStreamOnEnd) {
            try {
                inputStream.close();
            }
            catch (Exception e) {
                // Errors from closing the stream are ignored, so close always reaches the line
                // that nulls the stream.
                ;
            }
        }
        inputStream = null;
    }


    public boolean feedHeader(IBytesConsumer src, int decodedlen) {
        // This local remaining shadows the field and counts the header bytes still owed. Each pass
        // asks for at most that many: reads of 20 and then 16 finish it, while a read of 0 returns
        // false.
        for (int remaining = 36; remaining > 0;) {
            int read = readInto(src, remaining);
            if (read <= 0) {
                return false;
            }
            remaining -= read;
        }
        return true;

    }

}
