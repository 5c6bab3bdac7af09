/*
 * Keeps one reusable big-endian ByteBuffer for each of the slots 0 to 7. Callers of the same slot
 * share its buffer, so each must finish with it before the next call on that slot.
 */
import java.nio.ByteBuffer;

/**
 * Byte buffers kept per slot and handed out again when the size fits.
 */
public class Buffers
{
	private static final ByteBuffer[] slots = new ByteBuffer[8];

	public static synchronized ByteBuffer allocate(int slot, int size)
	{
		// A slot outside 0 to 7 always gets a new buffer that is not kept. A different size
		// replaces the slot's buffer.
		ByteBuffer buffer = slot >= 0 && slot < slots.length ? slots[slot] : null;
		if (buffer == null || buffer.capacity() != size)
		{
			buffer = ByteBuffer.allocate(size);
			if (slot >= 0 && slot < slots.length) slots[slot] = buffer;
		}
		buffer.clear();
		buffer.order(java.nio.ByteOrder.BIG_ENDIAN);
		return buffer;
	}
}
