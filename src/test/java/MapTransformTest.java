/*
 * Checks how a map transform turns points into axis indexes and back, once its origin, rotation
 * and scale are set. It also checks how included squares widen its index range, how a new setting
 * resets that range, and the lowest scale it keeps.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MapTransformTest
{
	@Test
	public void mapsPointsToAxisIndexesAndBack()
	{
		MapTransform t = new MapTransform();
		t.setOrigin(100, 200);
		t.setRotation(Math.PI / 2);
		t.setScale(50);

		// With origin (100, 200) and a quarter-turn rotation, the point (100, 350) lies 150 along
		// the axis, and 150 / 50 = index 3.
		assertEquals(3, t.toIndex(100, 350));
		assertEquals(100, t.columnToX(3), 1e-9);
		assertEquals(350, t.rowToY(3), 1e-9);
		// (120, 350) is 20 to the side of the axis point (100, 350).
		assertEquals(20, t.distanceToAxis(120, 350), 1e-9);
	}

	@Test
	public void includedSquaresWidenTheIndexRangeAndSettingsResetIt()
	{
		MapTransform t = new MapTransform();
		t.setScale(10);
		// The square reaching 20 either side of x 50 covers 30 to 70, which at scale 10 is indexes
		// 3 to 7.
		t.includeSquare(50, 0, 20);
		assertEquals(3, t.minIndex);
		assertEquals(7, t.maxIndex);
		t.setScale(5);
		// Setting the scale resets the range to empty, with the minimum at Integer.MAX_VALUE.
		assertEquals(Integer.MAX_VALUE, t.minIndex);
		// the scale is kept at 10 or more
		assertEquals(10, t.getScale(), 1e-9);
	}
}
