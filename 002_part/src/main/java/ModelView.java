/*
 * Holds the panels, label, color bar and plot frames of one model display, and passes model
 * changes and repaints on to them. The constructor creates most components plus four plot frames.
 * setModel hands one Table to every frame and to the view, grid and legend panels, and refresh
 * repaints the frames and the view. headerPanel, bottomPanel and viewport are not created here, so
 * headerPanel and bottomPanel must be assigned before setAllVisible is called.
 */
import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ModelView {

  public SidePanel sidePanel;

  public ViewPanel view;

  public BottomPanel bottomPanel;

  public MapContext headerPanel;

  public Viewport viewport;

  public JLabel label;

  public ArrayList<PlotFrame> frames;

  /**
   * Limits how many frames setAllVisible shows. It starts at 1, so only the first frame is shown
   * until it is raised.
   */
  public int frameCount;

  public ColorBar colorBar;

  public int selectedIndex;

  public int hoverIndex;

  public int dragIndex;

  public StatusPanel statusPanel;

  public TableGridPanel gridPanel;

  public LegendPanel legendPanel;

  public InfoPanel infoPanel;

  final PlotView owner;

  private static final String title =
    decode("");

  // Strings are stored XOR-encoded.
  private static String decode(String encoded) {

    char[] chars = encoded.toCharArray();

    for (int pos = 0; pos < chars.length; pos++) {

      int key;

      switch (pos % 5) {
        case 0:
          key = 107;
          break;
        case 1:
          key = 112;
          break;
        case 2:
          key = 10;
          break;
        case 3:
          key = 13;
          break;
        default:
          key = 68;
          break;
      }

      chars[pos] = (char) (chars[pos] ^ key);

    }

    return new String(chars).intern();

  }

  public ModelView(final PlotView parent) {

    owner = parent;

    sidePanel = new SidePanel();

    view = new ViewPanel();

    frames = new ArrayList<PlotFrame>();
    frameCount = 1;

    label = new JLabel(title,
      SwingConstants.CENTER);

    colorBar = new ColorBar();

    selectedIndex = 0;
    hoverIndex = 0;
    dragIndex = 0;

    gridPanel = new TableGridPanel();

    legendPanel = new LegendPanel();

    infoPanel = new InfoPanel();

    statusPanel = new StatusPanel();

    try {

      for (int fr = 0; fr
          < 4; fr++) {

        PlotFrame frame = new PlotFrame();

        frames.add(frame);

        // Frames 1 and 3 get red foreground on a pale background, and frames 0 and 2 keep their
        // defaults.
        if (fr % 2 == 1) {

          frame.foreground = Color.RED;
          frame.background =
            new Color(240, 255, 255);

        }

      }

    } catch (Exception e) {

      ErrorLogger.log(e);

    }

  }

  protected Table model;

  public void setModel(final Table dataModel) {

    try {

      model = dataModel;

      for (int fr = 0; fr < frames.size(); fr++) {

        frames.get(fr).setModel(dataModel);

      }

      view.setModel(dataModel);

      gridPanel.setModel(dataModel);
      legendPanel.setModel(dataModel);

    } catch (Exception e) {

      // Failures are logged and not rethrown, so a failing panel leaves the earlier components
      // already holding the new model.
      ErrorLogger.log(e);

    }

  }

  public Table getModel() {

    return model;

  }

  public void refresh() {

    try {

      for (int fr = 0; fr < frames.size(); fr++) {

        frames.get(fr).repaint();
        frames.get(fr).invalidate();

      }

      view.repaint();
      view.invalidate();

    } catch (Exception e) {

      ErrorLogger.log(e);

    }

  }

  public void setAllVisible(final boolean vis) {

    headerPanel.setVisible(vis);
    label.setVisible(vis);

    // The main view also needs the owner's displayMode to be at least 1.
    view.setVisible(vis
      && owner.displayMode >= 1);
    bottomPanel.setVisible(vis);
    sidePanel.setVisible(vis);
    for (PlotFrame frame : frames)
      {
      for (int fr = 0; fr < frames.size(); fr++) {

        // Frame fr shows only when vis is true and fr is below frameCount. For example, with
        // frameCount 2, frames 0 and 1 show and frames 2 and 3 hide.
        frames.get(fr).setVisible(
          vis && fr < frameCount);

      }

    }

  }

}
