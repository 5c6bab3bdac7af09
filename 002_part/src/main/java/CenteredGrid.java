/**
 * A TileGrid whose constructor only copies the origin, the cell size and the column and row counts
 * into the inherited fields.
 */
public class CenteredGrid extends TileGrid {
	public CenteredGrid(double originX, double originY, double cellWidth, double cellHeight, int columns, int rows) {
		this.originX = originX;
		this.originY = originY;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		this.columns = columns;
		this.rows = rows;
	}
}
