/*
 * Static logger that writes each message both to a file on external storage and to logcat. Every
 * call finds its caller's class and method from a fresh stack trace and appends one line of the
 * form LEVEL, time from FileUtils.sdf, class [method] and the quoted message. The file path is
 * fixed lazily by init on the first unlocked logging call, so getLogFile returns null until then.
 * lock and unlock toggle a flag that makes the logging calls return at once. All state is static,
 * and the single-message methods are synchronized on the class, so lines from different threads do
 * not interleave.
 */
package edu.zentetec.msf.log;

import android.os.Environment;
import android.util.Log;

import edu.zentetec.msf.utils.FileUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public class MsfLog {
	
	/**
	 * Set once by init and never reset, so the log path cannot change after the first call.
	 */
	private static boolean inited = false;
	private static boolean locked = false;
	/**
	 * Read by each logging method's switch; a level that matches no case there makes that call log
	 * nothing.
	 */
	private static MsfLogLevel currentState = MsfLogLevel.INFO;
	private static File logFile;
	
	public static void setLogLevel(MsfLogLevel state){
		currentState = state;
	}
	
	/**
	 * Renders the throwable's stack trace into the message and logs it through e(String), which
	 * then sees MsfLog as its direct caller. The throwable must not be null.
	 */
	public static void e(String aMsg, Throwable e){
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		
		StringBuilder sb = new StringBuilder();
		sb.append(aMsg);
		sb.append("\n");
		sb.append(sw.toString());
		sb.append("\n");
		
		e(sb.toString());
	}
	
	public static synchronized void e(String aMsg){
		if(locked)
			return;
		// The locked check comes before init, so a locked logger touches no storage; init then
		// guarantees getLogFile is set before the write.
		init();
		
		String className, methodName;
		Throwable t;
		
		switch(currentState){
			case INFO:
			case WARNING:
			case ERROR:
				t = new Throwable(); 
		    	StackTraceElement[] elements = t.getStackTrace(); 
		    	// Frame 0 is this method, frame 1 its caller. When reached through e(String,
		    	// Throwable), that frame is MsfLog itself, and the real caller is frame 2.
		    	int caller = elements[1].getClassName().equals(MsfLog.class.getName()) ? 2 : 1;
		    	// For Foo.bar calling e(msg, ex), the frames are e(String), e(String, Throwable),
		    	// Foo.bar, so caller is 2 and the line names Foo [bar].
		    	className = elements[caller].getClassName();
		    	methodName = elements[caller].getMethodName();
		    	// Opened in append mode and closed after each line, also when the write fails, so
		    	// every entry is on disk once the call returns.
		    	try (BufferedWriter fout = new BufferedWriter(new FileWriter(getLogFile(), true))) {
					StringBuilder sb = new StringBuilder();
					sb.append("ERROR - "); 
					sb.append(FileUtils.sdf.format(new Date()));
					sb.append(" - ");
					sb.append(className);
					sb.append(" [");
					sb.append(methodName);
					sb.append("] :: \"");
					sb.append(aMsg);
					sb.append("\"\n");
					fout.write(sb.toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Logcat gets the caller's class name as its tag, not a fixed one.
				Log.e(className, "[" + methodName + "] " + aMsg);
				break;
		}
	}
	
	public static synchronized void w(String aMsg){
		if(locked)
			return;
		init();
		
		String className, methodName;
		Throwable t;
		
		switch(currentState){
			case INFO:
				break;
			case WARNING:
				t = new Throwable(); 
		    	StackTraceElement[] elements = t.getStackTrace(); 
		    	// Frame 1 is taken directly, so w must be called from the code being logged, not
		    	// through another MsfLog method.
		    	className = elements[1].getClassName();
		    	methodName = elements[1].getMethodName();
		    	try (BufferedWriter fout = new BufferedWriter(new FileWriter(getLogFile(), true))) {
					StringBuilder sb = new StringBuilder();
					sb.append("WARNING - "); 
					sb.append(FileUtils.sdf.format(new Date()));
					sb.append(" - ");
					sb.append(className);
					sb.append(" [");
					sb.append(methodName);
					sb.append("] :: \"");
					sb.append(aMsg);
					sb.append("\"\n");
					fout.write(sb.toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
				Log.w(className, "[" + methodName + "] " + aMsg);
				break;
			case ERROR:
				t = new Throwable(); 
		    	StackTraceElement[] elements2 = t.getStackTrace(); 
		    	className = elements2[1].getClassName();
		    	methodName = elements2[1].getMethodName();
		    	try (BufferedWriter fout = new BufferedWriter(new FileWriter(getLogFile(), true))) {
					StringBuilder sb = new StringBuilder();
					sb.append("WARNING - "); 
					sb.append(FileUtils.sdf.format(new Date()));
					sb.append(" - ");
					sb.append(className);
					sb.append(" [");
					sb.append(methodName);
					sb.append("] :: \"");
					sb.append(aMsg);
					sb.append("\"\n");
					fout.write(sb.toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
				Log.w(className, "[" + methodName + "] " + aMsg);
				break;
		}
	}
	
	public static synchronized void i(String aMsg){
		if(locked)
			return;
		init();
		
		String className, methodName;
		Throwable t;
		
		switch(currentState){
			case INFO:
			case WARNING:
			case ERROR:
				t = new Throwable(); 
		    	StackTraceElement[] elements = t.getStackTrace(); 
		    	// Uses the same direct-caller rule as w.
		    	className = elements[1].getClassName();
		    	methodName = elements[1].getMethodName();
		    	try (BufferedWriter fout = new BufferedWriter(new FileWriter(getLogFile(), true))) {
					StringBuilder sb = new StringBuilder();
					// INFO is padded with a space to the width of ERROR so the timestamps line up.
					sb.append("INFO  - "); 
					sb.append(FileUtils.sdf.format(new Date()));
					sb.append(" - ");
					sb.append(className);
					sb.append(" [");
					sb.append(methodName);
					sb.append("] :: \"");
					sb.append(aMsg);
					sb.append("\"\n");
					fout.write(sb.toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Info lines go to logcat at debug priority.
				Log.d(className, "[" + methodName + "] " + aMsg);
				break;
		}
	}
	
	private static void init(){
		init("msfBackup/msf.log");
	}
	
	/**
	 * The body runs only once per process, so later calls with another path are ignored.
	 */
	private static void init(String logFilePath){
		if(!inited){
			inited = true;
			FileUtils.createDirIfNotExists(new File(logFilePath).getParent());
			// The file is not created here; FileWriter in append mode creates it on the first
			// write.
			logFile = new File(Environment.getExternalStorageDirectory(), logFilePath);
		}
	}
	
	public static synchronized File getLogFile(){
		return logFile;
	}
	
	/**
	 * While locked, e, w and i return before init, so messages logged then are dropped, not
	 * queued.
	 */
	public static synchronized void lock(){
		locked = true;
	}
	
	public static synchronized void unlock(){
		locked = false;
	}
	
}
