import javax.swing.JPanel;

// Chart panel of a plot view.
public class ChartPanel extends JPanel {
}
