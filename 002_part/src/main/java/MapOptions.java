/**
 * Holds a map's layer kind, which stays Normal until setLayerKind replaces it.
 */
public class MapOptions {
	protected LayerKind layerKind = LayerKind.Normal;

	public void setLayerKind(LayerKind kind) {
		layerKind = kind;
	}
}
