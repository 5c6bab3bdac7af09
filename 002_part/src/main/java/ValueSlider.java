/*
 * Lays out a title, the slider and a unit label, and forwards every slider change to its Notifier
 * with itself as sender and a null value. Listeners therefore read the value back through
 * getValue.
 */
import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// Chooses a value within a range with a slider; tells its Notifier when the value changes.
public class ValueSlider extends JPanel implements ChangeListener {

	protected JSlider slider = new JSlider();

	protected Notifier notifier = new Notifier();

	public ValueSlider(String title, String unit) {
		super(new BorderLayout());
		try {
			add(new JLabel(title), BorderLayout.WEST);
			add(slider, BorderLayout.CENTER);
			add(new JLabel(unit), BorderLayout.EAST);
			slider.addChangeListener(this);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public Notifier getNotifier() {
		return notifier;
	}

	public void setRange(double lower, double upper) {
		// The bounds are cut to whole numbers, 2.7 to 2 and -0.5 to 0; getLower and getUpper
		// return those, not the doubles given.
		slider.setMinimum((int) lower);
		slider.setMaximum((int) upper);
	}

	public double getValue() {
		return slider.getValue();
	}

	public double getLower() {
		return slider.getMinimum();
	}

	public double getUpper() {
		return slider.getMaximum();
	}

	/**
	 * JSlider reports each step of a drag, so listeners hear every intermediate value, not only
	 * the final one.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		try {
			notifier.notifyListeners(this, null);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}
}
