/*
 * One static map shared by the whole program; any code may read or replace its entries.
 */
import java.util.HashMap;

/**
 * The properties of the part of the data that a source plug-in read last (such as the file it came from).
 */
public class SourceProperties
{
	public static HashMap<String, String> properties = new HashMap<String, String>();
}
