// Listener of a StatusPanel.
public interface StatusListener {
}
