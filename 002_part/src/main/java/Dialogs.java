/**
 * The program's common dialogs.
 */
public class Dialogs
{
	// shows the help window
	public static void showHelp()
	{
		// Each call builds a new HelpWindow, so repeated calls open separate windows.
		new HelpWindow().setVisible(true);
	}
}
