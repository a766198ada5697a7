// Stand-in for the app's ad-consent and rewarded-video helper, which rests on the mobile ads and
// consent SDKs (not served). No consent form is shown and a rewarded video never plays, so the
// reward is never granted.
package ads;

import android.content.Context;

public class ConsentManager {

    private static ConsentManager instance;

    public static synchronized ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager();
        }
        return instance;
    }

    public void gatherConsent(Context context) {
    }

    public void showRewardedVideo(RewardListener listener) {
    }
}
