/*
 * Builds a two-column grid panel with a label, a text field and a button, and reads back the
 * GridBagLayout constraints each add method gave them, and the titled border.
 */
import static org.junit.Assert.*;

import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.junit.Test;

public class GridPanelTest
{
	@Test
	public void placesLabelsFieldsAndButtonsInRowsInsideATitledBorder() throws Exception
	{
		GridPanel panel = new GridPanel(2, "title");
		JLabel label = panel.addLabel("a", 0, 0);
		JTextField field = panel.addTextField("b", 0, 1, 0, 1, 1, 1);
		JButton button = panel.addButton("c", null, 1, 1);
		assertTrue(panel.getBorder() instanceof TitledBorder);
		GridBagLayout layout = (GridBagLayout) panel.getLayout();
		// The label was placed in row 0, the field in column 1, and the button in row 1 with a top
		// inset of 2.
		assertEquals(0, layout.getConstraints(label).gridy);
		assertEquals(1, layout.getConstraints(field).gridx);
		assertEquals(1, layout.getConstraints(button).gridy);
		assertEquals(2, layout.getConstraints(button).insets.top);
	}
}
