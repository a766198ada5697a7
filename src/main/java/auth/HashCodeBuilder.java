/*
 * Builds a hash code starting at 1. Each value is folded in as result * 31 plus its hash, and null
 * adds 0.
 */
package auth;

public class HashCodeBuilder {

	private int result = 1;

	public HashCodeBuilder addObject(Object obj) {
		result = result * 31 + (obj == null ? 0 : obj.hashCode());
		return this;
	}

	public int toHashCode() {
		return result;
	}

	public final HashCodeBuilder addBoolean(boolean value) {
		result = result * 31 + (value ? 1 : 0);
		return this;
	}

}
