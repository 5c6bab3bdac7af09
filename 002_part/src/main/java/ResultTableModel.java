/*
 * Presents a ColumnMap as a Swing table model. Column names, counts and cell values pass straight
 * through, and a fixed fallback text is returned when a lookup throws.
 */
import javax.swing.table.AbstractTableModel;

public class ResultTableModel extends AbstractTableModel {
	protected ColumnMap dataset;

	public ResultTableModel(ColumnMap dataset){
		this.dataset=dataset;
	}
	
	
	public String getColumnName(int column){
		try {
			return this.dataset.getColumnName(column);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
		return strings;
	}
	
	public int getRowCount() {
		try {
			if(this.dataset==null)return 0;
			// Rows are capped at 1e9 divided by the column count plus one, so 9 columns allow at
			// most 100000000 rows. A null dataset or any exception gives 0 rows without logging.
			double size = 1000000000.0/(1+this.dataset.getColumnCount());
			return Math.min(this.dataset.getRowCount(),(int)size);
		} catch (Exception ex) {
			return 0;
		}
	}

	public int getColumnCount() {
		if (this.dataset == null)
			return 0;
		return this.dataset.getColumnCount();
	}

	public Object getValueAt(int row, int column) {
		try {
			return this.dataset.getValue(row, column);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
		return strings;
	}

	// Fallback text is kept XOR-encoded and decoded once when the class loads
	private static final String strings = decode("");

	/**
	 * Single-string form: the key for each character comes from its index modulo 5, cycling
	 * through five fixed values.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0 :
					key = 50;
					break;
				case 1 :
					key = 123;
					break;
				case 2 :
					key = 127;
					break;
				case 3 :
					key = 82;
					break;
				default :
					key = 2;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
