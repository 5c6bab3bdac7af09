// Counts the picks of a shot by kind: status 1 = hodographic pick, status 2 = line pick.
public class PickCounter {

	public static int countHodographicPicks(Table shot) {
		return count(shot, 1);
	}

	public static int countLinePicks(Table shot) {
		return count(shot, 2);
	}

	protected static int count(Table shot, int status) {
		int n = 0;
		for (int row = 0; row < shot.getRowCount(); row++) {
			// The status must equal the kind exactly, so a status such as 3 is counted by neither
			// method.
			if (shot.getRow(row).getPick().status == status) {
				n++;
			}
		}
		return n;
	}
}
