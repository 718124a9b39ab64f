/*
 * Keeps key-value entries in insertion order in a doubly linked list and finds keys with a linear
 * scan using equals. putIfAbsent appends an entry only when its key is absent, and entries can't
 * be changed in place, only removed. Each iterator handed out is registered as a removal listener
 * in a weak map. remove notifies those listeners before unlinking a node, so each can move its
 * cursor off the removed entry. Iterators that callers drop leave the map once they are garbage
 * collected.
 */
package util.collection;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class IterableLinkedMap<K,V> implements Iterable<Map.Entry<K,V>> {
	Node<K,V> head;
	private Node<K,V> tail;
	/**
	 * The Boolean values are unused; the weak keys let remove reach live iterators without keeping
	 * them alive.
	 */
	private WeakHashMap<RemovalListener<K,V>,Boolean> iterators = new WeakHashMap<RemovalListener<K,V>,Boolean>();
	private int count = 0;

	public Map.Entry<K,V> getHead() {
		return head;
	}

	/**
	 * Returns the first node whose key equals the argument, or null; each lookup walks from head,
	 * so its cost grows with size.
	 */
	protected Node<K,V> findNode(K key) {
		Node<K,V> current = head;
		while (current != null) {
			if (current.key.equals(key)) {
				break;
			}
			current = current.next;
		}
		return current;
	}

	public ForwardIterator forwardIterator() {
		ForwardIterator iterator = new ForwardIterator();
		iterators.put(iterator,Boolean.FALSE);
		return iterator;
	}

	public Iterator<Map.Entry<K,V>> descendingIterator() {
		Iterator<Map.Entry<K,V>> iterator = new DescendingIterator<K,V>(tail, head);
		iterators.put((RemovalListener<K,V>) iterator,Boolean.FALSE);
		return iterator;
	}

	public Map.Entry<K,V> getTail() {
		return tail;
	}
	
	static interface RemovalListener<K,V> {
		void onRemove(Node<K,V> node);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (! (o instanceof IterableLinkedMap)) {
			return false;
		}
		IterableLinkedMap<?,?> other = (IterableLinkedMap<?,?>) o;
		// Sizes are checked first, then entries are compared pairwise in iteration order, so two
		// maps holding the same entries in a different order are not equal.
		if (this.size() != other.size()) {
			return false;
		}
		Iterator<Map.Entry<K,V>> i = iterator();
		Iterator<?> j = other.iterator();
		while (i.hasNext() && j.hasNext()) {
			Map.Entry<K,V> e = i.next();
			Object f = j.next();
			if (e == null && f != null || e != null && ! e.equals(f)) {
				return false;
			}
		}
		return ! (i.hasNext() || j.hasNext());
	}

	protected Node<K,V> appendNode(K key, V value) {
		Node<K,V> node = new Node<K,V>(key, value);
		++count;
		if (tail == null) {
			head = node;
		} else {
			tail.next = node;
			node.prev = tail;
		}
		tail = node;
		return node;
	}
	
	/**
	 * Returns the existing value, or null when the entry was added; a stored null value also gives
	 * null.
	 */
	public V putIfAbsent(K key, V value) {
		Node<K,V> entry = findNode(key);
		if (entry != null) {
			return entry.getValue();
		}
		appendNode(key, value);
		return null;
	}

	public V remove(K key) {
		Node<K,V> node = findNode(key);
		if (node == null) {
			return null;
		}
		--count;
		// Listeners run before the node is unlinked because they read its prev and next links to
		// move their cursors.
		if (! iterators.isEmpty()) {
			for (RemovalListener<K,V> l : iterators.keySet()) {
				l.onRemove(node);
			}
		}
		Node<K,V> prev = node.prev;
		Node<K,V> next = node.next;
		if (prev != null) {
			prev.next = next;
		} else {
			head = next;
		}
		if (node.next != null) {
			node.next.prev = prev;
		} else {
			tail = prev;
		}
		node.next = node.prev = null;
		return node.getValue();
	}

	@Override
	public int hashCode() {
		int hashCode = 0;
		// Summing entry hashes ignores order, so maps that are equal under equals still get equal
		// hash codes.
		for (Map.Entry<K,V> e : this) {
			hashCode += e.hashCode();
		}
		return hashCode;
	}

	@Override
	public Iterator<Map.Entry<K, V>> iterator() {
		Iterator<Map.Entry<K,V>> iterator = new AscendingIterator<K,V>(head, tail);
		iterators.put((RemovalListener<K,V>)iterator,Boolean.FALSE);
		return iterator;
	}

	public int size() {
		return count;
	}
	
	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append("[");
		Iterator<Map.Entry<K,V>> i = iterator();
		while (i.hasNext()) {
			s.append(i.next().toString());
			if (i.hasNext()) {
				s.append(", ");
			}
		}
		s.append("]");
		return s.toString();
	}
	
	/**
	 * cursor is the next node to return and end is the last one. end is fixed at creation, so an
	 * ascending iterator does not visit entries appended after it was made.
	 */
	private static abstract class BaseIterator<K,V> implements Iterator<Map.Entry<K,V>>, RemovalListener<K,V> {
		Node<K,V> cursor;
		Node<K,V> end;

		BaseIterator(Node<K,V> cursor, Node<K,V> end) {
			this.end = end;
			this.cursor = cursor;
		}

		private Node<K,V> advance() {
			// Iteration stops once cursor reaches end, or when end is null because the map was
			// empty or has been emptied.
			if (cursor == end || end == null) {
				return null;
			}
			return nextOf(cursor);
		}

		abstract Node<K,V> previousOf(Node<K,V> node);
		
		abstract Node<K,V> nextOf(Node<K,V> node);
		
		@Override
		public void onRemove(Node<K, V> node) {
			// Example with a, b, c and an ascending cursor at a: removing c moves end back to b,
			// and removing a moves cursor on to b. When the node removed is both cursor and end,
			// both are cleared and iteration ends.
			if (end == node && node == cursor) {
				cursor = end = null;
			}
			if (end == node) {
				end = previousOf(end);
			}
			if (cursor == node) {
				cursor = advance();
			}
		}

		@Override
		public Map.Entry<K,V> next() {
			Node<K, V> current = cursor;
			cursor = advance();
			return current;
		}

		@Override
		public boolean hasNext() {
			return cursor != null;
		}
	}
	
	static class AscendingIterator<K,V> extends BaseIterator<K,V> {
		AscendingIterator(Node<K,V> cursor, Node<K,V> end) {
			super(cursor, end);
		}

		@Override
		Node<K,V> previousOf(Node<K,V> node) {
			return node.prev;
		}

		@Override
		Node<K,V> nextOf(Node<K, V> node) {
			return node.next;
		}
	};
	
	/**
	 * Walks from tail to head by swapping the roles of prev and next.
	 */
	private static class DescendingIterator<K,V> extends BaseIterator<K,V> {
		DescendingIterator(Node<K,V> cursor, Node<K,V> end) {
			super(cursor, end);
		}

		@Override
		Node<K,V> previousOf(Node<K,V> node) {
			return node.next;
		}

		@Override
		Node<K,V> nextOf(Node<K,V> node) {
			return node.prev;
		}
	};
	
	/**
	 * Unlike the bounded iterators, it follows live next links, so it sees entries appended during
	 * iteration; next returns null past the end instead of throwing.
	 */
	private class ForwardIterator implements Iterator<Map.Entry<K,V>>, RemovalListener<K,V> {
		private Node<K,V> current;
		private boolean beforeStart = true;
		
		@Override
		public void onRemove(Node<K, V> node) {
			// Steps back to the predecessor so the next call lands on the removed node's
			// successor; with no predecessor it restarts from head.
			if (node == current) {
				current = current.prev;
				beforeStart = current == null;
			}
		}

		@Override
		public Map.Entry<K, V> next() {
			if (beforeStart) {
				beforeStart = false;
				current = head;
			} else {
				current = current != null ? current.next : null;
			}
			return current;
		}

		@Override
		public boolean hasNext() {
			if (beforeStart) {
				return head != null;
			}
			return current != null && current.next != null;
		}
	};

	static class Node<K,V> implements Map.Entry<K,V> {
		final V value;
		final K key;
		Node<K, V> next, prev;

		Node(K key, V value) {
			this.key = key;
			this.value = value;
		}

		/**
		 * Equal only to another Node with equal key and value. Keys must be non-null; values may be null.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj == this) {
				return true;
			}
			if (! (obj instanceof Node)) {
				return false;
			}
			Node<?,?> node = (Node<?,?>) obj;
			return key.equals(node.key) && (value == null ? node.value == null : value.equals(node.value));
		}

		@Override
		public K getKey() {
			return key;
		}

		@Override
		public V getValue() {
			return value;
		}

		@Override
		public int hashCode() {
			return key.hashCode() ^ (value == null ? 0 : value.hashCode());
		}

		/**
		 * Values are final, so a key's value can only be replaced by removing the key and adding
		 * it again.
		 */
		@Override
		public V setValue(V newValue) {
			throw new UnsupportedOperationException(
					"An entry modification is not supported");
		}

		@Override
		public String toString() {
			return key + "=" + value;
		}
	}
}
