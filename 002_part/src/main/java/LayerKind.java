/**
 * The kinds a map layer can have; MapOptions starts with Normal.
 */
public enum LayerKind {
	Normal, Basemap, Inverted
}
