/*
 * Builds a valid feature marked Inside and checks that a BoundaryChecker takes its containment
 * flags from it and registers its geometry. A feature with a non-zero error code must make the
 * constructor throw. The project settings on the shared context are cleared after each test.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class BoundaryCheckerTest
{
	@After
	public void clearProject()
	{
		ProjectContext.getInstance().settings = null;
	}

	private Feature feature()
	{
		Feature f = new Feature();
		f.valid = true;
		f.name = "outline";
		f.defaultName = "OUTLINE";
		f.geometry = new Geometry();
		f.containment = Containment.Inside;
		return f;
	}

	@Test
	public void recordsContainmentAndRegistersADefaultNamedFeature() throws Exception
	{
		ProjectContext.getInstance().settings = new ProjectSettings();
		ProjectContext.getInstance().getProjectSettings().enabled = true;
		Feature f = feature();
		BoundaryChecker checker = new BoundaryChecker(f);

		assertTrue(checker.inside);
		assertFalse(checker.outside);
		// The geometry stored under Labels.getName(0) must be the same object as the feature's,
		// not a copy.
		assertSame(f.geometry, LayerLoader.geometries.get(Labels.getName(0)));
	}

	@Test(expected = Exception.class)
	public void refusesAFeatureWithAnError() throws Exception
	{
		ProjectContext.getInstance().settings = new ProjectSettings();
		Feature f = feature();
		// The error code alone makes the otherwise valid feature be refused.
		f.errorCode = 3;
		new BoundaryChecker(f);
	}
}
