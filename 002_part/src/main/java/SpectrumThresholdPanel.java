/*
 * A processing plug-in that marks rows of a spectrum table. For each row with a sample buffer it
 * measures the amplitude at one chosen frequency, stores a hundred times it in an energy column it
 * adds to the schema, and flags the row when that value exceeds the threshold. It then runs peak
 * detection and, where a combined column already exists, ORs the threshold and peak flags into it.
 * Settings live in Prefs, buildPanel creates the controls once, and each edit saves them all and
 * fires a change; the single output is the input table, changed in place.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * A data source that selects points in a spectrum whose energy exceeds a
 * threshold.
 * 
 */
public class SpectrumThresholdPanel extends ProcessingPlugin implements UpdateListener, ActionListener {

	/**
	 * Gives the single-bin amplitude used as each row's energy.
	 */
	protected SpectralMeasures smoother = new SpectralMeasures();
	
	/**
	 * The table of the last process call, returned as output 0; null before the first call, so
	 * hasOutput reports nothing until then.
	 */
	protected Table spectrum = null;
	
	/**
	 * Scratch array shared by all rows; replaced only when a row's buffer size differs from its
	 * length.
	 */
	protected float[] buffer = null;
	
	/**
	 * Null until buildPanel runs; savePreferences checks it because the controls that saveSettings
	 * reads exist only after that.
	 */
	protected FormPanel panel;
	
	protected Slider slider;
	
	protected JCheckBox enabledBox;

	protected JTextField thresholdField;
	
	protected JCheckBox peakBox;
	
	protected JTextField rangeField;
	
	protected Calculator detector = new Calculator();
	
	public static int instances = 0;
	
	/**
	 * Built once when the class loads. By use, 0, 1, 2, 4 and 5 are the preference keys of the
	 * enabled switch, range, frequency, peak switch and threshold; 19 is the column group, 21 the
	 * energy column and 20 the combined column.
	 */
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode("")
	};
	
	public SpectrumThresholdPanel() {
		try {
			category = STRINGS[18];
			description = STRINGS[17];
			name = STRINGS[16];
			hasSettings = true;
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	
	// Reverses the XOR encoding of a string constant
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int i = 0;
		if(chars.length > 0) do {
			int key;
			// The key cycles through five values by position; XOR with the same key twice returns
			// the input, and intern makes equal results share one instance.
			switch (i % 5) {
			case 0:
				key = 16;
				break;
			case 1:
				key = 88;
				break;
			case 2:
				key = 41;
				break;
			case 3:
				key = 5;
				break;
			default:
				key = 83;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	@Override
	public String getTitle() {
		return STRINGS[6];
	}
	
	/**
	 * Writes all five controls to Prefs, with field text going through NumberParser; only when
	 * forReal is true does it fire a change, so savePreferences stores values without announcing
	 * one.
	 */
	protected void saveSettings(boolean forReal) {
		try {
			Prefs.put(STRINGS[2], slider.getValue());
			Prefs.put(STRINGS[5], NumberParser.parse(thresholdField, 10, 0.01, 100));
			Prefs.put(STRINGS[0], enabledBox.isSelected());
			Prefs.put(STRINGS[4], peakBox.isSelected());
			Prefs.put(STRINGS[1], NumberParser.parse(rangeField, 100, 10, 3000));
			
			if (forReal)
				fireChanged(this, STRINGS[3]);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/********************************************************
	 * 
	 * Events
	 * 
	 *******************************************************/

	public void actionPerformed(ActionEvent e) {
		// Check box toggles and Enter in a text field both save everything and fire a change.
		try {			
			saveSettings(true);
		} catch (Exception error) {
			ErrorLogger.log(error);
		}
	}

	/**
	 * Called by the frequency slider once a drag ends; its field is read-only, so typing can't
	 * trigger it.
	 */
	public void onUpdate(Object sender) {
		try {
			saveSettings(true);
		} catch (Exception error) {
			ErrorLogger.log(error);
		}
	}

	/**
	 * Handles an instruction to save the settings
	 */
	@Override
	public void savePreferences() {
		try {
			// Before buildPanel the controls are null, so there is nothing to save.
			if (panel == null)
				return;
			
			saveSettings(false);
		} catch (Exception error) {
			ErrorLogger.log(error);
		}
	}
	
	@Override
	public boolean isInteractive() {
		return true;
	}

	@Override
	public javax.swing.JComponent buildPanel() throws Exception {
		try {
			// Built only on the first call; later calls return the same panel, so values changed
			// in Prefs meanwhile are not shown.
			if (panel == null) {
				panel = new FormPanel(Orientation.Vertical, 0, null);
				
				final double defaultFrequency = 100.0;
				double frequency = Prefs.get(STRINGS[2], defaultFrequency);
				// Range 12 to 2000, starting at the stored frequency or 100, clamped into the
				// range; the field is made read-only.
				slider = new Slider(this, null, STRINGS[11], 0, frequency, 12, 2000);
				slider.setEditable(false);
				LayoutUtil.configure(slider, -1, null, true);
				panel.addComponent(slider, 0);
				
				FormPanel thresholdPanel = panel.addPanel(0, STRINGS[8], 0);
				boolean enabled = Prefs.get(STRINGS[0], true);
				enabledBox = new JCheckBox(STRINGS[13]);
				enabledBox.setSelected(enabled);
				enabledBox.addActionListener(this);
				thresholdPanel.addComponent(enabledBox, 0);
				
				final double defaultThresholdValue = 20.0;
				double thresholdValue = Prefs.get(STRINGS[5], defaultThresholdValue);
				thresholdField = thresholdPanel.addTextField(STRINGS[7], Double.toString(thresholdValue), this);
				
				FormPanel peakDetectionPanel = panel.addPanel(0, STRINGS[9], 0);
				boolean enablePeak = Prefs.get(STRINGS[4], true);
				peakBox = new JCheckBox(STRINGS[10]);
				peakBox.setSelected(enablePeak);
				peakBox.addActionListener(this);
				peakDetectionPanel.addComponent(peakBox, 0);
				
				final double defaultRangeValue = 150.0;
				double rangeValue = Prefs.get(STRINGS[1], defaultRangeValue);
				rangeField = peakDetectionPanel.addTextField(STRINGS[12], Double.toString(rangeValue), this);
				rangeField.addActionListener(this);
				
				panel.addGap(10);
			}
			
			return panel;
		} catch (Exception error) {
			ErrorLogger.log(error);
			throw error;
		}
	}
	
	/**
	 * Direct setters: each writes one preference without firing a change or updating the controls.
	 */
	public void saveThreshold(double value) {
		try {
			Prefs.put(STRINGS[5], value);

		} catch (Exception error) {
			ErrorLogger.log(error);
		}
	}
	
	public void saveRange(double value) {
		try {
			Prefs.put(STRINGS[1], value);

		} catch (Exception error) {
			ErrorLogger.log(error);
		}
	}
	
	public void saveEnabled(boolean enabled) {
		try {
			Prefs.put(STRINGS[0], enabled);

		} catch (Exception error) {
			ErrorLogger.log(error);
		}	
	}
	
	public void savePeak(boolean enabled) {
		try {
			Prefs.put(STRINGS[4], enabled);

		} catch (Exception error) {
			ErrorLogger.log(error);
		}
	}
	
	/********************************************************
	 * 
	 * Data source
	 * 
	 ********************************************************/
	
	protected void process(Table input) throws Exception {
		try {
			// Stored before any check, so even a run rejected below leaves this table as output 0.
			spectrum = input;

			double frequency = Prefs.get(STRINGS[2], 100.0);
			double threshold = Prefs.get(STRINGS[5], 10.0);
			boolean enabled = Prefs.get(STRINGS[0], true);
			
			// Reject frequencies that are too low
			if (Math.abs(frequency) < 4) {
				// A frequency under 4 in magnitude stops the run with STRINGS[22] as its message
				// before any column is added.
				valid = false;
				errorMessage = STRINGS[22];
				return;
			}
			
			// Create a column to hold the energy
			final int energyColumn = input.getSchema().addColumn(
					STRINGS[19], 
					STRINGS[21], 
					ColumnType.Double);				
			
			// Select those indices of energy which exceed the threshold
			for (int row = 0; row < input.getRowCount(); row++) {
				// Every row uses the energy column index found above; addColumn returns the
				// existing index on a repeat run, so no second column appears.
				Record dataRecord = input.getRow(row);
								
				// Rows without a buffer are skipped and keep their earlier energy value and
				// aboveThreshold flag.
				if (dataRecord.hasBuffer()) {					
					// Save buffer into member variable to reduce memory churn. Only 
					// allocate if not already allocated or if the buffer length has changed.
	    			Buffer samples = dataRecord.getBuffer();
	    			try {
		    			if (buffer == null)
		    				buffer = new float[samples.size()];
	    			} finally {
	    				// No action
	    			}
	    			try {
		    			if (buffer.length != samples.size())
		    				buffer = new float[samples.size()];
	    			} finally {
	    				// No action
	    			}
	    			// Copy the samples into the buffer
					samples.read(buffer);

					// Convert the frequency into the smoother's index
					int smootherFrequency = (int)((frequency) / samples.getResolution());
					
					// Measure the energy at this frequency
					float magnitude = (float) (100.0f * smoother.measure(buffer, smootherFrequency));
					
					// Detect above-threshold
					try {
						// The index is the frequency divided by the buffer's resolution, truncated
						// (100 / 2.5 gives 40). The stored energy is 100 times measure's
						// amplitude, so amplitude 0.15 stores 15, which beats threshold 10.
						dataRecord.getValues().setDouble(energyColumn, (double)magnitude);
						// Cleared first so that a row now below the threshold, or a run with the
						// switch off, loses an earlier flag.
						dataRecord.aboveThreshold = false;
						if (enabled && magnitude > threshold)
							dataRecord.aboveThreshold = true;
					} finally {
						// No action
					}
				}
			}
			
			// Detect peaks
			double range = Prefs.get(STRINGS[1], 150.0);
			// The detector runs whether or not the peak switch is on; the switch is passed to it.
			boolean peakEnabled = Prefs.get(STRINGS[4], true);
			detector.detect(input, peakEnabled, range);
			
			/*
			 *  Combine threshold
			 */
			if (input.getSchema().hasColumn(STRINGS[19], STRINGS[20])) {
				// Runs only when the combined column already exists; this code never adds it.
				int combinedChunkColumn = input.getSchema().getColumnIndex(STRINGS[19], STRINGS[20]);				
				for (int row = 0; row < input.getRowCount(); row++) {
					final Record dataRecord = input.getRow(row);
					
					// Current chunk status
					boolean isChunk = dataRecord.getValues().getBoolean(combinedChunkColumn);

					// If threshold status is enabled, and we are above threshold, then set to "true"
					if (enabled && (isChunk || dataRecord.aboveThreshold))
						isChunk = true;
					
					// If peak status is enabled, and this is a peak, then set to "true"
					if (peakEnabled && (isChunk || dataRecord.peak))
						isChunk = true;

					// Sets but never clears: false becomes true when the enabled threshold flag or
					// the enabled peak flag is set, and true stays true. E.g. false with
					// aboveThreshold set and the threshold switch on gives true.
					dataRecord.getValues().setBoolean(combinedChunkColumn, isChunk);
				}
			}
		} catch(Exception error) {
			ErrorLogger.log(error);
			// Any failure is logged and becomes an invalid result carrying the exception's
			// message.
			valid = false;
			errorMessage = error.getMessage();
		}
	}

	public int getOutputCount() {
		return 1;
	}

	public boolean hasOutput(int index) throws Exception {
		try {
			// Output 0 exists once process has stored a table; other indexes never do.
			return index == 0 && spectrum != null;
		} finally {
			// No action
		}
	}

	public String getLabel(int index) throws Exception {
		try {
			return index == 0 ? STRINGS[15] : STRINGS[14];
		} finally {
			// No action
		}
	}
	
	@Override
	public Table getOutput(int index) throws Exception {
		try {
			// The input table itself, with the added column and flags, not a copy.
			return index == 0 ? spectrum : null;
		} finally {
			// No action
		}
	}
}
