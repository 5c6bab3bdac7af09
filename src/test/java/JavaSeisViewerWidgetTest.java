/*
 * Writes a small JavaSeis data set by hand: a properties file and a little-endian trace file. It
 * types the data set's path into the viewer and checks the sample table it shows for the first
 * frame, then for the second frame once it is chosen in the combo.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JavaSeisViewerWidgetTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	@Test
	public void showsTheFirstFrameOfTheDataSetAtThePathTyped() throws Exception
	{
		File data = work.newFolder("survey.js");
		// The axis lengths give three samples per trace, two traces per frame and two frames. That
		// is 3 × 2 × 2 = 12 floats, which matches the table's 3 rows and 2 columns.
		Files.write(new File(data, "FileProperties.xml").toPath(), ("<parset name=\"FileProperties\">\n"
				+ "<par name=\"AxisLengths\" type=\"long\"> 3 2 2 1 1 </par>\n"
				+ "<par name=\"ByteOrder\" type=\"string\"> LITTLE_ENDIAN </par>\n</parset>\n").getBytes("UTF-8"));
		ByteBuffer samples = ByteBuffer.allocate(12 * 4).order(ByteOrder.LITTLE_ENDIAN);
		// Sample i holds i + 0.5, so each stored value shows its own position in the file.
		for (int i = 0; i < 12; i++)
			samples.putFloat(i + 0.5f);
		FileOutputStream out = new FileOutputStream(new File(data, "TraceFile"));
		out.write(samples.array());
		out.close();

		JavaSeisViewerWidget widget = (JavaSeisViewerWidget) Class.forName("JavaSeisViewerWidget").newInstance();
		widget.surveyPanel.setPath(data.getPath());
		// postActionEvent fires the field's action listeners as if Enter were pressed, which loads
		// the data set.
		widget.surveyPanel.pathField.postActionEvent();

		assertEquals(3, widget.dataTable.getRowCount());
		assertEquals(2, widget.dataTable.getColumnCount());
		// Frame 0, trace 1, sample 0 is float index 3, so the value is 3.5.
		assertEquals(3.5f, Float.parseFloat(widget.dataTable.getValueAt(0, 1).toString()), 0);

		// choosing the second frame shows its samples
		widget.firstCombo.addItem("1");
		widget.firstCombo.addItem("2");
		widget.firstCombo.setSelectedIndex(1);
		// Frame 1 starts at float index 6, so its trace 1, sample 0 is index 9, which is 9.5.
		assertEquals(9.5f, Float.parseFloat(widget.dataTable.getValueAt(0, 1).toString()), 0);
	}
}
