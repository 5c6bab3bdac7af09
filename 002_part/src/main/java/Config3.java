// Operating mode of the shot and receiver views: by shot or by receiver.
public enum Config3 {
	Shot, Receiver
}
