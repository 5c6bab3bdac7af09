/*
 * Holds a 400-byte binary file header, finds its byte order and derives trace layout values from
 * it. It also shows each header field as a row of a three-column Swing table: the field, its value
 * and its 1-based byte range. loadHeader tries little-endian first and switches to big-endian when
 * the format code is not recognised. It then computes samples per trace, bytes per trace and the
 * sample interval. readField serves both loadHeader and the table, reading the shared buffer with
 * whichever byte order was last set.
 */
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.swing.table.AbstractTableModel;

public class SegyHeaderTableModel extends AbstractTableModel
{
	public ByteBuffer buffer;
	public ByteOrder byteOrder;
	
	public int bytesPerSample;
	public int traceBytes;
	public SegyFormat format;
	public int samplesPerTrace;
	public float sampleIntervalMs;
	
	private static final String[] STRINGS;
	
	static
	{
		//Encoded string table, decoded once at class load
		String[] encoded = { "", "", "", "", "", "" };
		
		STRINGS = new String[encoded.length];
		
		for(int i = 0; i < encoded.length; i++)
		{
			STRINGS[i] = decode(encoded[i]);
		}
	}
	
	
	/**
	 * XOR each character with a repeating five-value key
	 */
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		int index = 0;
		
		if(chars.length > 0) do
		{
			int mask;
			
			switch(index % 5)
			{
				case 0:
					mask = 115;
					break;
				case 1:
					mask = 124;
					break;
				case 2:
					mask = 7;
					break;
				case 3:
					mask = 34;
					break;
				default:
					mask = 41;
					break;
			}
			
			chars[index] = (char)(chars[index] ^ mask);
			index++;
		}
		while(index < chars.length);
		
		return new String(chars).intern();
	}
	
	
	/**
	 * Constructor defaults
	 */
	public SegyHeaderTableModel()
	{
		try	
		{
			// The size matches the exact length loadHeader accepts.
			buffer = ByteBuffer.allocate(400);
			byteOrder = ByteOrder.LITTLE_ENDIAN;
			
			bytesPerSample = 0;
			traceBytes = 0;	
			format = SegyFormat.INVALID;
			samplesPerTrace = 0;
			sampleIntervalMs = 4.0f;
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);	
		}
	}


	/**
	 * Load bytes from beginning of Segy file into header buffer
	 */
	public void loadHeader(byte[] headerBytes)
	{
		try
		{
			format = SegyFormat.INVALID;
			
			if(headerBytes == null) return;
			// Null or wrongly sized input leaves format INVALID and the buffer untouched.
			if(headerBytes.length != 400) return;
			
			// Rewinding makes put write from position 0. Without it, a second load would overflow,
			// since the first put leaves the position at 400.
			buffer.rewind();
			buffer.put(headerBytes);
			
			//Determine endian encoding
			byteOrder = ByteOrder.LITTLE_ENDIAN;
			buffer.order(byteOrder);
			
			format = SegyFormat.getFormat(readField(SegyHeaderField.FormatCode));
			
			if(format == SegyFormat.INVALID)
			{
				byteOrder = ByteOrder.BIG_ENDIAN;
				buffer.order(byteOrder);
				
				format = SegyFormat.getFormat(readField(SegyHeaderField.FormatCode));
			}
			
			if(format == SegyFormat.INVALID)
			{
				// Returns with the previous samplesPerTrace, traceBytes and sampleIntervalMs still
				// set; only format shows that the load failed.
				System.out.println(STRINGS[2]);
				return;
			}
					
			
			samplesPerTrace = readField(SegyHeaderField.SamplesPerTrace);
			
			bytesPerSample = format.BytesPerSample;		
			// Adds a 240-byte trace header to the sample data: 4 bytes per sample and 1000 samples
			// give 4240.
			traceBytes = 240 + bytesPerSample * samplesPerTrace;
			
			// Converts microseconds to milliseconds: 4000 becomes 4.0.
			sampleIntervalMs = 0.001f * readField(SegyHeaderField.SampleIntervalMicro);
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);	
		}	
	}
	
	
	/**
	 * Re-read samples per trace from the header buffer
	 */
	public void readSamplesPerTrace()
	{
		try
		{
			samplesPerTrace = readField(SegyHeaderField.SamplesPerTrace);
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);	
		}		
	}
	
	
	/**
	 * Test whether format code is valid
	 */
	public boolean isFormatValid()
	{
		return format != SegyFormat.INVALID;	
	}
	
	
	/**
	 * Read data from header as according to field definition
	 */
	public int readField(SegyHeaderField field)
	{
		try
		{
			// Absolute gets leave the buffer position unchanged. Two-byte fields are read as
			// signed shorts widened to int. Any failure, such as an offset past the 400 bytes, is
			// logged and returns -999999.
			return field.ByteCount == 2 ? buffer.getShort(field.ByteOffset) : buffer.getInt(field.ByteOffset);
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
			return -999999;
		}	
	}
	
	
	//*****************************************************************************************************
	//Table model stuff
	//*****************************************************************************************************
	
	
	/**
	 * Used by the Swing table
	 */
	public String getColumnName(int column)
	{
		try
		{
			if(column == 0)
			{
				return STRINGS[5];
			}
			else if(column == 1)
			{
				return STRINGS[4];	
			}
			else if(column == 2)
			{
				return STRINGS[3];
			}
			else return STRINGS[1];
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}
		
		return STRINGS[1];
	}
	
	
	/**
	 * Used by the Swing table
	 */
	public int getRowCount()
	{
		// One row per header field constant, in declaration order.
		return SegyHeaderField.values().length;
	}
	
	
	/**
	 * Used by the Swing table
	 */
	public int getColumnCount()
	{
		return 3;
	}
	
	
	/**
	 * Used by the Swing table
	 */
	public Object getValueAt(int row, int column)
	{
		try 
		{
			if(column == 0)
			{
				return SegyHeaderField.values()[row];
			}
			else if(column == 1)
			{
				return Integer.toString(readField(SegyHeaderField.values()[row]));
			}
			else if(column == 2)
			{
				// Converts the 0-based offset into a 1-based inclusive range: offset 16 with 2
				// bytes shows 17 to 18.
				int start = 1 + SegyHeaderField.values()[row].ByteOffset;
				int end = SegyHeaderField.values()[row].ByteCount + SegyHeaderField.values()[row].ByteOffset;
				return Integer.toString(start) + STRINGS[0] + Integer.toString(end);
			}	
			else return STRINGS[1];
		} 
		catch (Exception ex) 
		{
			ErrorLogger.log(ex);
		}
		
		return STRINGS[1];
	}
}
