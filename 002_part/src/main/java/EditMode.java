/**
 * How a view or an import is edited; ImportSettings keeps the import's mode.
 */
public enum EditMode
{
	Interactive;

	// the mode holds no pending edits: the wizard pages have written their values already
	public void commit()
	{
	}

	public Object describe()
	{
		// name() returns the constant exactly as declared, so the only result is Interactive.
		return name();
	}
}
