/*
 * Does its work on a worker thread: makes the backup zip, appends its path to the upload queue in
 * shared preferences, starts the upload service and stops itself. The queue is one string of
 * absolute paths separated by ";".
 */
package edu.zentetec.msf.service;

import android.content.Intent;
import android.os.IBinder;

import edu.zentetec.msf.log.MsfLog;
import edu.zentetec.msf.manager.MsfBackupManager;
import edu.zentetec.msf.model.MsfDao;
import edu.zentetec.msf.utils.Constants;

import java.io.File;

import org.lanlavan.utils.GService;
import org.lanlavan.utils.GSharedPreferences;

/**
 * Started by the daily backup alarm: makes the zip backup, queues it for upload and starts the
 * upload service.
 */
public class MsfBackupService extends GService {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// onStartCommand runs on the main thread, so the backup and the queue update run on a
		// GThread instead.
		createGThread(new Runnable() {

			@Override
			public void run() {
				// The backup reads MsfDao.getInstance(), which needs the DAO initialised.
				MsfDao.getInstanceAndInit(getApplicationContext());
				File zipFile = MsfBackupManager.getInstanceAndInit(getApplicationContext()).backup(true);
				if (zipFile != null) {
					GSharedPreferences gsp = getGSharedPreferences();
					// Under the upload service's lock, so a running upload does not overwrite it.
					synchronized (MsfUploadService.class) {
						String queue = gsp.getString(Constants.FILES_WAITING_FOR_UPLOAD);
						// An empty queue takes the path alone. Otherwise the path is appended, so
						// "a.zip" plus "b.zip" becomes "a.zip;b.zip".
						if (queue == null || "".equals(queue)) {
							gsp.put(Constants.FILES_WAITING_FOR_UPLOAD, zipFile.getAbsolutePath());
						} else {
							gsp.put(Constants.FILES_WAITING_FOR_UPLOAD, queue + ";" + zipFile.getAbsolutePath());
						}
					}
					MsfLog.i("Backup queued for upload: " + zipFile.getAbsolutePath());
				}
				// Runs even when no zip was made, so files already queued are still tried.
				startService(new Intent(getApplicationContext(), MsfUploadService.class));
				// Stops only for this start id, so a newer start that arrived meanwhile keeps the
				// service alive.
				stopSelf(startId);
			}

		}).start();

		// Not recreated if killed; the next alarm starts it again.
		return START_NOT_STICKY;
	}
}
