public class NearestNeighborSelector {
	
	// strings are stored XOR-encoded
	private static final String[] strings = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};
	
	public static void selectNearestSamples(Table resultTable, double i0, double i1, double maxDist, int k) {
		ProjectContext appContext;
		int[] nearestRows;
		double[] nearestDists;
		int count;
		int furthestPos = 0;
		double dif0;
		double dif1;
		double maxDistSquared;
		double maxDistance;
		double actDist;
		ColumnMap samples;
		int colI0, colI1;
		DataTable tableA, tableB;
		Index indexA, indexB;
		int rowA, rowB;
		int colMapRow;
		double aPos0;
		double aPos1;
		double bPos0;
		double bPos1;
		int colA;
		int colAP0;
		int colAP1;
		int colB;
		int colBP0;
		int colBP1;
		double midPos0;
		double midPos1;
		double samplePos0;
		double samplePos1;
		
		try {
			resultTable.setAutoRefresh(false);
			appContext = ProjectContext.getInstance();
			maxDistSquared = maxDist * maxDist;
	
			/* keep the k samples with the shortest distance between their two positions,
			 * among the samples whose midpoint lies within maxDist of (i0, i1).
			 * The distance is calculated only once per sample;
			 * if more than k samples qualify, the longest ones are skipped.
			 */
			
			count = 0;
			nearestRows = new int[k];
			nearestDists = new double[k];
			
			samples = appContext.getDataModel().getColumnMap();
			colI0 = samples.indexOf(strings[2]);
			colI1 = samples.indexOf(strings[1]);
			
			tableA = appContext.getPrimaryTable();
			indexA = appContext.getPrimaryIndex();
			colA = tableA.indexOfColumn(strings[0]);
			colAP0 = tableA.indexOfColumn(strings[4]);
			colAP1 = tableA.indexOfColumn(strings[3]);
			
			tableB = appContext.getSecondaryTable();
			indexB = appContext.getSecondaryIndex();
			colB = tableB.indexOfColumn(strings[0]);
			colBP0 = tableB.indexOfColumn(strings[4]);
			colBP1 = tableB.indexOfColumn(strings[3]);
			
			for (colMapRow = 0; colMapRow < samples.getRowCount(); colMapRow++) {
				rowA = indexA.get(samples.getInt(colMapRow, colI0));
				rowB = indexB.get(samples.getInt(colMapRow, colI1));
				
				if (!tableA.isNumericCell(rowA, colA)
						|| !tableB.isNumericCell(rowB, colB)) {
					continue;
				}
				
				aPos0 = tableA.getDouble(rowA, colAP0);
				aPos1 = tableA.getDouble(rowA, colAP1);
				bPos0 = tableB.getDouble(rowB, colBP0);
				bPos1 = tableB.getDouble(rowB, colBP1);
				midPos0 = 0.5 * (aPos0 + bPos0);
				midPos1 = 0.5 * (aPos1 + bPos1);
				samplePos0 = midPos0 - i0;
				samplePos1 = midPos1 - i1;
				

				// ignore samples too far away from the center
				if (!(samplePos0 * samplePos0 + samplePos1 * samplePos1 < maxDistSquared)) continue;					
				
				// calculate actual distance
				
				dif0 = bPos0 - aPos0;
				dif1 = bPos1 - aPos1;
				
				actDist = Math.sqrt(dif0 * dif0 + dif1 * dif1);
				
				// find among the k nearest samples
				
				if (count < k) {
					nearestRows[count] = colMapRow;
					nearestDists[count] = actDist;
					count++;
				}
				else {
				
					// swap with furthest sample
				
					maxDistance = 0;
					for (int i = 0; i < k; i++) {
						if (nearestDists[i] > maxDistance) {
							maxDistance = nearestDists[i];
							furthestPos = i;
						}
					}
				
					// replace furthest sample and update its distance
				
					if (actDist < maxDistance) {
						nearestDists[furthestPos] = actDist;
						nearestRows[furthestPos] = colMapRow;
					}
				}
			}
			
			// copy the selected samples to the result table
			
			if (count < 1) return;
			
			Index resultRow = new Index();
			
			for (int i = 0; i < count; i++) {
				resultRow.put(i, nearestRows[i]);
			}

			samples.copyRows(resultTable, resultRow, count);
			
			appContext.updateRowView(resultTable, true, true);
			appContext.updateColumnView(resultTable, false, false);						
			
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}
	
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int key;
			switch (index % 5) {
				case 0:
					key = 57;
					break;
				case 1:
					key = 105;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 84;
					break;
				default:
					key = 17;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

}
