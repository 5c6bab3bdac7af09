import javax.swing.JPanel;

// Bottom panel of a plot view.
public class BottomPanel extends JPanel {
}
