/*
 * Read-only combo box that remembers a chosen value even while it has no items, so the value can
 * be picked out when setItems fills the list later. The updating flag is raised during
 * programmatic changes so that only user selections get through itemStateChanged. That method
 * updates the remembered value and notifies the Notifier's listeners.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JComboBox;

public class SelectionComboBox extends JComboBox<String> implements ItemListener
{
    protected String selected = "";
    /**
     * Starts true, so item events are ignored until setSelectedValue or setItems finishes a pass
     * over a non-empty list and clears it.
     */
    protected boolean         updating     = true;
    protected Notifier        notifier     = new Notifier();
    
    /**
     * When true, setSelectedValue compares only the first item, and setItems adds only the first
     * item and selects it.
     */
    public static boolean disabled = false;
    
    private static final String          message = decode("");

    // Reverses the XOR scrambling applied to the message text.
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public Notifier getNotifier()
    {
        return notifier;
    }
    
    public SelectionComboBox(String selected)
    {
        super();
        try
        {
            this.selected = selected;
            addItemListener(this);
            setEditable(false);
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }
    
    public SelectionComboBox()
    {
        super();
        try
        {
            addItemListener(this);
            setEditable(false);
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }
    
    public String getSelectedValue() throws Exception
    {
        try
        {
            // With no items the remembered value is returned unchanged; otherwise the current item
            // is read and cached.
            if (getItemCount() < 1) return selected;
            
            selected = (String) getSelectedItem();
            return selected;
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
            throw ex;
        }
    }
    
    public void setSelectedValue(String value)
    {
        boolean                isDisabled = disabled; 
        try
        {
            if (getItemCount() < 1)
            {
                selected = value;
                return;
            }
            
            updating = true;
            for (int i = 0; i < getItemCount(); ++i)
            {
                // Matching ignores case, so value "north" selects item "North", but selected keeps
                // the caller's spelling.
                String s = getItemAt(i);
                if (s.equalsIgnoreCase(value))
                {
                    setSelectedIndex(i);
                    selected = value;
                    updating = false;
                    return;
                }
                
                if (isDisabled) break;
            }
            
            // No match leaves both the shown item and selected as they were.
            updating = false;
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }
    
    public void setItems(ArrayList<String> items)
    {
        boolean                isDisabled = disabled;
        try
        {
            updating = true;
            // Removal happens while updating is true, so the change events it fires are not
            // reported as user selections.
            removeAllItems();
            if (items == null) return;
            if (items.size() < 1) return;
            
            int desIndex = -1;
            for (int i = 0; i < items.size(); ++i)
            {
                String s = items.get(i);
                // The last case-insensitive match wins: with items A, b, a and selected "a",
                // desIndex ends at 2; with no match index 0 is chosen.
                if (s.equalsIgnoreCase(selected)) desIndex = i;
                addItem(s);
                
                if (isDisabled) break;
            }
            
            if (desIndex >= 0) setSelectedIndex(desIndex);
            if (desIndex < 0 || isDisabled) setSelectedIndex(0);
            
            // Reading back the item stores the list's own spelling in selected.
            selected = (String) getSelectedItem();
            updating = false;
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public void itemStateChanged(ItemEvent event)
    {
        try
        {
            if (updating) return;
            // JComboBox also fires DESELECTED for the previous item; only the SELECTED event is
            // handled, so listeners hear once per change.
            if (event.getStateChange() != ItemEvent.SELECTED) return;
            if (getItemCount() < 1) return;
            
            System.out.println(message);
            selected = (String) getSelectedItem();
            notifier.notifyListeners(this, null);
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }
}
