/*
 * Reads a layered model from a text file. Each line with at least two whitespace-separated numbers
 * adds one layer, taking thickness from the first number and velocity from the second, indexed
 * from 0 in file order.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

public class LayeredModel {
	protected ArrayList<double[]> layers = new ArrayList<double[]>();

	public void load(String path) throws Exception {
		layers.clear();
		BufferedReader reader = new BufferedReader(new FileReader(path));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// Trimming stops leading blanks from producing an empty first token; blank lines
				// give one token and are skipped.
				String[] parts = line.trim().split("\\s+");
				if (parts.length >= 2)
					layers.add(new double[] { Double.parseDouble(parts[0]), Double.parseDouble(parts[1]) });
			}
		} finally {
			reader.close();
		}
	}

	public int getLayerCount() {
		return layers.size();
	}

	public double getThickness(int layer) {
		return layers.get(layer)[0];
	}

	public double getVelocity(int layer) {
		return layers.get(layer)[1];
	}
}
