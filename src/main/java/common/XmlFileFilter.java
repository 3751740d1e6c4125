package common;

/**
 * A file filter for XML files.
 */
public class XmlFileFilter extends ExtensionFileFilter {

  /**
   * Passes the extension "xml" and the description shown with it.
   */
  public XmlFileFilter() {
    super("xml", "XML Files (XML)");
  }

}
