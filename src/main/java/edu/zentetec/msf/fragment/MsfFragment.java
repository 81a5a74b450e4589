package edu.zentetec.msf.fragment;

import android.support.v4.app.Fragment;

import edu.zentetec.msf.manager.MsfBackupManager;
import edu.zentetec.msf.manager.MsfChartManager;
import edu.zentetec.msf.manager.MsfGamificationManager;
import edu.zentetec.msf.manager.MsfNetworkManager;
import edu.zentetec.msf.manager.MsfNotificationManager;
import edu.zentetec.msf.model.MsfDao;

/**
 * Basic fragment class that gives access to the msf data access object and managers
 * @see Fragment
 */
public abstract class MsfFragment extends Fragment {

	
	/**
	 * Gets the msf data access object
	 * 
	 * @return MsfDao object
	 */
	protected MsfDao getMsfDao(){
		// getActivity() is null when the fragment is not attached, so every getter here must only
		// be called while attached. This one passes the activity itself; the others pass the
		// application context.
		return MsfDao.getInstanceAndInit(getActivity());
	}
	
	/**
	 * Gets the msf notification manager object
	 * 
	 * @return msf notification manager object
	 */
	protected MsfNotificationManager getMsfNotificationManager(){
		// The DAO is initialised first because the notification manager is built with its session.
		return MsfNotificationManager.getInstanceAndInit(getActivity().getApplicationContext(), MsfDao.getInstanceAndInit(getActivity().getApplicationContext()).getSession());
	}
		
	/**
	 * Gets the msf network manager object
	 * 
	 * @return msf network manager object
	 */
	protected MsfNetworkManager getMsfNetworkManager(){
		return MsfNetworkManager.getInstanceAndInit(getActivity().getApplicationContext());
	}
	
	/**
	 * Gets the msf backup manager object
	 * 
	 * @return msf backup manager object
	 */
	protected MsfBackupManager getMsfBackupManager(){
		return MsfBackupManager.getInstanceAndInit(getActivity().getApplicationContext());
	}
	
	/**
	 * Gets the msf gamification manager object
	 * 
	 * @return msf gamification manager object
	 */
	protected MsfGamificationManager getMsfGamificationManager(){
		// The gamification and chart managers are built on the shared DAO, so that is initialised
		// first.
		return MsfGamificationManager.getInstanceAndInit(MsfDao.getInstanceAndInit(getActivity().getApplicationContext()));
	}
	
	/**
	 * Gets the msf chart manager object
	 * @return msf chart manager object
	 */
	protected MsfChartManager getMsfChartManager(){
		return MsfChartManager.getInstanceAndInit(MsfDao.getInstanceAndInit(getActivity().getApplicationContext()));
	}
}
