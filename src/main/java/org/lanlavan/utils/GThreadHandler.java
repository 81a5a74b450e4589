package org.lanlavan.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The thread handler that handles threads for each activity.
 */
public class GThreadHandler
{
	private final Map<Class<?>, List<GThread>> threads;
	
	private static GThreadHandler instance = new GThreadHandler();
	
	public static GThreadHandler getInstance()
	{
		return instance;
	}
	
	private GThreadHandler()
	{
		threads = new HashMap<Class<?>, List<GThread>>();
	}
	
	GThread createGThread(Class<?> className, Runnable runnable)
	{
		// The thread is returned unstarted; the caller must call start().
		GThread thread = GThread.createGThread(runnable);
		
		// Each class keeps one list, and threads from every instance of that class are appended to
		// it.
		if(threads.containsKey(className))
		{
			List<GThread> list = threads.get(className);
			list.add(thread);
		}
		else
		{
			List<GThread> list = new ArrayList<GThread>();
			list.add(thread);
			
			threads.put(className, list);
		}
		
		return thread;
	}
	
	/**
	 * Kill all the threads belonging to this class.
	 * 
	 * @param className
	 * 		The class name (can just use getClass())
	 */
	void killThreads(Class<?> className)
	{
		// An unknown class or one already cleared only logs and returns.
		List<GThread> list = threads.get(className);
		
		if(list == null)
		{
			Log.v(className.getSimpleName(), "There are no threads. Done.");
			return;
		}
		
		Log.v(className.getSimpleName(), "Killing " + list.size() + " threads...");
		
		for(GThread thread : list)
		{
			// interrupt() only requests a stop; a thread that ignores it runs on after its entry
			// is removed.
			thread.interrupt();
		}
		
		// Removing the entry lets the next createGThread() for this class start a new list.
		threads.remove(className);
		
		// Request garbage collection after dropping the threads
		System.gc();
		
		Log.v(className.getSimpleName(), "Done.");
	}
}
