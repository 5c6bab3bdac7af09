/*
 * Shows a combo box of layer choices and a status line, and writes the chosen entry into a shared
 * LayerChoice. refresh rebuilds the list from state.count, one fixed entry first and then three
 * entries per layer, and reselects the entry whose label matches selectedValue. applyChanges maps
 * the selected index back to the kind flags and layer number of the LayerChoice. updateStatusLabel
 * runs applyChanges and picks a message from those flags. Item events reach updateStatusLabel only
 * while suppressEvents is false, and refresh clears it once its rebuild is done.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class LayerChoicePanel extends FormPanel implements ItemListener, Refreshable {

    /**
     * Shared with the caller; applyChanges writes into it on every status update, so the caller
     * sees the selection without a separate apply step.
     */
    protected LayerChoice state;

    protected JComboBox<String> optionCombo = new JComboBox<>();

    /**
     * Starts true so events fired while the constructor fills the combo are ignored; refresh sets
     * it to false once the list is rebuilt.
     */
    protected boolean suppressEvents = true;

    protected JLabel statusLabel = new JLabel();

    /**
     * Label to reselect at the next refresh, compared without regard to case against each layer's
     * labels; setSelectedValue never leaves it null.
     */
    protected String selectedValue = "";

    public LayerChoicePanel(LayerChoice state) {
        super(Orientation.Vertical, 3, null);
        try {
            this.state = state;
            addGap(10);
            FormPanel topRow = addPanel(Orientation.Horizontal, 3, null, 0);
            topRow.addComponent(new JLabel(strings[0]), 0);
            topRow.addComponent(optionCombo, 10);
            optionCombo.addItemListener(this);
            addGap(10);
            addComponent(statusLabel, 0);
            // refresh fills the combo and restores the selection before events are turned on.
            refresh();
            optionCombo.addItemListener(this);
            addGap(10);
            updateStatusLabel();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void refresh() {
        try {
            // Set before removeAllItems and addItem, which fire item events; without it each call
            // would run updateStatusLabel and applyChanges against a half-built list.
            suppressEvents = true;
            optionCombo.removeAllItems();
            optionCombo.addItem(strings[4]);
            optionCombo.setSelectedIndex(0);
            // Layer entries are added only when the label of layer 0 is usable; otherwise the
            // combo keeps just the fixed first entry.
            if (TextUtil.isUsable(Labels.primaryLabel(0), true, true)) {
                for (int i = 1; i <= state.count; i++) {
                    // Each layer adds three entries at indexes 1+3(i-1), 2+3(i-1) and 3+3(i-1),
                    // which applyChanges decodes as primary, secondary and tertiary; changing this
                    // order means changing both methods.
                    optionCombo.addItem(String.format(strings[3], i));
                    optionCombo.addItem(String.format(strings[1], i));
                    optionCombo.addItem(String.format(strings[2], i));
                    // When GuardFlags.state is nonzero only layer 1 is listed.
                    if (GuardFlags.state != 0) {
                        break;
                    }
                }
                for (int i = 1; i <= state.count; i++) {
                    // Later matches overwrite earlier ones, so the highest matching layer wins;
                    // for example, a value that matches secondaryLabel(2) selects index 2 + 3 = 5.
                    if (selectedValue.equalsIgnoreCase(Labels.primaryLabel(i))) {
                        optionCombo.setSelectedIndex(1 + 3 * (i - 1));
                    }
                    if (selectedValue.equalsIgnoreCase(Labels.secondaryLabel(i))) {
                        optionCombo.setSelectedIndex(2 + 3 * (i - 1));
                    }
                    if (selectedValue.equalsIgnoreCase(Labels.tertiaryLabel(i))) {
                        optionCombo.setSelectedIndex(3 + 3 * (i - 1));
                    }
                    if (GuardFlags.state != 0) {
                        break;
                    }
                }
            }
            // Events are turned on only after the selection is restored, so the single
            // updateStatusLabel call below sees the final selection.
            suppressEvents = false;
            updateStatusLabel();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected void updateStatusLabel() {
        try {
            // applyChanges runs first so the flags below describe the current selection and not
            // the previous one.
            applyChanges();
            String message = strings[9];
            if (state.secondary) {
                message = strings[8];
            }
            if (state.tertiary) {
                message = strings[5];
            }
            // Checked last, so a primary choice takes precedence; index 0 gives primary with
            // number 0, which shows strings[6].
            if (state.primary) {
                if (state.number >= 1) {
                    message = strings[7];
                }
                if (state.number < 1 || GuardFlags.state != 0) {
                    message = strings[6];
                }
            }
            statusLabel.setText(message);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void setSelectedValue(String value) {
        try {
            // Takes effect only at the next refresh, which reselects the matching entry.
            selectedValue = value;
            if (selectedValue == null) {
                selectedValue = "";
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        try {
            if (suppressEvents) {
                return;
            }
            updateStatusLabel();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public Notifier getNotifier() {
        return null;
    }

    @Override
    public boolean isInputValid() {
        return true;
    }

    @Override
    public void applyChanges() {
        try {
            // Holds null when the combo has no selection.
            state.selectedText = (String) optionCombo.getSelectedItem();
            state.tertiary = false;
            state.primary = false;
            state.secondary = false;
            int selectedIndex = optionCombo.getSelectedIndex();
            // Every numbered entry occupies three consecutive options after the first one
            if (selectedIndex >= 1) {
                // Example: index 5 gives offset 4, so 4 % 3 = 1 marks secondary and number = 1 + 4
                // / 3 = 2.
                int offset = selectedIndex - 1;
                state.primary = (offset % 3) == 0;
                state.secondary = (offset % 3) == 1;
                state.tertiary = (offset % 3) == 2;
                state.number = 1 + (offset / 3);
                // With GuardFlags.state nonzero the fallback below runs even for a layer entry.
                if (GuardFlags.state == 0) {
                    return;
                }
            }
            // Reached for index 0 (the fixed entry), for -1 (nothing selected) and when the guard
            // flag is set; the choice becomes primary with number 0.
            state.primary = true;
            state.number = 0;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void reset() {
    }

    private static final String[] strings;

    // Strings are stored XOR-encoded and decoded once when the class loads
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        String[] strs = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // Each character is XORed with one of five values, chosen by its position modulo
                // 5.
                switch (i % 5) {
                    case 0:
                        chars[i] ^= 102; break;
                    case 1:
                        chars[i] ^= 109; break;
                    case 2:
                        chars[i] ^= 26; break;
                    case 3:
                        chars[i] ^= 57; break;
                    default:
                        chars[i] ^= 104;
                }
            }
            // Interned, so equal texts share a single instance.
            strs[index] = new String(chars).intern();
        }
        strings = strs;
    }
}
