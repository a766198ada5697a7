/*
 * Carries the tier and country parsed by FirstTimeUserTask; both stay null until a setter is
 * called, and toString prints an unset field as null.
 */
package app.quotes;

import java.io.Serializable;

public class UserTierData implements Serializable {
    private String tier;
    private String country;

    public String getTier() {
        return tier;
    }

    public void setTier(String tier) {
        this.tier = tier;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public String toString() {
        return "UserTierData{" +
                "country='" + country + '\'' +
                ", tier='" + tier + '\'' +
                '}';
    }
}
