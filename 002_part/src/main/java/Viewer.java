/*
 * Opens an 800 by 600 window of this frame type and shows it at once.
 */
import javax.swing.JFrame;

/**
 * The program's viewer window.
 */
public class Viewer extends JFrame
{
	public static void open()
	{
		Viewer viewer = new Viewer();
		viewer.setSize(800, 600);
		viewer.setVisible(true);
	}
}
