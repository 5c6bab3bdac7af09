/**
 * Four marker style choices: two filled shapes, a plus and an X.
 */
public enum MarkerStyle {
	FilledSquare, FilledOval, Plus, X
}
