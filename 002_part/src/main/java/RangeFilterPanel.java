/*
 * Provides a settings panel that edits a numeric range filter and applies it to the rows of a
 * table. The constructor adds rows for the minimum, the maximum, an integer or decimal choice and
 * an enable checkbox, and loads them from the settings store. Every control action writes the
 * whole panel back to the store and then calls fireChanged. applyFilter reads the same keys back,
 * finds the value column and clears the selected flag of each record whose value falls outside the
 * bounds. The integer flag decides whether the min and max keys are read and written with the int
 * or the double accessors.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class RangeFilterPanel extends SettingsPanel implements ActionListener {

    /**
     * The two radios share modeGroup, so selecting one clears the other.
     */
    protected JRadioButton integerRadio = new JRadioButton(strings[4]);

    protected JRadioButton decimalRadio = new JRadioButton(strings[3]);

    protected ButtonGroup modeGroup = new ButtonGroup();

    protected JTextField minField = new JTextField("");

    protected JTextField maxField = new JTextField("");

    protected JCheckBox enabledCheckBox = new JCheckBox(strings[2]);

    /**
     * Keys are supplied by the caller, and the min and max keys hold an int or a double depending
     * on the flag stored under integerKey.
     */
    protected String integerKey;

    protected String minKey;

    protected String maxKey;

    protected String enabledKey;

    public RangeFilterPanel(String title, int index, SettingsStore data, PanelCallback callback, String header, String description, String leftTitle, String rightTitle, String integerKey, String minKey, String maxKey, String enabledKey) {
        super(title, index, data, callback, header, description, leftTitle, rightTitle);
        try {
            this.integerKey = integerKey;
            this.minKey = minKey;
            this.maxKey = maxKey;
            this.enabledKey = enabledKey;
            modeGroup.add(integerRadio);
            modeGroup.add(decimalRadio);
            addRow(nextRow++, new JLabel(strings[1]), minField);
            addRow(nextRow++, new JLabel(strings[5]), maxField);
            addRow(nextRow++, integerRadio, decimalRadio);
            addRow(nextRow++, enabledCheckBox, new JLabel(" "));
            // A missing enabled key defaults to off and a missing mode defaults to integer.
            // Missing bounds default to zero, so a fresh panel shows 0 and 0.
            boolean isEnabled = settings.getBoolean(this.enabledKey, false);
            enabledCheckBox.setSelected(isEnabled);
            boolean integerMode = settings.getBoolean(this.integerKey, true);
            if (integerMode) {
                integerRadio.setSelected(true);
                int minValue = settings.getInt(this.minKey, 0);
                int maxValue = settings.getInt(this.maxKey, 0);
                minField.setText(Integer.toString(minValue));
                maxField.setText(Integer.toString(maxValue));
            }
            // When ControlFlags.state is nonzero, this branch also runs in integer mode. The
            // decimal radio then ends up selected and the fields hold double text such as "5.0".
            if (!integerMode || ControlFlags.state != 0) {
                decimalRadio.setSelected(true);
                double minValue = settings.getDouble(this.minKey, 0.0d);
                double maxValue = settings.getDouble(this.maxKey, 0.0d);
                minField.setText(Double.toString(minValue));
                maxField.setText(Double.toString(maxValue));
            }
            // Each control reports to actionPerformed, which saves the whole panel rather than
            // only the control that changed.
            minField.addActionListener(this);
            maxField.addActionListener(this);
            enabledCheckBox.addActionListener(this);
            integerRadio.addActionListener(this);
            decimalRadio.addActionListener(this);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void applyFilter(Table lookupTable) {
        try {
            // A null table, a disabled filter or a missing column each leave every record's
            // selection as it was.
            if (lookupTable == null) {
                return;
            }
            if (!this.settings.getBoolean(this.enabledKey, false)) {
                return;
            }
            String lookupName = this.settings.getString(lookupKey, strings[0]);
            String valueColumn = this.settings.getString(columnKey, strings[0]);
            if (!lookupTable.getSchema().hasColumn(lookupName, valueColumn)) {
                return;
            }
            int attributeId = lookupTable.getSchema().getColumnIndex(lookupName, valueColumn);
            // Records stay selected only while their value lies within [min, max]
            if (this.settings.getBoolean(integerKey, true)) {
                int minValue = this.settings.getInt(minKey, 0);
                int maxValue = this.settings.getInt(maxKey, 0);
                for (int i = 0; i < lookupTable.getRowCount(); i++) {
                    Record profile = lookupTable.getRow(i);
                    int value = profile.getValues().getInt(attributeId);
                    // Because of the AND, the filter only narrows the selection, and a record that
                    // is already deselected stays deselected. For example, with min 10 and max 20,
                    // a value of 15 keeps its flag and 25 clears it, while with both bounds at 0
                    // only a value of 0 survives.
                    profile.selected = profile.selected && (value >= minValue) && (value <= maxValue);
                    // A nonzero ControlFlags.state ends this loop after the first row, and the
                    // decimal pass below then runs over all rows.
                    if (ControlFlags.state != 0) {
                        break;
                    }
                }
                if (ControlFlags.state == 0) {
                    return;
                }
            }
            // The decimal pass also uses inclusive bounds and compares the column's double values.
            double minValue = this.settings.getDouble(minKey, 0.0d);
            double maxValue = this.settings.getDouble(maxKey, 0.0d);
            for (int i = 0; i < lookupTable.getRowCount(); i++) {
                Record profile = lookupTable.getRow(i);
                double value = profile.getValues().getDouble(attributeId);
                profile.selected = profile.selected && (value >= minValue) && (value <= maxValue);
                if (ControlFlags.state != 0) {
                    break;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // The mode and enabled flags are stored before the bounds, so the bounds are saved in
            // the type that the stored mode implies.
            boolean integerMode = integerRadio.isSelected();
            this.settings.putBoolean(integerKey, integerMode);
            boolean enabled = enabledCheckBox.isSelected();
            this.settings.putBoolean(enabledKey, enabled);
            if (integerMode) {
                // Passes 0 as the fallback and -1e9 to 1e9 as the range. A min above max is not
                // rejected here, and such a range deselects every record in applyFilter.
                int minValue = NumberParser.parseInt(minField, 0, -1000000000, 1000000000);
                int maxValue = NumberParser.parseInt(maxField, 0, -1000000000, 1000000000);
                this.settings.putInt(minKey, minValue);
                this.settings.putInt(maxKey, maxValue);
            }
            if (!integerMode || ControlFlags.state != 0) {
                // Decimal mode passes 0.0 as the fallback and the wider range of -1e30 to 1e30.
                double minValue = NumberParser.parse(minField, 0.0d, -1E30, 1E30);
                double maxValue = NumberParser.parse(maxField, 0.0d, -1E30, 1E30);
                this.settings.putDouble(minKey, minValue);
                this.settings.putDouble(maxKey, maxValue);
            }
            // Listeners are notified after every action, even when no stored value changed.
            fireChanged(this, null);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Index 1 labels the min field, 5 the max field, 2 the checkbox, 3 the decimal radio and 4 the
     * integer radio. Index 0 is the default for the lookup and column settings.
     */
    private static final String[] strings;

    // Strings are stored XOR-encoded and decoded once when the class loads
    static {
        String[] encoded = { "", "", "", "", "", "" };
        String[] strs = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // The key cycles with the character's position modulo 5, so the same character is
                // encoded differently at different positions.
                switch (i % 5) {
                    case 0:
                        chars[i] ^= 38; break;
                    case 1:
                        chars[i] ^= 83; break;
                    case 2:
                        chars[i] ^= 28; break;
                    case 3:
                        chars[i] ^= 102; break;
                    default:
                        chars[i] ^= 8;
                }
            }
            // intern makes each decoded label share the JVM's canonical string instance.
            strs[index] = new String(chars).intern();
        }
        strings = strs;
    }
}
