/*
 * A horizontal pair of mutually exclusive radio buttons, with the first one selected at start. It
 * notifies listeners registered on its Notifier whenever either button is clicked, and those
 * listeners call getSelectedOption to read the chosen button's text.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class OptionSelectPanel extends FormPanel implements ActionListener {
	protected JRadioButton defaultOption = new JRadioButton(strings[1]);
	protected JRadioButton alternateOption = new JRadioButton(strings[0]);
	protected ButtonGroup optionGroup = new ButtonGroup();
	protected Notifier handler = new Notifier();
	
	public Notifier getHandler(){
		return handler;
	}
	
public OptionSelectPanel(int n,String groupName) {
		super(Orientation.Horizontal, 0, groupName);
		try {
			this.addComponent(this.defaultOption, 0);
			this.addComponent(this.alternateOption, 0);
			this.addGap(10);
			// The group lets only one button be selected at a time, which is why getSelectedOption
			// needs to test only the alternate button.
			this.optionGroup.add(this.defaultOption);
			this.optionGroup.add(this.alternateOption);
			this.alternateOption.addActionListener(this);
			this.defaultOption.addActionListener(this);
			this.defaultOption.setSelected(true);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}
	
	public String getSelectedOption(){
		try {
			if(this.alternateOption.isSelected())return this.alternateOption.getText();
			return this.defaultOption.getText();
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
		// Reached only after an exception; it returns the same strings entry that the default
		// button's text was built from.
		return strings[1];
	}

@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// Both buttons share this handler, so listeners receive this panel as the token and
			// null as the value, and must query the selection themselves.
			this.handler.notifyListeners(this, null);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	// UI texts are kept XOR-encoded and decoded once when the class loads
	private static final String[] strings = decode("", "");

	/**
	 * Each character is XORed with a key picked by its index modulo 5 from five fixed values, and
	 * the result is interned.
	 */
	private static String[] decode(String... encoded) {
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0 :
						key = 31;
						break;
					case 1 :
						key = 88;
						break;
					case 2 :
						key = 30;
						break;
					case 3 :
						key = 93;
						break;
					default :
						key = 127;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}
}
