/*
 * Modal dialog that collects a name, a mode option, a source and a list of items. OK runs
 * validateInput and, if it passes, packs the inputs plus the current context name into a new
 * ProjectSettings, then disposes the dialog. Cancel clears result and disposes. Because the dialog
 * is application-modal, the constructor and open block in setVisible until the dialog closes,
 * after which the caller reads result.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;

public class SelectionDialog extends JDialog implements ActionListener, ValueListener {

	protected JButton okButton = new JButton(strings[10]);
	protected JButton cancelButton = new JButton(strings[5]);
	protected NamePanel nameInput = new NamePanel(3);
	protected ItemList itemList = new ItemList(strings[9]);
	protected OptionSelectPanel modeSelector = new OptionSelectPanel(3, strings[8]);
	protected SourceSelector sourceSelector = new SourceSelector(3);

	/**
	 * Stays null unless OK is pressed with valid input; Cancel resets it to null.
	 */
	public ProjectSettings result = null;

	/**
	 * Required by ValueListener, but changes are ignored here.
	 */
	@Override
	public void onChanged(Object before, Object after) {
	}

	public SelectionDialog() {
		try {
			getContentPane().setLayout(new BorderLayout());

			FormPanel mainForm = new FormPanel(Orientation.Vertical, 3, null);
			mainForm.addComponent(nameInput, 0);

			FormPanel row2 = mainForm.addPanel(Orientation.Horizontal, 3, null, 0);
			row2.addComponent(modeSelector, 10);
			row2.addComponent(sourceSelector, 10);

			mainForm.addComponent(itemList, 10);

			FormPanel buttons = new FormPanel(Orientation.Horizontal, 3, null);
			buttons.addComponent(okButton, 0);
			buttons.addComponent(cancelButton, 0);

			okButton.addActionListener(this);
			cancelButton.addActionListener(this);

			buttons.addGap(10);

			getContentPane().add(mainForm, strings[11]);
			getContentPane().add(buttons, strings[7]);

			setModalityType(ModalityType.APPLICATION_MODAL);
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			setSize(650, 700);
			setTitle(strings[6]);

			setLocationRelativeTo(null);
			// Blocks here until the dialog is closed, since it is application-modal.
			setVisible(true);
			requestFocus();
			validateInput();
		} catch (Exception err) {
			ErrorLogger.log(err);
		}
	}

	public void open() {
		try {
			setVisible(true);
			requestFocus();
			validateInput();
		} catch (Exception err) {
			ErrorLogger.log(err);
		}
	}

	/**
	 * Input passes only when NamePanel accepts the name and at least one item has been added; an
	 * exception counts as invalid.
	 */
	protected boolean validateInput() {
		try {
			if (!nameInput.validateInput())
				return false;

			if (itemList.getItems().size() < 1)
				return false;

			return true;
		} catch (Exception err) {
			ErrorLogger.log(err);
			return false;
		}
	}

	public String selectedName() {
		return nameInput.getEnteredText();
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		try {
			// With invalid input the dialog stays open and result keeps its previous value.
			if (ev.getSource() == okButton) {
				if (!validateInput())
					return;

				result = new ProjectSettings();
				String srcContext = AppContext.getContextName();
				// Five attributes are stored under keys taken from the decoded string table, the
				// item list as a whole.
				result.attributes.set(strings[4], srcContext);
				result.attributes.set(strings[3], nameInput.getEnteredText());
				result.attributes.set(strings[1], modeSelector.getSelectedOption());
				result.attributes.set(strings[0], sourceSelector.getSelectedSource());
				result.attributes.set(strings[2], itemList.getItems());

				this.dispose();
			}

			if (ev.getSource() == cancelButton) {
				result = null;
				this.dispose();
			}

		} catch (Exception err) {
			ErrorLogger.log(err);
		}
	}

	/**
	 * Decoded in the static block by XORing each character with the key entry at its index modulo
	 * 5, then interning.
	 */
	private static final String[] strings;
	static {
		// literals are stored XOR-encoded and decoded once at class load
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "" };
		int[] key = { 44, 37, 102, 16, 30 };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ key[i % 5]);
			}
			strings[n] = new String(chars).intern();
		}
	}
}
