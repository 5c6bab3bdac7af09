/*
 * The constructor sizes the window to 600 by 400 pixels, then shows it.
 */
import javax.swing.JFrame;

/**
 * A tool window: creating it launches it.
 */
public class Tool extends JFrame
{
	public Tool()
	{
		setSize(600, 400);
		setVisible(true);
	}
}
