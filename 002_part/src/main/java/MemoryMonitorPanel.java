/*
 * Shows free heap memory in a row of bevel-bordered labels. A Swing Timer calls actionPerformed
 * every five seconds; it requests garbage collection, writes the free memory in MB into the first
 * label, and colours it red below 50 MB, otherwise blue. Only the first label is ever updated.
 * With zero labels, every tick throws in labels.get(0) and the exception is logged.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.Timer;

public class MemoryMonitorPanel extends FormPanel implements ActionListener {

	/**
	 * Fires on the event dispatch thread with this panel as listener; it starts only if the label
	 * loop finishes without an exception.
	 */
	protected Timer refreshTimer = new Timer(5000, this);
	
	protected ArrayList<JLabel> labels = new ArrayList<JLabel>();
	
	private static final String formatString = decode("");
	
	public MemoryMonitorPanel(int labelCount) {
		super(Orientation.Horizontal, 0, null);
		try {
			int i = 0;
			while (i < labelCount) {
				JLabel label = new JLabel();
				
				label.setBorder(BorderFactory.createRaisedBevelBorder());
				
				addComponent(label, 8);
				labels.add(label);
				i++;
			}
			refreshTimer.start();
		} catch (Exception error) {
			ErrorLogger.log(error);
		}
	}
	
	// Reverses the XOR encoding of a string constant
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 5) {
			case 0:
				key = 49;
				break;
			case 1:
				key = 23;
				break;
			case 2:
				key = 19;
				break;
			case 3:
				key = 32;
				break;
			default:
				key = 6;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	public void actionPerformed(ActionEvent e) {
		try {
			// Ignores action events from any other source.
			if (e.getSource() == refreshTimer) {
	    		// Suggest a GC before measuring the free memory
	    		System.gc();

	    		// Measure the free memory in MB
	    		final long freeMb = Runtime.getRuntime().freeMemory() / (1000 * 1000);
	    		
	    		String heapText = String.format(formatString, freeMb);
	    		
				labels.get(0).setText(heapText);

				// At 49 MB the label turns red; at exactly 50 MB it turns blue.
				if (freeMb < 50)
					labels.get(0).setForeground(Color.red);
				else
					labels.get(0).setForeground(Color.blue);
			}
		} catch (Exception error) {
			ErrorLogger.log(error);
		}
	}
}
