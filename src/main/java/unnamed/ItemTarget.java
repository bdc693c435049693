package unnamed;

/**
 * What a link range of a StyledSpan leads to; the span keeps it beside its url.
 */
public interface ItemTarget {
}
