/**
 * Whether a modifier key must be held for a key binding.
 */
public enum ModifierState
{
	/**
	 * The only constant, so any non-null ModifierState is Off.
	 */
	Off
}
