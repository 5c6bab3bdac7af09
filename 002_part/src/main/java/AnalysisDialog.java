import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Dialog that fills a target field of a table from the nearest values of a layer
 *
 */
public class AnalysisDialog extends JDialog implements ValueListener, ActionListener {

    // encoded texts, decoded once when the class loads
    private static final String[] strings;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    /**
     * Reverses the xor encoding of a text
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int mask;
            switch (k % 5) {
                case 0:
                    mask = 42;
                    break;
                case 1:
                    mask = 80;
                    break;
                case 2:
                    mask = 20;
                    break;
                case 3:
                    mask = 104;
                    break;
                default:
                    mask = 62;
                    break;
            }
            chars[k] = (char) (chars[k] ^ mask);
        }
        return new String(chars).intern();
    }

    protected String mode;

    // application context
    protected ProjectContext context;

    // data table displayed in the dialog
    protected DataTable table;

    protected boolean twoWay;

    protected int sortIndex;
    protected boolean simple;
    protected int fieldIndex;

    // dialog buttons
    protected JButton okButton = new JButton(strings[3]);
    protected JButton cancelButton = new JButton(strings[10]);

    // selection combos
    protected SelectionComboBox primaryBox = new SelectionComboBox();
    protected SelectionComboBox resultBox = new SelectionComboBox();
    protected SelectionComboBox xBox = new SelectionComboBox();
    protected SelectionComboBox yBox = new SelectionComboBox();
    protected SelectionComboBox zBox = new SelectionComboBox();

    // invert order check box
    protected JCheckBox invertCheck = new JCheckBox(strings[12]);

    // target
    protected SelectionComboBox targetBox = new SelectionComboBox();

    /**
     * AnalysisDialog constructor
     *
     * @param m
     */
    public AnalysisDialog(String m) {
        try {

            // set mode
            mode = m;

            // application context instance
            context = ProjectContext.getInstance();

            // set layout
            getContentPane().setLayout(new BorderLayout());

            // create main panel
            FormPanel panel = new FormPanel(Orientation.Vertical, 3, null);

            // create header and target dropdowns
            try {

                // populate table object
                if (mode.equalsIgnoreCase(strings[8]))
                    table = context.getPrimaryTable();
            }
            catch (Exception ex) {
                throw ex;
            }

            try {
                if (mode.equalsIgnoreCase(strings[14]))
                    table = context.getSecondaryTable();
            }
            catch (Exception ex) {
                throw ex;
            }

            // add controls and related labels
            panel.addPanel(Orientation.Vertical,3,strings[4],0).addComponent(targetBox,0);

            // populate targets
            targetBox.setItems(table.getColumnNames());

            // check settings
            simple = table.hasColumn(strings[0]);
            twoWay = table.hasColumn(strings[5]);

            // create source panel
            GridPanel sourcePanel = panel.addGrid(3,strings[17],0);

            int i = 0;
            try {
                sourcePanel.addRow2(i++,new JLabel(strings[18]), primaryBox);
                sourcePanel.addRow2(i++,new JLabel(strings[9]),xBox);
                if (!twoWay) {
                    sourcePanel.addRow2(i++, new JLabel(strings[11]),yBox);
                }
            }
            catch (Exception ex) {
                throw ex;
            }

            try {
                if (!simple) {
                    sourcePanel.addRow2(i++, new JLabel(strings[6]), zBox);
                    sourcePanel.addRow2(i++, new JLabel(" "), invertCheck);
                    invertCheck.addActionListener(this);
                }
            }
            catch (Exception ex) {
                throw ex;
            }

            sourcePanel.addRow2(i++,new JLabel(strings[16]), resultBox);

            // add change handler
            primaryBox.getNotifier().addListener(this);

            // populate layers
            primaryBox.setItems(context.getDataService().getTableNames());

            // layer was already selected
            String l = primaryBox.getSelectedValue();

            // fill related properties
            context.getDataService().getColumnNames(l);

            // create button panel
            FormPanel buttonPanel = new FormPanel(Orientation.Horizontal, 3, null);
            buttonPanel.addGap(10);
            buttonPanel.addComponent(cancelButton, 0);
            buttonPanel.addComponent(okButton, 0);
            buttonPanel.addGap(10);

            cancelButton.addActionListener(this);
            okButton.addActionListener(this);

            // add components
            getContentPane().add(panel, strings[15]);
            getContentPane().add(buttonPanel, strings[7]);

            // set properties
            setModalityType(ModalityType.APPLICATION_MODAL);
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            pack();
            setSize(getSize().width + 200, getSize().height);
            setTitle(strings[13]);
            setLocationRelativeTo(null);

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Show properties dialog
     */
    public void showDialog() {
        try {

            try {

                // wire model
                primaryBox.setItems(context.getDataService().getTableNames());

                // reload data for selected layer
                reloadData();

            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }

            // show gui
            setVisible(true);
            // set default focus
            requestFocus();

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Reload layer properties
     */
    protected void reloadData() {
        try {

            // get reference to selected layer
            String l = primaryBox.getSelectedValue();

            // fields of the selected layer
            ArrayList<String> items = context.getDataService().getColumnNames(l);

            // wire data to combos
            resultBox.setItems(items);
            yBox.setItems(items);
            xBox.setItems(items);
            zBox.setItems(items);

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Data service accessor
     *
     * @return
     */
    protected DataService getStore() {
        try {
            return ProjectContext.getInstance()
                    .getDataService();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            return null;
        }
    }


    @Override
    public void onChanged(Object sender, Object model) {
        try {

            // check sender
            if (sender != primaryBox)
                return;

            // reload lists
            reloadData();

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Fill the target field from the nearest (x) neighbor
     *
     * @return
     */
    protected boolean fillFromNearestX() {
        int breakFlag = LayerTabbedPane.breakFlag;

        try {

            // get target, source layer, x and result fields
            String t = targetBox.getSelectedValue();
            String l = primaryBox.getSelectedValue();
            String x = xBox.getSelectedValue();
            String r = resultBox.getSelectedValue();

            // build source query
            String q = String.format(strings[19],x,r,l);
            DataTable sourceTable = context.getDataService().query(l, q, Labels.DEFAULT);

            int xindex = sourceTable.indexOfColumn(x);
            int rindex = sourceTable.indexOfColumn(r);

            // target field indices
            int xIndex = table.indexOfColumn(strings[2]);
            int tindex = table.indexOfColumn(t);

            // loop through points
            for (int i = 0; i < table.getRowCount(); i++) {

                // set search parameters
                double minDistance = 0.5;
                double value = 0.0;
                boolean foundNearestInLoop = false;

                // get current x
                double xp = table.getDouble(i, xIndex);

                // find the nearest value
                for (int j = 0; j < sourceTable.getRowCount(); j++) {

                    // calculate distance
                    double dx = Math.abs(xp - sourceTable.getDouble(j, xindex));
                    // remember value if distance is minimum
                    if (dx < minDistance) {
                        foundNearestInLoop = true;
                        minDistance = dx;
                        value = sourceTable.getDouble(j, rindex);
                    }

                    // break out of inner loop
                    if (breakFlag != 0)
                        break;
                }

                // apply new value
                if (foundNearestInLoop) {
                    table.setDouble(i, tindex, value);
                }

                // break out of primary loop
                if (breakFlag != 0)
                    break;
            }

            // save in store
            context.getDataService().saveColumn(table, t);

            // return result
            return true;

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }

        // result
        return false;
    }

    /**
     * Fill the target field from the nearest (x,y) neighbor
     *
     * @return
     */
    protected boolean fillFromNearestXY() {
        int breakFlag = LayerTabbedPane.breakFlag;

        try {

            // get target, primary layer, x/y and result fields
            String t = targetBox.getSelectedValue();
            String l = primaryBox.getSelectedValue();
            String x = xBox.getSelectedValue();
            String y = zBox.getSelectedValue();
            String r = resultBox.getSelectedValue();

            // build source query
            String q = String.format(strings[1],x,y,r,l);
            DataTable sourceTable = context.getDataService().query(l, q, Labels.DEFAULT);

            int xindex = sourceTable.indexOfColumn(x);
            int yindex = sourceTable.indexOfColumn(y);
            int rindex = sourceTable.indexOfColumn(r);

            // target coordinate indices
            int xIndex = table.indexOfColumn(strings[2]);
            int yIndex = table.indexOfColumn(strings[0]);

            // target field index
            int tindex = table.indexOfColumn(t);

            // loop through points
            for (int i = 0; i < table.getRowCount(); i++) {

                // set search parameters
                double minDistance = 0.5;
                double value = 0.0;
                boolean foundNearestInLoop = false;

                // get x/y coordinates
                double xp = table.getDouble(i, xIndex);
                double yp = table.getDouble(i, yIndex);

                // find the nearest value
                for (int j = 0; j < sourceTable.getRowCount(); j++) {

                    // calculate distance
                    double dx = xp - sourceTable.getDouble(j, xindex);
                    double dy = yp - sourceTable.getDouble(j, yindex);
                    double distance = Math.abs(dx) + Math.abs(dy);

                    // remember value if distance is minimum
                    if (distance < minDistance) {
                        foundNearestInLoop = true;
                        minDistance = distance;
                        value = sourceTable.getDouble(j, rindex);
                    }

                    // break out of inner loop
                    if (breakFlag != 0)
                        break;
                }

                // apply new value
                if (foundNearestInLoop) {
                    table.setDouble(i, tindex, value);
                }

                // break out of primary loop
                if (breakFlag != 0)
                    break;
            }

            // save in store
            context.getDataService().saveColumn(table, t);

            // return result
            return true;

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }

        // return result
        return false;
    }

    /**
     * Fill the target field from the nearest (yx) neighbor
     *
     * @return
     */
    protected boolean fillFromNearestYX() {
        int breakFlag = LayerTabbedPane.breakFlag;

        try {

            // get target, primary layer, x/y and result fields
            String t = targetBox.getSelectedValue();
            String l = primaryBox.getSelectedValue();
            String x = xBox.getSelectedValue();
            String y = yBox.getSelectedValue();
            String r = resultBox.getSelectedValue();

            // build source query
            String q = String.format(strings[1],x,y,r,l);
            DataTable sourceTable = context.getDataService().query(l,q, Labels.DEFAULT);

            int xindex = sourceTable.indexOfColumn(x);
            int yindex = sourceTable.indexOfColumn(y);
            int rindex = sourceTable.indexOfColumn(r);

            // target field indices
            int xIndex = table.indexOfColumn(strings[2]);
            int yIndex = table.indexOfColumn(strings[5]);
            int tindex = table.indexOfColumn(t);

            // loop through points
            for (int i = 0; i < table.getRowCount(); i++) {

                // set search parameters
                double minDistance = 0.5;
                double value = 0.0;
                boolean foundNearestInLoop = false;

                // get current x/y
                double xp = table.getDouble(i, xIndex);
                double yp = table.getDouble(i, yIndex);

                // find the nearest value
                for (int j = 0; j < sourceTable.getRowCount(); j++) {

                    // calculate distance
                    double dx = xp - sourceTable.getDouble(j, xindex);
                    double dy = yp - sourceTable.getDouble(j, yindex);

                    double dxy = Math.abs(dx)+Math.abs(dy);

                    // remember value if distance is minimum
                    if (dxy < minDistance) {
                        foundNearestInLoop = true;
                        minDistance = dxy;
                        value = sourceTable.getDouble(j, rindex);
                    }

                    // break out of inner loop
                    if (breakFlag != 0)
                        break;
                }

                // apply new value
                if (foundNearestInLoop) {
                    table.setDouble(i, tindex, value);
                }

                // break out of primary loop
                if (breakFlag != 0)
                    break;
            }

            // save in store
            context.getDataService().saveColumn(table, t);

            // return result
            return true;

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }

        // result
        return false;
    }

    /**
     * Validates the target field and runs the matching fill
     *
     * @return
     */
    protected boolean validateInput() {
        try {

            // reference to target field
            String target = targetBox.getSelectedValue();

            // special fields
            boolean keepTarget =
                    target.equalsIgnoreCase(strings[5])
                    || target.equalsIgnoreCase(strings[2])
                    || target.equalsIgnoreCase(strings[0])
                    || target.equalsIgnoreCase(strings[20])
                    || target.equalsIgnoreCase(strings[21]);

            if (keepTarget){
                JOptionPane.showMessageDialog(null, strings[22], " ", JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // inverted order or simple table
            boolean findXY = invertCheck.isSelected() || simple;

            // negated two way setting
            boolean find2D = !twoWay;

            // conditionally process based on selection
            if (findXY && !find2D)
                return fillFromNearestX();
            else if (!findXY && !find2D)
                return fillFromNearestXY();
            else if (findXY)
                return fillFromNearestYX();
            else
                return false;

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }

        // result
        return false;
    }

    /**
     * Handle button clicks
     *
     * @param e
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        try {

            // run the fill, close on success
            if (e.getSource() == okButton) {

                // input validation
                if (!validateInput()) return;

                // destroy dialog
                dispose();
            }
            // enable/disable z box
            else if (e.getSource() == invertCheck) {

                // toggle enabled
                zBox.setEnabled(!invertCheck.isSelected());

            }
            // close without changes
            else if (e.getSource() == cancelButton) {

                // destroy dialog
                dispose();
            }

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
