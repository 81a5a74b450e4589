package org.lanlavan.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

import org.lanlavan.frieza.enums.SchemaGenerationStrategy;
import org.lanlavan.frieza.session.Session;
import org.lanlavan.frieza.session.SessionFactory;
import org.lanlavan.network.GConnectivity;
import org.lanlavan.network.GNetworkManager;

/**
 * A base activity that most activities can extend to use helper methods. 
 */
public abstract class GActivity extends Activity
{
	protected Handler handler;
	protected String logTag;
	
	protected SessionFactory sessionFactory;

	protected GNetworkManager gNetworkManager;
	
	protected GActivity()
	{
		// The tag is the runtime subclass's simple name, so each subclass logs under its own name
		// without overriding anything.
		this.logTag = getClass().getSimpleName();
		// A Handler built without a Looper argument binds to the looper of the thread that
		// constructs this activity.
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
		// Threads are registered under the runtime class, not this instance, so finish() on any
		// instance of a subclass interrupts the threads created by every instance of it.
		return GThreadHandler.getInstance().createGThread(getClass(), runnable);
	}
	
	/**
	 * Finishes the activity and kills all threads created through {@link #createGThread(Runnable)}.
	 */
	@Override
	public void finish()
	{
		super.finish();
		// Threads are only interrupted, so a runnable keeps running unless it checks for
		// interruption or blocks in an interruptible call.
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
	 * Log calls made through this method are tagged with this class and method, because GLog reads
	 * its direct caller from the stack.
	 */
	protected void gLogi(String msg)
	{
		GLog.i(msg);
	}
	
	protected void gLoge(String msg)
	{
		GLog.e(msg);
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
		// Only the first context passed in any process is kept, because later calls return the
		// already initialised singleton.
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
    	// Tapping the notification reopens this activity's class.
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
    	// The loader is returned unstarted and keeps the default title; the caller must call
    	// execute().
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
		
		// Null extras start the activity with no extras.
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
		
    	// The start request is issued before finish(), so this activity's threads are interrupted
    	// only after the next activity has been requested.
    	startActivity(intent);
    	this.finish();
    }
	
    /**
     * Initialize the Session Factory in case you need to create a database and tables.
     * 
     * @param schemaGenerationStrategy see {@link SchemaGenerationStrategy} 
     * @param databaseVersion
     * @param createLogTable
     * @param managedEntities
     * 
     * @return A new Session
     */
    public Session getSession(SchemaGenerationStrategy schemaGenerationStrategy, String databaseVersion, boolean createLogTable, List<String> managedEntities)
	{
		// The factory is built only on the first call for this instance, so the arguments of later
		// calls are ignored once any factory exists, including one made by getSession().
		if(sessionFactory == null)
			sessionFactory = SessionFactory.getSessionFactory(schemaGenerationStrategy, databaseVersion, createLogTable, managedEntities, getApplicationContext());
		
		return sessionFactory.getSession();
	}
    
    /**
     * Create a new session.
     * 
     * @return A new Session
     */
	public Session getSession()
	{
		// The factory is created lazily once per activity instance and then reused for every
		// session.
		if(sessionFactory == null)
			sessionFactory = SessionFactory.getSessionFactory(getApplicationContext());
		
		return sessionFactory.getSession();
	}
}
