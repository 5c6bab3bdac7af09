/*
 * Builds the main window: a tab area, a status line and a menu bar holding the program's menus
 * followed by six menus of widgets, panels, dialogs, map layers, tasks and plug-ins. Each item
 * creates its part afresh on every click from the current ProjectContext data, so repeated clicks
 * open separate tabs or dialogs, and most items log any exception rather than let it escape. Tasks
 * go through runTask, which runs them on a new thread and reports on the status line. Plug-ins go
 * through runPlugin into a PlotView that runs them again whenever their settings change.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The main window of the open project. Its menu bar holds the program's menus and one menu for each
 * kind of part that nothing else in the program opens; each item is labelled with the part's class
 * simple name.
 *
 * How to add an item (one small insert in the method for its kind; no other menu, button or text):
 *
 *   widget:  addWidget(menu, KrigingTestWidget.class);      (opened in a tab through MenuActions.openWidget)
 *   panel:   addWidget(menu, SomePanel.class);              (the same: a widget or panel in a tab)
 *   dialog, map layer, task, plug-in: an item whose action creates the part with the current data and
 *   shows or runs it, e.g.
 *
 *     menu.add(new AbstractAction(SomeDialog.class.getSimpleName()) {
 *       public void actionPerformed(ActionEvent e) {
 *         try { new SomeDialog(ProjectContext.getInstance().getPrimaryTable()).setVisible(true); }
 *         catch (Exception ex) { ErrorLogger.log(ex); }
 *       }
 *     });
 *
 *   a task runs on a background thread with a ProgressTracker as its Context:
 *
 *     menu.add(new AbstractAction(SomeTask.class.getSimpleName()) {
 *       public void actionPerformed(ActionEvent e) {
 *         runTask(new SomeTask(ProjectContext.getInstance().getPrimaryTable()));
 *       }
 *     });
 *
 *   a map layer is added to a map of the project's data shown in a tab (see addLayers).
 */
public class ProjectFrame extends JFrame
{
	protected JTabbedPane tabs = new JTabbedPane();
	protected JLabel status = new JLabel(" ");

	public ProjectFrame(boolean showWarning)
	{
		// The title is the project name at construction time, so a project should be set before
		// the frame is built.
		setTitle(ProjectContext.getInstance().getProjectName());
		// Closing this window ends the whole program.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(status, BorderLayout.SOUTH);

		JMenuBar bar = new JMenuBar();
		setJMenuBar(bar);
		// Each program menu is created with the bar and not kept here.
		new MainMenu(bar);
		new SettingsMenu(bar);
		new ToolsMenu(bar);
		new ExternalToolMenu(bar);
		new MenuController(bar);
		new MenuBarHandler(bar);

		// The part menus follow the program menus on the bar, in this order.
		JMenu widgets = new JMenu("Widgets");
		addWidgets(widgets);
		bar.add(widgets);
		JMenu panels = new JMenu("Panels");
		addPanels(panels);
		bar.add(panels);
		JMenu dialogs = new JMenu("Dialogs");
		addDialogs(dialogs);
		bar.add(dialogs);
		JMenu layers = new JMenu("Map layers");
		addLayers(layers);
		bar.add(layers);
		JMenu tasks = new JMenu("Tasks");
		addTasks(tasks);
		bar.add(tasks);
		JMenu plugins = new JMenu("Plug-ins");
		addPlugins(plugins);
		bar.add(plugins);

		setSize(1200, 800);
	}

	public void addTab(String title, String tip, Component part, boolean select)
	{
		// No icon is used; the tip becomes the tab's tooltip, and select brings the new tab to the
		// front.
		tabs.addTab(title, null, part, tip);
		if (select)
			tabs.setSelectedComponent(part);
	}

	protected void addWidget(JMenu menu, final Class<?> part)
	{
		// part is final so that the anonymous action can use it; openWidget gets the full class
		// name first and the simple name as the next two arguments.
		menu.add(new AbstractAction(part.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				try {
					AppContext.getInstance().getMenuActions().openWidget(part.getName(), part.getSimpleName(), part.getSimpleName(), true);
				} catch (Exception ex) { ErrorLogger.log(ex); }
			}
		});
	}

	// widgets: one addWidget line each
	protected void addWidgets(JMenu menu)
	{
		addWidget(menu, DelayTimeModelProfileWidget.class);
		addWidget(menu, JavaSeisViewerWidget.class);
		addWidget(menu, KrigingTestWidget.class);
		addWidget(menu, LwrsWidget.class);
	}

	// panels: one addWidget line each
	protected void addPanels(JMenu menu)
	{
		menu.add(new AbstractAction(ControlPanel.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				// Each click builds a fresh TomoEikonal3DWidget for the panel, then fills its
				// value selector before drawing its charts.
				ControlPanel panel = new ControlPanel(new TomoEikonal3DWidget(), false);
				panel.populateValueSelector();
				panel.displayCharts();
				addTab(ControlPanel.class.getSimpleName(), ControlPanel.class.getSimpleName(), panel, true);
			}
		});
		menu.add(new AbstractAction(BasemapOptionsPanel.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				BasemapOptionsPanel panel = new BasemapOptionsPanel(null, false);
				panel.refreshValues();
				addTab(BasemapOptionsPanel.class.getSimpleName(), BasemapOptionsPanel.class.getSimpleName(), panel, true);
			}
		});
		menu.add(new AbstractAction(RegionLayerPanel.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				addTab(RegionLayerPanel.class.getSimpleName(), RegionLayerPanel.class.getSimpleName(), new RegionLayerPanel(null, true), true);
			}
		});
		menu.add(new AbstractAction(FieldVelocityPanel.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				// The panel works on the project's trend writer in velocity mode.
				addTab(FieldVelocityPanel.class.getSimpleName(), FieldVelocityPanel.class.getSimpleName(), new FieldVelocityPanel(ProjectContext.getInstance().getTrendWriter(), CalcMode.Velocity), true);
			}
		});
		// the first input file of the project (its file list is the project's attribute ProjectLauncher.STRINGS[27])
		menu.add(new AbstractAction(ProjectSplitPane.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				try {
					FileEntry file = new FileEntry();
					// Reads the first entry of the project's file list; a missing list, an empty
					// list or a failed load throws, is logged, and no tab is added.
					file.load(String.valueOf(((java.util.List<?>)ProjectContext.getInstance().getProjectSettings().attributes.get(ProjectLauncher.STRINGS[27])).get(0)));
					addTab(ProjectSplitPane.class.getSimpleName(), ProjectSplitPane.class.getSimpleName(), new ProjectSplitPane(file, new ColumnSet()), true);
				} catch (Exception ex) { ErrorLogger.log(ex); }
			}
		});
		addWidget(menu, SelectionPanel.class);
		// with the project's record layout
		menu.add(new AbstractAction(SourceReceiverPanel.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				SourceReceiverPanel panel = new SourceReceiverPanel();
				Schema format = new Schema();
				ColumnSet columns = ProjectContext.getInstance().getProjectSettings().columns;
				// Without a record layout the panel gets an empty Schema.
				if (columns != null)
					columns.configure(format);
				panel.applyFormat(format);
				addTab(SourceReceiverPanel.class.getSimpleName(), SourceReceiverPanel.class.getSimpleName(), panel, true);
			}
		});
		menu.add(new AbstractAction(LayerChoicePanel.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				addTab(LayerChoicePanel.class.getSimpleName(), LayerChoicePanel.class.getSimpleName(), new LayerChoicePanel(new LayerChoice()), true);
			}
		});
		menu.add(new AbstractAction(RangeFilterPanel.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				String k = RangeFilterPanel.class.getSimpleName();
				// The settings keys come from the class name, for example "RangeFilterPanel.min"
				// and "RangeFilterPanel.max".
				addTab(k, k, new RangeFilterPanel(k, 0, new SettingsStore(), null, "", "", "", "", k + ".integer", k + ".min", k + ".max", k + ".enabled"), true);
			}
		});
		// the data set last picked in PagePicker
		menu.add(new AbstractAction(ColumnTablePanel.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				try {
					// Uses the data set named by AppState's selectedName; a failed load is logged
					// and no tab is added.
					addTab(ColumnTablePanel.class.getSimpleName(), ColumnTablePanel.class.getSimpleName(), new ColumnTablePanel(DataSet.load(AppState.getInstance().selectedName)), true);
				} catch (Exception ex) { ErrorLogger.log(ex); }
			}
		});
		menu.add(new AbstractAction(ChannelSelectPanel.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				try {
					// Uses the first record of that same data set; the panel below does the same.
					addTab(ChannelSelectPanel.class.getSimpleName(), ChannelSelectPanel.class.getSimpleName(), new ChannelSelectPanel(DataSet.load(AppState.getInstance().selectedName).getRecord(0), DataField.Elevation, true), true);
				} catch (Exception ex) { ErrorLogger.log(ex); }
			}
		});
		menu.add(new AbstractAction(ConfigPanel.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				try {
					addTab(ConfigPanel.class.getSimpleName(), ConfigPanel.class.getSimpleName(), new ConfigPanel(DataSet.load(AppState.getInstance().selectedName).getRecord(0), DataField.Elevation), true);
				} catch (Exception ex) { ErrorLogger.log(ex); }
			}
		});
		addWidget(menu, SaveOptionsPanel.class);
		addWidget(menu, EntryListPanel.class);
		addWidget(menu, InterpolationPanel.class);
		// the project's primary table, a geometry layer
		menu.add(new AbstractAction(LayerTabbedPane.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				try {
					ProjectContext app = ProjectContext.getInstance();
					// The pane is opened on the database table named like the project's primary
					// table.
					addTab(LayerTabbedPane.class.getSimpleName(), LayerTabbedPane.class.getSimpleName(), new LayerTabbedPane(app.getDataService(), app.getPrimaryTable().getName(), Registry.Geometry), true);
				} catch (Exception ex) { ErrorLogger.log(ex); }
			}
		});
		menu.add(new AbstractAction(MemoryMonitorPanel.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				addTab(MemoryMonitorPanel.class.getSimpleName(), MemoryMonitorPanel.class.getSimpleName(), new MemoryMonitorPanel(1), true);
			}
		});
		menu.add(new AbstractAction(KeyInputPanel.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				addTab(KeyInputPanel.class.getSimpleName(), KeyInputPanel.class.getSimpleName(), new KeyInputPanel(new NameSettings()), true);
			}
		});
		menu.add(new AbstractAction(AxisRangePanel.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				addTab(AxisRangePanel.class.getSimpleName(), AxisRangePanel.class.getSimpleName(), new AxisRangePanel(null), true);
			}
		});
		menu.add(new AbstractAction(RangeEditorPanel.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				addTab(RangeEditorPanel.class.getSimpleName(), RangeEditorPanel.class.getSimpleName(), new RangeEditorPanel(null), true);
			}
		});
		menu.add(new AbstractAction(PlotView.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				Table table = new Table();
				// The view gets its own Table filled from the primary table, not the primary table
				// itself.
				ProjectContext.getInstance().getPrimaryTable().exportTo(table);
				addTab(PlotView.class.getSimpleName(), PlotView.class.getSimpleName(), new PlotView(table), true);
			}
		});
		menu.add(new AbstractAction(ResultsPanel.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				Table shot = new Table();
				ProjectContext.getInstance().getPrimaryTable().exportTo(shot);
				ResultsPanel panel = new ResultsPanel();
				// The panel is given its shot, filled from the primary table, before the tab is
				// added.
				panel.setShot(shot);
				addTab(ResultsPanel.class.getSimpleName(), ResultsPanel.class.getSimpleName(), panel, true);
			}
		});
		menu.add(new AbstractAction(CurveWindow.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				CurveWindow window = new CurveWindow();
				// The primary table is wrapped as a ProfileSet, so its first column is the x axis
				// of every curve.
				window.setProject(new ProfileSet(ProjectContext.getInstance().getPrimaryTable()));
				addTab(CurveWindow.class.getSimpleName(), CurveWindow.class.getSimpleName(), window, true);
			}
		});
		menu.add(new AbstractAction(ChannelStrip.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				ChannelStrip strip = new ChannelStrip();
				// The strip is given the primary table itself as its model.
				strip.setModel(ProjectContext.getInstance().getPrimaryTable());
				addTab(ChannelStrip.class.getSimpleName(), ChannelStrip.class.getSimpleName(), strip, true);
			}
		});
		menu.add(new AbstractAction(SplitViewPanel.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				addTab(SplitViewPanel.class.getSimpleName(), SplitViewPanel.class.getSimpleName(), new SplitViewPanel(new DataSource()), true);
			}
		});
	}

	// dialogs: one item each, its action creates the dialog with the current data and shows it
	protected void addDialogs(JMenu menu)
	{
		menu.add(new AbstractAction(ViewSettingsDialog.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				ViewState view = ProjectContext.getInstance().getViewState();
				// The dialog gets the view state and its current centre.
				new ViewSettingsDialog(view, new MapTransform(), view.getCenterX(), view.getCenterY(), 1);
			}
		});
		menu.add(new AbstractAction(SimulationSetupDialog.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				// Opens with a layered solver and linear acquisition.
				new SimulationSetupDialog(SolverType.Layered, AcquisitionType.Linear).open();
			}
		});
		menu.add(new AbstractAction(ProjectDialog.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				new ProjectDialog().showDialog();
			}
		});
		menu.add(new AbstractAction(SaveDialog.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				new SaveDialog().open();
			}
		});
		menu.add(new AbstractAction(ExportRequestDialog.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				new ExportRequestDialog().showDialog();
			}
		});
		menu.add(new AbstractAction(PagePicker.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				// The frame is passed as the owner of the picker.
				new PagePicker(ProjectFrame.this, PagePicker.class.getSimpleName());
			}
		});
		menu.add(new AbstractAction(SettingsDialog.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				new SettingsDialog().showFor(0);
			}
		});
		menu.add(new AbstractAction(InputDialog.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				new InputDialog(ProjectFrame.this, InputDialog.class.getSimpleName()).showDialog();
			}
		});
		menu.add(new AbstractAction(OperationDialog.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				new OperationDialog().showDialog();
			}
		});
		menu.add(new AbstractAction(ValueInputDialog.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				new ValueInputDialog().open();
			}
		});
		menu.add(new AbstractAction(ExportDialog.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				new ExportDialog().openDialog();
			}
		});
		menu.add(new AbstractAction(AddItemDialog.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				try {
					ProjectContext app = ProjectContext.getInstance();
					// The dialog gets the primary table's name, the database and both main tables.
					new AddItemDialog(app.getPrimaryTable().getName(), ProjectFrame.this, AddItemDialog.class.getSimpleName(), app.getDataService(), app.getPrimaryTable(), app.getSecondaryTable());
				} catch (Exception ex) { ErrorLogger.log(ex); }
			}
		});
		menu.add(new AbstractAction(BatchInputDialog.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				new BatchInputDialog();
			}
		});
		menu.add(new AbstractAction(RecordListDialog.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				new RecordListDialog().open();
			}
		});
		menu.add(new AbstractAction(AnalysisDialog.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				try {
					new AnalysisDialog(ProjectContext.getInstance().getPrimaryTable().getName()).showDialog();
				} catch (Exception ex) { ErrorLogger.log(ex); }
			}
		});
		menu.add(new AbstractAction(SourceTableDialog.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				try {
					new SourceTableDialog(Registry.Geometry, ProjectContext.getInstance().getPrimaryTable().getName());
				} catch (Exception ex) { ErrorLogger.log(ex); }
			}
		});
	}

	// shows the layer (a ChartLayer) on a map in a tab
	public MapView showLayer(String title, Object layer)
	{
		// Each call makes a new map tab with the layer at order 0 and returns its view; the tool
		// items pass no layer and use the view only to set a tool.
		MapView view = new MapView(true);
		view.getContext().addLayer(layer, 0);
		addTab(title, title, view, true);
		return view;
	}

	// map layers: one item each, its action adds the layer to a map of the project's data
	protected void addLayers(JMenu menu)
	{
		menu.add(new AbstractAction(GridLayer.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				showLayer(GridLayer.class.getSimpleName(), new GridLayer(100, 100));
			}
		});
		menu.add(new AbstractAction(MarkerLayer.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				try {
					showLayer(MarkerLayer.class.getSimpleName(), new MarkerLayer(ProjectContext.getInstance().getPrimaryTable().getName()));
				} catch (Exception ex) { ErrorLogger.log(ex); }
			}
		});
		menu.add(new AbstractAction(PointCloudLayer.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				showLayer(PointCloudLayer.class.getSimpleName(), new PointCloudLayer());
			}
		});
		menu.add(new AbstractAction(SampleGrid.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				// The grid's file is named SampleGrid in the project folder, and it is loaded
				// before it is shown.
				SampleGrid grid = new SampleGrid(new java.io.File(ProjectContext.getInstance().getFolder(), SampleGrid.class.getSimpleName()).getPath());
				grid.load();
				showLayer(SampleGrid.class.getSimpleName(), grid);
			}
		});
		// tools: a map with the tool
		menu.add(new AbstractAction(PolylineTool.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				PolylineTool tool = new PolylineTool();
				// The tool is given the project's trend writer before it goes on the map.
				tool.config = ProjectContext.getInstance().getTrendWriter();
				showLayer(PolylineTool.class.getSimpleName(), null).getContext().setTool(tool);
			}
		});
		menu.add(new AbstractAction(DragLineTool.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				showLayer(DragLineTool.class.getSimpleName(), null).getContext().setTool(new DragLineTool());
			}
		});
	}

	// runs the task on a background thread with a ProgressTracker as its Context: the main window's status
	// line shows the tracker's status while it runs, and a message box the task's error when it fails (or ends undone)
	public static Thread runTask(final Task task)
	{
		// One tracker per run, polled by the timer below.
		final ProgressTracker tracker = new ProgressTracker();
		final JFrame frame = AppContext.getInstance().getMainFrame();
		// A Swing Timer fires on the event thread every 500 ms, so the label is updated there; it
		// does nothing when the main frame is not a ProjectFrame.
		final Timer timer = new Timer(500, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (frame instanceof ProjectFrame)
					((ProjectFrame)frame).status.setText(tracker.getStatusText());
			}
		});
		Thread thread = new Thread(new Runnable() {
			public void run() {
				tracker.setActive(true);
				timer.start();
				// init runs on the new thread just before run, and done is whatever run returns.
				task.init();
				boolean done = task.run(tracker);
				tracker.setActive(false);
				timer.stop();
				// An unfinished run and a set failed flag both show the task's errorMessage under
				// its title; invokeLater puts the message box on the event thread.
				if (!done || task.failed)
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							JOptionPane.showMessageDialog(frame, task.errorMessage, task.title, JOptionPane.ERROR_MESSAGE);
						}
					});
			}
		});
		thread.start();
		// The caller gets the started thread and may join it.
		return thread;
	}

	// tasks: one item each, its action runs the task on a background thread
	protected void addTasks(JMenu menu)
	{
		menu.add(new AbstractAction(EikonalSolver.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				EikonalSolver task = new EikonalSolver();
				// The solver gets a new EikonalModel before it runs.
				task.model = new EikonalModel();
				runTask(task);
			}
		});
		menu.add(new AbstractAction(MeshSmoother.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				runTask(new MeshSmoother());
			}
		});
		menu.add(new AbstractAction(CsvExporter.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				runTask(new CsvExporter());
			}
		});
		menu.add(new AbstractAction(GridFileImporter.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				javax.swing.JFileChooser chooser = new javax.swing.JFileChooser(ProjectContext.getInstance().getFolder());
				// Opens at the project folder; cancelling returns without running the task.
				if (chooser.showOpenDialog(ProjectFrame.this) != javax.swing.JFileChooser.APPROVE_OPTION)
					return;
				GridFileImporter task = new GridFileImporter();
				task.filePath = chooser.getSelectedFile().getPath();
				runTask(task);
			}
		});
		menu.add(new AbstractAction(TraceTableImporter.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				runTask(new TraceTableImporter());
			}
		});
		menu.add(new AbstractAction(TimedGaugeTask.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				TimedGaugeTask task = new TimedGaugeTask();
				// Runs the two adjustments directly on the event thread, not through runTask.
				task.adjustUpperLayer();
				task.adjustLowerLayer();
			}
		});
		menu.add(new AbstractAction(ContourGridBuilder.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				runTask(new ContourGridBuilder());
			}
		});
		menu.add(new AbstractAction(TraceTableGenerator.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				try {
					RasterSet raster = ProjectContext.getInstance().getRasterSet();
					TraceTableGenerator task = new TraceTableGenerator();
					task.endValue = raster.getLevelStart();
					// The range runs from the last level down to the first: start 100, 5 levels
					// and step 10 give startValue 140, endValue 100 and stepValue 10. With no
					// raster set the call throws and is logged.
					task.startValue = raster.getLevelStart() + (raster.getLevelCount() - 1) * raster.getLevelStep();
					task.stepValue = raster.getLevelStep();
					task.label = ProjectContext.getInstance().getProjectName();
					runTask(task);
				} catch (Exception ex) { ErrorLogger.log(ex); }
			}
		});
		menu.add(new AbstractAction(ExternalMergeSort.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				try {
					// Sorts on the name of the column map's first column, so setProject must have
					// built the map.
					runTask(new ExternalMergeSort(ProjectContext.getInstance().getDataModel().getColumnMap().getColumnName(0), null));
				} catch (Exception ex) { ErrorLogger.log(ex); }
			}
		});
		menu.add(new AbstractAction(GridExporter.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				runTask(new GridExporter());
			}
		});
		menu.add(new AbstractAction(MoveoutExportTask.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				javax.swing.JFileChooser chooser = new javax.swing.JFileChooser(ProjectContext.getInstance().getFolder());
				// A save dialog picks the output path; cancelling runs nothing.
				if (chooser.showSaveDialog(ProjectFrame.this) != javax.swing.JFileChooser.APPROVE_OPTION)
					return;
				MoveoutExportTask task = new MoveoutExportTask();
				task.outputPath = chooser.getSelectedFile().getPath();
				runTask(task);
			}
		});
		menu.add(new AbstractAction(MoveoutTrendTask.class.getSimpleName()) {
			public void actionPerformed(ActionEvent e) {
				runTask(new MoveoutTrendTask());
			}
		});
	}

	// plug-ins: one item each; its tab shows what the plug-in gives out in a PlotView, beside the plug-in's
	// panel when it is interactive, and a change on the panel runs the plug-in again
	protected void addPlugins(JMenu menu)
	{
		DataRegistry registry = DataRegistry.getInstance();
		// One submenu per category the registry gives; its items serve only as prototypes whose
		// class is instantiated.
		for (String category : registry.getCategoryNames(true, null)) {
			JMenu catMenu = new JMenu(category);
			menu.add(catMenu);
			for (final ProcessingPlugin item : registry.getItems(category)) {
				catMenu.add(new AbstractAction(item.getClass().getSimpleName()) {
					// the plug-in this item created last: its panel's settings are saved before the next one runs
					ProcessingPlugin last;

					public void actionPerformed(ActionEvent e) {
						try {
							// Saved before the new instance and its panel are built.
							if (last != null) last.savePreferences();
							// Class.newInstance needs an accessible no-argument constructor;
							// otherwise the exception is logged and no tab is added.
							final ProcessingPlugin plugin = item.getClass().newInstance();
							last = plugin;
							JPanel tab = new JPanel(new BorderLayout());
							if (plugin.isInteractive())
								tab.add(plugin.buildPanel(), BorderLayout.WEST);
							// The first run happens right here, on the event thread, before the
							// tab exists.
							final PlotView view = new PlotView(runPlugin(plugin));
							tab.add(view, BorderLayout.CENTER);
							plugin.addListener(new UpdateListener() {
								public void onUpdate(Object source) {
									try {
										// Each settings change runs the plug-in again into a new
										// table and swaps that table into the view.
										view.modelView.setModel(runPlugin(plugin));
										view.modelView.refresh();
									} catch (Exception ex) { ErrorLogger.log(ex); }
								}
							});
							addTab(item.getClass().getSimpleName(), item.getClass().getSimpleName(), tab, true);
						} catch (Exception ex) { ErrorLogger.log(ex); }
					}
				});
			}
		}
	}

	// runs the plug-in: a source reads its files (start, then next until it is done), any other processes the
	// project's traces with their samples; the table it gives out (else the one it processed) is returned
	public static Table runPlugin(ProcessingPlugin plugin) throws Exception
	{
		Table table = new Table();
		// When start returns false the table stays empty; otherwise each next call replaces the
		// schema with that of the latest data and appends its rows, so chunks of 10 and 5 rows
		// give 15.
		if (plugin.isSource) {
			if (plugin.start())
				while (plugin.next()) {
					table.schema = plugin.getData().getSchema();
					table.rows.addAll(plugin.getData().rows);
				}
			return table;
		}
		// Any other plug-in gets every trace of the project's input files, with their samples.
		ProjectContext.getInstance().readTraces(table, true, null);
		plugin.process(table);
		// Output 0 is returned when the plug-in has one and it is not null; otherwise the table it
		// processed in place is returned.
		return plugin.hasOutput(0) && plugin.getOutput(0) != null ? plugin.getOutput(0) : table;
	}
}
