/*
 * A per-row rule that copies the primary column's value into the secondary column when several
 * checks all pass. Its row position, data sources, hit count, filter flags and flow state come
 * from the Accumulator base. The first update resolves each condition's name to an index in the
 * table, series or array data. Every update, including the first, then checks hit count, filters,
 * primaryMin, the match mode and each active condition's inclusive range. It returns early at the
 * first failed check.
 */
import java.util.ArrayList;
import java.util.Iterator;

public class TriggerRule extends Accumulator
{
	// XOR-decodes an embedded string constant with a repeating five-value key
	private final static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 36;
				break;
			case 1:
				key = 20;
				break;
			case 2:
				key = 1;
				break;
			case 3:
				key = 38;
				break;
			default:
				key = 112;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return (new String(chars)).intern();
	}

	private static final String[] strings = { decode(""), decode(""), decode(""), decode("") };

	protected float primaryMin;

	protected boolean matchAny;

	protected int primaryId;

	protected int secondaryId;

	protected float secondaryMin;

	protected ColumnType primaryType;

	protected ColumnType secondaryType;

	protected boolean countEnabled;

	/**
	 * A value of 0 or less accepts any positive hitCount.
	 */
	protected int requiredCount = 0;

	/**
	 * Set on the first update, so condition lookup runs once; conditions added later are never
	 * resolved by update.
	 */
	public boolean evaluated = false;

	protected ArrayList<Condition> conditions = new ArrayList();

	public void clearConditions()
	{
		this.conditions.clear();
	}

	/**
	 * Only stores the bounds and names; the index lookup is deferred to the first update.
	 */
	public void addCondition(String type, String name, double min, double max)
	{
		try
		{
			Condition condition = new Condition(this);
			condition.name = name;
			condition.type = type;
			condition.min = min;
			condition.max = max;
			this.conditions.add(condition);
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
	}

	@Override
	public void finish()
		throws Exception
	{
	}

	/**
	 * If a column lookup throws, the error is logged and the fields assigned after it keep their
	 * defaults.
	 */
	public TriggerRule(ColumnMap columns, String primaryColumn, String secondaryColumn, boolean countEnabled, int requiredCount, boolean matchAny, float secondaryMin, float primaryMin)
	{
		try
		{
			this.primaryMin = primaryMin;
			this.countEnabled = countEnabled;
			this.requiredCount = requiredCount;
			this.matchAny = matchAny;
			this.secondaryId = columns.indexOf(secondaryColumn);
			this.primaryId = columns.indexOf(primaryColumn);
			this.secondaryMin = secondaryMin;
			this.secondaryType = columns.typeOf(this.secondaryId);
			this.primaryType = columns.typeOf(this.primaryId);
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
	}

	@Override
	public void update()
		throws Exception
	{
		// Read once per call; a nonzero value stops both condition loops after their first
		// condition.
		int flowState = Accumulator.flowState;
		try
		{
			if (!this.evaluated)
				try
				{
					Iterator iterator = this.conditions.iterator();
					while (iterator.hasNext())
					{
						Condition condition = (Condition)iterator.next();
						try
						{
							condition.active = false;
							try
							{
								// For the base-value name, the block ends here when flowState is
								// 0; otherwise control falls through and the table index also
								// applies, and the table read later overrides the base value.
								resolve:
								if (strings[2].equalsIgnoreCase(condition.type))
								{
									try
									{
										if (strings[3].equalsIgnoreCase(condition.name))
										{
											condition.active = true;
											condition.useBaseValue = true;
											condition.value = -9999;
											if (flowState == 0)
												break resolve;
										}
									}
									catch (Exception e)
									{
										throw e;
									}
									condition.active = true;
									condition.useTable = true;
									condition.value = this.data.indexOf(condition.name);
								}
							}
							catch (Exception e)
							{
								throw e;
							}
							try
							{
								// The type checks are separate, so when more than one matches, the
								// last matching source wins.
								if (strings[0].equalsIgnoreCase(condition.type))
								{
									condition.active = true;
									condition.useSeries = true;
									condition.value = this.series.indexOfColumn(condition.name);
								}
							}
							catch (Exception e)
							{
								throw e;
							}
							try
							{
								if (strings[1].equalsIgnoreCase(condition.type))
								{
									condition.active = true;
									condition.useArray = true;
									condition.value = arrayData.indexOfColumn(condition.name);
								}
							}
							catch (Exception e)
							{
								throw e;
							}
						}
						catch (Exception e)
						{
							throw e;
						}
						if (flowState != 0)
							break;
					}
				}
				catch (Exception e)
				{
					// a failed lookup leaves the remaining conditions unresolved
				}
			try
			{
				// Set even after a failed lookup, so the unresolved conditions are never retried.
				this.evaluated = true;
				if (this.countEnabled)
				{
					if (hitCount < 1)
						return;
					// With requiredCount 3, a hitCount of 2 or 4 skips the row.
					if ((this.requiredCount >= 1) && (hitCount != this.requiredCount))
						return;
				}
			}
			catch (Exception e)
			{
				throw e;
			}
			boolean allowed = true;
			try
			{
				if ((firstFilterEnabled) && (!firstFilterPassed))
					allowed = false;
			}
			catch (Exception e)
			{
				throw e;
			}
			try
			{
				if ((secondFilterEnabled) && (!secondFilterPassed))
					allowed = false;
			}
			catch (Exception e)
			{
				throw e;
			}
			try
			{
				if ((thirdFilterEnabled) && (!thirdFilterPassed))
					allowed = false;
			}
			catch (Exception e)
			{
				throw e;
			}
			if (!allowed)
				return;
			// Stays -9999 for a type other than Float or Int, which fails the primaryMin check
			// unless primaryMin is -9999 or lower.
			float f1 = -9999.0F;
			try
			{
				if (this.primaryType == ColumnType.Float)
				{
					f1 = this.data.getFloat(row, this.primaryId);
				}
				else
				{
					if (this.primaryType == ColumnType.Int)
						f1 = this.data.getInt(row, this.primaryId);
				}
			}
			catch (Exception e)
			{
				throw e;
			}
			float f2 = -9999.0F;
			try
			{
				if (this.secondaryType == ColumnType.Float)
				{
					f2 = this.data.getFloat(row, this.secondaryId);
				}
				else
				{
					if (this.secondaryType == ColumnType.Int)
						f2 = this.data.getInt(row, this.secondaryId);
				}
			}
			catch (Exception e)
			{
				throw e;
			}
			// With primaryMin 5, an f1 of 4.5 skips the row.
			if (f1 < this.primaryMin)
				return;
			boolean triggered = false;
			try
			{
				if (this.matchAny)
				{
					triggered = true;
				}
				else
				{
					// Without matchAny, the secondary value must be below secondaryMin; for
					// example, secondaryMin 2 and f2 1.5 triggers the rule.
					if (f2 < this.secondaryMin)
						triggered = true;
				}
			}
			catch (Exception e)
			{
				throw e;
			}
			if (!triggered)
				return;
			Iterator iterator = this.conditions.iterator();
			while (iterator.hasNext())
			{
				Condition condition = (Condition)iterator.next();
				if (condition.active)
				{
					// Later source flags overwrite earlier ones, so the read order sets which
					// value is checked.
					double d1 = -99999.0D;
					if (condition.useBaseValue)
						d1 = baseValue;
					if (condition.useTable)
						d1 = this.data.getFloat(conditionRow, condition.value);
					if (condition.useSeries)
						d1 = this.series.getDouble(conditionRow, condition.value);
					if (condition.useArray)
						d1 = arrayData.getDouble(arrayRow, condition.value);
					// The bounds are inclusive: with min 1 and max 3, a value of 3 passes and 3.1
					// skips the row.
					if (d1 < condition.min)
						return;
					if (d1 > condition.max)
						return;
				}
				if (flowState != 0)
					break;
			}
			try
			{
				// The primary value is written into the secondary column; for an Int column, 7.9
				// is stored as 7.
				if (this.secondaryType == ColumnType.Float)
				{
					this.data.setFloat(row, this.secondaryId, f1);
				}
				else
				{
					if (this.secondaryType == ColumnType.Int)
						this.data.setInt(row, this.secondaryId, (int)f1);
				}
			}
			catch (Exception e)
			{
				throw e;
			}
		}
		catch (Exception e)
		{
			// The error is logged here and then rethrown, so the caller still sees it.
			ErrorLogger.log(e);
			throw e;
		}
	}
}
