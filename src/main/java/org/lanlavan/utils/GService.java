package org.lanlavan.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import org.lanlavan.frieza.session.Session;
import org.lanlavan.frieza.session.SessionFactory;
import org.lanlavan.network.GConnectivity;
import org.lanlavan.network.GNetworkManager;

public abstract class GService extends Service
{
	protected Handler handler;
	protected String logTag;
	
	protected SessionFactory sessionFactory;

	protected GNetworkManager gNetworkManager;
	
	protected GService()
	{
		// The tag is the runtime subclass's simple name.
		this.logTag = getClass().getSimpleName();
		// A Handler built without a Looper argument binds to the looper of the constructing
		// thread.
		this.handler = new Handler();
	}
	
	/**
	 * Creates a new {@link GThread}
	 * 
	 * @param runnable
	 *      The runnable
	 * 
	 * @return
	 *      A {@link GThread} object
	 */
	protected GThread createGThread(Runnable runnable)
	{
		// The threads stay registered in GThreadHandler under this class until onDestroy.
		return GThreadHandler.getInstance().createGThread(getClass(), runnable);
	}
	
	/**
	 * Kills all threads created through {@link #createGThread(Runnable)}.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		GThreadHandler.getInstance().killThreads(getClass());
	}
	
	/**
	 * Sets the tag the {@link #log(String)} will be using. By default, it is the class name.
	 * 
	 * @param tag
	 */
	protected void setLogTag(String tag)
	{
		logTag = tag;
	}
	
	/**
	 * Log something.
	 * 
	 * @see Log#v(String, String)
	 * 
	 * @param msg
	 */
	protected void log(String msg)
	{
		Log.v(logTag, msg);
	}
	
    protected GSharedPreferences getGSharedPreferences()
	{
		// Only the first context passed in the process is kept by the shared singleton.
		return GSharedPreferences.getInstanceAndInit(this.getApplicationContext());
	}
    
    protected GNetworkManager createGNetworkManager()
    {
    	return new GNetworkManager(this.getApplicationContext());
    }
    
    protected GNetworkManager createGNetworkManager(String baseUrl)
    {
    	return new GNetworkManager(this.getApplicationContext(), baseUrl);
    }
    
    protected GConnectivity getGConnectivity()
    {
        return GConnectivity.getInstance(getApplicationContext());
    }
    
    protected GNotification getGNotification()
    {
    	// The notification's target is this service's class.
    	return new GNotification(this.getApplicationContext(), this.getClass());
    }
    
    protected GNotification getGNotificationWithSpecificClass(Class<?> className)
    {
    	return new GNotification(this.getApplicationContext(), className);
    }
    
    protected GAsyncLoader getGAsyncLoader()
    {
    	return new GAsyncLoader(this.getApplicationContext());
    }
    
    protected GAsyncLoader getGAsyncLoaderWithIntentAndMessage(Intent intent, String message)
    {
    	GAsyncLoader asyncLoader = new GAsyncLoader(this.getApplicationContext());
    	// The loader is returned unstarted with the default title; the caller must call execute().
    	asyncLoader.setIntent(intent).setMessage(message);
    	return asyncLoader;
    }
	
    /**
     * Start a new activity.
     * 
     * @param className
     * 		The activity to start
     */
    protected void startActivity(Class<?> className)
    {
    	startActivity(className, null);
    }
    
    /**
     * Start a new activity, with a {@link Bundle} to send through the intent.
     *  
     * @param className
     * 		The activity to start
     * 
     * @param extras
     *      A bundle of extras to send with the intent.
     */
    protected void startActivity(Class<?> className, Bundle extras)
    {
		// className must not be null, because getName() is called before the intent is built.
		log("Start new activity: " + className.getName());
		Intent intent = new Intent();
		intent.setClass(this, className);
		// A service has no task of its own, so the activity starts in a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		if(extras != null)
			intent.putExtras(extras);
		
    	startActivity(intent);
    }
	
	public Session getSession()
	{
		// The factory is created once per service instance and then reused.
		if(sessionFactory == null)
			sessionFactory = SessionFactory.getSessionFactory(getApplicationContext());
		
		return sessionFactory.getSession();
	}
}
