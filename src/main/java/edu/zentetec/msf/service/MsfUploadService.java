package edu.zentetec.msf.service;

import android.content.Intent;
import android.os.IBinder;

import edu.zentetec.msf.log.MsfLog;
import edu.zentetec.msf.utils.Constants;
import edu.zentetec.msf.utils.EmrNetworkHelper;

import java.util.StringTokenizer;

import org.lanlavan.utils.GService;
import org.lanlavan.utils.GSharedPreferences;

/**
 * Queue worker: uploads the files listed under FILES_WAITING_FOR_UPLOAD and keeps only the ones
 * that failed for a later start.
 */
public class MsfUploadService extends GService {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// The thread is started at once and onStartCommand returns without waiting for the
		// uploads.
		createGThread(new Runnable() {

			@Override
			public void run() {
				// One upload run at a time, and the backup service queues under the same lock, so no
				// file is uploaded twice and no name queued meanwhile is overwritten.
				synchronized (MsfUploadService.class) {
					// Without Wi-Fi nothing is read or written, so the queue stays as it is for a
					// later start.
					if (getGConnectivity().hasWifiConnection()) {

						GSharedPreferences gsp = getGSharedPreferences();

						String filesToUpload = gsp.getString(Constants.FILES_WAITING_FOR_UPLOAD);

						// A null or empty queue means no work, and the stored value is left untouched.
						if (filesToUpload == null || "".equals(filesToUpload)) {
							return;
						}

						MsfLog.i("Found files on the queue: " + filesToUpload);
						
						// The queue is one string of names joined by ";". StringTokenizer skips empty
						// tokens, so "a;;b" yields two names.
						StringTokenizer st = new StringTokenizer(filesToUpload, ";");
						StringBuilder filesLeftToUpload = new StringBuilder();

						while (st.hasMoreTokens()) {
							String nextFile = st.nextToken();
							boolean wasUploaded = EmrNetworkHelper.getInstanceAndInit(getApplicationContext())
									.uploadFile(nextFile);

							// Failed names are rejoined in their original order. For example, "a;b;c"
							// with only b failing becomes "b".
							if (!wasUploaded) {
								if (filesLeftToUpload.length() == 0) {
									filesLeftToUpload.append(nextFile);
								} else {
									filesLeftToUpload.append(";").append(nextFile);
								}
							}
						}

						// This overwrites the whole queue. When every upload succeeds it stores an
						// empty string, which the check above reads as no work.
						gsp.put(Constants.FILES_WAITING_FOR_UPLOAD, filesLeftToUpload.toString());
					}
				}
			}

		}).start();

		return START_NOT_STICKY; // the service is not restarted if it gets killed
	}
}
