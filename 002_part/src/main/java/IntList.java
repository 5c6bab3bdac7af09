import java.util.Arrays;

// Growing list of int values.
public class IntList {

	protected int[] values = new int[16];

	public void set(int index, int value) {
		if (index >= values.length) {
			// Grows to the larger of index + 1 and double the length: set(40) on 16 slots gives
			// 41.
			values = Arrays.copyOf(values, Math.max(index + 1, 2 * values.length));
		}
		values[index] = value;
	}

	public int get(int index) {
		return values[index];
	}

	public void sort(int count) {
		Arrays.sort(values, 0, count);
	}
}
