/**
 * Describes one value column with a name, a type defaulting to Int, column and source indices
 * starting at -1, and a missing-value marker of -9999. Each construction increments
 * ProjectContext.traceCount when RuntimeFlags.tracing is set. The default name comes from decode,
 * which XORs characters with a five-key cycle.
 */
public class ValueSpec {
	
	public String name;
	public ColumnType type;
	
	public int columnIndex;
	public int sourceIndex;
	
	public int missingValue;
	
	// stored XOR-encoded
	private static final String defaultName = decode("");
	
	public ValueSpec() {
		
		name = defaultName;
		type = ColumnType.Int;
		
		columnIndex = -1;
		sourceIndex = -1;
		
		missingValue = -9999 ;
		
		if (RuntimeFlags.tracing) {
			ProjectContext.traceCount++;
		}
	}
	
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		if(chars.length > 0) do {
			int key;
			switch (index % 5) {
				case 0:
					key = 52;
					break;
				case 1:
					key = 15;
					break;
				case 2:
					key = 24;
					break;
				case 3:
					key = 88;
					break;
				default:
					key = 4;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
