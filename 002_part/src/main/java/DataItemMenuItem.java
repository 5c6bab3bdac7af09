/*
 * Labels a menu item with a plug-in's name and keeps that plug-in in item.
 */
import javax.swing.JMenuItem;

/**
 * A menu item for one plug-in of the DataRegistry.
 */
public class DataItemMenuItem extends JMenuItem
{
	public Object item;

	public DataItemMenuItem(ProcessingPlugin item)
	{
		super(item.name);
		this.item = item;
	}
}
