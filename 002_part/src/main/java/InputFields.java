/*
 * Groups the Swing input controls that a Panel uses for one entry: a check box, a selection combo
 * box, a value field and a name field. The constructor builds every control at once. It labels the
 * check box and fills the name field from the decoded string table, and the value field starts at
 * "0".
 */
import javax.swing.JCheckBox;
import javax.swing.JTextField;

public class InputFields {
	public JCheckBox checkBox;		
	public SelectionComboBox options;
	public JTextField valueField;
	
	public JTextField nameField;
	
	/**
	 * The Panel passed to the constructor, set once and never reassigned.
	 */
	final Panel owner;
	
	private static final String[] STRINGS;
	
	// decodes the encoded string table
	static {
		String[] decoded = new String[2];
		String[] target = decoded;
		int slot = 0;
		String encoded = "";
		int nextKey = -1;
		// Each pass XORs its string's characters with a mask picked by position modulo 5, one
		// character per step until pos reaches end. The key switch then stores the result: key -1
		// fills slot 0 and moves to key 0, and key 0 fills slot 1 and publishes the array to
		// STRINGS.
		outer: while (true) {
			int key = nextKey;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
			char[] buffer = chars;
			int state;
			if (length == 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int index = pos;
					while (true) {
						char ch = work[index];
						int mask;
						switch (pos % 5) {
							case 0:
								mask = 19;
								break;
							case 1:
								mask = 114;
								break;
							case 2:
								mask = 52;
								break;
							case 3:
								mask = 7;
								break;
							default:
								mask = 52;
								break;
						}
						work[index] = (char) (ch ^ mask);
						pos++;
						if ((end = end) != 0) {
							break;
						}
						work = buffer;
						index = end;
					}
					state = 1;
					continue;
				}
				if ((end = end) <= pos) {
					String value = new String(buffer).intern();
					int index = end;
					switch (key) {
						case 0:
							target[slot] = value;
							STRINGS = decoded;
							break outer;
						default:
							target[slot] = value;
							target = decoded;
							slot = 1;
							encoded = "";
							nextKey = 0;
							continue outer;
					}
				}
				state = 0;
			}
		}
	}
    
	/**
	 * Static initialisation finishes before any constructor runs, so slots 0 and 1 are already
	 * filled when they are read here.
	 */
	protected InputFields(Panel panel){
		owner=panel;
		
        checkBox=new JCheckBox(STRINGS[1]);   
        
		options=new SelectionComboBox();
		
		valueField=new JTextField("0");
		
        nameField=new JTextField(STRINGS[0]);
	}
}
