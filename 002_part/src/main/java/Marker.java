/*
 * Holds a marker's id and colour, and the MarkerLayer passed to its constructor.
 */
import java.awt.Color;

public class Marker {
	public int id;
	public Color color;
	protected MarkerLayer layer;

	public Marker(MarkerLayer layer) {
		this.layer = layer;
	}
}
