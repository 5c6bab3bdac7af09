// Display options shared by the panels of a view.
public class ViewOptions {
}
