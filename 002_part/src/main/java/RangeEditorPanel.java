/*
 * Edits a lower/upper range held by the projection of an embedded PlotPanel and reports changes to
 * one optional RangeListener. A checkbox switches the two text fields and the projection's fixed
 * state on or off. Pressing Enter in a field parses both values, sets the range, repaints and
 * notifies. The reset button resets the projection. getModel reads through plot, so plot must
 * exist before it is used.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * <p>Title: RangeEditorPanel  </p>
 */
public class RangeEditorPanel extends FormPanel implements Updatable, ActionListener {

    private static final String[] strings = decode(new String[]{
    	"#u;_jk", "4nN(\"ot|", "#qO?;bol", "0o\":}zf("});

    /**
     * Held weakly so this panel does not keep the listener reachable. notifyListener skips both an
     * unset reference and a cleared one.
     */
    protected WeakReference<RangeListener> listener;
    protected PlotPanel plot;

    public static int count = 0;

    protected JLabel label;
    protected JButton resetButton;

    /** 文本框 */
    protected JTextField upperField = new JTextField(" ");
    protected JTextField lowerField = new JTextField(" ");

    /** 复选框 */
    protected JCheckBox enableBox = new JCheckBox(strings[1]);

    /**
     * 按位异或还原字符串表
     * @param encoded String[]
     * @return String[]
     */
    private static String[] decode(String[] encoded) {
        // Character i is XORed with key[i % 5], and each string is replaced in place in the array.
        int[] key = {38, 33, 118, 33, 57};
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ key[i % 5]);
            }
            encoded[n] = new String(chars).intern();
        }
        return encoded;
    }

	/**
     * 构造函数，初始化 RangeEditorPanel
	 * @param changeListener RangeListener
	 */
    public RangeEditorPanel(RangeListener changeListener) {
        super(Orientation.Vertical, 0, null);

		try {
			if (changeListener != null) {
				this.listener = new WeakReference<RangeListener>(
						changeListener);
			}

			this.label = addLabel("", 0, 0);

			this.label.setBorder(BorderFactory.createRaisedBevelBorder());
			this.label.setForeground(Color.blue);

			addComponent(enableBox, 0);

			GridPanel row = this.addGrid(0, 0);

			row.addRow2(0, new JLabel(strings[3]), lowerField);
			row.addRow2(1, new JLabel(strings[2]), upperField);

			// The panel starts unfixed, with both fields disabled until the checkbox is ticked.
			enableBox.setSelected(false);
			lowerField.setEnabled(false);
			upperField.setEnabled(false);

			lowerField.addActionListener(this);
			upperField.addActionListener(this);
			enableBox.addActionListener(this);

			// Created after the fields, so getModel, which reads this plot's projection, must not
			// be called before this line.
			plot = new PlotPanel(this);

			addComponent(plot, 10);

			this.resetButton = addButton(strings[0], this, 0);

			LayoutUtil.configure(this, -2, null, true);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}

    }

    /**
     * 实现更新方法
     * @param obj Object
     */
    @Override
    public void updateFields(Object obj) {
		try {
			double lower = getModel().getMin();
			double upper = getModel().getMax();

			// Both fields are formatted with the span upper - lower as second argument. For
			// example, min 2 and max 12 pass 10 to each call.
			lowerField.setText(NameValidator.format(lower, upper - lower));
			upperField.setText(NameValidator.format(upper, upper - lower));
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
    }

    /**
     * 实现变更通知方法
     * @param obj Object
     */
    @Override
    public void onChanged(Object obj) {
		try {
			notifyListener();
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
    }

    /**
     * 更新视图
     */
    public void repaintPlot() {
    	plot.repaint();
    }

    /**
     * 设置面板的标签
     * @param str String
     */
    public void setLabel(String str) {
		try {
			if (str == null) {
				label.setText("");
			} else {
				label.setText(str);
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
    }

    /**
     * 提示监听器发生更新
     */
    protected void notifyListener() {
		try {
			if (listener != null) {
				RangeListener changelistener = listener.get();
				if (changelistener != null) {
					changelistener.valueChanged(this);
				}
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
    }

    /**
     * 返回数据模型
     * @return Projection
     */
    public Projection getModel() {
        return plot.getProjection();
    }


    /**
     * 响应事件
     * @param actionEvent ActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
		try {
			if (actionEvent.getSource() == enableBox) {
				boolean enabled = enableBox.isSelected();
				lowerField.setEnabled(enabled);
				upperField.setEnabled(enabled);
				// The projection's fixed flag follows the checkbox. Only when it is unticked is
				// the plot repainted and the listener told.
				plot.getProjection().setFixed(enabled);

				if (!enabled) {
					plot.repaint();
					notifyListener();
				}
			} else if (actionEvent.getSource() == lowerField) {
				// Lower is parsed first, with the current minimum as fallback argument. Upper is
				// then parsed with dLow + 0.01 as its lower limit argument. For example, entering
				// lower 5 gives upper a limit of 5.01.
				double dLow = NumberParser.parse(lowerField,
						getModel().getMin(), -1E20, 1E20);
				double dHi = NumberParser.parse(upperField, getModel()
						.getMax(), dLow + 0.01, 1E20);

				// Fixing is turned off around setRange and back on afterwards, so a manual entry
				// always leaves the projection fixed.
				getModel().setFixed(false);
				getModel().setRange(dLow, dHi);
				getModel().setFixed(true);
				plot.repaint();
				notifyListener();
			} else if (actionEvent.getSource() == lowerField
					|| actionEvent.getSource() == upperField) {
				// Here upper is parsed first and lower gets dHi - 0.01 as its upper limit
				// argument. For example, upper 8 gives lower a limit of 7.99.
				double dHi = NumberParser.parse(upperField,
						getModel().getMax(), -1E20, 1E20);
				double dLow = NumberParser.parse(lowerField, getModel().getMin(),
						-1E20, dHi - 0.01);

				getModel().setFixed(false);
				getModel().setRange(dLow, dHi);
				getModel().setFixed(true);
				plot.repaint();
				notifyListener();
			} else if (actionEvent.getSource() == resetButton) {
				// The reset goes to the projection, followed by the same repaint and notify as the
				// other actions.
				getModel().reset();
				plot.repaint();
				notifyListener();
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
    }


}
