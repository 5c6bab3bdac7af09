/*
 * A plain serializable holder that its users fill in. Nothing is checked: numbers start at 0,
 * flags start false, and only attributes starts non-null.
 */
import java.io.Serializable;

/**
 * The settings a project is created with; SessionLoader saves them under the work folder.
 */
public class ProjectSettings implements Serializable
{
	public Attributes attributes = new Attributes();
	public boolean enabled;
	public boolean active;
	public boolean locked;
	public float scale;
	// the record layout of the project's traces
	public ColumnSet columns;
	public float minLimit;
	public float maxLimit;
	public float weightA;
	public float weightB;
	public int gridX;
	public int gridY;
	public float offset;
	public float rangeStart;
	public float rangeEnd;
	public float rangeMid;
	public float shiftX;
	public float shiftY;
	public float shiftZ;
	public float shiftW;
}
