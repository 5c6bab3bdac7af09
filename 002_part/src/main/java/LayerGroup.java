/*
 * Holds one group's id, station range and count as public fields, with a LayerField list that
 * starts empty.
 */
import java.util.ArrayList;

/**
 * A group (line) of a geometry layer: its id, first and last station, station count and named values.
 */
public class LayerGroup
{
	public int id;
	public int first;
	public int last;
	public int count;
	public ArrayList<LayerField> fields = new ArrayList<LayerField>();
}
