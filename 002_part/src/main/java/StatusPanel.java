/*
 * A vertical panel with a mode selector above two status indicators, each headed by a blue label
 * whose font size is adjusted through LayoutUtil. The selector is given four option labels taken
 * from the string table. isFirstMode and isSecondMode report selector positions 1 and 2, so
 * positions 0 and 3 make both false. Both indicators are created before the layout's try block, so
 * they exist even if building the layout fails.
 */
import java.awt.Color;

import javax.swing.JLabel;

public class StatusPanel extends FormPanel {

	/**
	 * Position 1 only, so this and isSecondMode are never true together.
	 */
	public boolean isFirstMode() {
		return modeSelector.getSelectedIndex() == 1;
	}

	public boolean isSecondMode() {
		return modeSelector.getSelectedIndex() == 2;
	}

	/**
	 * Stores the listener, replacing any earlier one.
	 */
	public void setListener(StatusListener recordlistener) {
		try {
			listener = recordlistener;
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public StatusPanel() {
		super(Orientation.Vertical, 0, null);
		firstIndicator = new StatusIndicator(this);
		secondIndicator = new StatusIndicator(this);
		try {
			modeSelector = new ModeSelector(
					Orientation.Vertical, strings[0], strings[3],
					strings[2], strings[1]);
			
			addComponent(modeSelector, 0);

			// The first heading uses table entry 5 and sits above firstIndicator; entry 4 heads
			// secondIndicator.
			JLabel label = new JLabel(strings[5]);
			LayoutUtil.adjustFontSize(label, 3);
			label.setForeground(Color.blue);
			addComponent(label, 0);

			addComponent(firstIndicator, 10);

			JLabel label1 = new JLabel(strings[4]);
			LayoutUtil.adjustFontSize(label1, 3);
			label1.setForeground(Color.blue);
			addComponent(label1, 0);
			addComponent(secondIndicator, 10);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	protected StatusIndicator firstIndicator;
	protected StatusIndicator secondIndicator;
	protected ModeSelector modeSelector;
	protected StatusListener listener;
	private static final String[] strings;
	// Decodes the class's string table.
	static {
		String work[] = new String[6];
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
							k1 = 118;
							break;

						case 1:
							k1 = 75;
							break;

						case 2:
							k1 = 38;
							break;

						case 3:
							k1 = 103;
							break;

						default:
							k1 = 62;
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
				tmp = "";
				parts = work;
				k = 2;
				initial = 1;
				break;

			case 1:
				parts[k] = s;
				tmp = "";
				parts = work;
				k = 3;
				initial = 2;
				break;

			case 2:
				parts[k] = s;
				tmp = "";
				parts = work;
				k = 4;
				initial = 3;
				break;

			case 3:
				parts[k] = s;
				tmp = "";
				parts = work;
				k = 5;
				initial = 4;
				break;

			case 4:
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
