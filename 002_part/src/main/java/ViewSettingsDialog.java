/*
 * Shows a modal form of four numeric text fields with OK and Cancel buttons, filled from the
 * constructor arguments and the MapTransform's scale. On OK the fields are parsed and written to
 * the MapTransform as rotation, scale and origin. applyValues then parses them again and writes
 * them to the ViewState as angle, scale and center, after which the dialog is disposed. Angles are
 * edited in degrees and stored in radians, and Cancel or closing the window disposes the dialog
 * without writing.
 */
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class ViewSettingsDialog extends JDialog implements ActionListener, ValueListener {
	protected JButton okButton = new JButton(TEXT[0]);
	protected JButton cancelButton = new JButton(TEXT[2]);
	protected JTextField angleField = new JTextField("");
	protected JTextField xField = new JTextField("");
	protected JTextField yField = new JTextField("");
	protected JTextField sizeField = new JTextField("");
	protected ViewState view;

	protected MapTransform settings;
	private static final String[] TEXT;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		TEXT = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			TEXT[i] = decode(encoded[i]);
		}
	}

	// Undoes the XOR masking of the string table, cycling over a five-value key.
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 124;
					break;
				case 1:
					mask = 58;
					break;
				case 2:
					mask = 63;
					break;
				case 3:
					mask = 67;
					break;
				default:
					mask = 120;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public ViewSettingsDialog(ViewState view_, MapTransform settings_, double cx, double cy, double scale) {
		try {
			view = view_;
			settings = settings_;
			getContentPane().setLayout(new BorderLayout());
			GridPanel form = new GridPanel(3, null);

			// Field order decides what is read back: the first field is parsed as an angle, the
			// fourth as a scale, and the second and third as x and y.
			angleField.setText(NameValidator.format(cx, 2));
			xField.setText(NameValidator.format(cy, 1));
			yField.setText(NameValidator.format(scale, 1));
			sizeField.setText(NameValidator.format(settings.getScale(), 2));

			// Each label goes in column 0 and its field in column 1 of the same row, with i moving
			// down one row per pair, so the pairs fill rows 0 to 3.
			int i = 0;
			form.addLabel(TEXT[5], i, 0);
			form.addComponentWeighted(angleField, i, 1, 1.0, 10.0);
			i += 1;
			form.addLabel(TEXT[8], i, 0);
			form.addComponentWeighted(xField, i, 1, 1.0, 10.0);
			i += 1;
			form.addLabel(TEXT[3], i, 0);
			form.addComponentWeighted(yField, i, 1, 1.0, 10.0);
			i += 1;
			form.addLabel(TEXT[7], i, 0);
			form.addComponentWeighted(sizeField, i, 1, 1.0, 10.0);
			i += 1;

			FormPanel buttonRow = new FormPanel(Orientation.Horizontal, 3, null);
			buttonRow.addComponent(okButton, 0);
			buttonRow.addComponent(cancelButton, 0);
			okButton.addActionListener(this);
			cancelButton.addActionListener(this);
			buttonRow.addGap(10);

			getContentPane().add(form, TEXT[4]);
			getContentPane().add(buttonRow, TEXT[1]);

			// Because the dialog is application-modal, setVisible(true) blocks until dispose, so
			// the constructor returns only after the dialog closes.
			setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
			setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			pack();
			setTitle(TEXT[6]);
			setLocationRelativeTo(null);
			setVisible(true);
			requestFocus();
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	/**
	 * Value notifications are accepted and ignored.
	 */
	public void onChanged(Object source, Object pointer) {
	}

	protected void applyValues() {
		try {
			// The view holds radians and the field holds degrees, with the current angle passed as
			// fallback; typing 45 stores 45·π/180 ≈ 0.7854.
			double lastAngle = view.getAngle() * 180.0 / Math.PI;
			double finalAngle = NumberParser.parse(angleField, lastAngle, -360.0, 360.0);
			view.setAngle((finalAngle) * Math.PI / 180.0);

			// Here the size falls back to 100 within 10 to 1000, and the same value is set on both
			// axes.
			double size = NumberParser.parse(sizeField, 100.0, 10.0, 1000.0);
			view.setScale(size, size);

			// The bounds are the full double range, so they put no limit on the center.
			double cx = NumberParser.parse(xField, view.getCenterX(), -Double.MAX_VALUE, Double.MAX_VALUE);
			double cy = NumberParser.parse(yField, view.getCenterY(), -Double.MAX_VALUE, Double.MAX_VALUE);
			view.setCenter(cx, cy);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			if (e.getSource() == okButton) {
				// The transform is written first, with its own current values as fallbacks and a
				// scale range of 10 to 2000; applyValues then reads the same fields again for the
				// view, using its 10 to 1000 scale range.
				double lastAngle = settings.getRotation() * 180.0 / Math.PI;
				double finalAngle = NumberParser.parse(angleField, lastAngle, -360.0, 360.0);
				settings.setRotation((finalAngle) * Math.PI / 180.0);

				double size = NumberParser.parse(sizeField, settings.getScale(), 10.0, 2000.0);
				settings.setScale(size);

				double cx = NumberParser.parse(xField, settings.getOriginX(), -Double.MAX_VALUE, Double.MAX_VALUE);
				double cy = NumberParser.parse(yField, settings.getOriginY(), -Double.MAX_VALUE, Double.MAX_VALUE);
				settings.setOrigin(cx, cy);

				applyValues();
				dispose();
			}
			// Cancel disposes without parsing, leaving both the transform and the view untouched.
			if (e.getSource() == cancelButton) dispose();
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}
}
