/*
 * Builds Swing forms on a GridBagLayout panel. Every add helper either creates a component or
 * receives one, then passes it to placeComponent. placeComponent builds the GridBagConstraints
 * from a row, column, weights and spans, and adds the component with the panel's margin as equal
 * insets. The row helpers place one component per column, starting at column 0, each one cell
 * wide, so callers build a form row by row. The helpers that throw log the failure and rethrow it,
 * while the constructors and row helpers log it and carry on.
 */
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A panel laid out with a GridBagLayout, with helpers that place labels,
 * text fields, buttons and rows of components.
 */

public class GridPanel extends JPanel
{
/**
 * Gap in pixels applied on all four sides of every placed component; the constructors clamp it to
 * zero or more.
 */
protected int margin = 2;
/**
 * This same instance is installed by setLayout and receives each component's constraints in
 * placeComponent, so it must stay the panel's layout.
 */
protected GridBagLayout layout = new GridBagLayout();
/**
 * A non-null title gives a titled border, which is replaced by a raised bevel if UiState.flowFlag
 * is set at construction; a null title gives a raised bevel border.
 */
public GridPanel(int margin, String title){
	try{
		this.margin = Math.max(0, margin);
		if(title != null){
			setBorder( BorderFactory.createTitledBorder(title));
			if(UiState.flowFlag) setBorder(BorderFactory.createRaisedBevelBorder());
		}
		else setBorder(BorderFactory.createRaisedBevelBorder());
		setLayout(layout);
	}catch(Exception e){ ErrorLogger.log(e); }
}
/**
 * Leaves the panel's default border in place.
 */
public GridPanel(int margin){
	try{
		this.margin = Math.max(0, margin);
		setLayout(layout);
	}catch(Exception e){ ErrorLogger.log(e); }
}
/**
 * Zero weights mean the label adds no extra space to its row or column. A failure is logged here
 * and again in addLabelAt before it reaches the caller.
 */
public JLabel addLabel(String l, int row, int column)
throws Exception{
	try{ return addLabelAt(l, row, column, 0, 0, 1, 1); }
	catch(Exception e){ ErrorLogger.log(e); throw e; }
}
public JLabel addLabelAt(String l, int row, int column, 
	double weightY, double weightX, int rowSpan, int columnSpan)
 throws Exception{
	try{
		JLabel label = new JLabel( l );
		placeComponent(label, row, column, weightY, weightX, rowSpan, columnSpan);
		return label;
	}catch(Exception e){ ErrorLogger.log(e); throw e; }
}
/**
 * align is passed to JLabel as the horizontal alignment of the text within its cell.
 */
public JLabel addLabelAligned(String l, int row, int column, 
	int unused, int align)
throws Exception
{
	boolean trace = UiState.flowFlag;
	JLabel label;
	try{
		label = new JLabel( l, align );
		placeComponent(label, row, column, 0, 0, 1, 1);
	}catch(Exception e){ ErrorLogger.log(e); throw e; }
	if(ErrorReporter.flowFlag){
		UiState.flowFlag = !trace;
	}
	return label;
}
public JTextField addTextField(String text, 
	int row, int column, double weightY, double weightX, int rowSpan, int columnSpan)
throws Exception
{
	try{
		JTextField tf = new JTextField(text);
		placeComponent(tf, row, column, weightY, weightX, rowSpan, columnSpan);
		return tf;
	}catch(Exception e){ ErrorLogger.log(e); throw e; }
}
public JButton addButton(String name,
	ActionListener listener, int row, int column)
throws Exception
{
	try{
		JButton b = new JButton(name);
		// A null listener just leaves the button without one.
		try{ if(listener != null) b.addActionListener(listener); }catch(Exception ee){ throw ee;}
		addComponent(b,row,column);
		return b;
	}catch(Exception e){ ErrorLogger.log(e); throw e; }
}
public void addComponent(Component c, int row, int column)
throws Exception
{
	try{ placeComponent(c, row, column, 0, 0, 1, 1); }
	catch(Exception e){ ErrorLogger.log(e); throw e; }
}
/**
 * Helpers that place a row of components, one per column
 */
public void addRow2(int row, Component one, Component two)
{
	try{ 
		// Column 0 has weight 0 and column 1 has weight 9, so only column 1 grows when the panel
		// widens; GridBagLayout uses the largest weight found in each column across all rows.
		addComponentWeighted(one, row, 0, 0, 0);
		addComponentWeighted(two, row, 1, 0, 9);
	}catch(Exception e){ ErrorLogger.log(e); }
}
public void addRow3(int row, 
	Component one, Component two, Component three)
{
	try{ 
		// With weights 0, 9 and 9, extra width is split evenly between columns 1 and 2: 100 extra
		// pixels gives about 50 each. If a later call fails, the components placed before it stay
		// added.
		addComponentWeighted(one, row, 0, 0, 0);
		addComponentWeighted(two, row, 1, 0, 9);
		addComponentWeighted(three, row, 2, 0, 9);
	}catch(Exception e){ ErrorLogger.log(e); }
}
public void addRow3Spaced(int row, 
	Component one, Component two, Component three,
	int units1, int units2, int units3)
{
	try{ 
		// Caller-chosen column weights; for example, units 1, 2 and 1 give the middle column about
		// half of the extra width.
		addComponentWeighted(one, row, 0, 0, units1);
		addComponentWeighted(two, row, 1, 0, units2);
		addComponentWeighted(three, row, 2, 0, units3);
	}catch(Exception e){ ErrorLogger.log(e); }
}
public void addRow4(int row, 
	Component one, Component two, Component three, Component four)
{
	try{ 
		// All four columns weigh 9, so extra width is shared equally among them.
		addComponentWeighted(one, row, 0, 0, 9);
		addComponentWeighted(two, row, 1, 0, 9);
		addComponentWeighted(three, row, 2, 0, 9);
		addComponentWeighted(four, row, 3, 0, 9);
	}catch(Exception e){ ErrorLogger.log(e); }
}
public void addRow4Spaced(int row,
	Component one, Component two, Component three, Component four,
	int units1, int units2, int units3, int units4)
{
	try{
		addComponentWeighted(one, row, 0, 0, units1);
		addComponentWeighted(two, row, 1, 0, units2);
		addComponentWeighted(three, row, 2, 0, units3);
		addComponentWeighted(four, row, 3, 0, units4);
	}catch(Exception e){ ErrorLogger.log(e); }
}
public void addComponentWeighted(Component c, int row, int column,
	double weightY, double weightX)
throws Exception
{
	try{ placeComponent(c, row, column, weightY, weightX, 1, 1); }
	catch(Exception e){ ErrorLogger.log(e); throw e; }
}
public void placeComponent(Component c, int row, int column,
	double weightY, double weightX, int rowSpan, int columnSpan)
throws Exception{
	boolean trace = UiState.flowFlag;
	try{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = column; gbc.gridy = row;

		// Negative weights are raised to 0.
		weightX = Math.max(weightX, 0);
		
		weightY = Math.max(weightY, 0);
		
		gbc.weightx = weightX; gbc.weighty = weightY;
		gbc.anchor = GridBagConstraints.CENTER;

		// Stretches the component to fill its whole cell area in both directions.
		gbc.fill = GridBagConstraints.BOTH;

		// Spans below 1 become 1, so each component covers at least one cell.
		gbc.gridheight = Math.max(rowSpan, 1);
		gbc.gridwidth = Math.max(columnSpan, 1);
		int edge = Math.max(margin, 0);
		gbc.insets = new Insets(edge, edge, edge, edge);
		// add(c) passes no constraints, so the layout relies on the ones registered here for c.
		layout.setConstraints(c, gbc);
		add(c);
	}catch(Exception e){ ErrorLogger.log(e); throw e; }
	if(trace){
		ErrorReporter.flowFlag = !ErrorReporter.flowFlag;
	}
}
}
