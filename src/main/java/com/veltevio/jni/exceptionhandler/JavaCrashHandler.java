/*
 * Installs a process-wide uncaught exception handler as a singleton. init records the previous
 * default handler, replaces it with this one and keeps the context. On a crash, the infos entries
 * and the full stack trace with its causes are written to a timestamped log in a crash directory
 * on external storage. The previous handler is called only when no log file exists afterwards, and
 * the process is then killed.
 */
package com.veltevio.jni.exceptionhandler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.veltevio.utils.UtilsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;

public class JavaCrashHandler implements Thread.UncaughtExceptionHandler {
	
	/**
	 * Created eagerly; init must be called with a context before saveCrashInfo2File can read
	 * package info.
	 */
	private static JavaCrashHandler INSTANCE = new JavaCrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	/**
	 * Entries are written as key=value lines ahead of the stack trace.
	 */
	private Map<String, String> infos = new HashMap<String, String>();
	private Context mContext;
	
	private JavaCrashHandler() {}
	
	public static JavaCrashHandler getInstance() {
		return INSTANCE;
	}
	
	private boolean handleException(Throwable ex) {
		String filename = saveCrashInfo2File(ex);
		
		/*
		 * if failed to save crash info in to log file,
		 * return false to handle the exception by caller.
		 */
		File file = new File(filename);
		// An empty filename, meaning unmounted storage or a failed write, gives a relative File
		// that is expected not to exist, so the previous handler gets the crash.
		return file.exists();
	}
	
	private String saveCrashInfo2File(Throwable ex) {
		Log.e("cocos2d-x debug", "saving crash info to file");	
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : infos.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}
		
		StringWriter writer = new StringWriter();  
		PrintWriter printWriter = new PrintWriter(writer);  
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();  
		// Each cause in the chain is printed in turn after the top-level trace.
		while (cause != null) {  
			cause.printStackTrace(printWriter);  
			cause = cause.getCause();  
		}  
		printWriter.close();  
		sb.append(writer.toString());  
		Log.e("cocos2d-x debug", sb.toString());

		String filename = "";
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
			String versionName = pi.versionName;
			int versionCode = pi.versionCode;
			Date date = new Date();
			// %tF gives the ISO date and %tT the 24-hour time with colons, joined by a hyphen into
			// the file name.
			String time = String.format("%tF", date) + "-" + String.format("%tT", date);
			String logName = "exception-" + time + "-" + versionName + "-" + versionCode + "-" + UtilsHelper.getChannelID() + ".log";
			
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				String dirPath = Cocos2dxHelper.getAbsolutePathOnExternalStorage();
				// "crash/" is appended directly to the returned path.
				dirPath += "crash/";
				File dir = new File(dirPath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				
				// filename is set before the write; a failed write clears it below.
				filename = dirPath + logName;
				FileOutputStream fos = new FileOutputStream(filename);
				Log.e("cocos2d-x debug", "filename = " + filename);
				// The finally block closes the stream even when the write fails; that exception
				// reaches the outer catch, which clears filename.
				try {
					fos.write(sb.toString().getBytes());
				} finally {
					fos.close();
				}
			} else {
				filename = "";
			}


			
		} catch (Exception e) {
			// Any failure, from the package lookup to opening or writing the file, yields an empty
			// filename.
			e.printStackTrace();  
			filename = "";
		}
		return filename;
	}
	
	public void init(Context context) {
		// The previous default is captured before it is replaced so that uncaughtException can
		// fall back to it.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		mContext = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Falls back to the previous handler only when no log file was saved.
		if (!handleException(ex) && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
		// The process is killed in every case, including after a successful save with no fallback
		// call.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
