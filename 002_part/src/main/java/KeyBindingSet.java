/**
 * The set of key bindings that a KeyBinding belongs to.
 */
public class KeyBindingSet
{
}
