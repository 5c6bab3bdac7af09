/*
 * Smooths the sample buffers of a table with a running average whose width is a stored preference,
 * and offers a one-field panel to edit that width. buildPanel creates the panel once and fills the
 * field from the preference. Pressing Enter in the field, or an update from elsewhere, calls
 * apply, which parses the field, stores the value and fires a change event. process reads the same
 * preference, smooths each record's buffer in place and keeps the table, which becomes the single
 * output.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/** Settings panel that smooths the samples of a table with a configurable width. */
public class ScaleSettingsPlugin extends ProcessingPlugin implements
		UpdateListener, ActionListener {
	protected Table source = null;
	/**
	 * Scratch array reused across records and calls. It is reallocated whenever a buffer's size
	 * differs from its length.
	 */
	protected float[] samples = null;
	protected RunningAverage smoother = new RunningAverage(32);
	protected FormPanel panel;
	protected JTextField valueField;

	public ScaleSettingsPlugin() {
		try {
			name = strings[5];
			description = strings[4];
			category = strings[3];
			enabled = true;
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public String getTitle() {
		return strings[6];
	}

	/**
	 * Stores the field's value and notifies listeners, the same as pressing Enter in the field.
	 */
	public void onUpdate(Object changeSource) {
		try {
			apply(true);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			apply(true);
		} catch (Exception e2) {
			ErrorLogger.log(e2);
		}
	}

	/**
	 * Does nothing until buildPanel has run, because valueField exists only after that. The field
	 * text is parsed with default 20 and the further values 10 and 200, then stored under
	 * strings[0], the key process reads. A change event fires only when notify is true.
	 */
	protected void apply(boolean notify) {
		try {
			if (panel == null)
				return;
			double defaultValue = 20.0;
			float newFrameSize = (float) NumberParser.parse(valueField, defaultValue,
					10.0, 200.0);
			try {
				Prefs.put(strings[0], newFrameSize);
				if (notify)
					fireChanged(this, strings[7]);
			} catch (Exception ex) {
				throw ex;
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void savePreferences() {
		try {
			if (panel == null)
				return;
			// Stores the field value without firing a change event.
			apply(false);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public boolean isInteractive() {
		return true;
	}

	@Override
	public JComponent buildPanel() throws Exception {
		try {
			// Built only on the first call. Later calls return the same panel, so the field keeps
			// whatever the user typed.
			if (panel == null) {
				panel = new FormPanel(Orientation.Vertical, 0, null);
				double defaultValue = 20.0;
				float frameSize = (float) Prefs.get(strings[0],
						defaultValue);
				valueField = new JTextField(Float.toString(frameSize));
				valueField.addActionListener(this);

				panel.addComponent(new JLabel(strings[8]), 0);
				panel.addComponent(valueField, 0);
				panel.addGap(10);
			}
			return panel;
		} catch (Exception e) {
			ErrorLogger.log(e);
			throw e;
		}
	}

	/** Stores the table and smooths the buffer of every record that has one. */
	protected void process(Table source) throws Exception {
		int flag = FlowState.counter;
		try {
			this.source = source;
			double defaultValue = 20.0;
			// Read on every call, so a width saved through the panel takes effect on the next run.
			float width = (float) Prefs.get(strings[0],
					defaultValue);
			for (int i = 0; i < source.getRowCount(); i++) {
				Record record = source.getRow(i);
				if (record.hasBuffer()) {
					Buffer accessor = record.getBuffer();
					try {
						// The array is sized to the first buffer and reused while sizes match.
						// Buffers of 512, 512 and 1024 samples share one array for the first two
						// and get a new one for the third.
						if (samples == null) {
							samples = new float[accessor.size()];
						}
					} catch (Exception ex) {
						throw ex;
					}
					try {
						if (samples.length != accessor.size()) {
							samples = new float[accessor.size()];
						}
					} catch (Exception ex) {
						throw ex;
					}
					// Each buffer is read, smoothed in place and written back, so the source table
					// itself changes and is then returned as output.
					accessor.read(samples);
					smoother.apply(samples, width);
					accessor.write(samples, samples.length);
				}
				if (flag != 0)
					break;
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
			valid = (false);
			errorMessage = (e.getMessage());
		}
		if (ProjectContext.mode != 0) {
			flag++;
			FlowState.counter = flag;
		}
	}

	public int getOutputCount() {
		return 1;
	}

	/**
	 * True only for index 0, and only after process has stored a table.
	 */
	public boolean hasOutput(int index) throws Exception {
		try {
			try {
				if (index == 0)
					return source != null;
				else
					return false;
			} catch (Exception e) {
				throw e;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Index 0 gets strings[2]; every other index gets strings[1].
	 */
	public String getLabel(int index) throws Exception {
		try {
			try {
				if (index == 0)
					return strings[2];
				else
					return strings[1];
			} catch (Exception e) {
				throw e;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	public Table getOutput(int i) throws Exception {
		try {
			try {
				if (i == 0)
					return source;
				else
					return null;
			} catch (Exception e) {
				throw e;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	private static final String[] strings;

	static {
		// The literals are stored XOR-masked with a five-step key.
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				chars[pos] = unmask(chars[pos], pos);
			}
			strings[n] = new String(chars).intern();
		}
	}

	/**
	 * Same per-position XOR with the keys 102, 3, 82, 5 and 18. Position 9 gives 9 % 5 = 4 and
	 * falls to the default case, so it uses 18.
	 */
	private static char unmask(char c, int pos) {
		switch (pos % 5) {
		case 0:
			return (char) (c ^ 102);
		case 1:
			return (char) (c ^ 3);
		case 2:
			return (char) (c ^ 82);
		case 3:
			return (char) (c ^ 5);
		default:
			return (char) (c ^ 18);
		}
	}
}
