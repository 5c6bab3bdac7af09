/*
 * Maps items by an (x, y) pair packed into one long; the one-key calls use y = 0, and getAll
 * returns a new list in insertion order.
 */
import java.util.ArrayList;
import java.util.LinkedHashMap;

/** Items stored by one or two integer keys. */
public class Grid<T> {
	protected LinkedHashMap<Long, T> items = new LinkedHashMap<Long, T>();

	protected static Long key(int x, int y) {
		// Masking y keeps a negative y from sign-extending over x: key(1, -1) has 1 in the high
		// half and all ones in the low half.
		return Long.valueOf(((long) x << 32) | (y & 0xffffffffL));
	}

	public void put(T item, int x, int y) {
		items.put(key(x, y), item);
	}

	public void put(T item, int x) {
		put(item, x, 0);
	}

	public boolean contains(int x, int y) {
		return items.containsKey(key(x, y));
	}

	public boolean contains(int x) {
		return contains(x, 0);
	}

	public T get(int x, int y) {
		return items.get(key(x, y));
	}

	public T get(int x) {
		return get(x, 0);
	}

	public ArrayList<T> getAll() {
		return new ArrayList<T>(items.values());
	}
}
