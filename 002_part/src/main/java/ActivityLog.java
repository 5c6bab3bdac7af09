/**
 * A log of the program's activity kept in a text file: each entry is a marked, timestamped title and
 * its text. Every change is saved at once.
 */
public class ActivityLog extends TimestampedLineFile
{
	public ActivityLog(String path)
	{
		super(path);
	}

	// a new entry of this log
	public ActivityLog createEntry()
	{
		// Returns this same log, not a new object, so every entry's title and text go into one
		// file in call order.
		return this;
	}

	public void setTitle(String title)
	{
		addMarkedLine(title);
		// Saves after each line, so a title followed by its text costs two saves.
		saveToFile();
	}

	public void setText(String text)
	{
		addLine(text);
		saveToFile();
	}
}
