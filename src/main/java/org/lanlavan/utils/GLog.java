package org.lanlavan.utils;

import android.util.Log;

/**
 * A log-related helper class which includes the caller class name and calling method name in the log. 
 *
 */
public class GLog
{
	/**
	 * ALL lets both e() and i() log, ERROR only e(), and INFO only i().
	 */
	public static LogState currentState = LogState.ALL;
	
	/**
	 * Set the current logging level
	 * @param state
	 *        The level to set to: info, error or all
	 */
	public static void setLogLevel(LogState state)
	{
		currentState = state;
	}
	
	/**
	 * Log an error message
	 * 
	 * @param msg
	 *      The message to log.
	 */
	public static void e(String msg)
	{
		switch(currentState)
		{
		case ERROR:
		case ALL:
			// elements[0] is this method and elements[1] its direct caller, so calls routed
			// through a wrapper are tagged with that wrapper instead.
			final Throwable t = new Throwable();
	        StackTraceElement[] elements = t.getStackTrace();
	        String callerClassName = elements[1].getClassName();
	        String callerMethodName = elements[1].getMethodName();
	        Log.e(callerClassName, "[" + callerMethodName + "] " + msg);
	        break;
		
		default:
			break;
		}
	}
	
	/**
	 * Log an info message
	 * 
	 * @param msg
	 *      The message to log
	 */
	public static void i(String msg)
	{
		switch(currentState)
		{
		case INFO:
		case ALL:
			final Throwable t = new Throwable();
	        StackTraceElement[] elements = t.getStackTrace();
	        String callerClassName = elements[1].getClassName();
	        String callerMethodName = elements[1].getMethodName();
			
			// Info messages are written at debug priority, not Log.i.
			Log.d(callerClassName, "[" + callerMethodName + "] " + msg);
			break;
		
		default:
			break;
		}
	}
	
	public enum LogState
	{
		INFO,
		ERROR,
		ALL
	}
}
