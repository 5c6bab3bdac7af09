/**
 * A page of a wizard that checks its input.
 */
public interface ValidatedPanel
{
	void onClear();

	void onStart();

	void recheck();

	Notifier getOptions();

	boolean validateInput();
}
