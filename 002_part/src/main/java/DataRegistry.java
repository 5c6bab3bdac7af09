/*
 * The first getInstance call makes the single shared registry and fills it with a fixed list of
 * plug-ins in a set order. After that, callers ask it for category names or for the plug-ins of
 * one category. The list never changes after construction.
 */
import java.util.ArrayList;

/**
 * The processing plug-ins of the program, listed by category.
 */
public class DataRegistry
{
	protected static DataRegistry instance = null;

	protected ArrayList<ProcessingPlugin> items = new ArrayList<ProcessingPlugin>();

	public static DataRegistry getInstance()
	{
		if (instance == null)
		{
			instance = new DataRegistry();
		}
		return instance;
	}

	protected DataRegistry()
	{
		// All plug-ins are made inside one try, so a constructor that throws stops the rest; the
		// error is logged and the registry keeps the plug-ins added before it.
		try
		{
			items.add(new CurveDataSource());
			items.add(new FileDataSource());
			items.add(new LayoutOptimizer());
			items.add(new GainControlPlugin());
			items.add(new PeakTroughTool());
			items.add(new ScaleSettingsPlugin());
			items.add(new SeriesControl());
			items.add(new SpectralSmoothingEffect());
			items.add(new ThresholdSettingsPanel());
			items.add(new SpectrumThresholdPanel());
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
	}

	/** The categories that hold a plug-in (a shown one unless includeHidden), only the filter's one when there is a filter. */
	public ArrayList<String> getCategoryNames(boolean includeHidden, String filter)
	{
		// Categories come out in first-seen order with no repeats; with filter "X", the result is
		// ["X"] when a plug-in qualifies and empty otherwise.
		ArrayList<String> names = new ArrayList<String>();
		for (ProcessingPlugin item : items)
		{
			if (!includeHidden && !item.enabled)
			{
				continue;
			}
			if (filter != null && !filter.equals(item.category))
			{
				continue;
			}
			if (!names.contains(item.category))
			{
				names.add(item.category);
			}
		}
		return names;
	}

	public ArrayList<ProcessingPlugin> getItems(String category)
	{
		ArrayList<ProcessingPlugin> list = new ArrayList<ProcessingPlugin>();
		for (ProcessingPlugin item : items)
		{
			// Disabled plug-ins are included here too; a null category argument throws, because
			// equals is called on it.
			if (category.equals(item.category))
			{
				list.add(item);
			}
		}
		return list;
	}
}
