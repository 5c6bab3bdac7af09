// History of the views shown in a plot view.
public class ViewHistory {
}
