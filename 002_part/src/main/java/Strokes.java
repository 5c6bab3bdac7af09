/*
 * Holds one shared one-pixel stroke for drawing code to reuse.
 */
import java.awt.BasicStroke;
import java.awt.Stroke;

/**
 * Shared strokes used when drawing.
 */
public class Strokes
{
	public static final Stroke DEFAULT = new BasicStroke(1f);
}
