/*
 * Only sets a 600 by 400 size; it adds no content and does not show itself.
 */
import javax.swing.JFrame;

/**
 * The window of the program's help.
 */
public class HelpWindow extends JFrame
{
	// flow flag read by BasemapOptionsPanel's loop: nothing sets it, it stays 0
	public static int mode;

	public HelpWindow()
	{
		setSize(600, 400);
	}
}
