package common.model.archive;

/**
 * Thrown when an object cannot be stored into the library.
 */
public class StoreException extends Exception {

  public StoreException(String message) {
    super(message);
  }
}
