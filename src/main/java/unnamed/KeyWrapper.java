package unnamed;

final class KeyWrapper implements TypeKey {
    
    /**
     * The wrapped key.
     */
    private TypeKey wrapped;

    /**
     * Creates a new instance wrapping a key.
     * 
     * @param wrapped The wrapped key.
     */
    KeyWrapper(TypeKey wrapped) {
        // No equals or hashCode override, so wrappers compare by identity.
        super();
        this.wrapped = wrapped;
    }

}
