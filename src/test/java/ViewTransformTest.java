/*
 * Tests ViewTransform's mapping between world coordinates and cells in both directions, its
 * tracking of cell bounds and a round trip through a file.
 */
import static org.junit.Assert.*;

import java.io.RandomAccessFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ViewTransformTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void convertsWorldCellAndScreen()
	{
		ViewTransform t = new ViewTransform();
		t.setOrigin(100, 200);
		t.setUnitSize(20, 20);
		// (140 - 100) / 20 = 2 and (260 - 200) / 20 = 3 give the expected cell; screenX equals
		// pixelX here.
		t.computeFromWorld(140, 260);
		assertEquals(2, t.pixelX);
		assertEquals(3, t.pixelY);
		assertEquals(2, t.screenX);
		// The reverse step gives 100 + 2 * 20 = 140 and 200 + 3 * 20 = 260.
		t.computeFromScreen(2, 3);
		assertEquals(140, t.worldX, 1e-9);
		assertEquals(260, t.worldY, 1e-9);
		assertEquals(140, t.screenToWorldX(2, 3), 1e-9);
		assertEquals(260, t.screenToWorldY(2, 3), 1e-9);
	}

	@Test
	public void tracksCellBounds()
	{
		ViewTransform t = new ViewTransform();
		t.setUnitSize(10, 10);
		// scaleX has no setter in this test and is written straight into the field.
		t.scaleX = 4;
		t.setScreenOriginY(100);
		t.includeSquare(50, 50, 10);
		assertEquals(3, t.getColumnCount());
		assertEquals(3, t.getRowCount());
		// The counts of 3 and mappedX of 40 depend on unit 10, scaleX 4 and screen origin 100, all
		// set before includeSquare.
		assertEquals(40, t.mappedX, 1e-9);
	}

	@Test
	public void writesAndReads() throws Exception
	{
		ViewTransform t = new ViewTransform();
		t.setOrigin(5, 6);
		t.setRotation(0.5);
		RandomAccessFile file = new RandomAccessFile(folder.newFile(), "rw");
		t.writeTo(file);
		// Rewinding is needed so readFrom starts at the bytes writeTo just put down.
		file.seek(0);
		ViewTransform back = new ViewTransform();
		back.readFrom(file);
		file.close();
		// A delta of 0 demands an exact round trip of the doubles.
		assertEquals(6, back.getOriginY(), 0);
		assertEquals(0.5, back.getRotation(), 0);
	}
}
