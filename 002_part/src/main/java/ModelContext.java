/**
 * What the views of one widget share: made by the widget and handed to each of its views.
 */
public class ModelContext {
}
