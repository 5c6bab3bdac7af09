import java.util.ArrayList;
import java.util.List;

/**
 * The projects one start action creates: the settings of each.
 */
public class ProjectSession
{
	protected List<ProjectSettings> settings = new ArrayList<ProjectSettings>();

	public void setSettings(ProjectSettings projectSettings)
	{
		settings.add(projectSettings);
	}

	public List<ProjectSettings> getSettings()
	{
		return settings;
	}
}
