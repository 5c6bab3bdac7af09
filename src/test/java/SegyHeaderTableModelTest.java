/*
 * Loads a 400-byte header that has three bytes set and checks that reading the samples per trace
 * again stores 4 in samplesPerTrace.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SegyHeaderTableModelTest
{
	// the samples per trace read again from the header are its two-byte field alone
	@Test
	public void readSamplesPerTraceReadsTheTwoByteField()
	{
		byte[] header = new byte[400];
		header[17] = 4;
		header[21] = 4;
		header[25] = 1;
		SegyHeaderTableModel model = new SegyHeaderTableModel();
		model.loadHeader(header);

		model.readSamplesPerTrace();

		assertEquals(4, model.samplesPerTrace);
	}
}
