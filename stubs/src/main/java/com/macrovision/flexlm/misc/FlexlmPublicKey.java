/*
 * Stand-in for the FLEXlm licence library (com.macrovision.flexlm), which no public registry serves.
 * It holds only what FlexlmVendorConfig uses, checks nothing and never grants a licence.
 */
package com.macrovision.flexlm.misc;

import java.security.PublicKey;

/** A vendor's public key, kept as its text; it verifies nothing. */
public class FlexlmPublicKey implements PublicKey
{
	protected String vendor;
	protected String key;

	public FlexlmPublicKey(String vendor, String key)
	{
		this.vendor = vendor;
		this.key = key;
	}

	public String getAlgorithm()
	{
		return null;
	}

	public String getFormat()
	{
		return null;
	}

	public byte[] getEncoded()
	{
		return null;
	}
}
