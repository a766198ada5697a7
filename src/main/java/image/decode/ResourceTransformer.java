package image.decode;

import android.content.Context;

import resource.Resource;

/**
 * An interface for transforming a {@link resource.Resource} into another resource of the same
 * type.
 *
 * @param <T> The type of resource this transformer can transform.
 */
public interface ResourceTransformer<T> extends CacheKeyUpdater {

  /**
   * Transforms the resource and returns the resulting resource.
   *
   * @param context The context to use to transform the resource.
   * @param resource The resource that wraps the object to transform.
   * @param outWidth The requested width.
   * @param outHeight The requested height.
   * @return The transformed resource.
   */
  Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight);
}
