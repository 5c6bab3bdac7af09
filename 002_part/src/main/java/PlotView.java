/*
 * Builds a plot view around a model table: a ModelView made for this panel supplies the header,
 * label, view, colour bar, frames and several small panels, and a ViewPanels supplies more. The
 * header goes on top with the label under it, the view in the centre, the frames stacked in a
 * 200-pixel column on the right, the colour bar on the left and eight panels along the bottom.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JPanel;

// Plot view of a model table: the panels of its ModelView and its ViewPanels.
public class PlotView extends JPanel {

	public int displayMode;

	protected ModelView modelView;

	protected ViewPanels viewPanels;

	public PlotView(Table model) {
		super(new BorderLayout());
		try {
			modelView = new ModelView(this);
			modelView.headerPanel = new MapContext();
			modelView.bottomPanel = new BottomPanel();
			modelView.setModel(model);
			viewPanels = new ViewPanels();
			// ViewPanels shares the ModelView's header panel rather than having its own.
			viewPanels.topPanel = modelView.headerPanel;
			viewPanels.chartPanel = new ChartPanel();
			viewPanels.setOptions(new ViewOptions());

			JPanel frames = new JPanel(new GridLayout(0, 1));
			frames.setPreferredSize(new Dimension(200, 0));
			for (PlotFrame frame : modelView.frames) {
				frames.add(frame);
			}
			JPanel bottom = modelView.bottomPanel;
			bottom.setLayout(new GridLayout(1, 0));
			bottom.add(modelView.gridPanel);
			bottom.add(modelView.legendPanel);
			bottom.add(modelView.infoPanel);
			bottom.add(modelView.statusPanel);
			bottom.add(viewPanels.axisPanel);
			bottom.add(viewPanels.tracePanel);
			bottom.add(viewPanels.readoutPanel);
			bottom.add(viewPanels.chartPanel);

			JPanel top = new JPanel(new BorderLayout());
			top.add(modelView.headerPanel, BorderLayout.CENTER);
			top.add(modelView.label, BorderLayout.SOUTH);
			add(top, BorderLayout.NORTH);
			add(modelView.view, BorderLayout.CENTER);
			add(frames, BorderLayout.EAST);
			add(modelView.colorBar, BorderLayout.WEST);
			add(bottom, BorderLayout.SOUTH);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}
