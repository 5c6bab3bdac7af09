/*
 * Renders a cell holding a Color as a solid block of that color, with an optional matte border and
 * an RGB tooltip. Every cell gets this same label instance back, so anything set on it carries
 * over between cells.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

public class ColorCellRenderer extends JLabel implements TableCellRenderer 
{ 
	/**
	 * Each border is built once, on first use, from the table's colors at that moment, so later
	 * changes to those colors are not picked up.
	 */
	Border plainBorder = null, selectedBorder = null;
	boolean bordered = true;
	
	public ColorCellRenderer(boolean bordered) 
	{
		this.bordered = bordered;
		setOpaque(true);
	}
	
  	@Override
  	public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) 
  	{
  		try
  		{
		    // A null or non-Color value returns the label untouched, so it keeps the background,
		    // border and tooltip of the cell painted before it.
		    if (value == null) { return this; }
		    if (!(value instanceof Color)) { return this; }  
		    
		    Color color = (Color)value;	    
		    setBackground(color);
		    
		    if(bordered)
		    {
		    	if (isSelected) 
		    	{
		    		if(selectedBorder == null) 
		    			selectedBorder = BorderFactory.createMatteBorder(2,5,2,5, table.getSelectionBackground());
		    	    		    setBorder(selectedBorder);
		    		
		    		// While the SelectionComboBox static flag is set, selected cells get the plain
		    		// border, which hides the selection highlight.
		    		if(SelectionComboBox.disabled)
		    		{
		    			if(plainBorder == null) 
		    				plainBorder = BorderFactory.createMatteBorder(2,5,2,5, table.getBackground());
		    			setBorder(plainBorder);
		    		}
		    	} 
		    	else
		    	{
		    		if(plainBorder == null) 
		    			plainBorder = BorderFactory.createMatteBorder(2,5,2,5, table.getBackground());
		    		setBorder(plainBorder);
		    	}
		    }
	
		    setToolTipText(STRINGS[1] + color.getRed() + STRINGS[0] 
		                               + color.getGreen() + STRINGS[0] + color.getBlue());
  		}
  		catch(Exception e) { e.printStackTrace(); }
	    
	    return this;
  	}
  	private static final String[] STRINGS = {
		"",""};
}
