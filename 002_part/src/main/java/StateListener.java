/**
 * Callback that receives a map context and whether it is now loaded.
 */
public interface StateListener {
   public void onStateChanged(MapContext mc, boolean isLoaded);
}
