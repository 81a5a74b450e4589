/*
 * Plain Thread whose instances come only from the package-private factory.
 */
package org.lanlavan.utils;

public class GThread extends Thread
{
	private GThread(Runnable runnable)
	{
		super(runnable);
	}
	
	static GThread createGThread(Runnable runnable)
	{
		return new GThread(runnable);
	}
}
