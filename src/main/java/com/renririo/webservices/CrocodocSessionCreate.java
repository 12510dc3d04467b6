package com.renririo.webservices;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.renririo.listeners.CrocodocSessionListener;
import com.utility.renririo.RenririoUtilities;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Asks the document viewer's session service (on the host of Constants.crocodocBaseURL) for a
 * viewing session of one document code. The listener gets the session on the main thread and
 * opens crocodocBaseURL + session itself. The listener has no failure callback, so a failure
 * only shows a toast.
 */
public class CrocodocSessionCreate extends AsyncTask<Void, Void, String> {

	private static final String SESSION_URL = "https://crocodoc.com/api/v2/session/create";
	/**
	 * The viewer account's API token. None is in the app; fill it in to use the real service.
	 */
	private static final String TOKEN = "YOUR_CROCODOC_TOKEN";
	private String uuid;
	private CrocodocSessionListener listener;
	private Context context;

	public CrocodocSessionCreate(String uuid, CrocodocSessionListener listener, Context context) {
		this.uuid = uuid;
		this.listener = listener;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		RenririoUtilities.showProgressDialog(context, "Loading.. ");
	}

	/**
	 * Returns the session, or null on any failure.
	 */
	@Override
	protected String doInBackground(Void... params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(SESSION_URL).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(("token=" + URLEncoder.encode(TOKEN, "UTF-8") + "&uuid="
					+ URLEncoder.encode(uuid, "UTF-8")).getBytes("UTF-8"));
			out.close();
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder response = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				response.append(line);
			}
			reader.close();
			// The reply is {"session": "<session>"}.
			return new JSONObject(response.toString()).getString("session");
		} catch (Exception e) {
			Log.e("CrocodocSessionCreate", "" + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String session) {
		RenririoUtilities.dismissProgressDialog();
		if (session != null) {
			listener.sessionCreated(session);
		} else {
			RenririoUtilities.showToast(context, "Error! Please try again!");
		}
	}
}
