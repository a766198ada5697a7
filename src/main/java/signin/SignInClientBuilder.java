/*
 * Client builder behind the public sign-in Api. It never reads the SignInOptions passed in; it
 * builds a SignInClientImpl from the client settings, with a bundle derived from those same
 * settings.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api.AbstractClientBuilder;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

final class SignInClientBuilder extends AbstractClientBuilder<SignInClientImpl, SignInOptions> {

	@Override
	public final SignInClientImpl buildClient(Context context, Looper looper, ClientSettings settings,
			SignInOptions signInOptions, ConnectionCallbacks connectionCallbacks,
			OnConnectionFailedListener onConnectionFailedListener) {
		// The true argument is the same on every call, and both connection callbacks are passed
		// through unchanged.
		return new SignInClientImpl(context, looper, true, settings, SignInClientImpl.createBundleFromClientSettings(settings), connectionCallbacks,
				onConnectionFailedListener);
	}

}
