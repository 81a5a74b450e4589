/*
 * Shows an indeterminate progress dialog, starts the stored intent's activity in the background
 * step, then dismisses the dialog. The setters return this for chaining and must be called before
 * execute, because onPreExecute and doInBackground read those fields.
 */
package org.lanlavan.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

public class GAsyncLoader extends AsyncTask<String, Integer, Boolean>
{
	private static final String DEFAULT_TITLE = "Please wait...";
	
	private final Context context;
	private ProgressDialog dialog;
	
	private String title;
	private String message;
	
	private Intent intent;
	
	@Override
	protected Boolean doInBackground(String... params)
	{
		context.startActivity(this.intent);
		
		return true;
	}
	
	public GAsyncLoader(Context context)
	{
		this.context = context;
	}
	
	protected void onPreExecute()
	{
		// A null title falls back to DEFAULT_TITLE, while the message is passed on as set and may
		// be null.
		this.dialog = ProgressDialog.show(context, this.title == null ? DEFAULT_TITLE : this.title, this.message, true);
	}

    @Override
    protected void onPostExecute(Boolean result)
    {
        dialog.dismiss();
    }
	
	public Intent getIntent() {
		return intent;
	}

	public GAsyncLoader setIntent(Intent intent) {
		this.intent = intent;
		return this;
	}

	public GAsyncLoader setMessage(String message) {
		this.message = message;
		return this;
	}

	public GAsyncLoader setTitle(String title) {
		this.title = title;
		return this;
	}
}
