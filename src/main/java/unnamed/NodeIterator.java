/*
 * Walks linked map entries from a first to a last entry through subclass-supplied nextNode and
 * previousNode steps; accept repairs the cursor and end when an entry is removed mid-walk.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.Iterator;

abstract class NodeIterator<K,V> implements Iterator, KeyValueConsumer<K,V>
{
private LinkedMapEntry<K, V> next;
private LinkedMapEntry<K, V> end;

NodeIterator(LinkedMapEntry<K, V> first, LinkedMapEntry<K, V> last)
{
  this.end = last;
  this.next = first;
}

private LinkedMapEntry<K, V> advance()
{
  // Reaching end stops the walk: with entries A, B, C and end C, next returns A, B, then C and
  // leaves next null.
  if ((this.next != this.end) && (this.end != null))
    return nextNode(this.next);
  return null;
}

abstract LinkedMapEntry<K, V> nextNode(LinkedMapEntry<K, V> node);

@Override
public final void accept(@NonNull LinkedMapEntry<K, V> node)
{
  if ((this.end == node) && (node == this.next))
  {
    this.end = (this.next = null);
  }
  if (this.end == node)
    this.end = previousNode(this.end);
  if (this.next == node)
    this.next = advance();
}

abstract LinkedMapEntry<K, V> previousNode(LinkedMapEntry<K, V> node);

public boolean hasNext()
{
  return this.next != null;
}

public Object next()
{
  LinkedMapEntry nextNode = this.next;
  this.next = advance();
  return nextNode;
}
}
