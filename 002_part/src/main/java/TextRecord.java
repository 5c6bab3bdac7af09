/**
 * Plain holder for name, label and comment text, each starting empty rather than null.
 */
public class TextRecord {
	public String name="";
	public String label="";
	public String comment="";
}
