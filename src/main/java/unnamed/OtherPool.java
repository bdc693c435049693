/*
 * Pool subclass whose create returns a new plain Object whenever the pool needs one.
 */
package unnamed;

/**
 * Pool.otherPool: a pool of plain objects, for callers that need no particular type.
 */
final class OtherPool extends Pool<Object> {

    @Override
    protected final Object create()
    {
        return new Object();
    }
}
