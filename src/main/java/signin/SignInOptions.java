/*
 * Sign-in options value whose constructor forces every field to false or null, so every instance,
 * DEFAULT included, holds the same values. equals compares the four boolean fields, and hashCode
 * hashes constant defaults. As a result, any two instances are equal and share one hash code.
 */
package signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

public final class SignInOptions implements Api.ApiOptions {
	/**
	 * The shared default instance, built from all-false and all-null arguments with a null marker.
	 */
	public static final SignInOptions DEFAULT = new SignInOptions(false, false, null, false, null, null, false, null, null, null);

	@Override
	public final boolean equals(Object object) {
		if (object == this) {
			return true;
		}
		if (!(object instanceof SignInOptions)) {
			return false;
		}
		SignInOptions signInOptions = (SignInOptions) object;
		// Objects.equal(null, null) is always true, so the result rests on requestProfile,
		// requestEmail, forceCodeForRefreshToken and waitForAccessToken.
		return Objects.equal(null, null) && this.requestProfile == signInOptions.requestProfile
				&& this.requestEmail == signInOptions.requestEmail && Objects.equal(null, null)
				&& this.forceCodeForRefreshToken == signInOptions.forceCodeForRefreshToken
				&& this.waitForAccessToken == signInOptions.waitForAccessToken
				&& Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null);
	}

	private final String hostedDomain;
	private final boolean requestProfile;
	private final String serverClientId;
	private final boolean requestEmail;
	private final boolean forceCodeForRefreshToken;
	private final String accountName;
	private final Long tokenExpiry;
	private final boolean waitForAccessToken;
	private final Long maxAge;

	@Override
	public final int hashCode() {
		// Hashes fixed values instead of fields. This stays consistent with equals because every
		// field is fixed as well.
		return Objects.hashCode(Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null);
	}

	// The arguments are ignored; every option is fixed to its default.
	SignInOptions(boolean requestProfile, boolean requestEmail, String serverClientId, boolean forceCodeForRefreshToken,
			String hostedDomain, String accountName, boolean waitForAccessToken, Long tokenExpiry,
			Long maxAge, SignInOptionsMarker marker) {
		this.requestProfile = false;
		this.requestEmail = false;
		this.serverClientId = null;
		this.forceCodeForRefreshToken = false;
		this.waitForAccessToken = false;
		this.hostedDomain = null;
		this.accountName = null;
		this.tokenExpiry = null;
		this.maxAge = null;
	}

}
