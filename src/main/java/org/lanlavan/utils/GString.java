package org.lanlavan.utils;

import java.util.regex.Matcher;

/**
 * A string wrapper that supports marker replacements.
 */
public class GString
{
	protected String str;
	
	/**
	 * Markers are 1-based and filled in order, one index per accepted value.
	 */
	protected int index = 1;
	
	/**
	 * Creates a new instance of {@link GString}
	 * 
	 * @param str
	 *      The string
	 */
	public GString(String str)
	{
		this.str = str;
	}
	
	/**
	 * Replaces the marker (e.g. %1) with the String.
	 * 
	 * @param value
	 *      The String value
	 * @return
	 *      This object, for further manipulation.
	 */
	public GString setParam(String value)
	{
		// A null value is skipped without advancing the index, so the next value fills the same
		// marker.
		if(value != null)
		{
			// Every occurrence is replaced, but not the prefix of a longer marker: "%1 and %10"
			// with "a" gives "a and %10".
			str = str.replaceAll("%" + index + "(?![0-9])", Matcher.quoteReplacement(value));
			++index;
		}
		
		return this;
	}
	
	public int getCurrentParamIndex()
	{
		return index;
	}
	
	/**
	 * {@link Integer} version of {@link #setParam(String)}
	 */
	public GString setParam(int value)
	{
		return this.setParam(Integer.toString(value));
	}
	
	/**
	 * {@link Boolean} version of {@link #setParam(String)}
	 */
	public GString setParam(boolean value)
	{
		return this.setParam(Boolean.toString(value));
	}
	
	/**
	 * {@link Float} version of {@link #setParam(String)}
	 */
	public GString setParam(float value)
	{
		return this.setParam(Float.toString(value));
	}
	
	/**
	 * {@link Double} version of {@link #setParam(String)}
	 */
	public GString setParam(double value)
	{
		return this.setParam(Double.toString(value));
	}
	
	/**
	 * {@link StringBuffer} version of {@link #setParam(String)}
	 */
	public GString setParam(StringBuffer value)
	{
		// A null StringBuffer throws before reaching setParam(String).
		return this.setParam(value.toString());
	}
	
	public int length()
	{
		return str.length();
	}
	
	public char charAt(int i)
	{
		return str.charAt(i);
	}
	
	/**
	 * Return the string. Note that the markers are replaced at this point.
	 */
	@Override
	public String toString()
	{
		return str;
	}
}
