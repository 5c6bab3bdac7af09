/**
 * The data that an entry event hands to an EntryListener.
 */
public class Payload
{
}
