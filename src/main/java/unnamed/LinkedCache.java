/*
 * Linked map that also indexes every entry by key in a HashMap, so findEntry and containsKey read
 * from that index. Its remove and putIfAbsent update both the inherited chain and the index.
 */
package unnamed;

import static android.support.annotation.RestrictTo.Scope.LIBRARY_GROUP;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.HashMap;

@RestrictTo(LIBRARY_GROUP)
public final class LinkedCache<K, V> extends IterableLinkedMap<K, V> {
    public HashMap<K, LinkedMapEntry<K, V>> entries = new HashMap<>();

    @Override
    public final V remove(@NonNull K key) {
        V old = super.remove(key);
        entries.remove(key);
        return old;
    }

    @Override
    public final V putIfAbsent(@NonNull K key, @NonNull V v) {
        LinkedMapEntry<K, V> entry = findEntry(key);
        if(entry != null) {
            return entry.value;
        }
        // Only an absent key is appended and indexed; a key already present returns its current
        // value and is left unchanged.
        entries.put(key, appendEntry(key, v));
        return null;
    }

    @Override
    protected final LinkedMapEntry<K, V> findEntry(K k) {
        return entries.get(k);
    }

    public final boolean containsKey(K key) {
        return entries.containsKey(key);
    }
}
