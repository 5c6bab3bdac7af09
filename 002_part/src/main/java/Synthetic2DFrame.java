/*
 * Closing this window ends the whole program; it opens at 1000 by 800.
 */
import javax.swing.JFrame;

/**
 * The window of the synthetic 2D model.
 */
public class Synthetic2DFrame extends JFrame
{
	public Synthetic2DFrame()
	{
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(1000, 800);
	}
}
