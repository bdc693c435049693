package unnamed;

/**
 * The handler that an ActionBinding pairs with its registrar; the source calls no member of it.
 */
public interface ActionHandler {
}
