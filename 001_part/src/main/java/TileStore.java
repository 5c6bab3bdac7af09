/*
 * Manages a directory of per-cell tile files that together form a spatial index of sample frames.
 * reset clears the directory and sets the cell size and radius. loadTiles then gives each table
 * row to a Tile when the row lies within the radius of its cell centre and its height is in range.
 * releaseTiles spills buffered frames to disk once at least 20000 are held, and flush spills the
 * rest and reindexes from disk. reloadTiles rebuilds the tile list from file headers only, while
 * the select methods read one cell's frames in full, render them into a Table and track
 * currentIndex, currentTile and its coordinates. When the shared static passCount is non-zero,
 * every loop here stops after its first element.
 */
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class TileStore {
    protected String directory;
    /**
     * Cell edge length used to round positions to cells. It stays zero until reset sets it.
     */
    protected double tileSize;
    /**
     * loadTiles ignores rows whose distance from their cell centre is this value or more.
     */
    protected double radius;
    /**
     * Inclusive height range that loadTiles accepts.
     */
    public double minHeight = 0.0;
    public double maxHeight = 20000.0;
    /**
     * Recomputed on the first accepted row as 1 + sampleSize / baseStep, and passed with baseStep
     * to each QuantizedFrame.
     */
    protected int step = 10;
    protected int baseStep = 10;
    protected int sampleSize = 200;
    /**
     * Set back to true by reset, so the next loadTiles recomputes sampleSize and step.
     */
    protected boolean firstPass = true;
    /**
     * Known cells. After reloadTiles they hold headers only; during loading they also buffer
     * frames.
     */
    protected ArrayList<Tile> tiles = new ArrayList<>();
    /**
     * The fully read cell from the last selection, or null after a failed or empty selection.
     */
    public Tile currentTile = null;
    public double currentX;
    public double currentY;
    public int currentIndex = 0;
    
    /**
     * The looping methods here and in Tile copy this into a local. Any non-zero value shortens
     * their loops.
     */
    public static int passCount =0;

    private final static String[] lookupStrings;

    // Builds the lookup string table by XOR-decoding each entry.
    static {
        String[] decoded = new String[11];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int state = -1;
        // Uses the same slot-by-slot scheme as Tile, filling eleven entries and publishing the
        // array after state 9.
        outer: while (true) {
            int currentState = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int stage;
            if (length == 1) {
                stage = 0;
            } else {
                stage = 1;
            }
            while (true) {
                if (stage == 0) {
                    char[] work = buffer;
                    int index = position;
                    while (true) {
                        char ch = work[index];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 90;
                                break;
                            case 1:
                                key = 27;
                                break;
                            case 2:
                                key = 36;
                                break;
                            case 3:
                                key = 61;
                                break;
                            default:
                                key = 87;
                                break;
                        }
                        work[index] = (char) (ch ^ key);
                        position++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        index = limit;
                    }
                    stage = 1;
                    continue;
                }
                if ((limit = limit) <= position) {
                    String value = new String(buffer).intern();
                    switch (currentState) {
                        case 0:
                            target[slot] = value;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            state = 1;
                            continue outer;
                        case 1:
                            target[slot] = value;
                            target = decoded;
                            slot = 3;
                            encoded = "";
                            state = 2;
                            continue outer;
                        case 2:
                            target[slot] = value;
                            target = decoded;
                            slot = 4;
                            encoded = "";
                            state = 3;
                            continue outer;
                        case 3:
                            target[slot] = value;
                            target = decoded;
                            slot = 5;
                            encoded = "";
                            state = 4;
                            continue outer;
                        case 4:
                            target[slot] = value;
                            target = decoded;
                            slot = 6;
                            encoded = "";
                            state = 5;
                            continue outer;
                        case 5:
                            target[slot] = value;
                            target = decoded;
                            slot = 7;
                            encoded = "";
                            state = 6;
                            continue outer;
                        case 6:
                            target[slot] = value;
                            target = decoded;
                            slot = 8;
                            encoded = "";
                            state = 7;
                            continue outer;
                        case 7:
                            target[slot] = value;
                            target = decoded;
                            slot = 9;
                            encoded = "";
                            state = 8;
                            continue outer;
                        case 8:
                            target[slot] = value;
                            target = decoded;
                            slot = 10;
                            encoded = "";
                            state = 9;
                            continue outer;
                        case 9:
                            target[slot] = value;
                            lookupStrings = decoded;
                            break outer;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            state = 0;
                            continue outer;
                    }
                }
                stage = 0;
            }
        }
    }
	

    /**
     * tileSize and radius stay zero until reset sets them.
     */
    public TileStore(String directory) {
        try {
            this.directory = directory;
            reloadTiles();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public int getCount() {
        try {
            return this.tiles.size();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            return 0;
        }
    }

    /**
     * An out-of-range index is logged and returns 0.0 instead of throwing.
     */
    public double getTileX(int index) {
        try {
            return this.tiles.get(index).worldX;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            return 0.0;
        }
    }

    public double getTileY(int index) {
        try {
            return this.tiles.get(index).worldY;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            return 0.0;
        }
    }

    public boolean hasTiles() {
        return this.tiles.size() >= 1;
    }

    /**
     * Picks the tile whose centre is closest to the given point, rereads its file with frames and
     * renders it into the table. Returns false if there are no tiles or if any step fails.
     */
    public boolean selectNearest(double centerX, double centerY, Table table) {
    	
    	int enter = TileStore.passCount;
    	
        try {
            table.clear(false);
            this.currentTile = null;
            if (this.tiles.size() < 1) {
                return false;
            }
            // Compares squared distances, so no square root is needed, and the strict less-than
            // keeps the earliest tile on ties. For example, with centres (0,0) and (100,0) and the
            // point (60,0), 3600 against 1600 picks the second.
            double bestDistanceSquared = 1.0E40;
            Tile bestTile = null;
            this.currentIndex = 0;
            for (int i = 0; i < this.tiles.size(); i++) {
                Tile tile = this.tiles.get(i);
                double dx = tile.worldX - centerX;
                double dy = tile.worldY - centerY;
                double squared = (dx * dx) + (dy * dy);
                if (squared < bestDistanceSquared) {
                    bestDistanceSquared = squared;
                    bestTile = tile;
                    this.currentIndex = i;
                }
                if(enter!=0)
                	break;
            }
            // If every distance is NaN or at least 1e40, bestTile is still null here, so this
            // throws and ends in the false return below.
            String path = buildPath(bestTile.tileX, bestTile.tileY);
            // A fresh Tile is read because list entries from reloadTiles hold no frames. The list
            // entry itself is not replaced.
            this.currentTile = new Tile(this, path, true);
            this.currentTile.render(table);
            this.currentX = this.currentTile.worldX;
            this.currentY = this.currentTile.worldY;
            return true;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            this.currentTile = null;
            return false;
        }
    }

    /**
     * Moves to the following tile and wraps from the last to index 0; with 3 tiles, index 2 goes
     * to 0. It then reads and renders that tile.
     */
    public void selectNext(Table table) {
        try {
            table.clear(false);
            this.currentTile = null;
            if (this.tiles.size() < 1) {
                return;
            }
            this.currentIndex++;
            if (this.currentIndex >= this.tiles.size()) {
                this.currentIndex = 0;
            }
            Tile tile = this.tiles.get(this.currentIndex);
            String path = buildPath(tile.tileX, tile.tileY);
            this.currentTile = new Tile(this, path, true);
            this.currentTile.render(table);
            this.currentX = this.currentTile.worldX;
            this.currentY = this.currentTile.worldY;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            this.currentTile = null;
        }
    }

    /**
     * Moves back and wraps from index 0 to the last index; with 3 tiles, index 0 goes to 2.
     */
    public void selectPrevious(Table table) {
        try {
            table.clear(false);
            this.currentTile = null;
            if (this.tiles.size() < 1) {
                return;
            }
            this.currentIndex--;
            if (this.currentIndex < 0) {
                this.currentIndex = this.tiles.size() - 1;
            }
            Tile tile = this.tiles.get(this.currentIndex);
            String path = buildPath(tile.tileX, tile.tileY);
            this.currentTile = new Tile(this, path, true);
            this.currentTile.render(table);
            this.currentX = this.currentTile.worldX;
            this.currentY = this.currentTile.worldY;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            this.currentTile = null;
        }
    }

    /**
     * Rebuilds tiles from header-only reads of regular files whose names end with the suffix from
     * the string table. Other entries are left alone.
     */
    public void reloadTiles() {
    	
    	int enter = TileStore.passCount;
    	
        try {
            this.tiles.clear();
            File dir = new File(this.directory);
            // listFiles returns null for a missing directory, so files.length throws. The
            // exception is logged and tiles is left empty.
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                String path = files[i].getAbsolutePath();
                if (files[i].isFile() && path.endsWith(lookupStrings[10])) {
                    Tile tile = new Tile(this, path, false);
                    if (tile.loaded) {
                        this.tiles.add(tile);
                        // With a non-zero pass counter, a file that loaded is also deleted.
                        if (enter != 0) {
                            files[i].delete();
                        }
                    } else {
                        // Files whose header fails to read are deleted.
                        files[i].delete();
                    }
                }
                if(enter !=0)
                	break;
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Formats the directory and the two cell indices with a format string from the table. Returns
     * null if formatting fails.
     */
    protected String buildPath(int x, int y) {
        try {
            return String.format(lookupStrings[0], this.directory, x, y);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            return null;
        }
    }

    /**
     * Empties the list and deletes every regular file in the directory, not only tile files, then
     * stores the new cell size and radius. Subdirectories are kept.
     */
    public void reset(double tileSize, double radius) {
        int enter=TileStore.passCount;
        try {
            this.tiles.clear();
            this.currentTile = null;
            this.firstPass = true;
            File dir = new File(this.directory);
            File[] files = dir.listFiles();
            int i = 0;
            do {
                if (i >= files.length) {
                    break;
                }
                try {
                    if (files[i].isFile()) {
                        files[i].delete();
                    }
                    i++;
                } catch (Exception ex) {
                    throw ex;
                }
            } while (enter == 0);
            // Reached only if the directory listing succeeded. A missing directory throws at
            // files.length and leaves tileSize and radius unchanged.
            this.tileSize = tileSize;
            this.radius = radius;
        } catch (Exception ex2) {
            ErrorLogger.log(ex2);
        }
    }

    /**
     * Rounds a position to the nearest cell index with floor(0.5 + v / tileSize). With tileSize
     * 100, x = 149 gives 1, x = 150 gives 2 and x = -51 gives -1. Returns the matching tile by
     * linear search, or adds a new one.
     */
    protected Tile getOrCreateTile(double x, double y) throws Exception {
        int enter = TileStore.passCount;
        try {
            int tileX = (int) Math.floor(0.5 + (x / this.tileSize));
            int tileY = (int) Math.floor(0.5 + (y / this.tileSize));
            Iterator<Tile> iter = this.tiles.iterator();
            do {
                if (!iter.hasNext()) {
                    break;
                }
                Tile tile = iter.next();
                try {
                    if (tile.tileX == tileX && tile.tileY == tileY) {
                        return tile;
                    }
                } catch (Exception ex) {
                    throw ex;
                }
            } while (enter == 0);
            Tile tile2 = new Tile(this);
            tile2.tileX = tileX;
            tile2.tileY = tileY;
            // The cell centre, from which loadTiles measures each row's distance.
            tile2.worldX = tile2.tileX * this.tileSize;
            tile2.worldY = tile2.tileY * this.tileSize;
            this.tiles.add(tile2);
            return tile2;
        } catch (Exception ex2) {
            ErrorLogger.log(ex2);
            throw ex2;
        }
    }

    /**
     * Writes all buffered frames and headers to disk, then reindexes from the directory so that
     * tiles again hold header-only entries.
     */
    public void flush() throws Exception {
        int enter =TileStore.passCount;
        try {
            this.currentTile = null;
            releaseTiles(true);
            Iterator<Tile> iter = this.tiles.iterator();
            do {
                if (!iter.hasNext()) {
                    break;
                } else {
                    Tile tile = iter.next();
                    // After releaseTiles(true) every buffer is empty. This therefore only rewrites
                    // headers, or deletes the files of tiles whose count is below 1.
                    tile.save();
                }
            } while (enter == 0);
            reloadTiles();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            throw ex;
        }
    }

    /**
     * Depends on reset having set tileSize and radius. Each row is given to a cell and filtered,
     * and its samples are quantized into a frame buffered on that cell.
     */
    public void loadTiles(Table table) throws Exception {
        int enter=TileStore.passCount;
        try {
            // Column indexes are looked up by pairs of names from the string table.
            int geometryColumn = table.getSchema().getColumnIndex(lookupStrings[8], lookupStrings[9]);
            int geometryTypeColumn = table.getSchema().getColumnIndex(lookupStrings[4], lookupStrings[3]);
            int numPointsColumn = table.getSchema().getColumnIndex(lookupStrings[7], lookupStrings[2]);
            int xColumn = table.getSchema().getColumnIndex(lookupStrings[7], lookupStrings[5]);
            int yColumn = table.getSchema().getColumnIndex(lookupStrings[7], lookupStrings[1]);
            int layerColumn = table.getSchema().getColumnIndex(lookupStrings[7], lookupStrings[6]);
            float[] samples = new float[10];
            for (int i = 0; i < table.getRowCount(); i++) {
                Record row = table.getRow(i);
                double height = row.getValues().getDouble(numPointsColumn);
                double rowX = row.getValues().getDouble(xColumn);
                double rowY = row.getValues().getDouble(yColumn);
                // The cell is created before filtering, so a rejected row can still add an empty
                // tile. save later deletes the file of any tile whose count is below 1.
                Tile tile = getOrCreateTile(rowX, rowY);
                double dx = tile.worldX - rowX;
                double dy = tile.worldY - rowY;
                // A row is kept only if it is strictly within the radius of the cell centre and
                // its height is inside the inclusive range. For example, with radius 50, centre
                // (100,0) and a row at (140,30), the distance is exactly 50 and the row is
                // rejected.
                if (Math.sqrt((dx * dx) + (dy * dy)) < this.radius && height >= this.minHeight && height <= this.maxHeight) {
                    Geometry geometry = row.getGeometry();
                    if (geometry.getSampleCount() > 0) {
                        // The first accepted row fixes sampleSize and step for the rest of this
                        // and later loads, until reset. For example, 200 samples with baseStep 10
                        // gives step 21.
                        if (this.firstPass) {
                            this.firstPass = false;
                            this.sampleSize = geometry.getSampleCount();
                            this.step = 1 + (this.sampleSize / this.baseStep);
                        }
                        // The scratch buffer is reallocated only when the sample count changes.
                        if (samples.length != geometry.getSampleCount()) {
                            samples = new float[geometry.getSampleCount()];
                        }
                        geometry.copySamples(samples);
                        int geometryValue = row.getValues().getInt(geometryColumn);
                        int geometryType = row.getValues().getInt(geometryTypeColumn);
                        int layer = row.getValues().getInt(layerColumn);
                        QuantizedFrame pointArray = new QuantizedFrame(geometryValue, geometryType, layer, geometry.getMinValue(), geometry.getMaxValue(), this.step, this.baseStep, samples);
                        tile.points.add(pointArray);
                    }
                }
                if(enter !=0)
                	break;
            }
            // Spills to disk only if enough frames are buffered across all tiles.
            releaseTiles(false);

        } catch (Exception ex) {
            ErrorLogger.log(ex);
            throw ex;
        }
    }

    /**
     * When forceAll is false, it returns unless at least 20000 frames are buffered in total, so
     * 19999 stay in memory. Otherwise each tile appends and then saves, so each header count
     * includes the new frames.
     */
    public void releaseTiles(boolean forceAll) throws Exception {
        int enter =TileStore.passCount;
        try {
            if (!forceAll) {
                int totalPoints = 0;
                Iterator<Tile> iter = this.tiles.iterator();
                do {
                    if (!iter.hasNext()) {
                        break;
                    }
                    Tile t = iter.next();
                    totalPoints += t.points.size();
                } while (enter ==0);
                if (totalPoints < 20000) {
                    return;
                }
            }
            Iterator<Tile> iter2 = this.tiles.iterator();
            do {
                if (!iter2.hasNext()) {
                    break;
                } else {
                    Tile t = iter2.next();
                    t.append();
                    t.save();
                }
            } while (enter ==0);
            // Requests garbage collection seven times after the buffers have been cleared.
            for(int i=0; i<7;i++)
            	System.gc();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            throw ex;
        }
    }
}
