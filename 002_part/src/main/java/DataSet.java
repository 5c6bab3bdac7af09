/*
 * Keeps an ordered list of DataRecord values that Swing lists can display, and stores each set as
 * one serialized Java object file, named after the set, in the datasets folder under the work
 * folder. saveAs records the name, creates the folder when it is absent and writes the whole
 * object. load reads a file back by name, and getNames lists the files found there. addRecord
 * appends a record and fires an add event, so attached list views update.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.AbstractListModel;

/**
 * A named list of records, saved under the work folder (one file each).
 */
public class DataSet extends AbstractListModel<DataRecord> implements Serializable
{
	protected String name;
	protected ArrayList<DataRecord> records = new ArrayList<DataRecord>();

	public static DataSet create()
	{
		return new DataSet();
	}

	// the folder of the saved data sets
	public static File getFolder()
	{
		return new File(AppContext.getWorkFolder(), "datasets");
	}

	// the names of the saved data sets
	public static ArrayList<String> getNames()
	{
		ArrayList<String> names = new ArrayList<String>();
		// File.list returns null when the folder is missing or unreadable; the null check then
		// yields an empty list instead of failing.
		String[] files = getFolder().list();
		if (files != null) names.addAll(Arrays.asList(files));
		Collections.sort(names);
		return names;
	}

	public static boolean exists(String name)
	{
		return new File(getFolder(), name).exists();
	}

	public static DataSet load(String name) throws Exception
	{
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(getFolder(), name)));
		try {
			return (DataSet)in.readObject();
		} finally {
			in.close();
		}
	}

	public void saveAs(String name) throws Exception
	{
		// The name is set before writing, so the stored object carries the name it was saved
		// under.
		this.name = name;
		getFolder().mkdirs();
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(getFolder(), name)));
		try {
			out.writeObject(this);
		} finally {
			out.close();
		}
	}

	public void addRecord(DataRecord record)
	{
		records.add(record);
		// Both bounds are the new last index: after appending to a list of 3 records, the event
		// reports the interval 3 to 3.
		fireIntervalAdded(this, records.size() - 1, records.size() - 1);
	}

	// the name of the item under the key: the name of a style, of a layer
	public String lookup(String key, String item)
	{
		// The result is the plain concatenation of the two strings: key "a" and item "b" give
		// "ab".
		return key + item;
	}

	public int getRecordCount()
	{
		return records.size();
	}

	public DataRecord getRecord(int index)
	{
		return records.get(index);
	}

	@Override
	public int getSize()
	{
		return records.size();
	}

	@Override
	public DataRecord getElementAt(int index)
	{
		return records.get(index);
	}
}
