/*
 * Opens a project from a generated SEG-Y file and drives plug-ins through the frame's Plug-ins
 * menu. openProject writes the file, points user.home at the temporary folder, saves session
 * settings listing the file, and opens the project frame. item walks the menu bar's submenus to
 * find an item by its text, and each test reads the traces shown by the PlotView in the selected
 * tab.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.prefs.Preferences;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSlider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProjectFrameTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// a project of 6 traces of 40 samples (IEEE floats, 4 ms): 25 Hz sines of amplitude 0.95, and a spike
	// of 8 at sample 20 of the last trace
	ProjectFrame openProject() throws Exception
	{
		File file = folder.newFile("p.sgy");
		// 3600 header bytes plus 6 traces of 400 bytes each: 240 header bytes and 40 samples of 4
		// bytes.
		ByteBuffer bytes = ByteBuffer.allocate(3600 + 6 * 400);
		bytes.putShort(3216, (short) 4000);
		bytes.putShort(3220, (short) 40);
		bytes.putShort(3224, (short) 5);
		for (int t = 0; t < 6; t++) {
			// Each trace header starts with the trace number, 1 to 6.
			bytes.putInt(3600 + t * 400, t + 1);
			// Sample s lies at s * 0.004 s, so a 25 Hz sine repeats every 10 samples.
			for (int s = 0; s < 40; s++)
				bytes.putFloat(3600 + t * 400 + 240 + 4 * s, t == 5 ? (s == 20 ? 8 : 0) : (float) (0.95 * Math.sin(2 * Math.PI * 25 * s * 0.004)));
		}
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes.array());
		out.close();
		System.setProperty("user.home", folder.getRoot().getPath());
		ProjectSettings settings = new ProjectSettings();
		settings.attributes.set(ProjectLauncher.STRINGS[27], new ArrayList<String>(Arrays.asList(file.getPath())));
		ProjectSession session = new ProjectSession();
		session.setSettings(settings);
		new SessionLoader(session, "traces");
		return (ProjectFrame)ProjectLauncher.openProjectFrame("traces");
	}

	static JMenuItem item(ProjectFrame frame, String menu, String name)
	{
		// Expects every component of the matching menu to be a JMenu whose children are
		// JMenuItems; any other component there throws ClassCastException.
		for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
			if (menu.equals(frame.getJMenuBar().getMenu(i).getText()))
				for (java.awt.Component sub : frame.getJMenuBar().getMenu(i).getMenuComponents())
					for (java.awt.Component c : ((JMenu)sub).getMenuComponents())
						if (name.equals(((JMenuItem)c).getText()))
							return (JMenuItem)c;
		return null;
	}

	// Plug-ins > SeriesControl: the project's traces go in, the tab shows them clipped at 3 times each trace's
	// mean absolute amplitude beside the plug-in's panel; moving its slider runs it again and the view follows
	@Test
	public void aPlugInShowsWhatItDidToTheProjectsTraces() throws Exception
	{
		Preferences.userNodeForPackage(Prefs.class).remove(""); // its keys are blank strings: the default 3
		ProjectFrame frame = openProject();
		item(frame, "Plug-ins", "SeriesControl").doClick();
		JPanel tab = (JPanel)frame.tabs.getSelectedComponent();
		PlotView view = (PlotView)ProjectLauncherTest.findType(tab, PlotView.class);
		float[] samples = new float[40];
		view.modelView.getModel().getRow(5).getBuffer().read(samples);
		assertEquals(6, view.modelView.getModel().getRowCount());
		// Worked numbers: the last trace has one nonzero sample of 8 in 40, a mean absolute
		// amplitude of 0.2, and 3 x 0.2 = 0.6 is where the spike is clipped.
		assertEquals(0.6, samples[20], 1e-3);

		JSlider slider = (JSlider)ProjectLauncherTest.findType(tab, JSlider.class);
		// At the slider's maximum the clip level is above 1, so the spike sample comes out above
		// 1.
		slider.setValue(slider.getMaximum());
		view.modelView.getModel().getRow(5).getBuffer().read(samples);
		assertTrue(samples[20] > 1);
		// Removes the stored value again, so the slider's setting does not carry into other tests.
		Preferences.userNodeForPackage(Prefs.class).remove("");
		frame.dispose();
	}

	// Plug-ins > FileDataSource: the files put on its panel's list are read the next time the item is chosen
	@Test
	public void filesAddedOnAPlugInsPanelAreReadWhenItIsChosenAgain() throws Exception
	{
		ProjectFrame frame = openProject();
		item(frame, "Plug-ins", "FileDataSource").doClick();
		ItemList list = (ItemList)ProjectLauncherTest.findType((JPanel)frame.tabs.getSelectedComponent(), ItemList.class);
		File file = ProjectLauncherTest.segy(folder.getRoot(), "a.sgy", 5);
		// Lists a new five-trace file together with the project's own six-trace file.
		list.setItems(new ArrayList<String>(Arrays.asList(file.getPath(), new File(folder.getRoot(), "p.sgy").getPath())), false);

		item(frame, "Plug-ins", "FileDataSource").doClick();
		JPanel tab = (JPanel)frame.tabs.getSelectedComponent();
		// 5 + 6 = 11 traces from the two listed files.
		assertEquals(11, ((PlotView)ProjectLauncherTest.findType(tab, PlotView.class)).modelView.getModel().getRowCount());
		frame.dispose();
	}
}
