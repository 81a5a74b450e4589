package org.lanlavan.utils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import org.lanlavan.frieza.session.Session;
import org.lanlavan.frieza.session.SessionFactory;
import org.lanlavan.network.GConnectivity;
import org.lanlavan.network.GNetworkManager;

public abstract class GFragmentActivity extends FragmentActivity
{
	protected Handler handler;
	protected String logTag;
	
	protected SessionFactory sessionFactory;

	protected GNetworkManager gNetworkManager;
	
	protected GFragmentActivity()
	{
		// The tag is the runtime subclass's simple name, so each subclass logs under its own name.
		this.logTag = getClass().getSimpleName();
		// A Handler built without a Looper argument binds to the looper of the constructing
		// thread.
		this.handler = new Handler();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Creates a new {@link GThread}
	 * 
	 * Automatically killed once the activity finishes.
	 * 
	 * @param runnable
	 *      The runnable
	 * 
	 * @return
	 *      A {@link GThread} object
	 */
	protected GThread createGThread(Runnable runnable)
	{
		// Threads are registered under the runtime class, so finish() on any instance of a
		// subclass interrupts the threads of all its instances.
		return GThreadHandler.getInstance().createGThread(getClass(), runnable);
	}
	
	/**
	 * Finishes the activity and kills all threads created through {@link #createGThread(Runnable)}.
	 */
	@Override
	public void finish()
	{
		super.finish();
		// Threads are only interrupted, so a runnable that never checks for interruption keeps
		// running.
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
	
	/**
	 * Makes a toast message.
	 * 
	 * The Toast will last for {@link Toast#LENGTH_LONG}
	 * 
	 * @param message
	 *      Message to display
	 */
	protected void makeToast(final String message)
	{   
		makeToast(message, true);
	}
	
	/**
	 * Makes a toast message.
	 * 
	 * @param message
	 *      Message to display
	 * @param isLongDuration
	 *      If true, will last for {@link Toast#LENGTH_LONG}. Otherwise {@link Toast#LENGTH_SHORT}
	 */
	protected void makeToast(final String message, final boolean isLongDuration)
	{   
		// This can be called from any thread because the toast is always shown on the UI thread.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), message, isLongDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
			}
        });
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
    	return new GNotification(this.getApplicationContext(), this.getClass());
    }
    
    protected GNotification getGNotificationWithSpecificClass(Class<?> className)
    {
    	return new GNotification(this.getApplicationContext(), className);
    }
    
    protected GAsyncLoader getGAsyncLoader()
    {
    	return new GAsyncLoader(this);
    }
    
    protected GAsyncLoader getGAsyncLoaderWithIntentAndMessage(Intent intent, String message)
    {
    	GAsyncLoader asyncLoader = new GAsyncLoader(this);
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
		
		if(extras != null)
			intent.putExtras(extras);
		
    	startActivity(intent);
    }
    
    /**
     * Start a new activity and {@link Activity#finish()} this one. 
     * @param className
     * 		The activity to start
     */
    protected void startActivityAndFinishThis(Class<?> className)
    {
    	startActivityAndFinishThis(className, null);
    }
    
    /**
     * Start a new activity and {@link Activity#finish()} this one.
     * @param className
     * 		The activity to start
     * 
     * @param extras
     *      A bundle of extras to send with the intent.
     */
    protected void startActivityAndFinishThis(Class<?> className, Bundle extras)
    {
		Intent intent = new Intent();
		intent.setClass(this, className);
		
		if(extras != null)
			intent.putExtras(extras);
		
    	// The start request is issued before finish(), so threads are interrupted only after the
    	// next activity is requested.
    	startActivity(intent);
    	this.finish();
    }
	
	public Session getSession()
	{
		// The factory is created once per activity instance and then reused.
		if(sessionFactory == null)
			sessionFactory = SessionFactory.getSessionFactory(getApplicationContext());
		
		return sessionFactory.getSession();
	}
}
