/**
 * Validates a feature and records whether the project's settings call for an inside or an outside
 * containment check. The constructor throws on an invalid feature or one with a nonzero error
 * code, logging each exception before rethrowing it. When the feature's name still equals its
 * default name, ignoring case, its geometry and containment are registered with LayerLoader under
 * the first label name. inside and outside are never both true, and both are false while the
 * project settings are disabled.
 */
public class BoundaryChecker {


	public BoundaryChecker(Feature f) throws Exception {
		// The buffer is created before validation begins.
		buffer = new PolyModel();
		try {
			ProjectContext app = ProjectContext.getInstance();
			source = f;
			if (!source.valid)
				throw new Exception(strings[0]);
			if (source.errorCode != 0)
				throw new Exception(strings[1]);
			inside = app.getProjectSettings().enabled
					&& f.containment == Containment.Inside;
			outside = app.getProjectSettings().enabled
					&& f.containment == Containment.Outside;
			if (source.name.equalsIgnoreCase(source.defaultName))
				LayerLoader.register(Labels.getName(0), source.geometry,
						f.containment);
		} catch (Exception e) {
			ErrorLogger.log(e);
			throw e;
		}
	}

	protected Feature source;
	protected PolyModel buffer;
	protected boolean inside;
	protected boolean outside;
	private static final String[] strings;
	// Decodes the class's string table.
	static {
		String work[] = new String[2];
		String parts[] = work;
		int k = 0;
		int initial = -1;
		String tmp = "";
		outer: do {
			int index = initial;
			char chars[] = tmp.toCharArray();
			int i = chars.length;
			int j = 0;
			int length = i;
			char parts2[] = chars;
			boolean flag = i != 1;
			while (true) {
				if (!flag) {
					char myChars[] = parts2;
					int i1 = j;
					do {
						char charOfString = myChars[i1];
						int k1;
						switch (j % 5) {
						case 0:
							k1 = 7;
							break;

						case 1:
							k1 = 66;
							break;

						case 2:
							k1 = 2;
							break;

						case 3:
							k1 = 107;
							break;

						default:
							k1 = 125;
							break;
						}
						myChars[i1] = (char) (charOfString ^ k1);
						j++;
						if (length != 0) {
							break;
						}
						myChars = parts2;
						i1 = i;
					} while (true);
					flag = true;
					continue;
				}
				if (length <= j)
					break;
				flag = false;
			}
			String s = (new String(parts2)).intern();
			switch (index) {
			case 0:
				parts[k] = s;
				strings = work;
				break outer;

			default:
				parts[k] = s;
				tmp = "";
				parts = work;
				k = 1;
				initial = 0;
				break;
			}
		} while (true);
	}
}
