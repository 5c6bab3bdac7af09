/*
 * Checks that FileSelectDialog enables OK once a file is selected and a name is then typed.
 * user.home points at a temporary folder for the test and is restored afterwards.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileSelectDialogTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// a file is selected first and a valid name typed after it: OK is enabled
	@Test
	public void okIsEnabledWhenTheNameIsTypedAfterTheSelection() throws Exception
	{
		String home = System.getProperty("user.home");
		System.setProperty("user.home", folder.getRoot().getPath());
		try {
			// The statics folder is created after user.home is redirected and before the dialog is
			// built.
			new File(AppContext.getStaticsPath()).mkdirs();
			FileSelectDialog dialog = new FileSelectDialog();
			dialog.fileList.setListData(new String[] { "statics1" });
			dialog.fileList.setSelectedIndex(0);
			// A selection alone leaves OK disabled.
			assertFalse(dialog.okButton.isEnabled());

			dialog.nameInput.nameField.setText("merged");

			assertTrue(dialog.okButton.isEnabled());
			dialog.dispose();
		} finally {
			System.setProperty("user.home", home);
		}
	}
}
