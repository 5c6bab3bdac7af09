/*
 * Supplies the shared state and change signalling for widgets: a settings object, a name, a title,
 * a nonnegative size, and weakly held change listeners. A subclass builds its Swing component in
 * createComponent and redraws in refresh. When a source this widget listens to calls onEvent, the
 * widget refreshes and then notifies its own listeners through fireEvent. Here the lookup, list,
 * interpolate and clamp helpers only throw an exception carrying messages[0], so they work only on
 * a subclass that overrides them.
 */
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import javax.swing.JComponent;

public abstract class WidgetBase implements Listener
{
  //Weak references to change listeners
  protected ArrayList<WeakReference<ChangeListener>> listeners;
  protected Settings settings;
  protected String name;//Name of widget
  protected String title;//Title of widget
  protected int width;
  protected int height;

  //Encoded texts: [0] unsupported operation, [1] default title, [2] default name
  private static final String[] messages = {decode(""), decode(""), decode("")};

  public Settings getSettings() {return settings;}
  public String getName() {return name;}
  public String getTitle() {return title;}
  public int getWidth() {return width;}
  public int getHeight() {return height;}

  public abstract JComponent createComponent();

  public abstract void refresh();

  //Texts are stored XOR-encoded with a five-step key
  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    for (int i=0;i<chars.length;i++)
    {
      int key;
      switch (i % 5)
      {
        case 0: key = 32; break;
        case 1: key = 79; break;
        case 2: key = 82; break;
        case 3: key = 19; break;
        default: key = 9; break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public String readUnsupported() throws Exception
  {
    throw new Exception(messages[0]);
  }

  public double interpolate(double from,double to,double alpha) throws Exception
  {
    throw new Exception(messages[0]);
  }

  public int clampInt(int value,int min,int max) throws Exception
  {
    throw new Exception(messages[0]);
  }

  public ArrayList<String> listValues() throws Exception
  {
    throw new Exception(messages[0]);
  }

  public String lookupString(String sKey) throws Exception
  {
    throw new Exception(messages[0]);
  }

  public int lookupInt(String sKey, int def,int min,int max) throws Exception
  {
    throw new Exception(messages[0]);
  }

  public double lookupDouble(String sKey, double def,double min,double max) throws Exception
  {
    throw new Exception(messages[0]);
  }

  public WidgetBase(Settings settings,String name,String sTitle,int width,int height)
  {
    try
    {
      listeners = new ArrayList<>();
      // Negative sizes are raised to zero, e.g. a width of -5 becomes 0.
      this.width = Math.max(width, 0);
      this.height = Math.max(height, 0);
      this.name = name;
      // A null name throws here, and the outer catch only logs it, so the widget is built with
      // title and settings left null.
      if (this.name.isEmpty())
      {
        this.name = messages[2];
      }
      try
      {
        title = sTitle;
        if (title.isEmpty())
        {
          title = messages[1]; //Default title
        }
      }
      catch (Exception e)
      {
        throw e;
      }
      try
      {
        this.settings = settings;
        // A null settings argument is replaced by a fresh Settings, so after a normal construction
        // getSettings does not return null.
        if (this.settings == null)
        {
          this.settings = new Settings();
        }
      }
      catch (Exception e)
      {
        throw e;
      }
    } catch (Exception e) {
      ErrorLogger.log(e);
    }
  }

  //----------------------------------------------------------------------------------------------
  // Register for change Events
  //----------------------------------------------------------------------------------------------
  @Override
  public void onEvent(Object sender)
  {
    try {
      refresh();
      // refresh runs before listeners are told, so they see the updated state; the event object
      // passed on is null.
      fireEvent(null);
    } catch (Exception e) {
      ErrorLogger.log(e);
    }
  }

  public void clearListeners()
  {
    try
    {
      listeners.clear();
    } catch (Exception e) {
      ErrorLogger.log(e);
    }
  }

  public void addListener(ChangeListener l)
  {
    try {
      if (l == null) return;
      listeners.add(new WeakReference<>(l));
    } catch (Exception e) {
      ErrorLogger.log(e);
    }
  }

  public void fireEvent(Object e)
  {
    try
    {
      // Walking from the end lets remove(i) drop a cleared reference without shifting any entry
      // still to be visited.
      for (int i=listeners.size()-1;i>=0;i--)
      {
        try
        {
          ChangeListener l = listeners.get(i).get();
          try
          {
            if (l != null)
            {
              l.onChange(this,e);
            } else listeners.remove(i);
          }
          catch (Exception ex)
          {
            // A listener that throws ends the loop: the exception reaches the outer catch and is
            // logged, and listeners at lower indices are not called.
            throw ex;
          }
        }
        catch (Exception e2)
        {
          throw e2;
        }
      }
    } catch (Exception exx) {
      ErrorLogger.log(exx);
    }
  }

}
