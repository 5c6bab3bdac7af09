/*
 * A mutable record of public fields with no checks of its own. Numbers start at 0 and booleans at
 * false, while mode, paths, editMode and recordFormat start non-null.
 */
import java.util.ArrayList;

/**
 * What the import wizard's pages set: the project's name and files and the import options.
 */
public class ImportSettings
{
	// flow flag read by the pages' loops: nothing sets it, it stays 0
	public static int controlFlag;

	/**
	 * projectName, location and owner start as null.
	 */
	public String projectName;
	public String location;
	public String owner;
	public String mode = "";
	/**
	 * Created here, so pages can add paths without a null check.
	 */
	public ArrayList<String> paths = new ArrayList<String>();
	/**
	 * Stays Interactive until a page changes it.
	 */
	public EditMode editMode = EditMode.Interactive;
	public ColumnSet recordFormat = new ColumnSet();

	public boolean gateEnabled;
	public int gateValue;
	public boolean primaryEnabled;
	public float primaryValue;
	public boolean secondaryEnabled;
	public float secondaryValue;
	public float lowerLimit;
	public float upperLimit;
	public boolean filterEnabled;
	public float resonance;
	public float cutoff;
	public boolean extraEnabled;
	public float extraValue;
	public float extraRatio;

	public int gridX;
	public int gridY;
	public boolean inverted;
	public float sampleRate;
	public float recordLength;
	public float stepX;
	public float stepY;
	public float stepZ;
	public boolean useLimit;
	public float lowLimit;
	public float highLimit;
	public boolean clipped;
	public float scaleA;
	public float scaleB;
	public float extraA;
	public float extraB;
	public float extraC;
	public float extraD;
}
