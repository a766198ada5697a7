package image.decode;

import util.Preconditions;
import java.security.MessageDigest;

/**
 * A class representing an ID and a (potentially unobtainable) default value.
 *
 */
public final class Option<T> {

  /**
   * Updates a digest with the value of an option.
   */
  public interface ValueUpdater<T> {
    /**
     * Update the digest to represent the object.
     *
     * @param keyBytes The bytes of the key.
     * @param value The value of the option to update the digest in the context of.
     * @param messageDigest The digest to update.
     */
    void update(byte[] keyBytes, T value, MessageDigest messageDigest);
  }

  /**
   * Shared updater that writes nothing, so options built with it leave the disk cache digest
   * unchanged.
   */
  private static final ValueUpdater<Object> EMPTY_UPDATER =
      new Option.ValueUpdater<Object>() {
        @Override
        public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
          // Do nothing.
        }
      };

  private final T value;
  private final String key;
  private final Option.ValueUpdater<T> updater;
  /**
   * Lazily encoded key; volatile so other threads see the stored array. Two threads may both
   * encode it, which only repeats the same work.
   */
  private volatile byte[] keyBytes;

  private Option(String key, T value, Option.ValueUpdater<T> updater) {
    // Key and updater are checked here, at construction, not later when the digest is built.
    this.key = Preconditions.checkNotEmpty(key);
    this.value = value;
    this.updater = Preconditions.checkNotNull(updater);
  }

  private byte[] getKeyBytes() {
    if (keyBytes == null) {
      keyBytes = key.getBytes(CacheKeyUpdater.CHARSET);
    }
    return keyBytes;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object o) {
    // Equality and hash use only the key, so two options with the same key act as one map entry
    // even when their defaults or updaters differ.
    if (o instanceof Option) {
      Option<T> other = (Option<T>) o;
      return key.equals(other.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return "Option{" + "key='" + key + '\'' + '}';
  }

  /**
   * Create a new instance of this option with the given ID, using the given updater to update
   * messageDigests on changes.
   *
   * @param id The ID of the option.
   * @param defaultValue The default value for the option.
   * @param updater The updater for the value.
   */
  public static <T> Option<T> create(
      String id, T defaultValue, Option.ValueUpdater<T> updater) {
    return new Option<>(id, defaultValue, updater);
  }

  @SuppressWarnings("unchecked")
  private static <T> Option.ValueUpdater<T> getEmptyUpdater() {
    // The unchecked cast holds because the shared updater never touches its value.
    return (Option.ValueUpdater<T>) EMPTY_UPDATER;
  }

  /**
   * Return a new instance of this option with the given ID but no default value.
   *
   * @param id The ID of the option.
   * @param <T> The type of data that this option will be encoding.
   */
  public static <T> Option<T> createWithoutValue(String id) {
    // No default: getValue returns null and the option adds nothing to the digest.
    return new Option<>(id, null, Option.<T>getEmptyUpdater());
  }

  /**
   * Return a new instance of this option with the given ID and explicitly declared default value.
   *
   * @param id The ID of the option.
   * @param defaultValue The default value of this option.
   * @param <T> The type of data that this option will be encoding.
   */
  public static <T> Option<T> createWithValue(String id, T defaultValue) {
    return new Option<>(id, defaultValue, Option.<T>getEmptyUpdater());
  }

  /** Returns the default value for this option. */
  public T getValue() {
    return value;
  }

  /** Updates the given messageDigest with the given value. */
  public void updateDiskCacheKey(T value, MessageDigest messageDigest) {
    // Key bytes and value reach the digest only through the updater; with the empty updater this
    // call changes nothing.
    updater.update(getKeyBytes(), value, messageDigest);
  }
}
