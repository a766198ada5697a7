/*
 * Reads the saved sign-in account from the shared preferences file named
 * com.google.android.gms.signin. getInstance creates one cache per process under a static lock.
 * getSavedSignInAccount first reads the default-account value, then looks up
 * googleSignInAccount:<that value> and passes the stored JSON to GoogleSignInAccount.a0. Reads go
 * through a per-instance lock.
 */
package auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public class SignInAccountCache {

	private static final Lock instanceLock = new ReentrantLock();
	private final Lock cacheLock = new ReentrantLock();
	private final SharedPreferences preferences;
	private static SignInAccountCache instance;

	SignInAccountCache(Context context) {
		preferences = context.getSharedPreferences("com.google.android.gms.signin", 0);
	}

	public static SignInAccountCache getInstance(Context context) {
		Preconditions.checkNotNull(context);
		instanceLock.lock();
		try {
			if (instance == null) {
				// Built from the application context on the first call. Every later call returns
				// this same instance, whatever Context it passes.
				instance = new SignInAccountCache(context.getApplicationContext());
			}
			return instance;
		} finally {
			instanceLock.unlock();
		}
	}

	public GoogleSignInAccount getSavedSignInAccount() {
		String defaultAccount = getString("defaultGoogleSignInAccount");
		GoogleSignInAccount googleSignInAccount = null;
		// A missing or empty default returns null, and a JSONException from a0 is swallowed and
		// also returns null.
		if (!TextUtils.isEmpty(defaultAccount)) {
			String accountJson = getString(buildKey("googleSignInAccount", defaultAccount));
			if (accountJson != null) {
				try {
					googleSignInAccount = GoogleSignInAccount.a0(accountJson);
				} catch (JSONException jsonException) {
				}
			}
		}
		return googleSignInAccount;
	}

	protected final String getString(String key) {
		cacheLock.lock();
		try {
			return preferences.getString(key, null);
		} finally {
			cacheLock.unlock();
		}
	}

	private static final String buildKey(String prefix, String value) {
		// The capacity is exactly the joined length. For example, prefix googleSignInAccount and
		// value abc give googleSignInAccount:abc, which is 23 characters.
		StringBuilder sb = new StringBuilder(((String.valueOf(prefix).length() + 1) + String.valueOf(value).length()));
		sb.append(prefix);
		sb.append(":");
		sb.append(value);
		return sb.toString();
	}

}
