import javax.swing.JPanel;

// Readout panel of a plot view.
public class ReadoutPanel extends JPanel {
}
