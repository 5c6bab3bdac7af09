/*
 * Builds count map views stacked in one column, each with its own TraceRecord layer, and keeps the
 * two lists index-aligned, so entry i of traces belongs to entry i of views.
 */
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

// Stack of map views, one per profile, each showing its profile's TraceRecord.
public class ProfilePlotPanel extends JPanel {

	public ArrayList<TraceRecord> traces = new ArrayList<TraceRecord>();

	public ArrayList<MapView> views = new ArrayList<MapView>();

	public ProfilePlotPanel(int count) {
		super(new GridLayout(0, 1));
		try {
			for (int i = 0; i < count; i++) {
				TraceRecord trace = new TraceRecord();
				MapView view = new MapView(false);
				view.getContext().addLayer(trace, TraceRecord.DRAW_ORDER);
				traces.add(trace);
				views.add(view);
				add(view);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	// Shows the first count views.
	public void setProfileCount(int count) {
		try {
			for (int i = 0; i < views.size(); i++) {
				// Views at or past count are hidden, so a count larger than the list shows them
				// all; revalidate lays the column out again.
				views.get(i).setVisible(i < count);
			}
			revalidate();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public void setOverlayVisible(boolean visible) {
		try {
			for (int i = 0; i < traces.size(); i++) {
				traces.get(i).visible = visible;
				views.get(i).repaint();
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}
