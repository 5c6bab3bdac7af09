/*
 * Holds a fixed header record with a magic number, a format version of 1000, two origin
 * coordinates, flags and a timestamp. write emits these as five ints and a long, 28 bytes in all,
 * and the RandomAccessFile constructor reads back the same layout. That constructor logs and
 * throws on a wrong magic number or version. It also consults the static loadCount shared by every
 * instance, so while ProjectContext.loadCounting is nonzero at most one such read succeeds.
 */
import java.io.RandomAccessFile;

public class FileRecord {

	protected int magic;
	public int originX;
	public int originY;
	public int flags;
	public long timestamp;
	public static int loadCount;
	private static final String[] strings;
	// Decodes the class's string table.
	static {
		String work[] = new String[2];
		String parts[] = work;
		int k = 0;
		int initial = -1;
		String tmp = "";
		outer: do {
			int index = initial;
			char chars[] = tmp.toCharArray();
			int i = chars.length;
			int j = 0;
			int length = i;
			char parts2[] = chars;
			boolean flag = i != 1;
			while (true) {
				if (!flag) {
					char myChars[] = parts2;
					int i1 = j;
					do {
						char charOfString = myChars[i1];
						int k1;
						switch (j % 5) {
						case 0:
							k1 = 82;
							break;

						case 1:
							k1 = 115;
							break;

						case 2:
							k1 = 122;
							break;

						case 3:
							k1 = 93;
							break;

						default:
							k1 = 45;
							break;
						}
						myChars[i1] = (char) (charOfString ^ k1);
						j++;
						if (length != 0) {
							break;
						}
						myChars = parts2;
						i1 = i;
					} while (true);
					flag = true;
					continue;
				}
				if (length <= j)
					break;
				flag = false;
			}
			String s = (new String(parts2)).intern();
			switch (index) {
			case 0:
				parts[k] = s;
				strings = work;
				break outer;

			default:
				parts[k] = s;
				tmp = "";
				parts = work;
				k = 1;
				initial = 0;
				break;
			}
		} while (true);
	}

	/**
	 * Builds a new record with the given origin, zero flags and the default timestamp.
	 */
	public FileRecord(int x, int y) {
		magic = 9101444;
		flags = 0;
		timestamp = -9999L;
		originX = x;
		originY = y;
	}

	public FileRecord(RandomAccessFile dr) throws Exception {
		// Snapshot of the shared counter taken before reading. A nonzero value rejects the record
		// even after a version-1000 body has been consumed.
		int i = loadCount;
		magic = 9101444;
		flags = 0;
		timestamp = -9999L;
		try {
			int j = dr.readInt();
			if (j != magic)
				throw new Exception(strings[0]);
			j = dr.readInt();
			if (j == 1000) {
				originX = dr.readInt();
				originY = dr.readInt();
				flags = dr.readInt();
				timestamp = dr.readLong();
			}
			// Rejected when the version differs or a load was already counted.
			if (j != 1000 || i != 0)
				throw new Exception(strings[1]);
		} catch (Exception e) {
			ErrorLogger.log(e);
			throw e;
		}
		// Counting happens only after a successful read, so a rejected file leaves loadCount
		// unchanged.
		if (ProjectContext.loadCounting != 0) {
			i++;
			loadCount = i;
		}
	}

	/**
	 * Writes the fields in the exact order the reading constructor checks them: magic, version,
	 * originX, originY, flags, timestamp.
	 */
	public void write(RandomAccessFile dw) throws Exception {
		try {
			dw.writeInt(magic);
			int j = 1000;
			dw.writeInt(j);
			if (j == 1000) {
				dw.writeInt(originX);
				dw.writeInt(originY);
				dw.writeInt(flags);
				dw.writeLong(timestamp);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
			throw e;
		}
	}
}
