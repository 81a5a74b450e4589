package edu.zentetec.msf.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import edu.zentetec.msf.data.event.base.BaseEvent;
import edu.zentetec.msf.data.selfreport.BaseSelfReport;
import edu.zentetec.msf.log.MsfLog;
import edu.zentetec.msf.model.MsfDao;
import edu.zentetec.msf.utils.Constants;
import edu.zentetec.msf.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.lanlavan.frieza.query.Query;

/**
 * The MsfBackupManager class is responsible for all of the back up operations and
 * maintain necessary records.
 */
public class MsfBackupManager {
	// properties for singleton pattern
	private static MsfBackupManager instance = new MsfBackupManager();
	/**
	 * Shared by every caller. It is set once by init and never cleared, so the first context
	 * passed in stays for the life of the process.
	 */
	private static boolean init = false;

	// the context of this manager
	private Context context;

	/**
	 * Gets the one and only instance of this class..
	 * @return The instance of this MsfBackupManager.
	 */
	public static MsfBackupManager getInstance() {
		// Returns null until getInstanceAndInit has run at least once.
		if (init) {
			return instance;
		}
		return null;
	}

	/**
	 * Gets the one and only instance of this class or initialize if the instance does not
	 * yet initialized.
	 * @param context The context where this manager is dedicated to.
	 * @return The instance of this MsfBackupManager.
	 */
	public static MsfBackupManager getInstanceAndInit(Context context) {
		// After the first call the context argument is ignored.
		if(!init){
			instance.init(context);
		}
		return instance;
	}

	/**
	 * Default private constructor for this class.
	 */
	private MsfBackupManager(){}
	
	/**
	 * Initializes the instance of this class.
	 * @param context The context where this manager is dedicated to.
	 */
	private void init(Context context) {
		if (!init) {
			this.context = context;
			init = true;
		}
	}

	//use default
	private static String backupFolderName = "msfBackup";
	
	private static final int BUFFER = 2048;
	/**
	 * The same formatted instant names both the per-run folder and the zip file.
	 */
	private final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
	
	/**
	 * Sets the name of the folder where backed-up values will be saved.
	 * @param folderName The name of the folder.
	 */
	public void setBackupFolderName(String folderName){
		// A null or empty name keeps the current one. The field is static, so the change affects
		// every later backup.
		if(folderName!=null&&!"".equals(folderName)){
			backupFolderName = folderName;
		}
	}

	/**
	 * Backups all stored values as CSV format. Included are all events and self-reports.
	 * @return Always null, since no zip file is created.
	 */
	public File backup() {
		return backup(false);
	}
	
	/**
	 * Backups all stored values as CSV format. Included are all events and self-reports.
	 * @param makeZip Set whether to compress the created CSV files as a single zip file.
	 * @return The created ZIP file if makeZip is true, otherwise null; null as well if an error occurs.
	 */
	public File backup(boolean makeZip){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		if (pref == null)
			return null;
		// -1 means no backup has been recorded yet, and the exports then take every stored row.
		long lastBackupTime = pref.getLong(
				"DCF_LAST_BACKUP_TIME_IN_MILIS", -1);

		// Taken once so that the query upper bound, the folder name, the zip name and the stored
		// time all agree. The next run's window then starts exactly where this one ended.
		Date currentDate = new Date();

		MsfDao dao = MsfDao.getInstance();
		// One folder per run at one-second resolution. Two runs in the same second share a folder
		// and overwrite each other's CSV files.
		String folderName = backupFolderName+"/"+df.format(currentDate);
		File folder = FileUtils.createDirIfNotExists(folderName);
		if (folder != null) {
			// back up event data
			if (backupEvents(lastBackupTime, currentDate, dao, folder)) {
				// back up self-report data
				if (backupSelfReports(lastBackupTime, currentDate, dao, folder)) {
					File zipFile = null;
					if(makeZip){

						// close the log file
						MsfLog.i("Log file closed");
						// The log is moved while locked and before zipping, so the archive
						// includes it.
						MsfLog.lock();
						// move the log file to backup folder
						moveLogToBackupFolder(folder);
						MsfLog.unlock();

						// The zip is written inside the folder it archives.
						zipFile = createZipFromBackupFolder(folder, df.format(currentDate)+".zip");
					}

					// The stored time advances when no zip was asked for, or when the zip was
					// created. A failed zip keeps the old time, so the range is exported again
					// next run.
					if ((zipFile!=null && makeZip) || !makeZip) {
						SharedPreferences.Editor editor = pref.edit();
						editor.putLong(
								"DCF_LAST_BACKUP_TIME_IN_MILIS",
								currentDate.getTime());
						editor.commit();
					}

					MsfLog.i("New log file created");
					// Always null when makeZip is false.
					return zipFile;

				} else {
					MsfLog.e("An error occured while self report backup.");
					return null;
				}
			} else {
				MsfLog.e("An error occured while event backup.");
				return null;
			}
		}
		return null;
	}

	/**
	 * Compresses directory into a single zip file.
	 * 
	 * @param folder
	 *            The reference folder to compress.
	 * @param zipFileName
	 *            The name of the zip file to be created.
	 * @return The compressed file.
	 */
	private File createZipFromBackupFolder(File folder, String zipFileName) {
		BufferedInputStream origin = null;

		try {
			File zipFile = new File(folder, zipFileName);
			if (!zipFile.exists())
				zipFile.createNewFile();

			OutputStream os = new FileOutputStream(zipFile);

			ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
					os));

			if (folder.exists() && folder.isDirectory()) {
				String[] files = folder.list();

				byte data[] = new byte[BUFFER];

				for (int i = 0; i < files.length; i++) {
					// folder.list() gives bare names. The entry below uses only the part after the
					// last '/', so the archive is flat.
					files[i] = folder.getAbsolutePath() + "/" + files[i];

					// This also skips the zip file that is being written into the same folder.
					if (!files[i].endsWith(".zip")) {
						FileInputStream fi = new FileInputStream(files[i]);
						origin = new BufferedInputStream(fi, BUFFER);

						ZipEntry entry = new ZipEntry(files[i].substring(files[i].lastIndexOf("/")+1));
						out.putNextEntry(entry);
						int count;

						// The last read may return fewer than BUFFER (2048) bytes, so only count
						// bytes are written.
						while ((count = origin.read(data, 0, BUFFER)) != -1) {
							out.write(data, 0, count);
						}

						origin.close();
					}
				}

				out.close();

				return zipFile;
			} else {
				out.close();
				return null;
			}
		} catch (Exception e) {
			// Any failure gives null, which stops backup() from advancing the stored time.
			MsfLog.e("An error occured in the backup process (in zip)", e);
			return null;
		}
	}

	/**
	 * Moves the current log file to the backup folder and renames it to msf.log.
	 * 
	 * @param folder
	 *            The reference folder where the new log file would reside.
	 */
	private void moveLogToBackupFolder(File folder) {
		File logFile = MsfLog.getLogFile();

		if (logFile != null) {
			logFile.renameTo(new File(folder, "msf.log"));
		}
	}

	/**
	 * Backups all self-report instances in the system to the given destination
	 * folder.
	 * 
	 * @param lastBackupTime
	 *            The last backup time (in milliseconds).
	 * @param currentDate
	 *            The date of the backup.
	 * @param dao
	 *            The MSF data access object.
	 * @param folder
	 *            The destination folder.
	 * @return True if all self-reports are successfully backed up.
	 */
	private boolean backupSelfReports(long lastBackupTime, Date currentDate,
			MsfDao dao, File folder) {
		List<Class<? extends BaseSelfReport>> selfReportClasses = Constants.getSelfReportClasses();

		for (Class<? extends BaseSelfReport> c : selfReportClasses) {
			List<? extends BaseSelfReport> reports = null;
			// Without a previous backup, all reports are exported. Otherwise only those
			// timestamped between the last backup and this run are exported.
			if (lastBackupTime == -1) {
				reports = dao.getAllSelfReport(c);
			} else {
				Query q = new Query();
				q.between("timeStamp", new Date(lastBackupTime),
						currentDate);
				reports = dao.getAllSelfReport(c, q);
			}

			// A null or empty result writes no file for that class.
			if (reports != null && reports.size() > 0) {
				// The file name and the header both come from the first report, e.g. a class named
				// Mood gives Mood.csv.
				File file = new File(folder, reports.get(0).getClass().getSimpleName()+".csv");
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						MsfLog.e("An error occured while event backup.", e);
						return false;
					}
				}

				// Output self-report data to the file
				// FileOutputStream truncates the file, so a rerun in the same folder replaces its
				// contents. The writer is closed also when a write fails.
				try (BufferedWriter writer = new BufferedWriter(
							new OutputStreamWriter(new FileOutputStream(file),
									"UTF-8"))) {
					// write self-report header
					writer.write(reports.get(0).getSelfReportDumpHeader());
					writer.write("\n");
					writer.flush();

					for (BaseSelfReport report : reports) {
						List<String> items = report.getSelfReportDump();

						for (int i = 0; i < items.size(); i++) {
							// Null cells become empty strings so that the column count stays
							// fixed.
							writer.write(items.get(i) == null ? "" : items.get(i));

							// Commas go between fields and a newline follows the last field,
							// giving one CSV row per report.
							if (i < items.size() - 1) {
								writer.write(",");
							} else {
								writer.write("\n");
							}

							writer.flush();
						}
					}
				} catch (UnsupportedEncodingException e) {
					MsfLog.e("An error occured while event backup.", e);
					return false;
				} catch (FileNotFoundException e) {
					MsfLog.e("An error occured while event backup.", e);
					return false;
				} catch (IOException e) {
					MsfLog.e("An error occured while event backup.", e);
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Backups all events which time stamp occurred after the given last backup
	 * time to the given destination folder.
	 * 
	 * @param lastBackupTime
	 *            The given last backup time (in milliseconds).
	 * @param currentDate
	 *            The date of the backup.
	 * @param dao
	 *            The MSF data access object.
	 * @param folder
	 *            The destination folder.
	 * @return True if all events where successfully backed up.
	 */
	private boolean backupEvents(long lastBackupTime, Date currentDate,
			MsfDao dao, File folder) {
		// Event classes come from the DAO, while self-report classes come from Constants.
		Set<Class<? extends BaseEvent>> eventClasses = dao.getEventClasses();

		for (Class<? extends BaseEvent> c : eventClasses) {
			List<? extends BaseEvent> events = null;
			// Uses the same window rule as self-reports: everything on the first run, otherwise
			// last backup to currentDate.
			if (lastBackupTime == -1) {
				events = dao.getAllEvent(c);
			} else {
				Query q = new Query();
				q.between("timeStamp", new Date(lastBackupTime),
						currentDate);
				events = dao.getAllEvent(c, q);
			}

			if (events != null && events.size() > 0) {
				File file = new File(folder, events.get(0).getClass().getSimpleName()+".csv");
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
						return false;
					}
				}

				// Output event data to the file
				try (BufferedWriter writer = new BufferedWriter(
							new OutputStreamWriter(new FileOutputStream(file),
									"UTF-8"))) {
					// write event header
					writer.write(events.get(0).getEventDumpHeader());
					writer.write("\n");
					writer.flush();

					for (BaseEvent event : events) {
						List<String> items = event.getEventDump();

						for (int i = 0; i < items.size(); i++) {
							writer.write(items.get(i) == null ? "" : items.get(i));

							if (i < items.size() - 1) {
								writer.write(",");
							} else {
								writer.write("\n");
							}

							writer.flush();
						}
					}
				} catch (UnsupportedEncodingException e) {
					MsfLog.e("An error occured while event backup.", e);
					return false;
				} catch (FileNotFoundException e) {
					MsfLog.e("An error occured while event backup.", e);
					return false;
				} catch (IOException e) {
					MsfLog.e("An error occured while event backup.", e);
					return false;
				}
			}
		}

		return true;
	}



}
