/*
 * Lets the user pick a data table and three of its columns, flag the choice as selected, and
 * switch the whole selection on or off, then packs the choice into a ResultItem on request. The
 * constructor lays out two check boxes, a table selector with a refresh button, and a grid of
 * three column selectors, subscribes to their notifiers, and fills them through loadItems.
 * Choosing a table makes updateSelectors refill the column lists. Toggling either check box or
 * changing the third selector fires this panel's own Notifier, so listeners can call buildResult
 * again. Table and column names come from the DataService held by ProjectContext.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class SelectionPanel extends FormPanel implements ActionListener, ValueListener {
    /**
     * Listeners registered here receive this panel as source and null as arguments.
     */
    protected Notifier notifier = new Notifier();

    protected JCheckBox enabledBox = new JCheckBox(strings[3]);
    protected JCheckBox selectedBox = new JCheckBox(strings[2]);
    protected JCheckBox sharedBox = new JCheckBox(strings[3]);

    protected SelectionComboBox listSelector = new SelectionComboBox();
    protected JButton refreshButton;

    protected SelectionComboBox firstSelector = new SelectionComboBox();
    protected SelectionComboBox secondSelector = new SelectionComboBox();
    protected SelectionComboBox thirdSelector = new SelectionComboBox();

    /**
     * One ResultItem is reused: each successful buildResult overwrites its fields and returns this
     * same instance.
     */
    protected ResultItem result = new ResultItem();


    public Notifier getNotifier() {
        return notifier;
    }

    public SelectionPanel() {
        // Vertical layout: the enabled and selected boxes come first, then the table picker panel,
        // then the column grid.
        super(Orientation.Vertical, 0, null);

        try {
            this.addComponent(enabledBox,0);
            this.addComponent(selectedBox,0);

            selectedBox.addActionListener(this);
            enabledBox.addActionListener(this);

            FormPanel panel = addPanel(0, strings[6],0);

            panel.addComponent(listSelector,0);
            refreshButton = panel.addButton(strings[4], this,0);

            GridPanel row = this.addGrid(0, strings[1], 0);
            row.addRow2(0, new JLabel(""), firstSelector);
            row.addRow2(1, new JLabel(""), secondSelector);
            row.addRow2(2, new JLabel(strings[5]), thirdSelector);

            firstSelector.getNotifier().addListener(this);
            secondSelector.getNotifier().addListener(this);
            thirdSelector.getNotifier().addListener(this);

            listSelector.getNotifier().addListener(this);

            // loadItems runs last, so every listener is registered before the lists are filled.
            loadItems();
        } catch (Exception exc) {
            ErrorLogger.log(exc);
        }
    }

    /**
     * Returns null when the enabled box is unchecked or when any step throws. Otherwise it queries
     * the chosen table through the DataService with a label formatted from strings[0] and the
     * table name, then stores the table, the three column names and the selected flag in result.
     */
    public ResultItem buildResult() {
        try
        {
            if(!this.isEnabledBoxChecked())
            {
                return null;
            }

            String l = listSelector.getSelectedValue();
            String f = firstSelector.getSelectedValue();
            String s = secondSelector.getSelectedValue();
            String t = thirdSelector.getSelectedValue();

            String label = String.format(strings[0],l);

            DataService service = ProjectContext.getInstance().getDataService();

            DataTable table = service.query(
                l,
                label,
                Labels.DEFAULT
            );

            result.setTable(table);
            result.setFirstValue(f);
            result.setSecondValue(s);
            result.setThirdValue(t);

            result.selected = isSelectedBox();

            // Line size and marker style are set on every call, replacing any values a caller put
            // on the shared result.
            result.lineSize = 13;
            result.markerStyle = MarkerStyle.FilledOval;

        } catch(Exception exc)
        {
            ErrorLogger.log(exc);
            return null;
        }

        return result;
    }

    public boolean isSelectedBox()
    {
        try
        {
            return this.selectedBox.isSelected();
        } catch(Exception exc)
        {
            ErrorLogger.log(exc);
            return false;
        }
    }

    /**
     * A failure while reading the box counts as unchecked.
     */
    public boolean isEnabledBoxChecked()
    {
        try
        {
            if(!enabledBox.isSelected())
            {
                return false;
            }

        } catch(Exception exc)
        {
            ErrorLogger.log(exc);
            return false;
        }
        return true;
    }

    /**
     * If reading the selector throws, a fixed entry of the strings table is returned.
     */
    public String getThirdValue()
    {
        try
        {
            return thirdSelector.getSelectedValue();
        } catch(Exception exc)
        {
            ErrorLogger.log(exc);
            return strings[7];
        }
    }

    protected void loadItems() {
        try {
            DataService data = ProjectContext.getInstance().getDataService();

            ArrayList<String> items = data.getTableNames();

            // With no tables the enabled box is disabled and cleared, so buildResult then returns
            // null; with at least one table it is enabled and keeps its checked state.
            this.enabledBox.setEnabled(items.size() >= 1);
            if(items.size() < 1)
            {
                this.enabledBox.setSelected(false);
            }

            listSelector.setItems(items);

            // The column lists are refreshed directly here, so they match the newly loaded table
            // list.
            updateSelectors();
        } catch (Exception exc) {
            ErrorLogger.log(exc);
        }
    }

    protected void updateSelectors() {
        try {
            DataService data = ProjectContext.getInstance().getDataService();

            // Table names are fetched again rather than passed in; with none, all three selectors
            // are emptied and no column query is made.
            if(data.getTableNames().size() < 1)
            {
                firstSelector.setItems(new ArrayList<String>());
                secondSelector.setItems(new ArrayList<String>());
                thirdSelector.setItems(new ArrayList<String>());
                return;
            }

            String l = listSelector.getSelectedValue();

            // All three selectors receive the same column list for the currently selected table.
            ArrayList<String> msgs = data.getColumnNames(l);

            firstSelector.setItems(msgs);
            secondSelector.setItems(msgs);
            thirdSelector.setItems(msgs);
        } catch (Exception exc) {
            ErrorLogger.log(exc);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            if (e.getSource() == refreshButton) {
                loadItems();
                return;
            }

            if(e.getSource() == selectedBox)
            {
                notifier.notifyListeners(this, null);
                return;
            }

            if(e.getSource() != enabledBox)
            {
                return;
            }

            notifier.notifyListeners(this, null);

        } catch (Exception exc) {
            ErrorLogger.log(exc);
        }
    }

    /**
     * A table change refills the column lists. Only a change of the third selector is passed on to
     * this panel's listeners; changes of the first and second selectors arrive here but send no
     * notification.
     */
    public void onChanged(Object source, Object args) {
        try {
            if (source == listSelector) {
                updateSelectors();
                return;
            }

            if(source != thirdSelector)
            {
                return;
            }

            notifier.notifyListeners(this, null);
        } catch (Exception exc) {
            ErrorLogger.log(exc);
        }
    }


    /**
     * Built during class initialization, so the field initializers above can already use its
     * entries.
     */
    private static final String strings[] = decode(new String[]
            {
                    "", "", "", "", "", "", "", ""
            });

    // Each character is XOR-ed with a five-step repeating key.
    private static String[] decode(String[] encoded) {
        // Same scheme as in ProjectDialog but with its own five keys: each character is XOR-ed
        // with the key for its position modulo 5, and each result is interned.
        String[] decoded = new String[encoded.length];

        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();

            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 47;
                        break;
                    case 1:
                        key = 118;
                        break;
                    case 2:
                        key = 6;
                        break;
                    case 3:
                        key = 61;
                        break;
                    default:
                        key = 41;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }

            decoded[n] = new String(chars).intern();
        }

        return decoded;
    }


}
