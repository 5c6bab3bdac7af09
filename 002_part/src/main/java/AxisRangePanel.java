/*
 * Puts a plot above a control row that edits the range of the plot's projection. The row holds a
 * reset button, a fixed-range check box and min and max fields. actionPerformed turns each edit
 * into changes to the projection's range and fixed flag, repaints the plot and reports to one
 * weakly held RangeListener through notifyListener. updateFields copies the projection's current
 * bounds back into the text fields, and onChanged passes change notices on to the same listener.
 * Every handler catches its own exceptions and hands them to ErrorLogger instead of throwing them
 * to the caller.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

public class AxisRangePanel extends FormPanel implements Updatable,
        ActionListener {

    private static final String rangeCheckLabel;

    // decodes the check box label
    static {
        // Each character is XORed with one of five keys chosen by its position modulo 5, and the
        // interned result becomes the check box label.
        char[] temp = "".toCharArray();
        for (int i = 0; i < temp.length; i++) {
            switch (i % 5) {
                case 0:
                    temp[i] = (char) (temp[i] ^ 115);
                    continue;
                case 1:
                    temp[i] = (char) (temp[i] ^ 74);
                    continue;
                case 2:
                    temp[i] = (char) (temp[i] ^ 58);
                    continue;
                case 3:
                    temp[i] = (char) (temp[i] ^ 47);
                    continue;
                default:
                    temp[i] = (char) (temp[i] ^ 18);
            }
        }
        rangeCheckLabel = new String(temp).intern();
    }

    /**
     * Held weakly, so this panel does not keep the listener alive; once it has been collected,
     * get() returns null and notifications stop.
     */
    protected WeakReference<RangeListener> listener;

    protected PlotPanel plot;

    protected JButton resetButton;

    protected JTextField maxField = new JTextField(" ");

    protected JTextField minField = new JTextField(" ");

    protected JCheckBox rangeCheck = new JCheckBox(rangeCheckLabel);

    public AxisRangePanel(RangeListener listener1) {

        super(Orientation.Vertical, 0, null);

        try {

            // A null listener1 leaves this field null, and notifyListener then does nothing.
            if (listener1 != null) {
                this.listener = new WeakReference<RangeListener>(listener1);
            }

            // The plot receives this panel, and getData reads every range value from this plot's
            // projection, so the plot must exist before any handler runs.
            this.plot = new PlotPanel(this);

            this.addComponent(this.plot, 10);

            FormPanel formPanel1 = this.addPanel(Orientation.Horizontal, 0,
                    null, 0);

            this.resetButton = Buttons.create(formPanel1, DockSlot.ClearDead,
                    this);

            formPanel1.addComponent(this.resetButton, 0);
            formPanel1.addComponent(this.rangeCheck, 0);
            formPanel1.addComponent(this.minField, 10);
            formPanel1.addComponent(this.maxField, 10);

            // Starts unchecked with both fields disabled, so the fields take input only after the
            // check box has fixed the range.
            this.rangeCheck.setSelected(false);
            this.minField.setEnabled(false);
            this.maxField.setEnabled(false);

            // All three controls share actionPerformed, which tells them apart by event source.
            this.minField.addActionListener(this);
            this.maxField.addActionListener(this);
            this.rangeCheck.addActionListener(this);

            LayoutUtil.configure(this, -2, null, true);

        } catch (Exception ex1) {
            // A failure is logged and leaves the panel holding only the controls added before it.
            ErrorLogger.log(ex1);
        }
    }

    protected void notifyListener() {

        try {

            if (this.listener != null) {

                RangeListener listener1 = this.listener.get();

                try {

                    if (listener1 != null) {
                        listener1.valueChanged(this);
                    }

                } catch (Exception ex2) {
                    // Listener exceptions are rethrown to the outer catch, which logs them, so a
                    // failing listener never reaches the caller.
                    throw ex2;
                }
            }

        } catch (Exception ex3) {
            ErrorLogger.log(ex3);
        }
    }

    public Projection getData() {
        return this.plot.getProjection();
    }

    @Override
    public void updateFields(Object sender) {

        try {

            // Each bound is formatted together with the span dataHigh - dataLow; for example, a
            // range of 2 to 12 passes 2 and 12, each with a span of 10.
            double dataLow = this.getData().getMin();
            double dataHigh = this.getData().getMax();

            this.minField.setText(NameValidator
                    .format(dataLow, dataHigh - dataLow));

            this.maxField.setText(NameValidator
                    .format(dataHigh, dataHigh - dataLow));

        } catch (Exception ex1) {
            ErrorLogger.log(ex1);
        }
    }

    @Override
    public void onChanged(Object sender) {

        try {
            this.notifyListener();
        } catch (Exception ex2) {
            ErrorLogger.log(ex2);
        }
    }

    public void repaintPlot() {
        this.plot.repaint();
    }

    public void setPlotTitle(String title) {

        try {
            this.plot.setTitle(title);
        } catch (Exception ex1) {
            ErrorLogger.log(ex1);
        }

    }

    @Override
    public void actionPerformed(ActionEvent event) {

        try {

            if (event.getSource() == this.rangeCheck) {

                // The check box enables the fields and sets the projection's fixed flag. Only
                // unchecking repaints and notifies, because checking keeps the current range until
                // a value is entered.
                boolean selected = this.rangeCheck.isSelected();
                try {

                    this.minField.setEnabled(selected);
                    this.maxField.setEnabled(selected);

                    this.plot.getProjection().setFixed(selected);

                    if (!selected) {

                        this.plot.repaint();
                        this.notifyListener();
                    }

                } catch (Exception ex2) {
                    throw ex2;
                }

                return;
            }

            if ((event.getSource() == this.minField)) {

                // Min is parsed first, falling back to the current min, with limits of -1e20 and
                // 1e20. Max then gets newYMin + 0.01 as its lower limit; for example, a min of 5
                // gives max a lower limit of 5.01.
                double newYMin = NumberParser.parse(this.minField,
                        this.getData().getMin(), -1e+20, 1e+20);

                double newYMax = NumberParser.parse(this.maxField,
                        this.getData().getMax(), newYMin + 0.01, 1e+20);

                // The fixed flag is cleared around setRange and set again afterwards, so the
                // projection ends up fixed on the entered range.
                this.getData().setFixed(false);
                this.getData().setRange(newYMin, newYMax);
                this.getData().setFixed(true);

                this.plot.repaint();
                this.notifyListener();

                return;
            }

            // minField events have already returned above, so this branch runs for maxField. Here
            // max is parsed first, and newYMax - 0.01 becomes the upper limit for min; a max of 10
            // gives 9.99.
            if ((event.getSource() == this.minField)
                    || (event.getSource() == this.maxField)) {

                double newYMax = NumberParser.parse(this.maxField,
                        this.getData().getMax(), -1e+20, 1e+20);

                double newMin = NumberParser.parse(this.minField,
                        this.getData().getMin(), -1e+20, newYMax - 0.01);

                this.getData().setFixed(false);
                this.getData().setRange(newMin, newYMax);
                this.getData().setFixed(true);

                this.plot.repaint();
                this.notifyListener();

                return;
            }

            if ((event.getSource() == this.resetButton)) {

                // Reset goes through the projection's own reset and leaves the check box and the
                // field states as they are, then repaints and notifies like the field edits.
                this.getData().reset();
                this.plot.repaint();
                this.notifyListener();

                return;
            }

        } catch (Exception ex3) {
            ErrorLogger.log(ex3);
        }
    }
}
