/*
 * Client builder registered as INTERNAL_CLIENT_BUILDER for the internal sign-in Api, typed to
 * InternalSignInOptions.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api.AbstractClientBuilder;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

final class SignInInternalClientBuilder extends AbstractClientBuilder<SignInClientImpl, InternalSignInOptions> {

	// Building the internal client is not supported and always fails.
	@Override
	public final SignInClientImpl buildClient(Context context, Looper looper, ClientSettings settings,
			InternalSignInOptions apiOptions, ConnectionCallbacks connectionCallbacks,
			OnConnectionFailedListener onConnectionFailedListener) {
		// throw null raises a NullPointerException before any argument is used.
		throw null;
	}

}
