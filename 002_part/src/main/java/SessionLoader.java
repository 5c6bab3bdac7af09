/*
 * Writes each ProjectSettings of a session to a file in the project folder by Java serialization.
 * One constructor names each file from a value in that project's attributes. The other writes
 * every entry under one name, so with several entries each write replaces the file before it.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

/**
 * Saves a session's project settings under the work folder, one file for each project, so that
 * ProjectContext.setProject(name) opens the project afterwards.
 */
public class SessionLoader
{
	// saves each project under the name in its attributes
	public SessionLoader(ProjectSession session) throws Exception
	{
		for (ProjectSettings s : session.getSettings())
			save(s, String.valueOf(s.attributes.get(ProjectLauncher.STRINGS[8])));
	}

	// saves the session's project under this name
	public SessionLoader(ProjectSession session, String name) throws Exception
	{
		for (ProjectSettings s : session.getSettings())
			save(s, name);
	}

	protected static void save(ProjectSettings settings, String name) throws Exception
	{
		// Creating the folder first lets the first save succeed in a fresh setup.
		AppContext.getProjectFolder().mkdirs();
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(AppContext.getProjectFolder(), name)));
		try {
			out.writeObject(settings);
		} finally {
			out.close();
		}
	}
}
