/*
 * Describes a product through abstract accessors for its identity, display text, image, rating,
 * actions, media source and extras, plus a callback for when a product is selected.
 */
package app.request;

import java.util.List;

import z2.MediaSource;

@Deprecated
public abstract class Product
{

  public abstract String getId();

  public abstract String getName();

  public abstract String getDescription();

  public abstract String getImageUrl();

  public abstract List<Action> getActions();

  public abstract Action getAction();

  public abstract String getCategory();

  public abstract String getSubtitle();

  public abstract Double getRating();

  @Deprecated
  public abstract MediaSource getSource();

  public abstract Object getExtras();


  @Deprecated
  public static interface ProductListener
  {

    void onProductSelected(Product product);
  }

}
