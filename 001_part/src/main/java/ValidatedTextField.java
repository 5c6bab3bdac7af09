/*
 * A Swing text field that checks its text against a ColumnType whenever its document changes. The
 * text turns red when parsing fails and black when it succeeds. The constructor registers the
 * field as its own document listener, so every insert, remove or attribute change passes through
 * edited(). Setting suppressed mutes that path.
 */
import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A text field for a value of a column type; it checks its text on each edit (red when it does not fit).
 */
public class ValidatedTextField extends JTextField implements DocumentListener
{
	protected ColumnType type;
	protected boolean initialized = false;
	protected boolean suppressed = false;
	protected String errorMessage = null;

	public ValidatedTextField(ColumnType type)
	{
		this.type = type;
		getDocument().addDocumentListener(this);
	}

	public boolean checkValue()
	{
		try
		{
			// Int and Short must parse as an int, and other types except Text and Bool as a
			// double, so "1.5" is red for Int but black for Float. Text and Bool always pass.
			if (type == ColumnType.Int || type == ColumnType.Short) Integer.parseInt(getText());
			else if (type != ColumnType.Text && type != ColumnType.Bool) Double.parseDouble(getText());
			setForeground(Color.black);
			return true;
		}
		catch (Exception e)
		{
			setForeground(Color.red);
			return false;
		}
	}

	protected void edited()
	{
		// While suppressed, text changes neither trigger validation nor mark the field as
		// initialized.
		if (suppressed) return;
		initialized = true;
		checkValue();
	}

	public void insertUpdate(DocumentEvent e) { edited(); }

	public void removeUpdate(DocumentEvent e) { edited(); }

	public void changedUpdate(DocumentEvent e) { edited(); }
}
