/*
 * Stand-in for the FLEXlm licence library (com.macrovision.flexlm), which no public registry serves.
 * It holds only what FlexlmVendorConfig uses, checks nothing and never grants a licence.
 */
package com.macrovision.flexlm;

/** A licence failure. */
public class FlexlmException extends Exception
{
}
