/*
 * Api client contract with a start call and delivery of a SignInResponse.
 */
package signin;

import com.google.android.gms.common.api.Api;

import response.SignInResponse;

public interface SignInClient extends Api.Client {
	void deliverResult(SignInResponse signInResponse);

	void start();
}
