/*
 * Applies a font change to a component and, when asked, to every component nested inside it.
 * configure swaps the font family if a name is given, keeping the style, then shifts the size;
 * adjustFontSize applies only the size change to a single label.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * Adjusts the fonts of a component (and of what it holds).
 */
public class LayoutUtil
{
	public static void configure(Component component, int sizeChange, String fontName, boolean children)
	{
		Font font = component.getFont();
		if (font != null)
		{
			// The new family keeps the old style and size; the size change is applied afterwards.
			if (fontName != null) font = new Font(fontName, font.getStyle(), font.getSize());
			// The size never drops below 1; for example, size 12 with change -15 gives max(1, -3)
			// = 1.
			component.setFont(font.deriveFont((float) Math.max(1, font.getSize() + sizeChange)));
		}
		// Children are visited even when this component has no font.
		if (children && component instanceof Container)
		{
			for (Component child : ((Container) component).getComponents()) configure(child, sizeChange, fontName, true);
		}
	}

	public static void adjustFontSize(JLabel label, int sizeChange)
	{
		configure(label, sizeChange, null, false);
	}
}
