package edu.zentetec.msf.activity;

import android.os.Bundle;

import edu.zentetec.msf.manager.MsfBackupManager;
import edu.zentetec.msf.manager.MsfChartManager;
import edu.zentetec.msf.manager.MsfGamificationManager;
import edu.zentetec.msf.manager.MsfNetworkManager;
import edu.zentetec.msf.manager.MsfNotificationManager;
import edu.zentetec.msf.model.MsfDao;
import edu.zentetec.msf.utils.ContextUtils;

import java.util.Calendar;

import org.lanlavan.utils.GFragmentActivity;

/**
 * Fragment-based counterpart of MsfActivity with the same helpers. Every helper passes the
 * application context, not this activity, to ContextUtils and the manager singletons.
 */
public class MsfFragmentActivity extends GFragmentActivity {

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Initialises the shared DAO as soon as the activity is created rather than on first use.
        MsfDao.getInstanceAndInit( getApplicationContext() );
    }

    /**
     * Starts the listener service with no title, text or icons; 0 is never a valid Android
     * resource id.
     */
    protected void startEventListenerService()
    {
        startEventListenerService( null,
                null,
                0,
                0,
                0 );
    }

    protected void startEventListenerService( String title,
            String text,
            int serviceIconResourceId,
            int iconOkResourceId,
            int iconErrorResourceId )
    {
        ContextUtils.startEventListenerService( getApplicationContext(),
                title,
                text,
                serviceIconResourceId,
                iconOkResourceId,
                iconErrorResourceId );
    }

    protected void registerBackupService( Calendar startDate,
            int intervall )
    {
        ContextUtils.registerBackupService( getApplicationContext(),
                startDate,
                intervall );
    }

    protected void registerBackupService()
    {
        ContextUtils.registerBackupService( getApplicationContext() );
    }

    protected void stopEventListenerService()
    {
        ContextUtils.stopEventListenerService( getApplicationContext() );
    }

    protected MsfDao getMsfDao()
    {
        return MsfDao.getInstanceAndInit( getApplicationContext() );
    }

    /**
     * The notification manager needs the DAO's session, so the DAO is initialised first in the
     * same call.
     */
    protected MsfNotificationManager getMsfNotificationManager()
    {
        return MsfNotificationManager.getInstanceAndInit( getApplicationContext(),
                MsfDao.getInstanceAndInit( getApplicationContext() ).getSession() );
    }

    protected MsfNetworkManager getMsfNetworkManager()
    {
        return MsfNetworkManager.getInstanceAndInit( getApplicationContext() );
    }

    protected MsfBackupManager getMsfBackupManager()
    {
        return MsfBackupManager.getInstanceAndInit( getApplicationContext() );
    }

    /**
     * Gamification and chart managers both read through the DAO, which is initialised on demand
     * here.
     */
    protected MsfGamificationManager getMsfGamificationManager()
    {
        return MsfGamificationManager.getInstanceAndInit( MsfDao.getInstanceAndInit( getApplicationContext() ) );
    }

    protected MsfChartManager getMsfChartManager()
    {
        return MsfChartManager.getInstanceAndInit( MsfDao.getInstanceAndInit( getApplicationContext() ) );
    }
}
