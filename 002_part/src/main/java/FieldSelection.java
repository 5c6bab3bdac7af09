// Selection of header fields shown by a plot view.
public class FieldSelection {
}
