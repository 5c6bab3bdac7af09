/*
 * Keeps a list of rectangular points placed on a chart and saves that list as XML at filePath.
 * Each new point gets a value estimated from the points already present. Adding, removing or
 * loading points rewrites the file or the list. Picking a point by screen position sets
 * selectedPoint, and updateGridSurface then builds a 200 by 200 grid table over that point's
 * rectangle for LayerLoader.fillSurface. drawPoints stores each point's screen coordinates while
 * painting, so the nearest-point searches depend on a paint having run after points change.
 * interpolate also supplies values for columns added to the primary and secondary tables.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PointCloudLayer extends Notifier implements ChartLayer {
	
	protected Color pointColor = new Color(0, 0, 255, 100);
	protected Color highlightColor = new Color(0, 0, 255, 100);

	protected ArrayList<CloudPoint> points = new ArrayList<CloudPoint>();
	/**
	 * The point whose rectangle defines the grid; when it is null, updateGridSurface leaves grid
	 * null.
	 */
	protected CloudPoint selectedPoint;
	
	protected String filePath;

	protected DataTable grid = null;
	
	/**
	 * interpolate returns noDataValue when there are no points or an error occurs; searchRadius is
	 * passed to LayerLoader.fillSurface. The constructor overwrites both defaults according to the
	 * mode.
	 */
	public double noDataValue = 3000;
	public double searchRadius = 100;

	// strings are stored XOR-encoded
	private static final String[] strings = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	public PointCloudLayer() {
		
		try {
			// Extended mode keeps 3000 and 100, otherwise 1000 and 30; if getInstance throws, the
			// field initializer values remain.
			if (ProjectContext.getInstance().isExtendedMode()) {
				noDataValue = 3000;
				searchRadius = 100;
			}
			else {
				noDataValue = 1000;
				searchRadius = 30;
			}
			
			
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}
	
	public CloudPoint getSelectedPoint() {
		return selectedPoint;
	}
	
	public void setFilePath(String filePath) {
		try {
			this.filePath = filePath;
			// loadFromFile replaces the point list and selects the first point read; its errors
			// are logged, not thrown.
			loadFromFile();
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}
	
	public String getFilePath() {
		return filePath;
	}
	
	public DataTable getGrid() {
		return grid;
	}
	
	public int getPointCount() {
		return points.size();
	}
	
	public void updateGridSurface() {
		int size;
		double minPos0;
		double minPos1;
		double stepPos0;
		double stepPos1;
		int colPos0;
		int colPos1;
		int pos0;
		int pos1;
		int row;
		
		try {
			if (AppContext.getInstance().getMainFrame() != null) {
				AppContext.getInstance().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}	
		
		try {
			// create table
			
			grid = null;
			
			// grid is cleared before this check, so with no selection getGrid returns null
			// afterwards.
			if (selectedPoint == null) return;
			
			grid = new MemTable();
			grid.setName(strings[6]);
			size = 200;
			
			// create columns
			
			minPos0 = selectedPoint.x - selectedPoint.sizeX;
			minPos1 = selectedPoint.y - selectedPoint.sizeY;
			// Dividing by size - 1 puts the last column exactly on the far edge; for example,
			// sizeX 10 gives step 20 / 199 ≈ 0.1005, spanning x - 10 to x + 10 inclusive.
			stepPos0 = 2 * selectedPoint.sizeX / (size - 1);
			stepPos1 = 2 * selectedPoint.sizeY / (size - 1);

			colPos0 = grid.addColumn(strings[5], ColumnType.Double);
			colPos1 = grid.addColumn(strings[4], ColumnType.Double);	
			
			// create rows
			
			for (pos1 = 0; pos1 < size; pos1++) {
				for (pos0 = 0; pos0 < size; pos0++) {
					row = grid.addRow();
					grid.setDouble(row, colPos0, minPos0 + pos0 * stepPos0);
					grid.setDouble(row, colPos1, minPos1 + pos1 * stepPos1);				
				}
			}
			
			// fill surface from point cloud
			
			LayerLoader.fillSurface(grid, searchRadius, true);
			
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		} finally {
			try {
				if (AppContext.getInstance().getMainFrame() != null) {
					AppContext.getInstance().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}
		}
		
	}
	
	public static String formatIndexLabel(int index) {
		return String.format(strings[7], index);
	}
	
	public static String formatIndexCaption(int index) {
		return String.format(strings[10], index);
	}
	
	public static String getLayerName() {
		return strings[9];
	}
	
	public void addPoint(double pos0, double pos1, double size0, double size1) {
		
		try {
			selectedPoint = new CloudPoint(this);
			selectedPoint.x = pos0;
			selectedPoint.y = pos1;
			selectedPoint.sizeX = size0;
			selectedPoint.sizeY = size1;
			// The value is interpolated before the point joins the list, so it comes only from
			// existing points; saveToFile's rethrown error is caught below.
			selectedPoint.value = interpolate(pos0, pos1);
			points.add(selectedPoint);
			updateGridSurface();
			saveToFile();
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}
	
	public void removeNearestPoint(int screenX, int screenY) {
		int minDist;
		CloudPoint nearestPoint = null;
		int absDistX;
		int absDistY;
		int curDist;
		
		try {
			// find nearest point
			
			if (points.size() < 1) return;
			
			// Uses Manhattan distance in pixels against screenX/screenY from the last paint; on
			// ties the earlier point in the list wins.
			minDist = 100000000;

			for (CloudPoint point : points) {
				absDistX = Math.abs(screenX - point.screenX);
				absDistY = Math.abs(screenY - point.screenY);
				curDist = absDistX + absDistY;
				if (curDist < minDist) {
					minDist = curDist;
					nearestPoint = point;
				}
			}
			
			// remove it
			
			points.remove(nearestPoint);	
			saveToFile();
			
			// if removed point was selected, deselect it
			
			if (nearestPoint == selectedPoint) {
				selectedPoint = null;
				updateGridSurface();
			}			
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}
	
	public void selectNearestPoint(int screenX, int screenY) {
		int minDist;
		int absDistX;
		int absDistY;
		int curDist;
		
		try {
			// find nearest point
		
			selectedPoint = null;
			grid = null;
			
			// Selection and grid are cleared first, so an empty list leaves nothing selected and
			// no grid.
			if (points.size() < 1) return;
			
			minDist = 100000000;
			
			for (CloudPoint point : points) {
				absDistX = Math.abs(screenX - point.screenX);
				absDistY = Math.abs(screenY - point.screenY);
				curDist = absDistX + absDistY;
				
				if (curDist < minDist) {
					minDist = curDist;
					selectedPoint = point;
				}
			}
			
			updateGridSurface();
			
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}
	
	public void addSamplesFromMaps() {
		int colU;
		
		try {
			ProjectContext appContext = ProjectContext.getInstance();						
			
			// add samples to map table columns
			
			colU = 0;
			
			// fillGridColumn catches its own errors, so the column tracker is notified for each
			// table even if filling failed.
			fillGridColumn(appContext.getPrimaryTable(), Labels.getName(colU));
			appContext.getColumnTracker().columnAdded(appContext.getPrimaryTable(), Labels.getName(colU));

			fillGridColumn(appContext.getSecondaryTable(), Labels.getName(colU));
			appContext.getColumnTracker().columnAdded(appContext.getSecondaryTable(), Labels.getName(colU));
			
		
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}	
		
		
	}
	
	/**
	 * For every row, reads the two coordinate columns found by name and writes the interpolated
	 * value into a newly added Double column.
	 */
	public void fillGridColumn(DataTable table, String colName) {
		int row;
		int colDest;
		int col0;
		int col1;
		
		try {
			colDest = table.addColumn(colName, ColumnType.Double);
			col0 = table.indexOfColumn(strings[5]);
			col1 = table.indexOfColumn(strings[4]);
			
			for (row = 0; row < table.getRowCount(); row++) {
				table.setDouble(row, colDest, interpolate(
					table.getDouble(row, col0), 
					table.getDouble(row, col1)
				));
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}
	
	/**
	 * Inverse-distance weighting with weight (10 / (10 + d²))². A point at distance 0 weighs 1, at
	 * d² = 10 weighs 0.25, and at distance 30 weighs about 0.00012. The result is the weighted
	 * mean of point values.
	 */
	public double interpolate(double pos0, double pos1) {
		double sumWghtValue = 0;
		// Starting at 1e-40 keeps the final division from being zero over zero if every weight
		// underflows.
		double sumWeight = 1e-40;
		double dif0;
		double dif1;
		double weight;
		
		try {
		
			if (points.size() < 1) return noDataValue;
			
			for (CloudPoint point : points) {
				dif0 = pos0 - point.x;
				dif1 = pos1 - point.y;
				weight = 10d / (10d + dif0 * dif0 + dif1 * dif1); 
				weight *= weight;
				sumWghtValue += weight * point.value;
				sumWeight += weight;
			}
			
		} catch (Exception ex) {
			ErrorLogger.log(ex);
			return noDataValue;
		}
		
		return sumWghtValue / sumWeight;
	}

	@Override
	public void onBoundsSet(Bounds worldBounds, int zoom) {
	}

	@Override
	public void onBoundsChanged(Bounds worldBounds, Bounds lastWorldBounds, int zoom) {
	}
	

	@Override
	public int getOrder(int zoom) {
		
		if (zoom == 1) return 1;
		else return 1;
	}

	@Override
	public boolean isActive(int zoom) {
		return false;
	}
	
	@Override
	public void paint(PaintContext paintContext, int dimension) {
		try {
			drawPoints(paintContext, dimension);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}
	
	/**
	 * Paints every point's rectangle and a 15-pixel disc, then repaints the selected one in red on
	 * top.
	 */
	protected void drawPoints(PaintContext paintContext, Object dimension) {
		Projection projection;
		Viewport viewport;
		Graphics2D g2;
		int size;
		int offset;
		double xToScreen;
		double addX;
		double yToScreen;
		double addY;
		CloudPoint selected;
		
		try {
			// only draw at zoom level 1
			if (paintContext.pass != 1) return;
			
			// reference classes
			projection = paintContext.projection;
			viewport = paintContext.viewport;
			g2 = paintContext.graphics;
			
			// properties for drawing
			g2.setStroke(Strokes.DEFAULT);
			g2.setColor(Color.green);
			size = 15;
			offset = size / 2;
			
			// properties for calculating screen points
			xToScreen = viewport.getScaleX();
			addX = viewport.getOffsetX();
			yToScreen = viewport.getScaleY();
			addY = viewport.getOffsetY();
			
			// draw points
			
			g2.setColor(pointColor);
			for (CloudPoint point : points) {	
				
				viewport.drawRectangle(g2, point.x - point.sizeX, point.y - point.sizeY, point.x + point.sizeX, point.y + point.sizeY);
				
				// Screen position is scale * world + offset, truncated toward zero; for example
				// scale 2, offset 50 and x 10 give 70. Hit tests in select and remove read these
				// stored values.
				point.screenX = (int)(xToScreen * point.x + addX);
				point.screenY = (int)(yToScreen * point.y + addY);

				g2.fillOval(point.screenX - offset, point.screenY - offset, size, size);
			}
			
			// In the shown paths the selected point is also in points, so its screen position was
			// refreshed by the loop above.
			if (selectedPoint != null) {
				g2.setColor(Color.red);
				selected = selectedPoint;
				
				viewport.drawRectangle(g2, selected.x - selected.sizeX, selected.y - selected.sizeY, selected.x + selected.sizeX, selected.y + selected.sizeY);
				
				g2.fillOval(selected.screenX - offset, selected.screenY - offset, size, size);
			}
			
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}
	
	
	
	/**
	 * Does nothing without filePath; otherwise writes one root element holding a child per point,
	 * logging and rethrowing any error.
	 */
	public void saveToFile() throws Exception {
		Document doc;
		Element root;
		
		try {
			if (filePath == null) return;
			doc = XmlUtil.newDocument();						
			root = doc.createElement(strings[8]);
			doc.appendChild(root);
			
			// write points to XML node
			
			writePoints(root);
			
			// write document to file			
			
			XmlUtil.write(doc, filePath);
			
		} catch (Exception ex) {
			ErrorLogger.log(ex);
			throw ex;
		}
	}
	
	public void loadFromFile() {
		Document doc;
		Element root;
		
		
		try {
			if (filePath == null) return;
			if (!FileUtil.exists(filePath)) return; // if file does not exist
			doc = XmlUtil.parse(filePath);
			// The document's first child is taken as the root element that writePoints filled.
			root = (Element)doc.getFirstChild();
			
			// read points from XML node
			
			readPoints(root);
			
		} catch (Exception ex) {
			ErrorLogger.log(ex);

		}
	}
	
	public void readPoints(Element root) throws Exception {
		CloudPoint point;
		
		try {
			// Missing attributes default to -9999 for position, 0 for size and 2000 for value; the
			// first point read becomes selected and its grid is rebuilt.
			points.clear();
			
			for (Element el : XmlUtil.children(root, strings[2])) {
				point = new CloudPoint(this);
				points.add(point);
				point.x = XmlUtil.getDouble(el, "", -9999.0);
				point.y = XmlUtil.getDouble(el, "", -9999.0);
				point.sizeX = XmlUtil.getDouble(el, strings[3], 0.0);
				point.sizeY = XmlUtil.getDouble(el, strings[1], 0.0);
				point.value = XmlUtil.getDouble(el, strings[0], 2000.0);
			}
			
			if (points.size() >= 1) {
				selectedPoint = points.get(0);
				updateGridSurface();
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
			throw ex;
		}
	}
	
	/**
	 * Appends one element per point in list order with one decimal per number, using the attribute
	 * names readPoints reads back.
	 */
	public void writePoints(Element root) throws Exception {
		Document doc;
		
		try {
			for (CloudPoint point : points) {
				doc = root.getOwnerDocument();

				// create node
				Element el = doc.createElement(strings[2]);

				el.setAttribute("", NameValidator.format(point.x, 1));
				el.setAttribute("", NameValidator.format(point.y, 1));
				el.setAttribute(strings[3], NameValidator.format(point.sizeX, 1));
				el.setAttribute(strings[1], NameValidator.format(point.sizeY, 1));
				el.setAttribute(strings[0], NameValidator.format(point.value, 1));

				root.appendChild(el);
			}
			
		} catch (Exception ex) {
			ErrorLogger.log(ex);
			throw ex;
		}
	}
	
	/**
	 * XORs each character with a key chosen by position modulo 5, so positions 0 and 5 share a
	 * key, and returns the interned result.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int key;
			switch (index % 5) {
				case 0:
					key = 20;
					break;
				case 1:
					key = 61;
					break;
				case 2:
					key = 104;
					break;
				case 3:
					key = 57;
					break;
				default:
					key = 120;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
}
