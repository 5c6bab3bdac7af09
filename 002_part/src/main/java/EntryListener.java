/**
 * Callback that receives an entry's name and its associated payload.
 */
public interface EntryListener {
   public void onEntry(String entryName, Payload payload);
}
