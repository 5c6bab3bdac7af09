/*
 * Holds one square cell of a spatial index of quantized sample frames and moves it between memory
 * and a per-cell binary file. Each file is a 36-byte header (magic int, version int, frame count
 * int, world X and Y doubles, cell X and Y ints) followed by the frames that QuantizedFrame writes
 * and reads. The path-reading constructor checks the header and reads the frames only in verbose
 * mode, and render copies the loaded frames into a Table as rows. append writes buffered frames to
 * the end of the file and clears the buffer, then save rewrites the header with the larger count,
 * so the two are called in that order. When the shared TileStore.passCount is non-zero, the
 * constructor stops after the header, and render and append handle at most one frame.
 */
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;

public class Tile {
    /**
     * World coordinates of the cell centre. They are set to cell index times tileSize by
     * TileStore.getOrCreateTile, or read from the file header.
     */
    public double worldX;
    public double worldY;
    /**
     * Integer cell indices. TileStore.buildPath names the file from them.
     */
    public int tileX;
    public int tileY;
    /**
     * Frames already stored in the file, not counting those still buffered in points. append adds
     * points.size() to it before clearing the buffer.
     */
    public int pointCount;
    /**
     * Frames in memory. They are either read by the verbose constructor or added by
     * TileStore.loadTiles and waiting for append.
     */
    public ArrayList<QuantizedFrame> points;
    /**
     * True only when the path constructor read a valid header and every requested frame.
     * TileStore.reloadTiles deletes files that leave it false.
     */
    public boolean loaded;
    /**
     * Supplies buildPath to save and append.
     */
    final TileStore owner;
    
    
    /**
     * Holds the format strings, the file-open mode and the column names used below, filled once by
     * the static block. The indexes used later are fixed positions in this array.
     */
    private final static String[] lookupStrings;

    // Builds the lookup string table by XOR-decoding each entry.
    static {
        String[] decoded = new String[9];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int state = -1;
        // Each outer pass handles one slot. State -1 fills slot 0, each later state fills the next
        // slot, and state 7 fills slot 8 and publishes the array, so exactly nine entries are
        // stored.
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
                        // The key cycles through five values according to the character position.
                        switch (position % 5) {
                            case 0:
                                key = 71;
                                break;
                            case 1:
                                key = 57;
                                break;
                            case 2:
                                key = 101;
                                break;
                            case 3:
                                key = 59;
                                break;
                            default:
                                key = 72;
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
                    // Reached once every character has been processed. The string is interned so
                    // that repeated lookups share one instance.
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
     * Creates an empty in-memory cell. loaded is true because there is no file read that could
     * fail.
     */
    public Tile(TileStore owner) {
        this.owner = owner;
        this.pointCount = 0;
        this.points = new ArrayList<>();
        this.loaded = true;
    }

    /**
     * With verbose false only the header is read, which is how TileStore.reloadTiles indexes cells
     * cheaply. With verbose true the frames are read as well.
     */
    public Tile(TileStore owner, String path, boolean verbose) {
        
    	// The shared pass counter is copied once, so every check below sees the same value.
    	int enter=TileStore.passCount;
    	
    	this.owner = owner;
        this.pointCount = 0;
        this.points = new ArrayList<>();
        this.loaded = true;
        RandomAccessFile file = null;
        try {
            // Stays false until the read finishes, so any early return or exception leaves the
            // tile marked unloaded.
            this.loaded = false;
            file = new RandomAccessFile(path, lookupStrings[4]);
            int magic = file.readInt();
            // A wrong magic number or version closes the file and returns with loaded false.
            if (magic != 838383) {
                file.close();
                return;
            }
            int version = file.readInt();
            try {
                if (version != 1000) {
                    file.close();
                    return;
                }
                this.pointCount = file.readInt();
                this.worldX = file.readDouble();
                this.worldY = file.readDouble();
                this.tileX = file.readInt();
                this.tileY = file.readInt();
                // With a non-zero pass counter the read ends after the header and loaded stays
                // false.
                if (enter != 0) {
                    file.close();
                    return;
                }
                if (verbose) {
                    String summary = String.format(lookupStrings[8], 
                        Integer.valueOf(this.tileX), Integer.valueOf(this.tileY), Integer.valueOf(this.pointCount));
                    System.out.println(summary);
                    // The header count drives this loop. If the file ends early, each remaining
                    // index prints a skip message instead of reading: a count of 5 with data for 3
                    // frames prints messages for indexes 3 and 4.
                    for (int i = 0; i < this.pointCount; i++) {
                        long position = file.getFilePointer();
                        long total = file.length();
                        try {
                            if (position >= total) {
                                String skipped = String.format(lookupStrings[7], 
                                    Integer.valueOf(i), Integer.valueOf(this.pointCount));
                                System.out.println(skipped);
                            } else {
                                this.points.add(new QuantizedFrame(file));
                                if (enter != 0) {
                                    System.out.println(String.format(lookupStrings[7],
                                        Integer.valueOf(i), Integer.valueOf(this.pointCount)));
                                }
                            }
                        } catch (Exception ex) {
                            // The exception is rethrown unchanged and ends in the outer handler.
                            try {
                                throw ex;
                            } catch (Exception ex2) {
                                throw ex2;
                            }
                        }
                        if(enter !=0)
                        	break;
                    }
                }
                file.close();
                // Set only after every requested frame was read and the file was closed.
                this.loaded = true;
            } catch (Exception ex3) {
                throw ex3;
            }
        } catch (Exception ex4) {
            // Any read failure, including a truncated frame, is logged, marks the tile unloaded
            // and closes the file. No exception leaves the constructor.
            ErrorLogger.log(ex4);
            this.loaded = false;
            try { if (file != null) file.close(); } catch (Exception ex5) { ErrorLogger.log(ex5); }
        }
    }

    /**
     * Replaces the table contents with one row per buffered frame. Each row carries the frame's
     * three integer codes, its samples expanded back to floats, and its min and max.
     */
    public void render(Table table) {
        
    	int enter = TileStore.passCount;
        
    	try {
            table.clear(false);
            // Adds three integer columns named from the string table. The returned indexes address
            // the values set on each row.
            int geometryColumn = table.getSchema().addColumn(lookupStrings[2], lookupStrings[3], ColumnType.Int);
            int geometryTypeColumn = table.getSchema().addColumn(lookupStrings[2], lookupStrings[1], ColumnType.Int);
            int layerColumn = table.getSchema().addColumn(lookupStrings[2], lookupStrings[0], ColumnType.Int);
            float[] samples = new float[10];
            Iterator<QuantizedFrame> iter = this.points.iterator();
            while (iter.hasNext()) {
                QuantizedFrame frame = iter.next();
                Record row = table.addRow();
                row.getValues().setInt(geometryColumn, frame.sizeCode);
                row.getValues().setInt(geometryTypeColumn, frame.typeCode);
                row.getValues().setInt(layerColumn, frame.flags);
                // The scratch buffer is reused between frames and reallocated only when a frame's
                // length differs. For example, frames of 200 values cause one resize from 10 and
                // then share the buffer.
                if (frame.quantizedData.length != samples.length) {
                    samples = new float[frame.quantizedData.length];
                }
                frame.dequantizeInto(samples);
                row.getGeometry().setSamples(samples, samples.length);
                row.getGeometry().setMinValue(frame.minValue);
                row.getGeometry().setMaxValue(frame.maxValue);
                
                if(enter!=0)
                	break;
            }
        } catch (Exception ex) {
            // A failure stops filling part-way, and the rows added so far remain in the table.
            ErrorLogger.log(ex);
        }
    }

    /**
     * Rewrites the header at the start of the file with the current pointCount and leaves any
     * frame data after it in place. save writes no frames, so buffered frames reach disk only
     * through append.
     */
    public void save() {
        try {
            int magic = 838383;
            int version = 1000;
            // The path comes from the owner and the cell indices, matching what append and
            // reloadTiles use.
            String path = this.owner.buildPath(this.tileX, this.tileY);
            try {
                // A cell with no stored frames has its file deleted instead of written.
                if (this.pointCount < 1) {
                    if (FileUtil.exists(path)) {
                        FileUtil.delete(path);
                    }
                    return;
                }
                RandomAccessFile file = new RandomAccessFile(path, lookupStrings[4]);
                file.writeInt(magic);
                file.writeInt(version);
                file.writeInt(this.pointCount);
                file.writeDouble(this.worldX);
                file.writeDouble(this.worldY);
                file.writeInt(this.tileX);
                file.writeInt(this.tileY);
                file.close();
                String message = String.format(lookupStrings[6], 
                    Integer.valueOf(this.tileX), Integer.valueOf(this.tileY), this.pointCount, 
                    Integer.valueOf(this.points.size()));
                System.out.println(message);
            } catch (Exception ex) {
                throw ex;
            }
        } catch (Exception ex2) {
            ErrorLogger.log(ex2);
        }
    }

    /**
     * Writes buffered frames to the end of the cell file, creating the file with a header first if
     * it is absent. It then adds the number of frames to pointCount and empties the buffer.
     */
    public void append() {
        
        int enter =TileStore.passCount;
    	
        try {
            // With an empty buffer no file is created.
            if (this.points.size() < 1) {
                return;
            }
            int magic = 838383;
            int version = 1000;
            String path = this.owner.buildPath(this.tileX, this.tileY);
            if (!FileUtil.exists(path)) {
                RandomAccessFile header = new RandomAccessFile(path, lookupStrings[4]);
                header.writeInt(magic);
                header.writeInt(version);
                // A new file's header carries the count from before this append, and the following
                // save rewrites it.
                header.writeInt(this.pointCount);
                header.writeDouble(this.worldX);
                header.writeDouble(this.worldY);
                header.writeInt(this.tileX);
                header.writeInt(this.tileY);
                header.close();
            }
            File fileInfo = new File(path);
            RandomAccessFile out = new RandomAccessFile(path, lookupStrings[4]);
            // Seeks to the end so that frames from earlier appends are kept.
            out.seek(fileInfo.length());
            Iterator<QuantizedFrame> iter = this.points.iterator();
            try {
                do {
                    if (!iter.hasNext()) {
                        break;
                    }
                    QuantizedFrame pa = iter.next();
                    pa.writeTo(out);
                } while (enter == 0);
            } finally {
                out.close();
            }
            // Reached only if every write and the close succeeded. A failed write leaves both the
            // count and the buffer unchanged.
            this.pointCount += this.points.size();
            String message = String.format(lookupStrings[5], 
                Integer.valueOf(this.tileX), Integer.valueOf(this.tileY), Integer.valueOf(this.pointCount), 
                Integer.valueOf(this.points.size()));
            System.out.println(message);
            this.points.clear();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
