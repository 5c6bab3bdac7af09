/*
 * Shows a profile's traces on a map view. setProfile clears every layer of the view's map context,
 * adds the traces as layer 0 and refreshes, so only the latest profile stays drawn.
 */
import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The traces of a profile drawn on a map.
 */
@SuppressWarnings("serial")
public class ResultPanel extends JPanel {
	protected MapView view = new MapView(false);
	protected ModelContext context;
	protected PluginSource source;

	public ResultPanel(ModelContext context, String title, PluginSource source) {
		super(new BorderLayout());
		this.context = context;
		this.source = source;
		add(view, BorderLayout.CENTER);
	}

	public void setProfile(ProfileSet profile) throws Exception {
		MapContext map = view.getContext();
		map.clearLayers();
		map.addLayer(profile.getTraces(), 0);
		map.refresh();
	}
}
