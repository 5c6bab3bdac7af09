/**
 * The profile panel of a widget: a choice of the database's tables; the chosen one is loaded as the profile and
 * the listener is told.
 */
@SuppressWarnings("serial")
public class ProfilePanel extends FormPanel implements ValueListener {
	protected SelectionComboBox profileCombo = new SelectionComboBox();
	protected ValueListener listener;
	protected ProfileSet profile;
	protected boolean editable;

	public ProfilePanel(boolean editable, ValueListener listener, int spacing) {
		super(Orientation.Vertical, spacing, null);
		try {
			this.editable = editable;
			this.listener = listener;
			addComponent(profileCombo, 0);
			addGap(10);
			profileCombo.getNotifier().addListener(this);
			// The choices are the database's table names; the first profile is loaded only when
			// there is at least one, so with none getProfile stays null.
			profileCombo.setItems(ProjectContext.getInstance().getDataService().getTableNames());
			if (profileCombo.getItemCount() > 0)
				load();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public ProfileSet getProfile() {
		return profile;
	}

	protected void load() throws Exception {
		// Each load builds a new ProfileSet from the selected table and hands it to the listener
		// with this panel as sender; onChanged reloads on every selection change and logs
		// failures.
		profile = new ProfileSet(LayerLoader.loadTable(profileCombo.getSelectedValue()));
		if (listener != null)
			listener.onChanged(this, profile);
	}

	public void onChanged(Object sender, Object value) {
		try {
			load();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}
