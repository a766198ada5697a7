package ads;

/**
 * Told when the user has watched a rewarded video to its end.
 */
public interface RewardListener {
    void onRewardEarned();
}
