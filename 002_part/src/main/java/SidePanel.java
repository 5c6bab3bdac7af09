import javax.swing.JPanel;

// Side panel of a plot view.
public class SidePanel extends JPanel {
}
