/*
 * Creates the parts the menus ask for by reflection and shows them: windows on their own, other
 * components as tabs of the main frame, and the project's two tables as scrollable JTable tabs
 * through SurveyTableModel.
 */
import java.awt.Component;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Opens widgets and panels in the main window by class name, as the menus ask.
 */
public class MenuActions
{
	// creates the class's part and shows it in the main window: a window is shown on its own,
	// any other component in a tab of the main window
	public void openWidget(String className, String title, String tip, boolean select) throws Exception
	{
		// Needs a public no-argument constructor; a missing class or a failing constructor throws
		// to the caller.
		Object part = Class.forName(className).newInstance();
		if (part instanceof Window) {
			((Window)part).setVisible(true);
			return;
		}
		JFrame frame = AppContext.getInstance().getMainFrame();
		// When the main frame is not a ProjectFrame the part is created but not shown.
		if (frame instanceof ProjectFrame)
			((ProjectFrame)frame).addTab(title, tip, (Component)part, select);
	}

	// shows the project's primary (secondary) table in a tab of the main window
	public void openPrimaryView() throws Exception
	{
		// A null table throws NullPointerException at getName, before any tab is added; a main
		// frame that is not a ProjectFrame throws ClassCastException.
		DataTable table = ProjectContext.getInstance().getPrimaryTable();
		((ProjectFrame)AppContext.getInstance().getMainFrame()).addTab(table.getName(), null, new JScrollPane(new JTable(new SurveyTableModel(table))), true);
	}

	public void openSecondaryView() throws Exception
	{
		DataTable table = ProjectContext.getInstance().getSecondaryTable();
		((ProjectFrame)AppContext.getInstance().getMainFrame()).addTab(table.getName(), null, new JScrollPane(new JTable(new SurveyTableModel(table))), true);
	}
}
