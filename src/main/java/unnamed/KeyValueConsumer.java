package unnamed;

import android.support.annotation.NonNull;

// A callback interface that receives a key/value entry.

interface KeyValueConsumer<K, V> {

	/**
	 * Called with one entry; the entry is never null.
	 */
	void accept(@NonNull LinkedMapEntry<K, V> entry);
}
