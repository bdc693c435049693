/*
 * Per-thread boolean flag that reads as false on each thread until that thread sets it.
 */
package unnamed;

final class BooleanThreadLocal extends ThreadLocal<Boolean> {

    /**
     * Returns Boolean.FALSE.
     * 
     * @return Boolean.FALSE.
     */
    @Override
    protected final Boolean initialValue() 
    {
        return Boolean.FALSE;
    }

}
