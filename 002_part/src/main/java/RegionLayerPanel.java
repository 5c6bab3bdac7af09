/*
 * Builds a panel where the user picks a layer category and an item within it, then loads the
 * matching layer from the project's feature set into an embedded map that can be panned and
 * zoomed. The type combo drives the item combo: changing the type rebuilds the item list through
 * refreshItemCombo. Any selection change, the basemap check box or the apply button then calls
 * applySelection. The shared updating flag stops the code-driven rebuild of the item list from
 * firing applySelection for each step of the rebuild.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class RegionLayerPanel extends FormPanel implements ActionListener, ItemListener
{ private static final String[] strings;

    // UI texts are stored masked with a five-value XOR key that cycles per character
    static
    {strings = new String[]
        {decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode("")
        };
    }

 /**
  * Created near the end of the constructor; applySelection reads its map context, so it must exist
  * before any listener can fire.
  */
 public MapView mapView;
    protected JComboBox<String> typeCombo;
    protected JComboBox<String> itemCombo;
    protected JCheckBox basemapCheckBox;
    protected JButton applyButton;
    /**
     * True while refreshItemCombo rebuilds the item list; itemStateChanged returns early while it
     * is set, so removeAllItems, addItem and setSelectedIndex do not trigger applySelection.
     */
    protected boolean updating=false;
    /**
     * Stored from the constructor argument; the methods shown take the map context from mapView
     * rather than from this field.
     */
    final MapContext context;

    /**
     * XOR-ing each character with the key chosen by its position modulo 5 undoes the masking, e.g.
     * index 7 uses 7 % 5 = 2, key 85; XOR is its own inverse, so the same routine both masks and
     * unmasks. The result is interned, so equal texts share one instance.
     */
    private static String decode(String masked)
    {char[] chars = masked.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {int key;
            switch(i % 5)
            {case 0: key = 126; break;
                case 1: key = 49; break;
                case 2: key = 85; break;
                case 3: key = 37; break;
                default: key = 115; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public RegionLayerPanel(MapContext mapContext, boolean prefersVertical)
    {super(Orientation.Vertical, 0, null);
        typeCombo=new JComboBox<String>();
        itemCombo=new JComboBox<String>();
        basemapCheckBox=new JCheckBox(strings[1]);
        this.context=mapContext;

        try
        {FormPanel panel;
            // This first sub-panel holds the two labelled combos; when prefersVertical is set it
            // is closed and a second sub-panel is started for the check box and apply button.
            panel=addPanel(0, null, 0);
            panel.addComponent(new JLabel(strings[6]), 0);
            panel.addComponent(typeCombo, 0);
            panel.addComponent(new JLabel(strings[3]), 0);
            panel.addComponent(itemCombo, 0);
            // The type items are added and the item list is filled before the listeners are
            // attached, because mapView is not created until later and applySelection would
            // otherwise run against a null map view.
            typeCombo.addItem(strings[5]);
            typeCombo.addItem(strings[0]);
            typeCombo.addItem(strings[2]);
            typeCombo.setSelectedIndex(0);
            refreshItemCombo();
            typeCombo.addItemListener(this);
            itemCombo.addItemListener(this);
            if(prefersVertical)
            {panel.addGap(4);
                LayoutUtil.configure(panel, -2, null, true);
                panel=addPanel(0, null, 0);
            }

            try
            {panel.addComponent(basemapCheckBox, 0);
                basemapCheckBox.addActionListener(this);
                applyButton =panel.addButton(strings[4], this, 0);
                panel.addGap(4);
                if(prefersVertical)
                {LayoutUtil.configure(panel, -2, null, true);
                }
            }
            catch(Exception exception)
            {throw exception;
            }
            mapView = new MapView(true);

            mapView.setPanEnabled(true, true);
            mapView.setZoomEnabled(true, true);
            this.addComponent(mapView, 10);
        }
        catch(Exception exception)
        {ErrorLogger.log(exception);
        }
    }

    /**
     * Adds the chosen layer to the map inside one beginUpdate/endUpdate bracket; the early return
     * for a missing feature set also calls endUpdate. The item index goes straight to the lookup
     * for the selected type, so index 0 is the leading entry that refreshItemCombo adds before the
     * numbered ones.
     */
    public void applySelection()
    {FeatureSet featureSet;
        MapContext mapContext;
        Chart featureLayer;
        int selectionIndex;

        try
        {featureSet =ProjectContext.getInstance().getFeatureSet();
            mapContext = mapView.getContext();
            mapContext.beginUpdate();
            if(featureSet == null)
            {mapContext.endUpdate();
                return;
            }
            featureLayer = null;
            selectionIndex = itemCombo.getSelectedIndex();
            if(typeCombo.getSelectedIndex() == 0)
                featureLayer = featureSet.layerOfFirstType(selectionIndex);
            if(typeCombo.getSelectedIndex() == 1)
                featureLayer = featureSet.layerOfSecondType(selectionIndex);
            if(typeCombo.getSelectedIndex() == 2)
                featureLayer = featureSet.layerOfThirdType(selectionIndex);
            try
            {if(featureLayer != null)
                {featureLayer.active = true;
                    // Every layer is inserted at index 0, so with the basemap box ticked the final
                    // order is the strings[8] layer, then the strings[7] layer, then this feature
                    // layer.
                    mapContext.addLayer(featureLayer, 0);
                }
            }
            catch(Exception exception)
            {throw exception;
            }
            if(basemapCheckBox.isSelected())
            {try
                {mapContext.addLayer(LayerLoader.loadLayer(strings[7]), 0);
                    mapContext.addLayer(LayerLoader.loadLayer(strings[8]), 0);
                }
                catch(Exception exception)
                {exception.printStackTrace();
                }
            }
            mapContext.getOptions().setLayerKind(LayerKind.Basemap);
            mapContext.endUpdate();
        }
        catch(Exception exception)
        {ErrorLogger.log(exception);
        }
    }

    /**
     * Rebuilds the item list for the current type. Types 0 and 1 get a leading entry plus one
     * numbered entry per feature, e.g. a count of 3 gives four items with indices 0 to 3; when
     * LayerPanelFlags.enabled is set the loop stops after the first numbered entry. Type 2 gets a
     * leading entry and up to three more as the count reaches 2, 3 and 4.
     */
    public void refreshItemCombo()
    {FeatureSet featureSet;

        try
        {updating = true;
            itemCombo.removeAllItems();
            featureSet = ProjectContext.getInstance().getFeatureSet();
            if(featureSet == null)
            {updating = false;
                return;
            }
            int c = featureSet.getCount();

            if(typeCombo.getSelectedIndex() == 0)
            {itemCombo.addItem(strings[11]);
                for(int i = 1; i <= c; i++)
                {itemCombo.addItem(strings[9] + Integer.toString(i));
                    if(LayerPanelFlags.enabled) {break;}
                }
                itemCombo.setSelectedIndex(0);
            }
            if(typeCombo.getSelectedIndex() == 1)
            {itemCombo.addItem(strings[12]);
                for(int i = 1; i <= c; i++)
                {itemCombo.addItem(strings[9] + Integer.toString(i));
                    if(LayerPanelFlags.enabled) { break; }
                }
                itemCombo.setSelectedIndex(0);
            }
            try
            {if(typeCombo.getSelectedIndex() == 2)
                {itemCombo.addItem(strings[13]);
                    if(c >= 2)
                        itemCombo.addItem(strings[15]);
                    if(c >= 3)
                        itemCombo.addItem(strings[10]);
                    if(c >= 4)
                        itemCombo.addItem(strings[14]);
                    itemCombo.setSelectedIndex(0);
                }
                updating = false;
            }
            catch(Exception exception)
            {throw exception;
            }
        }
        catch(Exception exception1)
        {ErrorLogger.log(exception1);
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {try
        {if(updating || e.getStateChange() != ItemEvent.SELECTED)
                return;
            // The item list is rebuilt before applying so that the item index matches the newly
            // chosen type.
            if(e.getSource() == typeCombo)
            refreshItemCombo();
            try
            {if(e.getSource() == typeCombo || e.getSource() == itemCombo)
                    applySelection();
            }
            catch(Exception exception)
            {throw exception;
            }
        }
        catch(Exception exception1)
        {ErrorLogger.log(exception1);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {try
        {applySelection();
        }
        catch(Exception exception)
        {ErrorLogger.log(exception);
        }
    }

}
