/*
 * First page of the import wizard: a name field, a source picker and a format picker. isInputValid
 * accepts a trimmed name that passes NameValidator and does not yet exist in the project folder.
 * applyChanges copies the three values into the shared ImportSettings.
 */
import javax.swing.JTextField;

/**
 * The first page of the import wizard: the project's name, the source its data comes from and its
 * format; it sets them in the ImportSettings of the import.
 */
public class SourcePage extends SettingsPage
{
	protected JTextField nameField = new JTextField();
	protected SourceSelector sourceSelector = new SourceSelector(3);
	protected OptionSelectPanel formatSelector = new OptionSelectPanel(3, null);

	public SourcePage(ImportSettings settings)
	{
		super(null, settings);
		try {
			addComponent(nameField, 0);
			addComponent(sourceSelector, 0);
			addComponent(formatSelector, 0);
			addGap(10);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	// the name of a project that is not saved yet
	public boolean isInputValid()
	{
		String name = nameField.getText().trim();
		// Both checks use the trimmed name, so a name that differs only by spaces counts as taken.
		return NameValidator.isValid(name, true, false) && !FileUtil.exists(FileUtil.combine(AppContext.getProjectFolder().getPath(), name));
	}

	public void applyChanges()
	{
		settings.projectName = nameField.getText().trim();
		Object source = sourceSelector.getSelectedSource();
		// No selection stores null rather than text.
		settings.location = source == null ? null : source.toString();
		settings.owner = formatSelector.getSelectedOption();
	}
}
