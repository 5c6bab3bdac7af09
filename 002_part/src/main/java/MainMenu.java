/*
 * Builds a Swing menu whose items all send their clicks to one actionPerformed dispatcher, which
 * compares the event source with the stored item fields and calls the matching handler. The
 * handlers include a trace-file splitter, a directory walk over that splitter, a float encoder
 * that prints each value beside its decode, and a per-index database query loop that saves
 * non-empty results as CSV. The splitter copies a file's 3600-byte header into three output files,
 * then appends each fixed-size trace record to one of them according to a 16-bit marker. Long
 * loops poll the shared static stopFlag and end when it is non-zero. Captions, paths, SQL
 * fragments and format strings come from a table that decode builds once when the class loads.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

//------------------------------------------------------------------------------
public class MainMenu implements ActionListener {
	
	protected JMenu menu;
	protected JMenuItem toggleItem;
	protected JMenuItem resetItem;
	protected JMenuItem testItem;
	protected JMenuItem runTestsItem;
	protected JMenuItem exitItem;
	protected JMenuItem launchItem;
	protected JMenuItem scanItem;
	protected JMenuItem viewerItem;
	protected JMenuItem searchItem;
	protected JMenuItem helpItem;
	protected JMenuItem hookItem = null;
	protected JMenu toolsMenu;
	/**
	 * Shared stop signal read by convertFile, convertDirectory, processRecords and
	 * actionPerformed; any non-zero value ends their loops at the next check. No method in this
	 * class writes it.
	 */
	public static int stopFlag;
		
	//--------------------------------------------------------------------------
	public MainMenu(JMenuBar parent) {

		// Captions are taken by index from the static table, which is filled at class load, before
		// any constructor runs.
		menu = new JMenu(strings[21]); 
		toolsMenu = new JMenu(strings[22]);
		
		try {
			
			// If any step throws, the error is logged and the items not yet created stay null, so
			// actionPerformed matches none of them.
			parent.add(menu);
			
			// Items appear in the menu in the order of these calls, not the order of the fields.
			searchItem = createItem(menu, strings[17]);
			toggleItem = createItem(menu, strings[20]);
			viewerItem = createItem(menu, strings[14]);
			
			resetItem = createItem(menu, strings[13]);
			runTestsItem = createItem(menu, strings[16]);
			
			launchItem = createItem(menu, strings[12]);
			scanItem = createItem(menu, strings[18]);
			testItem = createItem(menu, strings[11]);
			
			hookItem = createItem(menu, strings[15]);
			
			helpItem = createItem(menu, strings[19]);
			
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		
	}
	
	//--------------------------------------------------------------------------
	protected JMenuItem createItem(JMenu parent, String name) {
		
		try {
		
			JMenuItem item = new JMenuItem(name);
			parent.add(item);
			// Registering this object as listener is what routes every click to actionPerformed;
			// on failure the error is logged and null is returned.
			item.addActionListener(this);
			
			return item;
			
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		
		return null;
		
	}
	
	//--------------------------------------------------------------------------
	protected void failTest() throws Exception {
		
		try {
		
			// The exception is caught and logged right here, so the caller returns normally while
			// the log records a failure with that message.
			throw new Exception(strings[31]);
			
		} catch (Exception e) {
			ErrorLogger.log(e);
		}

	}
	
	//--------------------------------------------------------------------------
	public void launchTool() {
		
		try {
		
			// Only the constructor call is made; a failure is logged rather than passed back to
			// the menu handler.
			new Tool();
			
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
			
	}
	
	//--------------------------------------------------------------------------
	protected void convertFile(File file) {
		
		try {

			FileEntry fileEntry = new FileEntry();
			fileEntry.load(file.getAbsolutePath());
			// Files that FileEntry rejects are skipped before any output file is opened.
			if (!fileEntry.isValid()) { return; }
			
			System.out.println(file.getAbsolutePath());
			
			SegyHeaderTableModel cfg = fileEntry.getHeader();
			// Bytes per trace record; every trace offset below is a multiple of it. With 1000
			// bytes, trace 7 starts at 3600 + 7000 = 10600.
			int trbsz = cfg.traceBytes;
			int recordCount = fileEntry.getRecordCount();
			int firstTraceIndex = 0;
			int headerBytes = 3600;
			// Offset of the 16-bit marker inside each record.
			int traceOffsetSize = 206;
			
			// Each output path is a prefix from the table followed by the source file's own name.
			String targetPathA = strings[6] + "" + file.getName();
			String targetPathB = strings[8] + "" + file.getName();
			String targetPathC = strings[9] + "" + file.getName();
						
			ByteBuffer aux = Buffers.allocate(0, headerBytes);

			RandomAccessFile raf = new RandomAccessFile(file.getAbsolutePath(), "");
			long totalTraceCount = (raf.length() - headerBytes)/trbsz;
			
			// Batch size in traces; tracesToRead*trbsz is an int product, so it must stay below
			// 2^31.
			int tracesToRead = 5000;
			
			RandomAccessFile droppedShotMarks = new RandomAccessFile(targetPathA, strings[7]);
			RandomAccessFile suggestedDeadShotMarks = new RandomAccessFile(targetPathB, strings[7]);
			RandomAccessFile suggestedRevivedShotMarks = new RandomAccessFile(targetPathC, strings[7]);
			// The source header is copied unchanged, so each output starts with the same 3600
			// bytes.
			raf.read(aux.array(), 0, headerBytes);
			droppedShotMarks.write(aux.array(), 0, headerBytes);
			suggestedDeadShotMarks.write(aux.array(), 0, headerBytes);
			suggestedRevivedShotMarks.write(aux.array(), 0, headerBytes);

			ByteBuffer buffer = Buffers.allocate(0, tracesToRead*trbsz);
			// Setting the header's byte order makes getShort read the marker with the file's
			// endianness.
			buffer.order(cfg.byteOrder);
			
			int traceA = firstTraceIndex;
			int traceB;
			
			while (traceA < recordCount) {
				
				// traceB is the batch's last index, clamped to recordCount - 1. With 12000 records
				// the batches are 0-4999, 5000-9999 and 10000-11999.
				traceB = traceA + tracesToRead - 1;
				if (traceB >= recordCount) { traceB = recordCount - 1; }
				
				int tracesReadCount = traceB - traceA + 1;
				// The long cast keeps traceA*trbsz from overflowing for files past 2 GB.
				long seekOffset = headerBytes + (long) traceA*trbsz;
				int readSize = tracesReadCount*trbsz;
				
				raf.seek(seekOffset);
				raf.read(buffer.array(), 0, readSize);
				
				// Each of the three passes scans the same batch for one marker and appends whole
				// records: 518 to droppedShotMarks, 520 to suggestedRevivedShotMarks, 519 to
				// suggestedDeadShotMarks. Records with other markers are not copied, and each
				// output keeps source order.
				for (int i = 0; i < tracesReadCount; i++) {
					
					int seekOffset2 = i*trbsz;
					short dropMarker = buffer.getShort(seekOffset2 + traceOffsetSize);
					try {
					if (dropMarker == 518)
					{
						droppedShotMarks.write(buffer.array(), seekOffset2, trbsz);	
					}
					} catch (Exception e) { throw e; }

					// A stop breaks only this pass; each later pass still checks its first record
					// before the outer loop exits.
					if (stopFlag != 0) { break; }
				}
				
				for (int i = 0; i < tracesReadCount; i++) {
					
					int seekOffset2 = i*trbsz;
					short dropMarker = buffer.getShort(seekOffset2 + traceOffsetSize);
					try {
					if (dropMarker == 520) {
						suggestedRevivedShotMarks.write(buffer.array(), seekOffset2, trbsz);
					}
					} catch (Exception e) { throw e; }

					if (stopFlag != 0) { break; }
				}

				for (int i = 0; i < tracesReadCount; i++) {
					
					int seekOffset2 = i*trbsz;
					short dropMarker = buffer.getShort(seekOffset2 + traceOffsetSize);
					try {
					if (dropMarker == 519) {
						suggestedDeadShotMarks.write(buffer.array(), seekOffset2, trbsz);
					}
					} catch (Exception e) { throw e; }

					if (stopFlag != 0) { break; }
				}

				traceA = traceB + 1;

				if (stopFlag != 0) { break; }
			}
			
			raf.close();
			
			droppedShotMarks.close();
			suggestedDeadShotMarks.close();
			suggestedRevivedShotMarks.close();

		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		
	}
	
	//--------------------------------------------------------------------------
	protected void convertDirectory(String path) {
		
		try {
	
			File dir = new File(path);
			// Paths that are not directories return with no work done.
			if (!dir.isDirectory()) { return; }
			
			for (File file : dir.listFiles()) {
				try {
	
					// Only entries whose absolute path ends with the table suffix are split, in
					// the order listFiles returns them.
					if (file.getAbsolutePath().endsWith(strings[30])) {
						
						convertFile(file);
						
					}
					
				} catch (Exception e) { throw e; }
				// Checked between files; convertFile also checks inside its own loops.
				if (stopFlag != 0) { break; }
			}
			
		} catch (Exception e) {
			ErrorLogger.log(e);
		}

	}
	
	//--------------------------------------------------------------------------
	protected void convertDefaultDirectory() {
			
		try {
		
			convertDirectory(strings[10]);
			
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
			
	}
	
	//--------------------------------------------------------------------------
	protected void encodeFloat(float value, byte[] bytes) {
		
		try {
			
			// The sign is set aside, so the exponent and fraction below are computed from the
			// magnitude.
			boolean sign = value < 0;
			value = sign ? -value : value;
			
			double logval = Math.log(value);
			logval /= Math.log(2f);
			logval /= 4f;
			logval += 1.0;
			logval += 64.0;
			// The base-16 exponent biased by 64 is floor(log16(value) + 1 + 64). For 100: log2 is
			// 6.644, /4 gives 1.661, and +65 gives 66.661, so the exponent is 66.
			int exponent = (int)logval;
			double fraction = value / Math.pow(16, exponent - 64);
			// The fraction is scaled to 24 bits. For 100: 100/16^2 = 0.390625, giving 6553600,
			// which splits into bytes 100, 0 and 0.
			int intfraction = (int)(fraction*256*256*256);
			
			int intfractionByte0 = intfraction % 256;
			int intfractionByte1 = intfraction / 256 % 256;
			int intfractionByte2 = intfraction / 256 / 256 % 256;
			
			// Negative values add the sign bit 128 to the exponent byte, so -1 gives 65 + 128 =
			// 193.
			int signedExponent = sign ? (128 + exponent) : exponent;
			
			// encode
			bytes[3] = (byte)toSignedByte(intfractionByte0);
			bytes[2] = (byte)toSignedByte(intfractionByte1);
			bytes[1] = (byte)toSignedByte(intfractionByte2);
			// The exponent goes first, making the layout big-endian: 1.0 encodes as 65, 16, 0, 0.
			bytes[0] = (byte)toSignedByte(signedExponent);
			
			// decode
			float[] decodeBuffer = new float[bytes.length/4];
			// The bytes are decoded back through FloatCodec and printed next to the input, so the
			// round trip can be checked by eye.
			FloatCodec.decode(bytes, decodeBuffer);
			float decoded = decodeBuffer[0];
			
	    	double val = fraction * Math.pow(16, exponent - 64);
	    	
	    	System.out.println(String.format(strings[23], value, decoded));
			
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
			
	}
	
	//--------------------------------------------------------------------------
	protected int toSignedByte(int value) {
		
		try {

			// Maps 0..255 to the signed byte with the same bits. For 200: 256 - 200 = 56, returned
			// as -56, the same value (byte)200 gives.
			if (value < 128) {
				return (byte)value;
			} else {
				byte sval = (byte)(256 - value);
				return -sval;
			}
			
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
			
		return 0;
		
	}
	
	//--------------------------------------------------------------------------
	protected void runFloatTests() {
	
		try { 
		
			int bufSl = 1;
			float[] floatInputBuffer = new float[bufSl];
			float[] decodeBuffer = new float[bufSl];
			
			// One 4-byte buffer is reused for every test value.
			byte[] buffer = new byte[4*bufSl];
			
			// Positive and negative powers of ten exercise both the sign bit and a wide exponent
			// range; results go only to standard output.
			float[] testValues = new float[] {0.00001f, 0.0001f, 0.001f, 0.01f, 0.1f, 1f, 10f, 100f, 
					1000f, 10000f, 100000f, 10000000f, 
					-0.00001f, -0.0001f, -0.001f, -0.01f, -0.1f, -1f, -10f, -100f, 
					-1000f, -10000f, -100000f, -10000000f};
			
			for (float value : testValues) {
				
				encodeFloat(value, buffer);
				
			}
			
		} catch (Exception e) {
			ErrorLogger.log(e);
		}

	}
	
	//--------------------------------------------------------------------------
	protected void processRecords(String data, String predicate) {
	
		try {
				
			ProjectContext app = ProjectContext.getInstance();
			// Returns without querying when no database is available.
			if (!app.isDatabaseAvailable()) { return; }
			
			String tempDir = app.getTempDirectory();
			
			int recordCount = 990;
			
			DataService dataService = app.getDataService();
			int columnCount = Labels.columnCount;
			
			// Each index from 10 to 989 gets its own query, spliced into the SQL along with data
			// and predicate. The CSV name holds both predicate and index, so results never
			// overwrite each other.
			for (int i = 10; i < recordCount; i++) {
				
				String sql = strings[28] + data + strings[27] + predicate + 
						strings[24] + Integer.toString(i) + strings[29];
				DataTable dataTable = dataService.query(predicate, sql, columnCount);
				
				if (dataTable.getRowCount() > 0) {
	
					dataTable.saveCsv(tempDir + "" + strings[26] + predicate + "" + 
							Integer.toString(i) + strings[25]);
					
				}				
				
				if (stopFlag != 0) { break; }
			}
			
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
			
	}

	//--------------------------------------------------------------------------
	protected void onHook() {		

		
		
	}
	
	//--------------------------------------------------------------------------
	@Override
	public void actionPerformed(ActionEvent e)
	{
		try {
		
		ProjectContext context = ProjectContext.getInstance();
		// stopFlag is read once, so the toggle caption check uses one value.
		int stop = stopFlag;
		
		// Dispatch is by object identity, and each matched branch returns, except the toggle
		// branch, which falls through without matching any later branch.
		if (e.getSource() == helpItem) {
			Dialogs.showHelp();
			return;
		}
		
		if (e.getSource() == hookItem) {
			onHook();
			return;
		}
		
		if (e.getSource() == searchItem) {
			if (!context.isDatabaseAvailable()) { return; }
			String searchValue = JOptionPane.showInputDialog(null, 
					strings[4], 
					strings[5], JOptionPane.PLAIN_MESSAGE);
			// A cancelled dialog returns null and an empty entry is ignored; otherwise the same
			// value is searched under two predicates.
			if (searchValue == null) { return; }
			if (searchValue.length() < 1) { return; }
			processRecords(searchValue, strings[3]);
			processRecords(searchValue, strings[1]);
			return;
		}
		
		if (e.getSource() == toggleItem) {
			context.toggleEnabled = !context.toggleEnabled;
			toggleItem.setText(context.toggleEnabled ? strings[0] : strings[2]);
			// A pending stop forces the disabled caption even when the flag was just enabled.
			if (context.toggleEnabled && stop != 0) { toggleItem.setText(strings[2]); }
		}
		
		if (e.getSource() == viewerItem) {
			Viewer.open();
			return;
		}
		
		if (e.getSource() == testItem) {
			runFloatTests();
			return;
		}
				
		if (e.getSource() == launchItem) {
			launchTool();
			return;
		}
		
		if (e.getSource() == scanItem) {
			convertDefaultDirectory();
			return;
		}
		
		if (e.getSource() == resetItem) {
			failTest();
			return;
		}
			
		// Any source still unmatched returns here; only exitItem reaches the dialog.
		if (e.getSource() != exitItem) { return; }
				
		new SelectionDialog();
		
		} catch (Exception error) {
			ErrorLogger.log(error);
		}
	
	}
	
	/**
	 * Decoded once at class load; every method refers to entries by index, so reordering the table
	 * changes captions, paths and queries.
	 */
	private static final String[] strings = decode(new String[] {
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
	});

	//--------------------------------------------------------------------------
	// XOR-decodes the string table with a repeating five-value key
	private static String[] decode(String[] encoded) {

		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int key;
				switch (k % 5) {
					case 0: key = 124; break;
					case 1: key = 56; break;
					case 2: key = 81; break;
					case 3: key = 44; break;
					default: key = 34; break;
				}
				// Character k is XORed with the key at position k mod 5, so the sixth character
				// reuses the first key. XOR is its own inverse, so the same loop also encodes.
				chars[k] = (char) (chars[k] ^ key);
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;

	}
}
