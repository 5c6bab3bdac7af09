/*
 * Wraps a MapContext with an optional caption above it. The pan and zoom setters write straight
 * into the context's flags, and its mouse handlers read those flags on the next event. The field
 * names are only stored.
 */
import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class MapView extends JPanel {
	protected MapContext context = new MapContext();
	protected JLabel caption = new JLabel();

	public MapView(boolean showCaption) {
		super(new BorderLayout());
		// The caption always sits in the north slot but is hidden unless showCaption is true.
		caption.setVisible(showCaption);
		add(caption, BorderLayout.NORTH);
		add(context, BorderLayout.CENTER);
	}

	public MapContext getContext() {
		return context;
	}

	public void setCaption(String text) {
		caption.setText(text);
	}

	// the names of the x, y and value fields of the data shown (GeometryQueryPanel)
	protected String xField, yField, valueField;

	public void setXField(String name) {
		xField = name;
	}

	public void setYField(String name) {
		yField = name;
	}

	public void setValueField(String name) {
		valueField = name;
	}

	public void setPanEnabled(boolean x, boolean y) {
		context.panX = x;
		context.panY = y;
	}

	public void setZoomEnabled(boolean x, boolean y) {
		context.zoomX = x;
		context.zoomY = y;
	}

	// pan and zoom at once (DataImportPanel)
	public void setOptions(boolean pan, boolean zoom) {
		// The same flag is applied to both axes.
		setPanEnabled(pan, pan);
		setZoomEnabled(zoom, zoom);
	}
}
