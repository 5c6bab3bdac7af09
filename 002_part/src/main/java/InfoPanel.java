import javax.swing.JPanel;

// Information panel of a plot view.
public class InfoPanel extends JPanel {
}
