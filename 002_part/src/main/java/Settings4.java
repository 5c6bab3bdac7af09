public class Settings4 {
	public static boolean enabled;
	public static boolean testMode;
}
