/*
 * Holds the DAO given on the first initialisation call for the gamification figures.
 */
package edu.zentetec.msf.manager;

import edu.zentetec.msf.model.MsfDao;

/**
 * Keeps the app's gamification figures; its callers only obtain it.
 */
public class MsfGamificationManager {

	private static MsfGamificationManager instance = new MsfGamificationManager();
	private static boolean init = false;

	private MsfDao dao;

	private MsfGamificationManager() {}

	/**
	 * Only the first call's DAO is stored; later calls return the same instance and ignore theirs.
	 */
	public static MsfGamificationManager getInstanceAndInit(MsfDao dao) {
		if (!init) {
			instance.dao = dao;
			init = true;
		}
		return instance;
	}
}
