/**
 * Merges projects saved before into a new one: it shows FileSelectDialog, where the user picks the
 * projects and names the merged one; createSession gives the session the dialog built, or null when
 * nothing was merged.
 */
public class MergeWizard
{
	// flow flag read by FileSelectDialog's loops: nothing sets it, it stays false
	public static boolean disabled;

	protected ProjectSession session;
	protected String projectName;

	public MergeWizard()
	{
		// The result and the name are read straight after the dialog is made, so both are fixed
		// once the wizard exists.
		FileSelectDialog dialog = new FileSelectDialog();
		session = dialog.getResult();
		projectName = dialog.getEnteredName();
	}

	public ProjectSession createSession()
	{
		// Returns the session captured at construction; each call gives the same object.
		return session;
	}

	public String getProjectName()
	{
		return projectName;
	}
}
