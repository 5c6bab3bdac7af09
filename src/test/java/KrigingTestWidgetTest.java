import static org.junit.Assert.*;

import java.awt.event.ActionEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KrigingTestWidgetTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	@Test
	public void refreshListsTheDatabaseTablesAndTheColumnsOfTheChosenOne() throws Exception
	{
		System.setProperty("user.home", work.getRoot().getPath());
		AppContext2.getInstance().dataService = null;
		KrigingTestWidget widget = (KrigingTestWidget) Class.forName("KrigingTestWidget").newInstance();
		AppContext2.getInstance().getDataService().execute("CREATE TABLE \"wells\" (\"x\" DOUBLE PRECISION, \"y\" DOUBLE PRECISION, \"depth\" DOUBLE PRECISION)");

		widget.actionPerformed(new ActionEvent(widget.refreshButton, 0, null));

		assertEquals("wells", widget.xSelector.getSelectedValue());
		assertEquals(3, widget.valueSelector.getItemCount());
		assertEquals("depth", widget.valueSelector.getItemAt(2));
	}
}
