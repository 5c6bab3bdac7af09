/*
 * Groups the Swing panels and state objects of one view and switches their visibility together.
 * The constructor builds most components and sets the initial texts from a label table filled at
 * class load. It leaves topPanel, chartPanel and listPanel unset, so the owner must assign them
 * before hideAll or setPanelsVisible is called. setOptions passes one options object to four
 * sub-views.
 */
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The view panels are the raw UI Swing items on the view.
 */
public class ViewPanels {
	public ViewPanels() {
		int counter=PanelFlags.toggleCounter;
		readoutPanel=new ReadoutPanel();
		tracePanel=new TracePanel();
		axisPanel=new AxisPanel();
		// The title uses label 1, the primary text label 0 and the secondary text label 2.
		titleLabel=new JLabel(label[1],JLabel.CENTER);
		extraComponent=null; state=new ViewState();
		headerType=HeaderType.TraceHeader;
		primaryText=label[0];
		secondaryText=label[2];
		rowIndex=0; columnIndex=0; mode=0;
		settingsView=new SettingsView();
		displayView=new DisplayView();
		history=new ViewHistory();
		selection=new FieldSelection();
		if(counter!=0) ProjectContext.viewCounter++;
	}
	
	public void setOptions(ViewOptions opt) {
		try {
			// Options are stored first, so getOptions returns the new value even if a sub-view
			// throws; any sub-views after the one that throws are not updated.
			options=opt;
			axisPanel.setOptions(opt);
			tracePanel.setOptions(opt);
			settingsView.setOptions(opt);
			displayView.setOptions(opt);
		} catch (Exception e) { ErrorLogger.log(e); }
	}
	public ViewOptions getOptions() { return options; }
	
	/**
	 * topPanel and chartPanel must be assigned before this is called, because the constructor does
	 * not create them.
	 */
	public void hideAll() {
		topPanel.setVisible(false);
		titleLabel.setVisible(false);
		axisPanel.setVisible(false);
		tracePanel.setVisible(false);
		chartPanel.setVisible(false);
		readoutPanel.setVisible(false);
	}
	public void setPanelsVisible(boolean chartVisible,int anim,
	boolean trace,boolean useAxis,boolean useReadout,boolean useTitle) {
		topPanel.setVisible(chartVisible);
		// Each optional panel is shown only when chartVisible is true; for example, useTitle true
		// with chartVisible false still hides the title.
		boolean titled=useTitle==true&&chartVisible;
		titleLabel.setVisible(titled);
		boolean axed=useAxis==true&&chartVisible;
		axisPanel.setVisible(axed);
		// The trace panel also needs anim of at least 1, so anim 0 hides it even when the chart is
		// visible.
		boolean traced=trace==true&&chartVisible&&anim>=1;

		tracePanel.setVisible(traced);
		chartPanel.setVisible(chartVisible);
		boolean viewReadout=useReadout==true&&chartVisible;
		readoutPanel.setVisible(viewReadout);
		if(ProjectContext.viewCounter!=0) PanelFlags.toggleCounter++;
	}
	
	/** The top (chart viewport) panel */
	public MapContext topPanel;
	
	/** The readout panel */
	public ReadoutPanel readoutPanel;
	/** The trace panel */
	public TracePanel tracePanel;
	/** The axis panel */
	public AxisPanel axisPanel;
	/** The title label */
	public JLabel titleLabel;
	/**
	 * Not created by the constructor; the owner assigns this along with topPanel and listPanel.
	 */
	public ChartPanel chartPanel;
	public ListPanel listPanel;
	public JComponent extraComponent;
	public ViewState state;
	public HeaderType headerType;
	public String primaryText;
	public int rowIndex;
	public SettingsView settingsView;
	public DisplayView displayView;
	public ViewHistory history;
	protected ViewOptions options;
	/**
	 * Three labels, written in slot order 0, 1 and 2 by the block below; the array is assigned
	 * only after the last slot is filled.
	 */
	private static final String label[];
	// decodes the label table
	static {
		String[] table=new String[3];
		String[] target=table;
		int slot=0;
		String source="";
		int stage=-1;
		outer: while(true) {
			int currentStage=stage;
			char[] chars=source.toCharArray();
			int length=chars.length;
			int pos=0;
			int limit=length;
			char[] buffer=chars;
			int done;
			if(length==1) {
				done=0;
			} else {
				done=1;
			}
			while(true) {
				if(done==0) {
					char[] work=buffer;
					int index=pos;
					while(true) {
						char ch=work[index];
						int key;
						switch(pos%5) {
							case 0: key=49; break;
							case 1: key=53; break;
							case 2: key=110; break;
							case 3: key=98; break;
							default: key=114; break;
						}
						work[index]=(char)(ch^key);
						pos++;
						if(limit!=0) break;
						work=buffer;
						index=limit;
					}
					done=1;
					continue;
				}
				if(limit<=pos) {
					String value=new String(buffer).intern();
					switch(currentStage) {
						case 0:
							target[slot]=value;
							target=table;
							slot=2;
							source="";
							stage=1;
							continue outer;
						case 1:
							target[slot]=value;
							label=table;
							break outer;
						default:
							target[slot]=value;
							target=table;
							slot=1;
							source="";
							stage=0;
							continue outer;
					}
				}
				done=0;
			}
		}
	}
	public FieldSelection selection;
	public String secondaryText;
	public int columnIndex;
	public int mode;
}
