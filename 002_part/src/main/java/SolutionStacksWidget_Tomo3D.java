import javax.swing.JPanel;

/**
 * The widget of the 3D tomography's solution stacks, named by the tools menu.
 */
public class SolutionStacksWidget_Tomo3D extends JPanel
{
}
