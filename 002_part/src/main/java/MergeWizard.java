/**
 * Merges projects saved before into a new one: createSession gives the session of the merged project,
 * or null when nothing was merged.
 */
public class MergeWizard
{
	protected ProjectSession session;
	protected String projectName;

	public ProjectSession createSession()
	{
		return session;
	}

	public String getProjectName()
	{
		return projectName;
	}
}
