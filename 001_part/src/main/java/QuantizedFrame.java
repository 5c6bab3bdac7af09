/*
 * Stores a grid of floats as one signed byte per value with a scale for each row, and reads or
 * writes that form through a RandomAccessFile. The array constructor finds each row's largest
 * magnitude and scales the row so that magnitude maps to 125. dequantizeInto reverses this by
 * dividing by the row's scale. readFrom and writeTo share one layout: a marker int, a version int
 * that must be 1000, five header ints, two floats, one scale per row, then the bytes. The row and
 * column counts fix the array sizes, and input shorter than rows×cols is padded with zeros.
 */
import java.io.RandomAccessFile;

public class QuantizedFrame
{
	public int typeCode;
	public int sizeCode;
	public int flags;
	public float minValue;
	public float maxValue;
	public int rowCount = 0;
	public int colCount = 0;
	public float[] rowScales;
	public byte[] quantizedData;

	private static final String[] strings = { decode(""), decode("") };

	// Decodes an XOR-masked string constant
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		int i = 0;

		if(chars.length > 0) do
		{
			int mask;

			switch (i % 5)
			{
				case 0:
					mask = 90;
					break;
				case 1:
					mask = 30;
					break;
				case 2:
					mask = 60;
					break;
				case 3:
					mask = 116;
					break;
				default:
					mask = 35;
					break;
			}

			chars[i] = (char) (chars[i] ^ mask);
			i++;
		}
		while (i < chars.length);

		return(new String(chars).intern());
	}

	public QuantizedFrame(int size, int type, int flag, float min, float max, int rows, int cols, float[] data)
	{
		try
		{
			sizeCode = size;
			typeCode = type;
			flags = flag;
			minValue = min;
			maxValue = max;

			rowCount = rows;
			colCount = cols;

			rowScales = new float[rowCount];
			quantizedData = new byte[rowCount * colCount];

			for (int i = 0; i < rowCount; i++)
			{
				// Starting at a tiny positive value keeps the divide finite for an all-zero row;
				// such a row gets a huge scale and quantizes to zeros.
				float maxVal = 1e-25f;

				for (int j = 0; j < colCount; j++)
				{
					int indx = j + (i * colCount);

					if (indx < data.length)
					{
						maxVal = Math.max(maxVal, Math.abs(data[indx]));
					}

					if (TileStore.passCount != 0)
					{
						break;
					}
				}

				// Example: for a row whose largest magnitude is 2.5 the scale is 50, so 2.5
				// becomes byte 125 and -1.0 becomes -50. The cast truncates toward zero, so 0.03
				// (1.5 after scaling) becomes 1.
				float quantScale = 125.0f / maxVal;

				for (int j = 0; j < colCount; j++)
				{
					int indx = j + (i * colCount);

					// Cells past the end of data stay zero.
					quantizedData[indx] = 0;

					if (indx < data.length)
					{
						quantizedData[indx] = (byte) (quantScale * data[indx]);
					}

					if (TileStore.passCount != 0)
					{
						break;
					}
				}

				// The stored value is the multiplier, so dequantizeInto divides by it.
				rowScales[i] = quantScale;

				if (TileStore.passCount != 0)
				{
					break;
				}
			}
		}
		catch (Exception err)
		{
			ErrorLogger.log(err);
		}
	}

	/**
	 * Builds the frame wholly from the stream; a bad marker or version comes out as an exception,
	 * so no partial frame is returned.
	 */
	public QuantizedFrame(RandomAccessFile file) throws Exception
	{
		try
		{
			readFrom(file);
		}
		catch (Exception err)
		{
			ErrorLogger.log(err);
			throw err;
		}
	}

	public void dequantizeInto(float[] buffer) throws Exception
	{
		try
		{
			for (int i = 0; i < rowCount; i++)
			{
				// Multiplying by the reciprocal undoes the scaling: byte 125 at scale 50 gives
				// 2.5.
				float rscl = 1.0f / rowScales[i];

				for (int j = 0; j < colCount; j++)
				{
					int indx = j + (i * colCount);

					if (indx < buffer.length)
					{
						buffer[indx] = rscl * quantizedData[indx];
					}

					if (TileStore.passCount != 0)
					{
						break;
					}
				}

				if (TileStore.passCount != 0)
				{
					break;
				}
			}

			// Buffer slots past rows×cols are set to zero so no stale values remain.
			for (int i = quantizedData.length; i < buffer.length; i++)
			{
				buffer[i] = 0;

				if (TileStore.passCount != 0)
				{
					break;
				}
			}
		}
		catch (Exception err)
		{
			ErrorLogger.log(err);
			throw err;
		}
	}

	public void readFrom(RandomAccessFile file) throws Exception
	{
		try
		{
			int magic = file.readInt();

			// The first int must equal this fixed marker; anything else aborts with the first
			// message.
			if (magic != 0x0000605F)
			{
				throw new Exception(strings[0]);
			}

			magic = file.readInt();

			// Only version 1000 is understood; any other version falls through to the throw below.
			if (magic == 1000)
			{
				sizeCode = file.readInt();
				typeCode = file.readInt();
				flags = file.readInt();

				int rows = file.readInt();
				int cols = file.readInt();

				minValue = file.readFloat();
				maxValue = file.readFloat();

				// Arrays are rebuilt only when the row or column count changes, so a frame of the
				// same shape reuses them. A new row count also drops the data, which makes the
				// column check below reallocate it.
				if ((rowScales == null) || (rowCount != rows))
				{
					quantizedData = null;
					rowCount = rows;
					rowScales = new float[rowCount];
				}

				if ((quantizedData == null) || (cols != colCount))
				{
					colCount = cols;
					quantizedData = new byte[rowCount * colCount];
				}

				for (int i = 0; i < rowCount; i++)
				{
					rowScales[i] = file.readFloat();

					if (TileStore.passCount != 0)
					{
						ErrorReporter.toggleFlag = !ErrorReporter.toggleFlag;
						break;
					}
				}

				// readFully throws at end of file instead of returning short, so a truncated frame
				// fails rather than leaving partial data.
				file.readFully(quantizedData, 0, quantizedData.length);

				if (TileStore.passCount == 0)
				{
					return;
				}
			}

			throw new Exception(strings[1]);
		}
		catch (Exception err)
		{
			ErrorLogger.log(err);
			throw err;
		}
	}

	public void writeTo(RandomAccessFile file) throws Exception
	{
		try
		{
			int ver = 1000;

			// Writes the marker and version that readFrom checks, then the fields in the order it
			// reads them.
			file.writeInt(0x0000605F);
			file.writeInt(ver);

			if (ver == 1000)
			{
				file.writeInt(sizeCode);
				file.writeInt(typeCode);
				file.writeInt(flags);
				file.writeInt(rowCount);
				file.writeInt(colCount);

				file.writeFloat(minValue);
				file.writeFloat(maxValue);

				for (int i = 0; i < rowCount; i++)
				{
					file.writeFloat(rowScales[i]);

					if (TileStore.passCount != 0)
					{
						break;
					}
				}

				file.write(quantizedData, 0, quantizedData.length);
			}
		}
		catch (Exception err)
		{
			ErrorLogger.log(err);
			throw err;
		}
	}
}
