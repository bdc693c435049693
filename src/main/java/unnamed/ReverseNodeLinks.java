package unnamed;

/**
 * Iterator over LinkedMapEntry nodes that follows the entry's own next and previous links; the
 * reverse direction comes from how the entries are linked, not from swapping the links here.
 */
public final class ReverseNodeLinks<K, V> extends NodeIterator<K, V> {
    public ReverseNodeLinks(LinkedMapEntry<K, V> entry, LinkedMapEntry<K, V> limit) {
        super(entry, limit);
    }

    /**
     * Get next node in reverse iteration mode.
     * @param entry current node
     *
     * @return next node
     */
    @Override
    final LinkedMapEntry<K, V> nextNode(final LinkedMapEntry<K, V> entry) {
        // Returns the raw link; null when entry is the last node.
        return entry.next;
    }

    /**
     * Get previous node in reverse iteration mode.
     *
     * @param entry current node
     *
     * @return previous node
     */
    @Override
    final LinkedMapEntry<K, V> previousNode(final LinkedMapEntry<K, V> entry) {
        return entry.previous;
    }

}
