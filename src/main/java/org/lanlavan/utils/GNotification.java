package org.lanlavan.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

import org.lanlavan.exception.GException;

/**
 * A notification scheduler class.
 * 
 *
 * @see Notification
 * @see NotificationManager
 */
public class GNotification
{
	private Class<?> thisClass;
	private final Context context;
	/**
	 * -1 marks that no icon has been set; generateNotification() replaces it with the default.
	 */
	private int icon = -1;
	
	private Map<String, String> extras;
	
	/**
	 * Creates a new {@link GNotification} instance.
	 * 
	 * @param context
	 *      The application context
	 * @param className
	 *      The class to start when the notification is clicked.
	 * @param extras
	 *      A map of {@link String} to include in the intent.
	 */
	public GNotification(Context context, Class<?> className, Map<String, String> extras)
	{
		// The map is kept by reference, so changes made to it before generateNotification() are
		// included in the intent.
		this.extras = extras;
		this.context = context;
		this.thisClass = className;
	}
	
	/**
	 * Creates a new {@link GNotification} instance.
	 * 
	 * @param context
	 *      The application context
	 * @param className
	 *      The class to start when the notification is clicked.
	 */
	public GNotification(Context context, Class<?> className)
	{
		this(context, className, null);
	}
	
	/**
	 * Creates a new {@link GNotification} instance.
	 * 
	 * Note that you have to call {@link #setClass(Class)} before calling {@link #generateNotification(CharSequence, CharSequence, CharSequence)}
	 * 
	 * @param context
	 *      The application context
	 */
	public GNotification(Context context)
	{
		this(context, null, null);
	}
	
	/**
	 * Set the class to launch once the notification is clicked
	 * @param className
	 *      {@link Class}
	 * @return
	 */
	public GNotification setClass(Class<?> className)
	{
		this.thisClass = className;
		
		return this;
	}
	
	/**
	 * Set the icon to display with the notification
	 * @param icon
	 * @return
	 */
	public GNotification setIcon(int icon)
	{
		this.icon = icon;
		
		return this;
	}
	
	/**
	 * Map of strings to include in the intent
	 * @param extras
	 *  A map of strings
	 * @return
	 */
	public GNotification setExtras(Map<String, String> extras)
	{
		this.extras = extras;
		
		return this;
	}
	
	/**
	 * Send the notification to the notification bar.
	 * 
	 * You can retract the notification by calling
	 * <pre>
	 * NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	 * nm.cancel(<the id of the notification>);
	 * </pre>
	 * 
	 * @param tickerText
	 *      The text to show when the notification first arrives
	 * @param contentTitle
	 *      The content title
	 * @param contentText
	 *      The text to display
	 * 
	 * @throws GException 
	 *      If the {@link #setClass(Class)} was not set with a Class<?>
	 */
	public void generateNotification(CharSequence tickerText, CharSequence contentTitle, CharSequence contentText) throws GException
	{
		// The class is checked first, because every constructor and setClass() accept null.
		if(thisClass == null)
			throw new GException("Intent did not set. Please use setClass(Class<?>) first");
		
		// Default system drawable
		if(icon == -1)
			this.icon = android.R.drawable.alert_dark_frame;
		
		// The sentinel is replaced in the field itself, so later calls on this instance keep the
		// default icon.
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
		
		long when = System.currentTimeMillis();
		
		// With CLEAR_TOP and SINGLE_TOP, activities above an existing instance of the target are
		// removed, and a target already on top receives the intent instead of being recreated.
		Intent notificationIntent = new Intent(context, thisClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		if(extras != null)
			for(Map.Entry<String, String> extra : extras.entrySet())
			{
				notificationIntent.putExtra(extra.getKey(), extra.getValue());
			}
			
		// Intent matching ignores extras, so notifications for the same class share one
		// PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras with the latest.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification(this.icon, tickerText, when);
        
        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
        notification.defaults |= Notification.DEFAULT_SOUND;
        // Auto-cancel removes the notification once it is tapped.
        notification.flags     |= Notification.FLAG_AUTO_CANCEL;
        
        // The id is always 1, so each notification replaces the previous one whatever its class,
        // and cancel(1) retracts it.
        mNotificationManager.notify(1, notification);
	}
}
