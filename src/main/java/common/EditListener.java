package common;

/**
 * Told by an edit just before and just after it changes the tree.
 */
public interface EditListener {

  public void onBeforeChange();

  public void onAfterChange();

} // EditListener
