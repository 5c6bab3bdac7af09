/*
 * Holds the one shared state of the open project: its name and deserialized settings, its trace
 * tables and indexes, its models, the database service and the lists that other parts hand in.
 * setProject drives the load: it reads the settings file, reads the header fields of every input
 * file through readTraces, copies them into a MemTable that becomes the primary table and the
 * database table of the project's name, and then rebuilds the column map files. The other members
 * are getters, services opened on first use, lists kept in call order, and EventBus posts that
 * tell views of changes.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

/**
 * The state of the current project: its name and settings, loaded by setProject.
 * Its accessor is getInstance().
 */
public class ProjectContext
{
	// flow flags read by loops of other classes: nothing sets them, they stay 0
	public static int mode;
	public static int checkFlag;
	public static int controlFlag;
	public static int counter;
	public static int debugMode;
	public static int guardCount;
	public static int loadCounting;
	public static int runMode;
	public static int traceCount;
	public static int viewCounter;

	// the time of the user's last action in a part of the program
	public static long lastActivity;

	/**
	 * One shared value for the whole program, in milliseconds since the epoch, overwritten by each
	 * call.
	 */
	public static void markActivity()
	{
		lastActivity = System.currentTimeMillis();
	}

	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static ProjectContext instance = new ProjectContext();

	/**
	 * Null until setProject or save sets it; getFolder, getTrendFile and reload all build on it.
	 */
	protected String projectName;
	protected ProjectSettings settings;

	public static ProjectContext getInstance()
	{
		return instance;
	}

	// opens the project saved under the work folder under this name: its traces, one row each with their
	// header fields, are its primary table, the database table of its name and its data model's column map
	public void setProject(String name) throws Exception
	{
		// The settings are read before anything else changes: a missing file or an object of
		// another class throws and leaves the name and settings as they were, and the stream, once
		// opened, is closed either way.
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(AppContext.getProjectFolder(), name)));
		try {
			settings = (ProjectSettings)in.readObject();
		} finally {
			in.close();
		}
		// Set before the steps below because getFolder, used when the column map files are deleted
		// and rebuilt, is built from this name.
		projectName = name;
		// From here on failures are logged, not thrown, while the new name and settings stay in
		// place.
		try {
			Table traces = new Table();
			// Cleared so that only this project's files are listed; readTraces refills it with one
			// record per file read.
			results.clear();
			// Header fields only: no samples are read here.
			readTraces(traces, false, results);
			MemTable table = new MemTable();
			for (int c = 0; c < traces.getSchema().getColumnCount(); c++)
				table.addColumn(traces.getSchema().names.get(c), traces.getSchema().types.get(c));
			table.importFrom(traces);
			table.setName(name);
			primaryTable = table;
			// Any table already under that name is dropped first, then the new one is added and
			// its rows are written from row 0.
			getDataService().execute("DROP TABLE IF EXISTS " + DataService.quote(name));
			getDataService().addTable(table);
			getDataService().writeTable(table, 0);
			if (dataModel.columnMap != null) dataModel.columnMap.close(null);
			// Deletes name0, name1 and so on in the project folder, stopping at the first index
			// whose file is absent or won't delete: with name0 and name1 present it removes both
			// and stops at name2.
			for (int c = 0; new File(getFolder(), name + c).delete(); c++) { }
			dataModel.columnMap = new ColumnMap(getFolder(), name, table, 8);
			// The old map is closed before its files are deleted, and the new one is built over
			// the new table before its rows are appended.
			dataModel.columnMap.append(table);
		} catch (Exception e) { ErrorLogger.log(e); }
	}

	// reads the traces of the project's input files (its file list is the attribute ProjectLauncher.STRINGS[27])
	// into the table through the project's record layout: their header fields, and their samples where samples is true;
	// each file read is added to files (when given) with its trace and sample counts
	public void readTraces(Table table, boolean samples, java.util.ArrayList<ResultRecord> files) throws Exception
	{
		// Requires settings loaded by setProject; when the attribute is absent or is not a List,
		// nothing is read and files is left as it is.
		Object paths = settings.attributes.get(ProjectLauncher.STRINGS[27]);
		if (!(paths instanceof java.util.List)) return;
		for (Object path : (java.util.List<?>)paths)
		{
			FileEntry file = new FileEntry();
			// Each entry becomes a path through String.valueOf, and files that do not load as
			// valid are skipped without a record.
			file.load(String.valueOf(path));
			if (!file.isValid()) continue;
			if (settings.columns != null) file.setColumns(settings.columns);
			int[] indices = new int[file.getRecordCount()];
			// Indices 0 to n-1 select every record of the file.
			for (int i = 0; i < indices.length; i++) indices[i] = i;
			file.read(table, indices, indices.length, true, samples);
			if (files == null) continue;
			ResultRecord result = new ResultRecord();
			result.path = file.getPath();
			result.name = FileUtil.getName(result.path);
			result.size = indices.length;
			result.stats = new RecordStats();
			// size is the file's trace count, and the element count is its samples per trace from
			// the file header.
			result.stats.elementCount = file.getHeader().samplesPerTrace;
			files.add(result);
		}
	}

	public String getProjectName()
	{
		return projectName;
	}

	// saves the current project's settings under this name; unless copy, the project open is then that one
	public void save(String name, boolean copy) throws Exception
	{
		ProjectSession session = new ProjectSession();
		session.setSettings(settings);
		// Only the name changes afterwards: the settings object stays the same in either case.
		new SessionLoader(session, name);
		if (!copy)
			projectName = name;
	}

	// opens the current project again
	public void reload() throws Exception
	{
		// Runs the whole setProject load again under the current name, which must already be set.
		setProject(projectName);
	}

	// the log of the program's activity, in the work folder
	protected ActivityLog logBook;

	public ActivityLog getLogBook()
	{
		// Created on the first call and kept; later calls return the same log.
		if (logBook == null) logBook = new ActivityLog(AppContext.getWorkFolder() + File.separator + "activity.log");
		return logBook;
	}

	public AppState getState()
	{
		return AppState.getInstance();
	}

	public ProjectSettings getProjectSettings()
	{
		return settings;
	}

	// the project's two main tables (sources, receivers), their id indexes, the layer tables and the links
	protected DataTable primaryTable = new MemTable();
	protected DataTable secondaryTable = new MemTable();
	protected Index primaryIndex = new Index();
	protected Index secondaryIndex = new Index();
	protected DataTable upperTable = new MemTable();
	protected DataTable lowerTable = new MemTable();
	protected Index upperIndex = new Index();
	protected Index lowerIndex = new Index();
	protected LinkData linkData = new LinkData();
	protected DataModel dataModel = new DataModel();
	protected GridSet gridSet = new GridSet();
	protected RasterSet rasterSet;
	/**
	 * Keyed by record id; loadGather only reads it.
	 */
	protected java.util.HashMap<Integer, Table> gathers = new java.util.HashMap<Integer, Table>();
	protected Simulation simulation = new Simulation();
	protected ColumnTracker columnTracker = new ColumnTracker();
	protected java.util.HashMap<String, Double> startValues = new java.util.HashMap<String, Double>();
	protected java.util.HashMap<String, Double> currentValues = new java.util.HashMap<String, Double>();
	/**
	 * A nesting counter: endUpdate never takes it below 0, so begin, end, end leaves 0.
	 */
	protected int updating;

	public DataTable getPrimaryTable() { return primaryTable; }
	public DataTable getSecondaryTable() { return secondaryTable; }
	public Index getPrimaryIndex() { return primaryIndex; }
	public Index getSecondaryIndex() { return secondaryIndex; }
	public DataTable getUpperTable() { return upperTable; }
	public DataTable getLowerTable() { return lowerTable; }
	public Index getUpperIndex() { return upperIndex; }
	public Index getLowerIndex() { return lowerIndex; }
	public LinkData getLinkData() { return linkData; }
	public DataModel getDataModel() { return dataModel; }
	public GridSet getGridSet() { return gridSet; }
	public RasterSet getRasterSet() { return rasterSet; }
	public Simulation getSimulation() { return simulation; }
	public ColumnTracker getColumnTracker() { return columnTracker; }

	// the groups (lines) of the primary and secondary geometry layers
	protected LayerGrid primaryGrid = new LayerGrid();
	protected LayerGrid secondaryGrid = new LayerGrid();

	public LayerGrid getPrimaryGrid() { return primaryGrid; }
	public LayerGrid getSecondaryGrid() { return secondaryGrid; }

	// the folder of the current project's files, under the work folder
	public String getFolder()
	{
		return FileUtil.combine(AppContext.getWorkFolder(), projectName);
	}

	/**
	 * A repeated key overwrites its earlier value.
	 */
	public void setStartValue(String key, double value) { startValues.put(key, value); }
	public void setCurrentValue(String key, double value) { currentValues.put(key, value); }

	// fills the table with the traces of the gather of this record id
	public void loadGather(Table gather, int recordId, boolean samplesOnly)
	{
		// Cleared first, so an unknown id leaves the gather empty; otherwise it takes the stored
		// gather's schema and its rows in order.
		gather.clear(true);
		Table source = gathers.get(recordId);
		if (source == null) return;
		gather.schema = source.getSchema();
		for (int r = 0; r < source.getRowCount(); r++) gather.rows.add(source.getRow(r));
	}

	public void beginUpdate() { updating++; }
	public void endUpdate() { updating = Math.max(0, updating - 1); }

	public void fireDataChanged()
	{
		// Posts ColumnsModified with no table; updateColumnView posts the same type with its
		// table, and updateRowView posts TraceTableReloaded.
		EventBus.post(EventType.ColumnsModified, this, null);
	}

	// tell the views of the table that its rows, or its columns, changed
	public void updateRowView(Table table, boolean rows, boolean select)
	{
		EventBus.post(EventType.TraceTableReloaded, this, table);
	}

	public void updateColumnView(Table table, boolean rows, boolean select)
	{
		EventBus.post(EventType.ColumnsModified, this, table);
	}

	protected DataService dataService;

	// the layout of elements (layers) of the current project
	protected Layout layout = new Layout();

	public Layout getLayout()
	{
		return layout;
	}

	// the program's database, in the work folder, opened on first use
	public DataService getDataService()
	{
		try {
			// If opening fails, the error is logged and null is returned, and the next call tries
			// again; isDatabaseAvailable depends on this.
			if (dataService == null) dataService = new DataService(AppContext.getWorkFolder());
		} catch (Exception e) { ErrorLogger.log(e); }
		return dataService;
	}

	// the project's current models, value grid and view of its grid
	protected ValueRange valueRange;
	protected FeatureSet featureSet;
	protected Chart chart;
	protected ViewState viewState = new ViewState();

	public ValueRange getValueRange() { return valueRange; }
	public FeatureSet getFeatureSet() { return featureSet; }
	public Chart getChart() { return chart; }
	public ViewState getViewState() { return viewState; }

	// the reports handed to the project for export (LwrsWidget)
	protected java.util.ArrayList<ReportData> reports = new java.util.ArrayList<ReportData>();

	public void submit(ReportData data) { reports.add(data); }

	// a model set up for a simulation becomes the project's current one of its kind
	public void addModel(ValueRange model) { valueRange = model; }
	public void addModel(RasterSet model) { rasterSet = model; }
	public void addModel(FeatureSet model) { featureSet = model; }

	// the moveout trend of the project: velocities by offset at locations
	protected MapWriter trendWriter = new MapWriter();

	public MapWriter getTrendWriter() { return trendWriter; }

	protected boolean extendedMode;
	protected boolean collapsed;
	protected SymbolRuleGroup symbolRules = new SymbolRuleGroup();

	// makes the project's data ready for a panel: its database opened
	public void prepare() { getDataService(); }

	public boolean isExtendedMode() { return extendedMode; }
	public boolean isCollapsed() { return collapsed; }
	public SymbolRuleGroup getSymbolRules() { return symbolRules; }

	// the results panels' branch option, the project's picks and the picks added from a shot
	public boolean branchOption;
	/**
	 * Static, so every ProjectContext shares the same Project.
	 */
	protected static Project project = new Project();
	protected Table addedPicks = new Table();

	public static Project getProject() { return project; }

	// checked before each curve computation: there is no state that stops it
	public static void checkState() { }

	// picks of a shot by status: 1 = hodographic, 2 = line; removing clears them
	public void removeHodographicPicks(Table shot, int count) { clearPicks(shot, 1); }
	public void removeLinePicks(Table shot, int count) { clearPicks(shot, 2); }

	protected void clearPicks(Table shot, int status)
	{
		for (int row = 0; row < shot.getRowCount(); row++)
		{
			// Only picks with the matching status are reset to 0: statuses 1, 2, 1 cleared with 1
			// become 0, 2, 0.
			if (shot.getRow(row).getPick().status == status) shot.getRow(row).getPick().status = 0;
		}
	}

	// adding records the picks with their origin (x, y): one row of kind, count, x, y
	public void addHodographicPicks(int count, double x, double y) { addPicks(1, count, x, y); }
	public void addLinePicks(int count, double x, double y) { addPicks(2, count, x, y); }

	protected void addPicks(int kind, int count, double x, double y)
	{
		RecordValues values = addedPicks.addRow().getValues();
		values.setInt(0, kind);
		values.setInt(1, count);
		values.setDouble(2, x);
		values.setDouble(3, y);
	}

	// the main menu's toggle
	public boolean toggleEnabled;

	public boolean isDatabaseAvailable()
	{
		return getDataService() != null;
	}

	public String getTempDirectory()
	{
		return System.getProperty("java.io.tmpdir");
	}

	// the data set's files (path, name, stats), whether its velocity model is coarse
	protected java.util.ArrayList<ResultRecord> results = new java.util.ArrayList<ResultRecord>();
	protected boolean coarseModel;

	public java.util.ArrayList<ResultRecord> getResults() { return results; }

	// the sample count of the data set's traces: the most samples a trace of its files has
	public int getSampleCount()
	{
		int count = 0;
		// The largest per-file count, so files of 1000 and 1500 samples give 1500, and no files
		// give 0.
		for (ResultRecord result : results) count = Math.max(count, result.stats.getElementCount());
		return count;
	}
	public boolean isCoarseModel() { return coarseModel; }

	// the moveout trend file of the project, in the velocity folder
	public String getTrendFile() { return FileUtil.combine(AppContext.getVelocityPath(), projectName); }

	// fills the table with count rows of the data set from row offset on, one column for each of its columns
	// (group: the data set's name); numbered gives each record its row number in the data set as id
	public void loadRows(Table table, int offset, int count, boolean numbered) throws Exception
	{
		ColumnMap map = dataModel.getColumnMap();
		int[] columns = new int[map.getColumnCount()];
		for (int c = 0; c < columns.length; c++)
			columns[c] = table.getSchema().addColumn(map.name, map.getColumnName(c), map.typeOf(c));
		// Rows are clipped to the map: offset 90 and count 20 over 100 rows copy rows 90 to 99,
		// and an offset past the end copies none but still adds the columns.
		for (int r = offset; r < Math.min(offset + count, map.getRowCount()); r++)
		{
			Record record = table.addRow();
			if (numbered) record.id = r;
			for (int c = 0; c < columns.length; c++) record.getValues().setDouble(columns[c], map.getDouble(r, c));
		}
	}

	// the project's processing of a gather before it is stored: the project sets up none, the gather stays as it is
	public void process(Table gather, boolean gain, boolean detect) { }

	// a new point layer on the grid of the project's chart
	public Chart createLayer()
	{
		// Copies the chart's origin, cell size, rows and columns into a new Chart.
		return new Chart(chart.originX, chart.originY, chart.cellWidth, chart.cellHeight, chart.getRows(), chart.getColumns());
	}

	// a new point layer with cells of this size on the grid of the project's chart
	public Chart createChart(double cellWidth, double cellHeight)
	{
		return new Chart(chart.originX, chart.originY, cellWidth, cellHeight, chart.getRows(), chart.getColumns());
	}

	// the user of the session and the requests handed to it (ExportRequestDialog's exports), kept in order
	protected java.util.ArrayList<RequestData> requests = new java.util.ArrayList<RequestData>();

	public String getUserName() { return System.getProperty("user.name"); }
	public void submit(RequestData request) { requests.add(request); }

	// the licence check: no feature is licensed
	public boolean hasFeature(String feature)
	{
		return false;
	}
}
