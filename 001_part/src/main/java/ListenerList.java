/*
 * Keeps listeners through weak references, so registering here does not keep them alive. dispatch
 * calls onEvent on each listener still reachable, in registration order, and passes the sender.
 */
import java.lang.ref.WeakReference;
import java.util.ArrayList;

//Dispatch listener list for sending events
public class ListenerList
{
  public void addListener(Listener l)
  {
    try {
      if (l == null) return;
      listeners.add(new WeakReference<>(l));
    } catch (Exception e) {
      ErrorLogger.log(e);
    }
  }

  public void dispatch(Object sender)
  {
    try
    {
      for (WeakReference<Listener> listener : listeners)
      {
        try
        {
          Listener l = listener.get();
          // A listener that throws is logged on its own and the loop goes on; cleared references
          // are skipped but stay in the list.
          if (l != null) l.onEvent(sender);
        }
        catch (Exception e)
        {
          ErrorLogger.log(e);
        }
      }
    } catch (Exception ex) {
      ErrorLogger.log(ex);
    }
  }

  protected ArrayList<WeakReference<Listener>> listeners = new ArrayList<>();

  public void clearListeners()
  {
    listeners.clear();
  }

}
