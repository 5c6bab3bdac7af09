/*
 * A public untyped map in which putting an existing name replaces its earlier value.
 */
import java.util.HashMap;

/**
 * The values a dialog hands over to what it asks for, by name.
 */
public class RequestData
{
	public HashMap<String, Object> values = new HashMap<String, Object>();
}
