/*
 * Serializable record of a channel fill: the enabled flag, character set, and the code, table and
 * column names, which start empty rather than null.
 */
import java.io.Serializable;

/**
 * The settings a channel's values were filled with: whether they were filled, where from, and the columns used.
 */
public class PanelState implements Serializable
{
	public boolean enabled;
	public CharacterSet characterSet;
	public String code = "";
	public String tableName = "";
	public String groupColumn = "";
	public String propertyColumn = "";
	public String valueColumn = "";
}
