/*
 * Defines the contract that ProjectFrame's runPlugin drives: a source plug-in is started and then
 * read with next until next returns false, and any other plug-in gets a table through process and
 * is then asked for output 0. Settings panels report edits through fireChanged, whose listeners
 * run the plug-in again.
 */
import java.util.ArrayList;

import javax.swing.JComponent;

/**
 * A processing plug-in: a settings panel, the processing of a table, and the tables it gives out.
 * DataRegistry lists the plug-ins by category; a PopupButton creates them from there.
 */
public abstract class ProcessingPlugin
{
	public String name;
	public String category;
	public String description;
	public boolean enabled;
	public boolean hasSettings;
	public boolean needsInput;
	public boolean isSink;
	public boolean isSource;
	public boolean valid = true;
	public String errorMessage;

	protected ArrayList<UpdateListener> listeners = new ArrayList<UpdateListener>();

	public abstract String getTitle();

	/** Stores the panel's settings without telling anyone. */
	public abstract void savePreferences();

	public abstract boolean isInteractive();

	public abstract JComponent buildPanel() throws Exception;

	/** Processes the table in place; valid and errorMessage tell how it went. */
	protected abstract void process(Table table) throws Exception;

	public abstract int getOutputCount();

	public abstract boolean hasOutput(int index) throws Exception;

	public abstract String getLabel(int index) throws Exception;

	public abstract Table getOutput(int index) throws Exception;

	/** A source plug-in: opens its data. */
	public boolean start()
	{
		// These defaults return false and null, so a source that overrides none of them gives an
		// empty table.
		return false;
	}

	/** A source plug-in: reads the next part of its data into getData(). */
	public boolean next()
	{
		return false;
	}

	public double getProgress()
	{
		return 0;
	}

	public Table getData()
	{
		return null;
	}

	public void addListener(UpdateListener listener)
	{
		listeners.add(listener);
	}

	/** Tells the listeners that the settings have changed. */
	protected void fireChanged(Object source, String key)
	{
		// The key is not passed on; each listener gets only the source, in the order the listeners
		// were added.
		for (UpdateListener listener : listeners)
		{
			listener.onUpdate(source);
		}
	}
}
