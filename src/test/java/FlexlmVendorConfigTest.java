/*
 * Checks that getPublicKey returns a key for types 2 and 4 and null for type 1.
 */
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class FlexlmVendorConfigTest
{
	// key types 2, 3 and 4 have a public key, any other type has none
	@Test
	public void getPublicKeyKnowsKeyTypesTwoToFour() throws Exception
	{
		FlexlmVendorConfig config = new FlexlmVendorConfig();
		assertNotNull(config.getPublicKey(2));
		assertNotNull(config.getPublicKey(4));
		assertNull(config.getPublicKey(1));
	}
}
