/*
 * Checks that ProgressTracker keeps primary and secondary text in separate slots, that taking slot
 * one's text clears its flag, and that a progress of 250 is clamped to 100.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ProgressTrackerTest
{
	@Test
	public void keepsPrimaryAndSecondaryTextApartAndClampsProgress()
	{
		ProgressTracker tracker = new ProgressTracker();
		tracker.setPrimaryText("status");
		tracker.setSecondaryText("message");
		tracker.setProgress(250);
		assertTrue(tracker.isEntryFlagged(ProgressTracker.SLOT_ONE));
		assertEquals("status", tracker.takeEntryText(ProgressTracker.SLOT_ONE));
		assertEquals("message", tracker.takeEntryText(ProgressTracker.SLOT_TWO));
		assertFalse(tracker.isEntryFlagged(ProgressTracker.SLOT_ONE));
		assertEquals(100.0, tracker.takeProgress(), 1e-9);
	}
}
