/*
 * Chart layer that draws colored circular markers, each tied to a record id, over one of the
 * project's two data tables. paint chooses the primary or secondary table and index by comparing
 * the layer name with table entries. It then looks each marker id up in the index, reads two
 * columns as coordinates, and maps them through the viewport's scale and offset. Ids absent from
 * the index are skipped, and the layer owns the marker list, which changes through addMarker and
 * clear.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

//------------------------------------------------------------------------------
public class MarkerLayer implements ChartLayer {

	/**
	 * Drawn in list order, so later markers paint over earlier ones.
	 */
	protected ArrayList<Marker> markers;
	protected String prefixedName;
	protected String name;
	
	//--------------------------------------------------------------------------
	@Override
	public boolean isActive(int viewSelector) {
		return false;
	}

	//--------------------------------------------------------------------------
	@Override
	public int getOrder(int viewSelector) {
		return 0;
	}

	//--------------------------------------------------------------------------
	public void clear() {

		markers.clear();
		
	}

	//--------------------------------------------------------------------------
	public void addMarker(int id, Color color) {

		// Duplicate ids are allowed; each entry draws its own circle.
		Marker item = new Marker(this);
		item.id = id;
		item.color = color;
		markers.add(item);
		
	}

	//--------------------------------------------------------------------------
	public MarkerLayer(String name) {

		markers = new ArrayList<Marker>();
		
		this.name = name;
		// The suffixed name is computed once, here.
		prefixedName = name + strings[0];
		
	}

	//------------------------------------------------------------------------------
	@Override
	public void paint(PaintContext pc, int viewSelector)
	{
		// The stop flag is read once per paint and checked after each marker.
		int stop = LoopControl.stopFlag;
		try {
		// Draws only during pass 0.
		if (pc.pass != 0) { return; }
		
		Projection projection = pc.projection;
		Viewport viewport = pc.viewport;
		Graphics2D g = pc.graphics;
		
		double sx = viewport.getScaleX();
		double cx = viewport.getOffsetX();
		double sy = viewport.getScaleY();
		double cy = viewport.getOffsetY();
		
		DataTable dataTable = null;
		Index dataIndex = null;
		
		// Both comparisons ignore case; a name matching neither leaves dataTable null and nothing
		// is drawn.
		if (name.equalsIgnoreCase(strings[1])) {
			dataTable = ProjectContext.getInstance().getPrimaryTable();
			dataIndex = ProjectContext.getInstance().getPrimaryIndex();
		}
		if (name.equalsIgnoreCase(strings[3])) {
			dataTable = ProjectContext.getInstance().getSecondaryTable();
			dataIndex = ProjectContext.getInstance().getSecondaryIndex();
		}
		if (dataTable == null) { return; }

		dataTable.indexOfColumn(prefixedName);
		// Column indices are found once per paint and reused for every marker.
		int tp = dataTable.indexOfColumn(strings[4]);
		int tl = dataTable.indexOfColumn(strings[2]);
		
		double baseWidth;
		
		if (!ProjectContext.getInstance().isExtendedMode()) { baseWidth = 60.0; } else { baseWidth = 205.0; }
		
		// Diameter is the horizontal scale times the base width, clamped to 13..33. With scale
		// 0.1, mode 60 gives 6, raised to 13; extended mode gives 20.5, truncated to 20, with
		// half-size 10.
		int size = (int)(sx * baseWidth);
		size = Math.max(size, 13);
		size = Math.min(size, 33);
		int dsz = size/2;
		
		g.setStroke(Strokes.DEFAULT);
		
		for (Marker marker : markers) {
			
			if (dataIndex.contains(marker.id))
			{
				// get data item
				int dataIndexValue = dataIndex.get(marker.id);
				// map data item
				double tpv = dataTable.getDouble(dataIndexValue, tp);
				double tlv = dataTable.getDouble(dataIndexValue, tl);
				// draw
				int xt = (int)(tpv * sx + cx);
				// Data coordinates map to pixels as value*scale + offset, truncated; subtracting
				// dsz centres the circle.
				int yt = (int)(tlv * sy + cy);
				
				g.setColor(marker.color);
				g.fillOval(xt - dsz, yt - dsz, size, size);
				
				g.setColor(Color.BLACK);
				// The black outline keeps markers visible whatever their fill color.
				g.drawOval(xt - dsz, yt - dsz, size, size);
				
			}
			
			if (stop != 0) { break; }
		}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		
	}

	//--------------------------------------------------------------------------
	@Override
	public void onBoundsSet(Bounds bounds, int viewSelector) {
	}

	//--------------------------------------------------------------------------
	@Override
	public void onBoundsChanged(Bounds boundsX, Bounds boundsY, int viewSelector) {
	}
	
	private static final String[] strings = decode(new String[] {
			"",
			"",
			"",
			"",
			"",
	});

	//--------------------------------------------------------------------------
	// XOR-decodes the string table with a repeating five-value key
	private static String[] decode(String[] encoded) {

		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int key;
				switch (k % 5) {
					case 0: key = 19; break;
					case 1: key = 23; break;
					case 2: key = 21; break;
					case 3: key = 50; break;
					default: key = 84; break;
				}
				// Each character is XORed with the key at position k mod 5, using this class's own
				// key values.
				chars[k] = (char) (chars[k] ^ key);
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;

	}
}
