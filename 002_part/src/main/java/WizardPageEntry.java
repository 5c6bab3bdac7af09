/*
 * Holds one wizard page component with the title and description shown above it.
 */
import java.awt.Component;

/**
 * One page of a WizardDialog with its title and description.
 */
public class WizardPageEntry
{
	public Component page;
	public String title;
	public String description;

	public WizardPageEntry(Component page, String title, String description)
	{
		this.page = page;
		this.title = title;
		this.description = description;
	}
}
