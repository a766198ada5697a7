/*
 * Fetches a JSON document over HTTPS in the background and turns it into either sticker categories
 * or stickers, reporting through a StickerLoadListener. load checks connectivity, records the
 * listener and request type in fields, and starts a StickerFetchTask. The task shows a
 * LoadingDialog, downloads the body, and then passes it to dispatchResult on the UI thread. The
 * request type decides the parse: "Index" in any letter case yields categories, and anything else
 * yields stickers reported under that type as the category name. Because listener and requestType
 * are loader fields read when the result arrives, they hold the values from the latest load call.
 */
package com.km.gallerywithstickerlibrary.sticker;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;


import org.json.JSONArray;
import org.json.JSONObject;

import app.quotes.LoadingDialog;
import stickerdata.Sticker;
import stickerdata.StickerCategory;

public class StickerLoader {

	StickerFetchTask fetchTask;
	private LoadingDialog loadingDialog;
	private String requestType;
	private StickerLoadListener listener;

	/**
	 * Null network info counts as offline; otherwise the active network must report itself
	 * connected.
	 */
	private boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return (ni != null && ni.isConnected());
	}

	/**
	 * Needs a top-level "base" key; without it the result is empty. Each "categories" entry gets
	 * icon, name and url only when present, and all entries share the document-wide base plus
	 * imagebase1 and imagebase2 when those exist. A parse error stops the loop and returns the
	 * categories added so far, so the result is never null.
	 */
	public static ArrayList<StickerCategory> parseCategories(String jsonString) {
		final ArrayList<StickerCategory> categories = new ArrayList<StickerCategory>();
		JSONObject object = null;
		try {
			object = new JSONObject(jsonString);
			if (object.has("base")) {
				JSONArray categoryList = object.getJSONArray("categories");
				JSONObject categoryObject;
				StickerCategory category;
				for (int i = 0; i < categoryList.length(); i++) {
					categoryObject = categoryList.getJSONObject(i);
					category = new StickerCategory();
					if (categoryObject.has("icon")) {
						category.setIcon(categoryObject.getString("icon"));
					}
					if (categoryObject.has("name")) {
						category.setName(categoryObject.getString("name"));
					}
					if (categoryObject.has("url")) {
						category.setUrl(categoryObject.getString("url"));
					}
					category.setBaseUrl(object.getString("base"));
					if (object.has("imagebase1")) {
						category.setImageBase1(object.getString("imagebase1"));
					}
					if (object.has("imagebase2")) {
						category.setImageBase2(object.getString("imagebase2"));
					}
					categories.add(category);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return categories;
	}

	/**
	 * Same shape as parseCategories but reads the "stickers" array: url "a.png" under base "s/"
	 * gives "s/a.png" as both image and thumbnail URL. Entries without url are still added, with
	 * neither URL set.
	 */
	private ArrayList<Sticker> parseStickers(String jsonString) {
		final ArrayList<Sticker> stickers = new ArrayList<Sticker>();
		JSONObject object = null;
		try {
			object = new JSONObject(jsonString);
			if (object.has("base")) {
				JSONArray stickerList = object.getJSONArray("stickers");
				JSONObject stickerObject;
				Sticker sticker;
				for (int i = 0; i < stickerList.length(); i++) {
					stickerObject = stickerList.getJSONObject(i);
					sticker = new Sticker();
					if (stickerObject.has("url")) {
						sticker.setImageUrl(object.getString("base") + stickerObject.getString("url"));
						sticker.setThumbnailUrl(object.getString("base") + stickerObject.getString("url"));
					}
					stickers.add(sticker);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return stickers;
	}

	public class StickerFetchTask extends AsyncTask<String, Integer, String> {
		private Context context;

		public StickerFetchTask(Context context, StickerLoadListener listener) {
			this.context = context;
			// Writes the outer loader's listener, so the task and the loader report to the same
			// object.
			StickerLoader.this.listener = listener;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String result) {

			// The dialog is dismissed on every completion, failures included, before any result is
			// parsed.
			if (StickerLoader.this.loadingDialog != null) {
				StickerLoader.this.loadingDialog.dismiss();
			}
			// A null result means doInBackground already reported the failure, so nothing is
			// dispatched.
			if (result != null) {
				StickerLoader.this.dispatchResult(context, listener, result);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The context is cast to Activity here, so load must be given an Activity.
			StickerLoader.this.loadingDialog = new LoadingDialog((Activity) context);
		}

		@Override
		protected String doInBackground(String... params) {
			BufferedInputStream in = null;
			long total = 0;
			try {
				URL url = new URL(params[0]);
				final HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
				connection.setRequestMethod("GET");
				// Both the connect wait and the read wait allow 95 seconds.
				connection.setReadTimeout(95000);
				connection.setConnectTimeout(95000);
				connection.setDoInput(true);
				connection.setRequestProperty("Accept", "application/json");
				connection.setRequestProperty("X-Environment", "android");
				String userAgent = System.getProperty("http.agent");
				connection.setRequestProperty("User-Agent", userAgent);
				SSLSocketFactory sf = (SSLSocketFactory) SSLSocketFactory.getDefault();
				connection.setSSLSocketFactory(sf);
				connection.connect();
				in = new BufferedInputStream(connection.getInputStream(), 8192);
				// Reads 1024 bytes at a time through an 8192-byte buffer and appends each chunk as
				// text.
				byte[] b = new byte[1024];
				int n = 0;
				final StringBuilder output = new StringBuilder();
				// Responses of 1 MB or more are discarded
				while ((n = in.read(b)) != -1) {
					// The check runs before a chunk is counted: once 1,048,576 bytes are in and
					// another read still returns data, an empty string comes back. A body of
					// exactly that size ends with read returning -1 and is kept. The empty string
					// is still dispatched, parses to an empty list and so triggers no callback.
					if (total >= 1 * 1024 * 1024) {
						in.close();
						return "";
					}
					total += n;
					output.append(new String(b, 0, n));
				}
				in.close();
				return output.toString();
			} catch (Exception e) {
				e.printStackTrace();
				// Runs on the worker thread, and then null is returned so onPostExecute skips
				// dispatch.
				listener.onLoadFailed();
			}

			return null;

		}
	}

	/**
	 * Does nothing when url or requestType is empty; with no connection it calls
	 * onNetworkUnavailable synchronously instead of starting a task.
	 */
	public void load(Context context, StickerLoadListener listener, String requestType, final String url) {

		this.listener = listener;
		if (isNetworkAvailable(context)) {
			try {
				if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(requestType)) {
					fetchTask = new StickerFetchTask(context, listener);
					this.requestType = requestType;
					fetchTask.execute(url);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			this.listener.onNetworkUnavailable();
		}

	}

	public void dispatchResult(Context context, StickerLoadListener listener, String result) {
		this.listener = listener;
		// An empty parse result produces no callback, so the listener hears nothing for an empty
		// or unparseable body.
		if (requestType.equalsIgnoreCase("Index")) {
			final ArrayList<StickerCategory> categories = parseCategories(result);
			if (categories != null && categories.size() > 0) {
				this.listener.onCategoriesLoaded(categories);
			}
		} else {
			final ArrayList<Sticker> stickers = parseStickers(result);
			if (stickers != null && stickers.size() > 0) {
				this.listener.onStickersLoaded(requestType, stickers);
			}
		}

	}

	/**
	 * Load and parse callbacks arrive on the UI thread from onPostExecute; onLoadFailed comes from
	 * the worker thread, and onNetworkUnavailable comes from the caller of load.
	 */
	public interface StickerLoadListener {
		public void onNetworkUnavailable();

		public void onCategoriesLoaded(ArrayList<StickerCategory> stickerCategory);

		public void onStickersLoaded(String category, ArrayList<Sticker> stickerList);

		public void onLoadFailed();
	}
}
