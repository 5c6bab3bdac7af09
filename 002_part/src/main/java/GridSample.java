/*
 * Holds one grid point's position and a growable set of records, each made of four floats kept in
 * parallel arrays sized by count. write stores two doubles, the record count and four floats per
 * record, and the file constructor reads them back in that same order.
 */
import java.io.RandomAccessFile;

public class GridSample {
	public double x;
	public double y;
	public int count;
	public int screenX;
	public int screenY;
	public float[] xValues = new float[16];
	public float[] yValues = new float[16];
	public float[] values = new float[16];
	public float[] angles = new float[16];
	public final int xColumn = 0;
	public final int yColumn = 1;
	public final int valueColumn = 2;
	public final int angleColumn = 3;
	protected SampleGrid grid;

	public GridSample(SampleGrid grid, double x, double y) {
		this.grid = grid;
		this.x = x;
		this.y = y;
	}

	public GridSample(SampleGrid grid, RandomAccessFile file) throws Exception {
		this.grid = grid;
		x = file.readDouble();
		y = file.readDouble();
		int n = file.readInt();
		for (int i = 0; i < n; i++) {
			int r = newRecord();
			xValues[r] = file.readFloat();
			yValues[r] = file.readFloat();
			values[r] = file.readFloat();
			angles[r] = file.readFloat();
		}
	}

	public void write(RandomAccessFile file) throws Exception {
		file.writeDouble(x);
		file.writeDouble(y);
		file.writeInt(count);
		for (int i = 0; i < count; i++) {
			file.writeFloat(xValues[i]);
			file.writeFloat(yValues[i]);
			file.writeFloat(values[i]);
			file.writeFloat(angles[i]);
		}
	}

	public int newRecord() {
		// All four arrays grow together, doubling when full: the 17th record copies them to length
		// 32.
		if (count == values.length) {
			xValues = java.util.Arrays.copyOf(xValues, 2 * count);
			yValues = java.util.Arrays.copyOf(yValues, 2 * count);
			values = java.util.Arrays.copyOf(values, 2 * count);
			angles = java.util.Arrays.copyOf(angles, 2 * count);
		}
		return count++;
	}

	public void setValue(int record, int column, double value) {
		// Any column other than 0, 1 or 2 writes to angles.
		float[] target = column == xColumn ? xValues : column == yColumn ? yValues : column == valueColumn ? values : angles;
		target[record] = (float) value;
	}

	public void release() {
		// Drops all records and returns the arrays to 16 slots; x, y and the screen position stay.
		count = 0;
		xValues = new float[16];
		yValues = new float[16];
		values = new float[16];
		angles = new float[16];
	}
}
