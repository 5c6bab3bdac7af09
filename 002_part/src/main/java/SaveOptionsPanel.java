/*
 * A vertical form of three check boxes whose states callers read through the getters. refreshState
 * enables the boxes only while the current project's state is active and sets the status label to
 * match; the constructor calls it once, and nothing here calls it again, so callers must when that
 * state changes. Failures are logged and leave the boxes as they were. All texts come from a
 * static table built when the class loads.
 */
import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class SaveOptionsPanel extends FormPanel {
	
	protected JLabel statusLabel = new JLabel(strings[0]);
	protected JCheckBox autoSave = new JCheckBox(strings[1]);
	protected JCheckBox verbose = new JCheckBox(strings[3]);
	protected JCheckBox compress = new JCheckBox(strings[2]);
	
	public SaveOptionsPanel() {
		super(Orientation.Vertical, 0, strings[4]);
		
		try {
			addComponent(autoSave, 0);
			addComponent(verbose, 0);
			addComponent(compress, 0);
			refreshState();
		}
		catch(Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	public boolean isCompress() {
		return compress.isSelected();
	}

	public boolean isVerbose() {
		return verbose.isSelected();
	}

	public boolean isAutoSave() {
		return autoSave.isSelected();
	}
	
	public void refreshState() {
		try {
			// Enabled state of all three boxes follows this one flag.
			boolean status = ProjectContext.getInstance().getState().isActive();
		
			autoSave.setEnabled(status);
			verbose.setEnabled(status);
			compress.setEnabled(status);
			
			if(status)
				statusLabel.setText(strings[5]);
			else
				statusLabel.setText(strings[6]);
		}
		catch(Exception ex) {
			ErrorLogger.log(ex);
		}
		
	}
	
	/**
	 * Static, so it is filled when the class loads, before any instance field initializer reads
	 * it.
	 */
	private static final String[] strings;
	// decodes the XOR-obfuscated UI strings
	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			// Each character is XORed with one of five keys chosen by its position modulo 5, and
			// intern makes equal results share one instance.
			char[] chars = encoded[n].toCharArray();
			int pos = 0;
			if (chars.length > 0) do {
				int key;
				switch (pos % 5) {
					case 0: {
						key = 36;
						break;
					}
					case 1: {
						key = 9;
						break;
					}
					case 2: {
						key = 13;
						break;
					}
					case 3: {
						key = 5;
						break;
					}
					default: {
						key = 70;
					}
				}
				chars[pos] = (char)(chars[pos] ^ key);
				pos++;
			} while (pos < chars.length);
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
	}
}
