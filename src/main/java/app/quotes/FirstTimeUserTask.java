/*
 * Asks a remote endpoint on a background thread which tier this device belongs to, sending locale
 * and device details as query parameters. doInBackground builds the URL from the first execute
 * argument, fetches it with httpGet only when a network is available, and parses tier and country
 * from the JSON reply. onPostExecute then stores the tier in PrefsHelper and passes the result to
 * the listener on the UI thread.
 */
package app.quotes;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

import app.pictures.NetworkUtils;

public class FirstTimeUserTask extends AsyncTask<String, Void, UserTierData> {

    /**
     * The task itself reads its URL from params[0], not from this field.
     */
    public static String apiUrl = "https://ads.example/adserver/api/2/firsttimeuser";

    private Context context;
    private OnDataListener listener;

    public interface OnDataListener {
        public void onDataReceived(UserTierData data);
    }

    public FirstTimeUserTask(Context context, OnDataListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Joins the response lines with no separators. On any failure it returns the exception's text
     * instead of null, so the caller receives a string that then fails JSON parsing.
     */
    private String httpGet(String urlString, String key) {

        HttpsURLConnection urlConnection = null;
        try {
            URL url = new URL(urlString);

            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            // Both the connect and read timeouts are 95 seconds.
            urlConnection.setReadTimeout(95000);
            urlConnection.setConnectTimeout(95000);
            urlConnection.setDoInput(true);
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("X-Environment", "android");
            urlConnection.setRequestProperty("User-Agent", System.getProperty("http.agent"));
            urlConnection.setSSLSocketFactory(
                    (SSLSocketFactory) SSLSocketFactory.getDefault());
            urlConnection.connect();

            StringBuilder data = new StringBuilder();
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(urlConnection.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                data.append(line);
            }

            return data.toString();
        } catch (Exception e) {
            return e.toString();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * The result is never null: with no network, or a reply that does not parse, an empty
     * UserTierData whose tier and country are null is returned.
     */
    @Override
    protected UserTierData doInBackground(String... params) {

        String key = params[0].substring(params[0].lastIndexOf("/") + 1, params[0].length());

        String urlString = params[0];
        // The query is started with '?', so params[0] must not already carry one; only product and
        // manufacturer are URL-encoded.
        urlString += "?language=" + Locale.getDefault().getLanguage();
        urlString += "&app=" + context.getPackageName();
        urlString += "&product=" + URLEncoder.encode(Build.PRODUCT);
        urlString += "&manufacturer=" + URLEncoder.encode(Build.MANUFACTURER);
        urlString += "&appversion=36";
        urlString += "&osversion=" + Build.VERSION.SDK_INT;
        urlString += "&arch=" + System.getProperty("os.arch");

        String data = null;
        if (NetworkUtils.isNetworkAvailable(context)) {
            // fetch data
            data = httpGet(urlString, key);
        }

        UserTierData tierData = new UserTierData();

        if (data != null) {
            try {
                JSONObject jsonObj = new JSONObject(data);
                if (jsonObj.has("tier")) {
                    tierData.setTier(jsonObj.getString("tier"));
                }
                if (jsonObj.has("country")) {
                    tierData.setCountry(jsonObj.getString("country"));
                }
            } catch (JSONException e) {
            }
        }

        return tierData;
    }

    /**
     * Passing a null tier to setTier makes putString remove the stored key, so getTier then
     * returns "". The listener must be non-null, because it is called unconditionally.
     */
    @Override
    protected void onPostExecute(UserTierData tierData) {

        if (context != null) {
            if (tierData != null) {
                PrefsHelper.setTier(context, tierData.getTier());
            }
        }
        listener.onDataReceived(tierData);
    }
}
