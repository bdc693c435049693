package unnamed;

/**
 * A key to a type. An existing key can be wrapped with
 * {@link Chunk#wrap(TypeKey)}.
 *
 * @param <T> The keyed type.
 */
public interface TypeKey<T extends Object> {

}
