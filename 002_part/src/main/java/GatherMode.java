// Operating mode of the shot and receiver views: by shot or by receiver.
public enum GatherMode {
	/**
	 * Ordinals follow declaration order: Shot is 0, Receiver is 1.
	 */
	Shot, Receiver
}
