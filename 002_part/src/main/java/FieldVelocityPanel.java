/*
 * A panel with a number field, a run button and a map view below them. Pressing the button fills
 * every cell of the project's chart with a value computed from the typed number and the cell's
 * coordinates, then redraws the map with that chart and two loaded layers. The constructor
 * registers the panel as the button's listener, so actionPerformed is the only path that updates
 * the map. The mode passed in picks which form of computeValue is used for every cell.
 */
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class FieldVelocityPanel extends FormPanel implements ActionListener {
	protected MapWriter calculator = new MapWriter();
	protected CalcMode mode = CalcMode.Velocity;
	protected MapView mapPanel = new MapView(false);
	/**
	 * The static strings array is filled when the class initializes, before this instance
	 * initializer reads it, even though it is declared further down.
	 */
	protected JTextField valueField = new JTextField(strings[4]);
	protected JButton runButton;

	public FieldVelocityPanel(MapWriter calculator, CalcMode mode) {
		super(Orientation.Vertical, 0, null);
		try {
			this.calculator = calculator;
			this.mode = mode;
			FormPanel row = this.addPanel(Orientation.Horizontal, 3, null, 0);
			row.addComponent(new JLabel(strings[2]), 0);
			this.valueField.setMinimumSize(new Dimension(200, 20));
			this.valueField.setPreferredSize(new Dimension(200, 20));
			row.addComponent(valueField, 0);
			this.runButton = row.addButton(strings[3], this, 0);
			row.addGap(10);
			this.addComponent(this.mapPanel,10);
			this.mapPanel.getContext().clear();			
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	protected DataService getDataSource() {
		try {
			return ProjectContext.getInstance().getDataService();
		} catch (Exception ex) {
			ErrorLogger.log(ex);
			return null;
		}
	}

	public void actionPerformed(ActionEvent ae) {
		try {
			// This parse and the cell loop share one try with the map calls below, so an exception
			// in either skips the redraw entirely.
			double value = NumberParser.parse(this.valueField, 1000, 1,
					30000);
			Chart c = ProjectContext.getInstance().getChart();
			float[][] result = c.getValues();
			for (int i = 0; i < c.getRows(); i++) {
				for (int j = 0; j < c.getColumns(); j++) {
					double x = c.getXCoordinate(i, j), y = c.getYCoordinate(i,
							j);
					// Velocity uses the three-argument computeValue and any other mode the
					// four-argument form with true; the mode is fixed for the whole loop.
					if (this.mode == CalcMode.Velocity)
						result[i][j] = calculator.computeValue(x, y, (float) value);
					else
						result[i][j] = calculator.computeValue(x, y,
								(float) value, true);
				}
			}
			// Clearing first makes each run show only this run's chart and two layers, instead of
			// adding to layers left from earlier clicks.
			mapPanel.getContext().clear();
			mapPanel.getContext().addLayer(c,-9999);
			mapPanel.getContext().addLayer(LayerLoader.loadLayer(strings[0]),-9999);			
			mapPanel.getContext().addLayer(LayerLoader.loadLayer(strings[1]),-9999);
			mapPanel.getContext().getOptions().setLayerKind(LayerKind.Basemap);
			mapPanel.getContext().refresh();
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	// UI texts are kept XOR-encoded and decoded once when the class loads
	private static final String[] strings = decode("", "", "", "", "");

	/**
	 * Each character is XORed with one of five keys chosen by its index modulo 5, so index 7 takes
	 * the third key. The result is interned.
	 */
	private static String[] decode(String... encoded) {
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0 :
						key = 60;
						break;
					case 1 :
						key = 69;
						break;
					case 2 :
						key = 74;
						break;
					case 3 :
						key = 107;
						break;
					default :
						key = 81;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}
}
