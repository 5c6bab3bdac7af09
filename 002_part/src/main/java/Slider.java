/*
 * A labelled slider with a text field for a real value in [min, max]. The JSlider runs over
 * 0..STEPS; getValue maps its position linearly onto the range, and setValue clamps and maps back.
 * Moving the slider updates the field and tells the listener when the drag ends, while pressing
 * Enter in the field sets the value and tells the listener at once. The updating flag keeps each
 * path from setting off the other.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A labelled slider over [min, max] with a field showing (and, where editable, setting) its value.
 */
public class Slider extends FormPanel implements ChangeListener, ActionListener
{
	protected static final int STEPS = 1000;
	protected UpdateListener listener;
	protected JSlider slider = new JSlider(0, STEPS);
	protected JTextField field = new JTextField(8);
	protected double min;
	protected double max;
	protected boolean integerOnly = true;
	protected boolean updating = false;

	public Slider(UpdateListener listener, Object icon, String label, int spacing, double value, double min, double max)
	{
		super(Orientation.Horizontal, spacing, null);
		this.listener = listener;
		this.min = min;
		this.max = max;
		addComponent(new JLabel(label), 0);
		addComponent(slider, 10);
		addComponent(field, 0);
		setValue(value);
		slider.addChangeListener(this);
		field.addActionListener(this);
	}

	public void setIntegerOnly(boolean integerOnly)
	{
		this.integerOnly = integerOnly;
		// Re-setting the value reformats the field text for the new mode.
		setValue(getValue());
	}

	public void setEditable(boolean editable)
	{
		field.setEditable(editable);
	}

	public double getValue()
	{
		// E.g. min 12, max 2000, position 500 gives 12 + 1988 * 0.5 = 1006.
		double value = min + (max - min) * slider.getValue() / STEPS;
		return integerOnly ? Math.round(value) : value;
	}

	protected void setValue(double value)
	{
		updating = true;
		value = Math.max(min, Math.min(max, value));
		// Positions are quantized to (max-min)/1000: a typed 1000 becomes position 497, read back
		// as 999.996 and rounded to 1000 when integer-only. If max <= min, the slider sits at 0.
		slider.setValue(max > min ? (int) Math.round((value - min) * STEPS / (max - min)) : 0);
		field.setText(integerOnly ? Long.toString(Math.round(value)) : Double.toString(value));
		updating = false;
	}

	public void stateChanged(ChangeEvent event)
	{
		if (updating) return;
		updating = true;
		double value = getValue();
		field.setText(integerOnly ? Long.toString(Math.round(value)) : Double.toString(value));
		updating = false;
		// Only the final position of a drag is reported, not each step.
		if (!slider.getValueIsAdjusting() && listener != null) listener.onUpdate(this);
	}

	public void actionPerformed(ActionEvent event)
	{
		try
		{
			// Text that isn't a number throws and is logged, and the value stays as it was.
			setValue(Double.parseDouble(field.getText().trim()));
			if (listener != null) listener.onUpdate(this);
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
	}
}
