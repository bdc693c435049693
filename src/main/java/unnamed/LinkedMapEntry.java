/*
 * Immutable key-value pair that also carries next and previous links, so entries can be chained
 * into a doubly linked sequence while still being handed out as a Map.Entry.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.Map;

public final class LinkedMapEntry<K, V> implements Map.Entry<K, V> {
    /**
     * Links to the neighbouring entries; nothing in this class sets or reads them.
     */
    LinkedMapEntry<K, V> next;
    public LinkedMapEntry<K, V> previous;
    @NonNull
    final K key;
    @NonNull
    final V value;

    LinkedMapEntry(@NonNull K k, @NonNull V v) {
        this.key = k;
        this.value = v;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality needs another LinkedMapEntry with an equal key and value, so other Map.Entry
        // types never compare equal; it calls key.equals and value.equals, so both must be
        // non-null.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LinkedMapEntry)) {
            return false;
        }
        LinkedMapEntry linkedMapEntry = (LinkedMapEntry) obj;
        if (this.key.equals(linkedMapEntry.key)) {
            return this.value.equals(linkedMapEntry.value);
        }
        return false;
    }

    @Override
    @NonNull
    public final K getKey() {
        return this.key;
    }

    @Override
    @NonNull
    public final V getValue() {
        return this.value;
    }

    @Override
    public final V setValue(V v) {
        // An entry is fixed once built; a different value needs a new entry.
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public final String toString() {
        return this.key + "=" + this.value;
    }
}
