/*
 * Lays out a project view as a vertical split. The top is a horizontal split holding a filter pane
 * (a file chooser field plus header and info tabs) beside a browser, and a record-format panel
 * sits underneath. Both the browser's selection and the chooser field report to onChanged. A
 * selection change plays the selected range through the shared ColumnSet. A chooser event either
 * applies a filter path to the project or, for the export command, copies the project file's
 * leading bytes to a new file.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public class ProjectSplitPane extends JSplitPane implements ActionListener, ValueListener {
	
	protected FileEntry project;
	
	protected JSplitPane topSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	
	protected BrowserPanel browser;
	protected FileChooserField filterBox;
	protected RecordFormatPanel controlPanel;
	
	protected ColumnSet player;
	
	public ProjectSplitPane(FileEntry project, ColumnSet player) {
		super(JSplitPane.VERTICAL_SPLIT);
		
		try {
			this.project = project;
			this.player = player;
			
			// The filter pane is built first, and its chooser field registers this pane as its
			// listener when constructed.
			topSplit.setLeftComponent(createFilterPane());
			topSplit.setRightComponent(createBrowserPane());
		
			setTopComponent(topSplit);
		
			controlPanel = new RecordFormatPanel(project, player);
			setBottomComponent(controlPanel);
		}
		catch(Exception ex) {
			ErrorLogger.log(ex);
		}
	}
	
	protected JComponent createBrowserPane() {
		try {
			browser = new BrowserPanel(project);
			// This registration is what routes browser selection changes to onChanged.
			browser.getSelection().addListener(this);
			return browser;
		}
		catch(Exception ex) {
			ErrorLogger.log(ex);
			return null;
		}
	}
	
	protected JComponent createFilterPane() {
		try {
			FormPanel filter = new FormPanel(Orientation.Vertical, 3, null);
			
			filterBox = new FileChooserField(false, true, 3, strings[4], this);
			filter.addComponent(filterBox, 0);
		
			JTabbedPane tabbedPane = new JTabbedPane();
			filter.addComponent(tabbedPane, 10);
		
			tabbedPane.addTab(strings[5], new HeaderTab(project));
			tabbedPane.addTab(strings[6], new InfoTab(project));
			
			return filter;
		}
		catch(Exception ex) {
			ErrorLogger.log(ex);
			return null;
		}
	}
	
	public void actionPerformed(ActionEvent e) {

	}
	
	public void exportFile() {
		try {
			if (!project.isReadable()) {
				JOptionPane.showMessageDialog(null, strings[3], strings[3], JOptionPane.ERROR_MESSAGE);
			}
			else {
				// The export file sits beside the project file: its path is the project path with
				// a fixed suffix appended.
				String exportPath = project.getPath() + strings[2];
				// Bytes to copy are 3600 plus 1000 per record, so 50 records give 53,600 bytes.
				int exportSize = 3600 + 1000 * project.getRecordCount();
			
				RandomAccessFile importFile = new RandomAccessFile(project.getPath(), "");
				// The buffer is allocated a million bytes larger than the copy length, and only
				// the first exportSize bytes are read and written.
				ByteBuffer importBuffer = Buffers.allocate(0, exportSize + 1000000 );
				importFile.read(importBuffer.array(), 0, exportSize);
				importFile.close();
			
				RandomAccessFile exportFile = new RandomAccessFile(exportPath, strings[0]);
				exportFile.write(importBuffer.array(), 0, exportSize);
				exportFile.close();
			
				JOptionPane.showMessageDialog(null, exportPath, strings[1], JOptionPane.INFORMATION_MESSAGE);
			}
		}
		catch(Exception ex) {
			ErrorLogger.log(ex);
		}
	}
	
	public void onChanged(Object sender, Object value) {
		try {
			if (sender==browser) {
				// Plays from the browser's start to its end, using the sample interval from the
				// project header.
				player.play(browser.getStart(), browser.getEnd(), project.getHeader().sampleIntervalMs);
			}
			else if (sender==filterBox) {
			
				// Anything other than a String that equals the export command ignoring case, null
				// included, is treated as a filter change.
				if (((value==null) || (!(value instanceof String)) || (!((String)value).equalsIgnoreCase(FileChooserField.EXPORT_COMMAND)))) {
					project.setFilter(filterBox.getPath());
				}
				else {
					exportFile();
				}
			}
		}
		catch(Exception ex) {
			ErrorLogger.log(ex);
		}
	}
	
	private static final String[] strings;
	// decodes the XOR-obfuscated UI strings
	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int pos = 0;
			if (chars.length > 0) do {
				int key;
				switch (pos % 5) {
					case 0: {
						key = 56;
						break;
					}
					case 1: {
						key = 52;
						break;
					}
					case 2: {
						key = 73;
						break;
					}
					case 3: {
						key = 45;
						break;
					}
					default: {
						key = 18;
					}
				}
				chars[pos] = (char)(chars[pos] ^ key);
				pos++;
			} while (pos < chars.length);
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
	}
}
