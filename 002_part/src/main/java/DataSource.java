// A source of data shown by a SplitViewPanel.
public class DataSource {
}
