/**
 * The choice of one of the three labelled values of a numbered layer (or none): the number of layers to choose from,
 * and the chosen kind, number and text.
 */
public class LayerChoice
{
	public int count;
	public boolean primary;
	public boolean secondary;
	public boolean tertiary;
	public int number;
	public String selectedText;
}
