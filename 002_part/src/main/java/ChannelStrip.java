/*
 * Draws a vertical stack of channel views that share one data table, each in a horizontal band of
 * equal height, with a light gray vertical cursor line that follows the mouse. Ten views are
 * created up front, and only the first visibleCount of them are painted and hit-tested. A mouse
 * press first lets each visible view handle it. If none does and a model is set, pressing a view
 * opens a popup listing the table's columns: choosing a column labels that view, while the first
 * item resets it.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class ChannelStrip extends JPanel implements ActionListener, ComponentListener, KeyListener, MouseWheelListener, MouseMotionListener, MouseListener {
	
	/**
	 * The constructor fills this with ten views, and the row-index accessors below index it
	 * directly, so a row outside 0..9 throws inside their try block and is only logged.
	 */
	protected ArrayList<ChannelView> channels = new ArrayList<ChannelView>();
	protected int visibleCount = 3;
	/**
	 * Starts left of the panel's edge, so the cursor line is not seen until the first mouse move
	 * sets it.
	 */
	public int cursorX = -9;
	protected DataTable model;
	protected JPopupMenu popupMenu = null;
	/**
	 * Row whose popup was opened last; actionPerformed applies the chosen menu item to this row.
	 */
	protected int selectedIndex = 0;
	
	public ChannelStrip() {		
		super();
		
		try {
			for (int i=0; i<10; i++) {
				channels.add(new ChannelView());
			}
		
			addComponentListener(this);
			addMouseMotionListener(this);
			addMouseWheelListener(this);
			addMouseListener(this);
			addKeyListener(this);
		}
		catch(Exception ex) {
			ErrorLogger.log(ex);
		}
	}
	
	public int getVisibleCount() {
		return visibleCount;
	}
	
	public void setVisibleCount(int visibleCount) {
		// Clamped to 1..channels.size(), so with ten views a request of 0 gives 1 and a request of
		// 15 gives 10, which keeps the division and the get calls in paintComponent in range.
		this.visibleCount = Math.max(visibleCount, 1);
		this.visibleCount = Math.min(this.visibleCount, channels.size());
		
		repaint();
	}
	
	public void setModel(DataTable model) {
		try {
			this.model = model;
			
			// Every view gets the model, hidden ones included, so views shown later through
			// setVisibleCount are already bound.
			for (ChannelView c : channels) {
				c.setModel(model);
			}
		}
		catch(Exception ex) {
			ErrorLogger.log(ex);
		}
	}
	
	public boolean isEnabledAt(int row) {
		try {
			// An out-of-range row throws inside the try, is logged, and reads as disabled.
			return channels.get(row).isEnabled();
		}
		catch(Exception ex) {
			ErrorLogger.log(ex);
			return false;
		}
	}
	
	public void setEnabledAt(int row, boolean enabled) {
		try {
			channels.get(row).setEnabled(enabled);
		}
		catch(Exception ex) {
			ErrorLogger.log(ex);
		}
	}
	
	public void setColorAt(int row, Color color) {
		try {
			channels.get(row).setColor(color);
		}
		catch(Exception ex) {
			ErrorLogger.log(ex);
		}
	}
	
	public void clickAt(int row) {
		try {
			channels.get(row).reset();
		}
		catch(Exception ex) {
			ErrorLogger.log(ex);
		}
	}
	
	public void setLabelAt(int row, String label) {
		try {
			channels.get(row).setLabel(label);
		}
		catch(Exception ex) {
			ErrorLogger.log(ex);
		}
	}
	
	public void paintComponent(Graphics g) {
		try {
			Dimension size = getSize();			
			Graphics2D g2d = (Graphics2D)g;
			
			// Integer division: a 100-pixel-high panel with 3 visible views gives bands of 33
			// pixels, leaving the bottom pixel row unpainted.
			int iHeight = size.height/visibleCount;
			
			for (int i=0; i<visibleCount; i++) {
				// Each view renders into its own image sized to its band, and that image is drawn
				// at the band's top edge.
				BufferedImage bufferedImage = channels.get(i).render(0, i*iHeight, size.width, iHeight);
				g2d.drawImage(bufferedImage, 0, i*iHeight, null);
			}
			
			//draw the cursor line
			g2d.setColor(Color.lightGray);
			g2d.setStroke(Strokes.DEFAULT);
			// Drawn after the views, so the line sits on top of every band.
			g2d.drawLine(cursorX, 0, cursorX, size.height);
		}
		catch(Exception ex) {
			ErrorLogger.log(ex);
		}
	}
	
	protected void setCursorX(int x) {
		try {
			cursorX =  x;
			repaint();
		}
		catch(Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	public void componentHidden(ComponentEvent arg0) {
		
	}

	public void componentMoved(ComponentEvent arg0) {
		
	}

	public void componentResized(ComponentEvent arg0) {
		
		try {
			repaint();
		}
		catch(Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	public void componentShown(ComponentEvent arg0) {
	
	}

	public void keyPressed(KeyEvent arg0) {
		
	}

	public void keyReleased(KeyEvent arg0) {
		
	}

	public void keyTyped(KeyEvent arg0) {
		
	}

	public void mouseWheelMoved(MouseWheelEvent arg0) {
		
	}

	public void actionPerformed(ActionEvent e) {
		try {
			if(e.getSource() instanceof MenuItem) {
				MenuItem mItem = (MenuItem)e.getSource();
			
				// The cancel item resets the row; any column item sets the row's label to that
				// item's value.
				if (mItem.cancel)
					channels.get(selectedIndex).reset();
				else {
					channels.get(selectedIndex).setLabel(mItem.value);
				}
			
				repaint();
			}
		}
		catch(Exception ex) {
			ErrorLogger.log(ex);
		}
	}
	
	protected void showPopup(int cHit, MouseEvent me) {
		try {
			// A fresh menu is built on every call, so it lists the model's current column names.
			popupMenu = new JPopupMenu();
			
			MenuItem miCancel = new MenuItem(strings[0]);
			miCancel.setText(strings[0]);
			miCancel.addActionListener(this);
			miCancel.cancel = true;
			popupMenu.add(miCancel);
			
			popupMenu.addSeparator();
			
			for (String s: model.getColumnNames()) {
				MenuItem col = new MenuItem(s);
				col.setText(s);
				col.addActionListener(this);
				popupMenu.add(col);
			}
			
			// Recorded before the menu is shown, so the later menu callback targets the row that
			// was pressed.
			selectedIndex = cHit;
			
			popupMenu.show(me.getComponent(), me.getX(), me.getY());
			popupMenu.setVisible(true);
		}
		catch(Exception ex) {
			ErrorLogger.log(ex);
		}
	}
	
	public void mousePressed(MouseEvent e) {
		try {
			// First pass: the first visible view whose handlePress returns true consumes the
			// press, and the popup logic is skipped.
			for (int i=0; i<visibleCount; i++) {
				if (channels.get(i).handlePress(e.getX(), e.getY())) {
					repaint();
					return;
				}
			}
			
			// Without a model there are no column names to offer.
			if (model==null) {
				return;
			}
			
			for (int i=0; i<visibleCount; i++) {
				if (channels.get(i).isHit(e.getX(), e.getY())) {
				
					// Only enabled views get the column menu, and a disabled one shows an error
					// dialog instead; either way the search stops at the first view hit.
					if (channels.get(i).isEnabled()) {
						showPopup(i, e);
					}
					else {
						JOptionPane.showMessageDialog(null, strings[2], strings[1], JOptionPane.ERROR_MESSAGE);
					}
					return;
				}
			}
		}
		catch(Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	public void mouseClicked(MouseEvent e) {
		
	}

	public void mouseDragged(MouseEvent arg0) {
		
	}

	public void mouseEntered(MouseEvent arg0) {
		try {
			// Taking focus on entry lets key events reach this panel's key listener.
			requestFocus();
		}
		catch(Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	public void mouseExited(MouseEvent arg0) {
		
	}

	public void mouseMoved(MouseEvent arg0) {
		try {
			// Each move repaints the whole strip, which also erases the old cursor line.
			setCursorX(arg0.getX());
		}
		catch(Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	public void mouseReleased(MouseEvent arg0) {
		
	}
	
	private static final String[] strings;
	// decodes the XOR-obfuscated UI strings
	static {
		String[] encoded = { "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int pos = 0;
			if (chars.length > 0) do {
				int key;
				// Each character is XORed with one of five keys, chosen by its position modulo 5;
				// position 7, for example, has remainder 2 and uses key 49. A zero-length string
				// skips the loop.
				switch (pos % 5) {
					case 0: {
						key = 34;
						break;
					}
					case 1: {
						key = 33;
						break;
					}
					case 2: {
						key = 49;
						break;
					}
					case 3: {
						key = 107;
						break;
					}
					default: {
						key = 6;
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
