/*
 * Declares an object that exposes a label, with callbacks for label changes and for readiness.
 */
package app.request;

@Deprecated
public interface Named
{

  String getLabel();


  public static interface OnLabelChangedListener
  {
    void onLabelChanged(Named object, String newLabel);
  }


  public static interface OnReadyListener
  {
    void onReady(Named object);
  }

}
