/*
 * Builds a dialog that offers to install an APK bundled in the app's assets; the short overload
 * fills in a default asset name and texts and hands them to the full one. The positive button
 * copies the asset into app-private file storage and then sends an ACTION_VIEW intent with the
 * package-archive MIME type, so the system shows its install prompt. The copy must finish and both
 * streams be closed before the intent goes out, since the installer reads that file.
 */
package edu.zentetec.msf.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DialogFactory {

	/**
	 * Passes the bundled asset name and fixed English title, message and button labels to the full
	 * overload.
	 */
	public static AlertDialog createInstallDynamixDialog(
			final Context context){
		return createInstallDynamixDialog(
				context, 
				"DynamixFramework-0.9.59g.apk", 
				"Install Ambient Dynamix", 
				"The required Ambient Dynamix application is not installed on your phone. "
						+ "(If you don't install the application won't work properly)", 
				"Install", 
				"No thanks");
	}
	
	/**
	 * dynamixApkName serves both as the asset path to read and as the file name written under the
	 * app's files directory. The message goes in a TextView set as the dialog's view, and the
	 * negative button only dismisses.
	 */
	public static AlertDialog createInstallDynamixDialog(
			final Context context,
			final String dynamixApkName,
			String aTitle, 
			String dialogMsg, 
			String okButtonText, 
			String noButtonText) 
	{
		TextView tv = new TextView(context);
		tv.setText(dialogMsg);

		return new AlertDialog.Builder(context)
				.setTitle(aTitle)
				.setCancelable(true)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton(okButtonText,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Copy dynamix apk
								AssetManager mgr = context.getAssets();
								// Both streams start null so the finally block can tell which were
								// opened; each is nulled once closed so it isn't closed again.
								InputStream in = null;
								OutputStream out = null;
								try {
									in = mgr.open(dynamixApkName);
									out = context.openFileOutput(
											dynamixApkName,
											Context.MODE_WORLD_READABLE);
									// Copies in 1 KB chunks, writing only the count read; a
									// 2500-byte asset gives writes of 1024, 1024 and 452 bytes
									// before read returns -1.
									byte[] buffer = new byte[1024];
									int read;
									while ((read = in.read(buffer)) != -1) {
										out.write(buffer, 0, read);
									}
									in.close();
									in = null;

									out.flush();
									out.close();
									out = null;

									// trigger app install
									Intent promptInstall = new Intent(
											Intent.ACTION_VIEW);
									// getFileStreamPath resolves the same name openFileOutput
									// wrote to, giving the file URI for the installer.
									File file = context
											.getFileStreamPath(dynamixApkName);
									promptInstall.setDataAndType(
											Uri.fromFile(file),
											"application/vnd.android.package-archive");
									// this will trigger android to bring up install prompt
									context.startActivity(promptInstall);

								} catch (Exception e) {
									// A failure in the copy or launch is printed and the user is
									// told; the dialog closes and nothing is installed.
									e.printStackTrace();
									Toast.makeText(context, "The installation could not be started.",
											Toast.LENGTH_LONG).show();
								} finally {
									// Streams left open by a failure part way are closed here.
									try {
										if (in != null)
											in.close();
										if (out != null)
											out.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}

							}
						})
				.setNegativeButton(noButtonText, null)
				.setView(tv).create();
	}
	
}
