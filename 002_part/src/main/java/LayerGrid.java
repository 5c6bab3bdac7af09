/*
 * Keeps a list of LayerGroup; getGroups returns the live list, so changes made through it also
 * change the grid and its count.
 */
import java.util.ArrayList;

/**
 * The groups of a geometry layer (its lines): each with its id, first and last station, count and fields.
 */
public class LayerGrid
{
	protected ArrayList<LayerGroup> groups = new ArrayList<LayerGroup>();

	public int getGroupCount()
	{
		return groups.size();
	}

	public ArrayList<LayerGroup> getGroups()
	{
		return groups;
	}
}
