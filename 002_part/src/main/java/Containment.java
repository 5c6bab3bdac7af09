/**
 * Two outcomes of an inside-or-outside test, with no other values.
 */
public enum Containment {
	Inside, Outside
}
