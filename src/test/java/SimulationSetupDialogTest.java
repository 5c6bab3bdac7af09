/*
 * Fills in the Eikonal3D setup dialog with a length of 200 and a spacing of 50, and fires an
 * action from the length field. It then checks the derived grid labels. Accepting with a name must
 * make the dialog's model the project's raster set.
 */
import static org.junit.Assert.*;

import java.awt.event.ActionEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimulationSetupDialogTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	@Test
	public void sizesTheEikonalGridFromTheFieldsAndRunMakesItTheProjectsModel() throws Exception
	{
		System.setProperty("user.home", work.getRoot().getPath());
		// user.home is moved first and the service cleared, so the next use creates it again under
		// the temporary home.
		ProjectContext.getInstance().dataService = null;
		SimulationSetupDialog dialog = new SimulationSetupDialog(SolverType.Eikonal3D, AcquisitionType.Linear);
		dialog.lengthField.setText("200");
		dialog.spacingField.setText("50");
		dialog.actionPerformed(new ActionEvent(dialog.lengthField, 0, null));

		// 200 / 50 gives 4 spacings, so 5 nodes along x.
		assertEquals("5", dialog.nxLabel.getText());
		assertEquals("6", dialog.nzLabel.getText());
		assertEquals("1", dialog.memoryLabel.getText());

		// the Run button is never made: the constructor stops at the blank layout constraint of its content pane
		dialog.nameField.setText("model1");
		dialog.accept();
		assertTrue(dialog.accepted);
		assertSame(dialog.eikonalModel, ProjectContext.getInstance().getRasterSet());
	}
}
