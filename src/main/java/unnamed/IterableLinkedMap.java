/*
 * A map stored as a doubly linked list in insertion order, where each lookup is a linear scan
 * using equals. New entries are linked after tail, and walking from head through the previous
 * links goes from oldest to newest. Every iterator handed out is registered in a WeakHashMap and
 * told of each removed entry before that entry is unlinked. Iterators the caller no longer
 * references drop out of that registry on their own.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class IterableLinkedMap<K, V> implements Iterable<Map.Entry<K, V>> {

    /**
     * Oldest entry; its next link is null.
     */
    public LinkedMapEntry<K, V> head;
    /**
     * Newest entry; its previous link is null, and each appended entry is attached to it through
     * that link.
     */
    public LinkedMapEntry<K, V> tail;
    /**
     * Weak keys let iterators the caller has dropped be collected without being removed here.
     */
    public WeakHashMap<KeyValueConsumer<K, V>, Boolean> iterators = new WeakHashMap<>();
    public int size = 0;

    public IterableLinkedMap() {

    }

    /**
     *
     * @param key Key to look up in this Map
     * @return existing Value if the key is present, null if the entry was newly added
     */
    public V putIfAbsent(@NonNull K key, @NonNull V value) {
        LinkedMapEntry<K, V> entry = findEntry(key);
        if(entry != null) {
            return entry.value;
        }
        appendEntry(key, value);
        return null;
    }

    /**
     *
     * @param key Key to remove from this Map
     * @return Value removed if it exists, null if not
     */
    public V remove(@NonNull K key) {
        // Iterators are told before unlinking, while the entry's links still point at its
        // neighbours.
        LinkedMapEntry<K, V> entry = findEntry(key);
        if(entry == null) return null;
        size--;

        if(!this.iterators.isEmpty()) {
            for(KeyValueConsumer<K, V> it : this.iterators.keySet()) {
                it.accept(entry);
            }
        }

        // An entry with no next is the head, so head moves to the next newer entry; likewise an
        // entry with no previous is the tail, and tail moves back to the older one.
        if(entry.next != null) {
            entry.next.previous = entry.previous;
        } else {
            this.head = entry.previous;
        }

        if(entry.previous != null) {
            entry.previous.next = entry.next;
        } else {
            this.tail = entry.next;
        }
        // Clearing the links keeps a detached entry from pointing back into the list.
        entry.previous = null;
        entry.next = null;

        return entry.value;
    }

    protected LinkedMapEntry<K, V> findEntry(K key) {
        LinkedMapEntry<K, V> current = this.head;
        // Walks from oldest to newest using key.equals, so a lookup costs one comparison per entry
        // up to the match.
        while (current != null && !current.key.equals(key)) {
            current = current.previous;
        }
        return current;
    }

    protected final LinkedMapEntry<K, V> appendEntry(@NonNull K key, @NonNull V value) {
        LinkedMapEntry<K, V> toBeAdded = new LinkedMapEntry<>(key, value);
        size++;

        if(tail == null) {
            head = toBeAdded;
            tail = head;
        } else {
            // For example, appending C to A<->B with tail B sets B.previous = C and C.next = B,
            // which makes C the tail while head stays A.
            tail.previous = toBeAdded;
            toBeAdded.next = tail;
            tail = toBeAdded;
        }

        return toBeAdded;
    }

    public final ReverseNodeLinks descendingIterator() {
        ReverseNodeLinks<K, V> it = new ReverseNodeLinks<>(this.tail, this.head);
        iterators.put(it, false);

        return it;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == this) return true;
        if(!(obj instanceof IterableLinkedMap)) return false;
        IterableLinkedMap lhs = (IterableLinkedMap)obj;
        // Equal means the same size and pairwise-equal entries in iteration order.
        if(this.size != lhs.size) return false;

        Iterator<Map.Entry<K, V>> it1 = iterator();
        Iterator<Map.Entry<K, V>> it2 = lhs.iterator();

        while (it1.hasNext() && it2.hasNext()) {
            Map.Entry<K, V> e1 = it1.next();
            Map.Entry<K, V> e2 = it2.next();
            if((e1 == null && e2 != null) ||
                (e1 != null && !e1.equals(e2))) {
                return false;
            }
        }

        // Equal only if both iterators run out together.
        return !it1.hasNext() && !it2.hasNext();
    }

    @NonNull
    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        ForwardLinkPolicy<K, V> it = new ForwardLinkPolicy<>(this.head, this.tail);
        // Each call registers a new iterator, so that iterator is told of later removals.
        iterators.put(it, false);

        return it;
    }

    @Override
    public String toString() {
        // Produces '[e1, e2]' from each entry's toString, or '[]' when the map is empty.
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Iterator<? extends Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next().toString());
            if(iterator.hasNext())
                builder.append(", ");
        }
        builder.append("]");
        return builder.toString();
    }
}
