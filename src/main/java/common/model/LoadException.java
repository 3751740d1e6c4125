package common.model;

/**
 * Thrown when a file cannot be loaded into a model.
 */
public class LoadException extends Exception {

  /**
   * Only the message is kept; no cause is chained.
   */
  public LoadException(String message) {
    super(message);
  }
}
