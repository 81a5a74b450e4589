package edu.zentetec.msf.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Patterns;

import java.util.regex.Pattern;

public class UserUtils {

	/**
	 * Find the main email address of the current user: the name of the first
	 * account that is an email address.
	 * 
	 * @param context
	 *            The Android application context where this function was
	 *            called.
	 * @return An email address in a string format, or "Unknown email address"
	 *         if no account matches.
	 */
	public static String getMainEmailAddress(Context context) {
		// Returns the first account name matching Patterns.EMAIL_ADDRESS, so the order from
		// getAccounts decides which one wins when there are several.
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		Account[] accounts = AccountManager.get(context).getAccounts();
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				return account.name;
			}
		}
		return "Unknown email address";
	}

	/**
	 * Retrieve the device's unique identifier from the system, hashed with MD5.
	 */

	public static String getUserUniqueId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Every request key comes from this value, so changing the hashing changes the identity
		// the server sees.
		return EncryptionUtils.md5(tm.getDeviceId());
	}

	/**
	 * @return OS version
	 */

	public static String getAndroidVersion() {
		// This is the user-visible release string, not the API level.
		return Build.VERSION.RELEASE;
	}
}
