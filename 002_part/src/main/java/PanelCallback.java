/**
 * The owner of a settings panel (a settings page takes one).
 */
public interface PanelCallback extends ValueListener
{
}
