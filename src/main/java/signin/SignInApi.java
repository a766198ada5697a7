/*
 * Static registry of the sign-in Api definitions. Each definition pairs a name with a client
 * builder and a ClientKey: one set is public, the other internal. PROFILE_SCOPE and EMAIL_SCOPE
 * are Scope constants for the profile and email strings.
 */
package signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Api.AbstractClientBuilder;
import com.google.android.gms.common.api.Api.ClientKey;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.signin.internal.SignInClientImpl;

public final class SignInApi {
    /**
     * Separate key instances tell the clients of the two Api entries apart, even though both
     * entries build SignInClientImpl.
     */
    public static final ClientKey<SignInClientImpl> CLIENT_KEY = new ClientKey<>();
    public static final ClientKey<SignInClientImpl> INTERNAL_CLIENT_KEY = new ClientKey<>();
    public static final AbstractClientBuilder<SignInClientImpl, SignInOptions> CLIENT_BUILDER =
            new SignInClientBuilder();
    static final AbstractClientBuilder<SignInClientImpl, InternalSignInOptions> INTERNAL_CLIENT_BUILDER =
            new SignInInternalClientBuilder();
    public static final Scope PROFILE_SCOPE = new Scope("profile");
    public static final Scope EMAIL_SCOPE = new Scope("email");

    public static final Api<SignInOptions> API = new Api<>("SignIn.API", CLIENT_BUILDER,
                                                           CLIENT_KEY);

    public static final Api<InternalSignInOptions> INTERNAL_API = new Api<>("SignIn.INTERNAL_API",
                                                          INTERNAL_CLIENT_BUILDER, INTERNAL_CLIENT_KEY);
}
