/*
 * Collects ProjectSettings in the order they are added. apply builds one extra settings object
 * from a request's name-value pairs and appends it to the list, never replacing what is already
 * there.
 */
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

	// the session of a merged project: one project whose attributes are the request's values
	public void apply(RequestData request)
	{
		ProjectSettings merged = new ProjectSettings();
		// Each request value goes into the new attributes under the same key, so an empty request
		// adds settings with no attributes.
		for (String key : request.values.keySet())
			merged.attributes.set(key, request.values.get(key));
		setSettings(merged);
	}

	public List<ProjectSettings> getSettings()
	{
		return settings;
	}
}
