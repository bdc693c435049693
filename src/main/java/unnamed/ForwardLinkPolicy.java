/*
 * Node iterator with reversed links: stepping forward follows each entry's previous link, and
 * stepping back follows its next link.
 */
package unnamed;

final class ForwardLinkPolicy<K, V> extends NodeIterator<K, V> {
    ForwardLinkPolicy(LinkedMapEntry<K, V> start, LinkedMapEntry<K, V> end) {
        super(start, end);
    }

    @Override
    final LinkedMapEntry<K, V> nextNode(LinkedMapEntry<K, V> entry) {
        return entry.previous;
    }

    @Override
    final LinkedMapEntry<K, V> previousNode(LinkedMapEntry<K, V> entry) {
        return entry.next;
    }
}
