import javax.swing.JPanel;

// List panel of a plot view.
public class ListPanel extends JPanel {
}
