import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Picks one entry from a list
 *
 */
public class PagePicker extends JDialog implements ActionListener, ListSelectionListener  {

    // encoded texts, decoded once when the class loads
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "" };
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
                    mask = 16;
                    break;
                case 1:
                    mask = 99;
                    break;
                case 2:
                    mask = 22;
                    break;
                case 3:
                    mask = 115;
                    break;
                default:
                    mask = 94;
                    break;
            }
            chars[k] = (char) (chars[k] ^ mask);
        }
        return new String(chars).intern();
    }

    // button panel
    protected FormPanel buttonPanel = new FormPanel(Orientation.Horizontal, 3, null);
    protected JButton closeButton = new JButton(strings[0]);

    // value list
    protected JList list = new JList();

    // valid items
    protected ArrayList<String> items = new ArrayList<String>();

    /**
     * PagePicker constructor
     *
     * @param owner
     */
    public PagePicker(Frame owner, String title) {
        super(owner, title, true);
        try {

            // set layout
            getContentPane().setLayout(new BorderLayout());

            // add controls
            getContentPane().add(new JScrollPane(list), strings[1]);

            // wire notify handler
            list.addListSelectionListener(this);

            // single selection
            list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            // load entries
            items = DataSet.getNames();

            // populate list
            list.setListData(items.toArray());

            // add button panel
            buttonPanel.addGap(12);
            buttonPanel.addComponent(closeButton, 0);
            buttonPanel.addGap(12);
            closeButton.addActionListener(this);

            getContentPane().add(buttonPanel, strings[2]);

            // set frame properties
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            setSize(300, 380);
            setLocationRelativeTo(null);

            // show form
            setVisible(true);

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * List item selected
     * @param e
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        try {

            // record selected index
            int selected = list.getSelectedIndex();

            // store selection
            if (selected >= 0){

                // return selected entry
                AppState.getInstance().selectedName = items.get(selected);

                // destroy dialog
                dispose();
            }


        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Close button clicked
     * @param e
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        try {

            // handle close button
            if (e.getSource() == closeButton){

                // clear selection
                AppState.getInstance().selectedName = null;

                // cancelled
                dispose();
            }

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
