/*
 * Maps each Option to a value in an ArrayMap. get falls back to the option's default, and
 * updateDiskCacheKey feeds every entry to its option's updater in map order. Equality and the hash
 * come from the map, and options compare by their key string.
 */
package image.decode;

import java.security.MessageDigest;

import collection.ArrayMap;

public final class Options implements CacheKeyUpdater {
  private final ArrayMap<Option<?>, Object> values = new ArrayMap<>();

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    for (int i = 0; i < values.size(); i++) {
      updateEntry(values.keyAt(i), values.valueAt(i), messageDigest);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;
      return values.equals(other.values);
    }

    return false;
  }

  @SuppressWarnings("unchecked")
  private static <T> void updateEntry(
      Option<T> option, Object value, MessageDigest messageDigest) {
    option.updateDiskCacheKey((T) value, messageDigest);
  }

  @SuppressWarnings("unchecked")
  public <T> T get(Option<T> option) {
    // containsKey is used rather than a null check, so a value explicitly set to null returns null
    // instead of the default.
    return values.containsKey(option) ? (T) values.get(option) : option.getValue();
  }

  public void putAll(Options other) {
    values.putAll(other.values);
  }

  public <T> Options set(Option<T> option, T value) {
    values.put(option, value);
    return this;
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  @Override
  public String toString() {
    return "Options{" + "values=" + values + '}';
  }
}
