import javax.swing.JFrame;

/**
 * The window of the program's help.
 */
public class HelpWindow extends JFrame
{
	public HelpWindow()
	{
		setSize(600, 400);
	}
}
