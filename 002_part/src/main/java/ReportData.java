/**
 * A report handed to the project: its profile, its parameters and the data source it was made from.
 */
public class ReportData
{
	public ProfileSet profile;
	/**
	 * Starts as an empty set, while profile and controller start null.
	 */
	public ParameterSet parameters = new ParameterSet();
	public PluginSource controller;
}
