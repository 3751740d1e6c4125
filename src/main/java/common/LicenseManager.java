package common;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * Keeps the licence state of the application.
 *
 * A licence record (the licensee's name, an optional expiry date and a signature) is read from the
 * licence file in the configuration directory. It is in force only when its signature verifies against
 * the application's public key over the application's licence id, the name and the expiry date.
 * Without a licence the application runs as the demo.
 */
public final class LicenseManager {

  private static String licenseId;
  private static String publicKey;
  private static File licenseFile;

  /** the name of the licensee of a verified record, null when there is none */
  private static String licensee;
  /** the expiry date of a verified record, null when it does not expire */
  private static Date expiryDate;

  private LicenseManager() {
  }

  /**
   * Reads the licence record of the application, if there is one, and checks it.
   *
   * @param id the licence id of the application
   * @param key the public key of the application (hex encoded X.509)
   * @param file the licence file
   */
  static void load(String id, String key, File file) {
    licenseId = id;
    publicKey = key;
    licenseFile = file;
    // The previous state is cleared first, so a missing or unreadable file leaves the program as
    // the demo.
    licensee = null;
    expiryDate = null;
    if (file == null || !file.exists()) {
      return;
    }
    try {
      Properties record = new Properties();
      BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
      record.load(in);
      in.close();
      check(record.getProperty("name"), record.getProperty("expires"), record.getProperty("key"));
    } catch (Exception e) {
      ErrorDialog.show("Licence Error", e);
    }
  }

  /**
   * Checks a licence record entered by the user and keeps it in the licence file when it is valid.
   *
   * @param name the licensee
   * @param expires the expiry date (yyyy-MM-dd) or an empty string
   * @param key the licence key (hex encoded signature)
   * @return true if the record is valid
   */
  static boolean install(String name, String expires, String key) {
    // check() sets licensee only for a verified record, so null here means the key was rejected.
    check(name, expires, key);
    if (licensee == null) {
      return false;
    }
    try {
      Properties record = new Properties();
      record.setProperty("name", name);
      // An empty expiry means no expiry; it must be stored as the same text it was signed with.
      record.setProperty("expires", expires == null ? "" : expires);
      record.setProperty("key", key);
      BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(licenseFile));
      record.store(out, "licence");
      out.close();
    } catch (Exception e) {
      ErrorDialog.show("Licence Error", e);
    }
    return true;
  }

  private static void check(String name, String expires, String key) {
    licensee = null;
    expiryDate = null;
    // Without the id and public key from load() no record can verify.
    if (name == null || key == null || licenseId == null || publicKey == null) {
      return;
    }
    if (expires == null) {
      expires = "";
    }
    // A key or signature that is not even length or has a non-hex digit decodes to null and is
    // rejected without trying to verify.
    byte[] keyBytes = decodeHex(rsaKey(publicKey));
    byte[] signatureBytes = decodeHex(key.trim());
    if (keyBytes == null || signatureBytes == null) {
      return;
    }
    try {
      PublicKey pk = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
      Signature signature = Signature.getInstance("SHA512withRSA");
      signature.initVerify(pk);
      // The signed text is the id, name and expiry joined by newlines in this order; changing
      // order, separator or encoding rejects every key already issued.
      signature.update((licenseId + "\n" + name + "\n" + expires).getBytes("UTF-8"));
      if (signature.verify(signatureBytes)) {
        if (expires.length() > 0) {
          // A verified record whose date does not parse as yyyy-MM-dd throws here, and the catch
          // below leaves it not in force.
          expiryDate = new SimpleDateFormat("yyyy-MM-dd").parse(expires);
        }
        licensee = name;
      }
    } catch (Exception e) {
      // Any failure, from a bad key spec to an unknown algorithm, leaves the program unlicensed
      // rather than failing.
      licensee = null;
      expiryDate = null;
    }
  }

  /**
   * The public key text of the application holds two keys: the RSA key (X.509, hex) with the EC key
   * set into it, each key followed by a marker naming its algorithm, and a 'G' where the RSA key goes on.
   *
   * @param text the public key text
   * @return the hex text of the RSA key alone
   */
  private static String rsaKey(String text) {
    // The algorithm markers are dropped first so the hex text is left with the key bytes and the
    // 'G'.
    text = text.replaceAll("0\\d(?:RSA|EC)\\d+SHA\\d+with(?:RSA|ECDSA)", "");
    int g = text.indexOf('G');
    if (g < 0) {
      return text;
    }
    String head = text.substring(0, g);
    // Looks for the point where the EC key starts: a "30" whose length byte covers the rest of the
    // text before the 'G'. E.g. "300A" needs 2 * (10 + 2) = 24 hex characters from there to the
    // 'G'.
    for (int i = 0; i + 4 <= head.length(); i += 2) {
      if (head.startsWith("30", i) && 2 * (Integer.parseInt(head.substring(i + 2, i + 4), 16) + 2) == head.length() - i) {
        // The RSA key is what comes before the EC key joined to what follows the 'G'.
        return head.substring(0, i) + text.substring(g + 1);
      }
    }
    return text;
  }

  private static byte[] decodeHex(String hex) {
    // Two hex digits make a byte, so an empty or odd length text cannot be decoded.
    if (hex.length() == 0 || hex.length() % 2 != 0) {
      return null;
    }
    byte[] bytes = new byte[hex.length() / 2];
    for (int i = 0; i < bytes.length; i++) {
      int high = Character.digit(hex.charAt(2 * i), 16);
      int low = Character.digit(hex.charAt(2 * i + 1), 16);
      if (high < 0 || low < 0) {
        return null;
      }
      bytes[i] = (byte) ((high << 4) | low);
    }
    return bytes;
  }

  /**
   * @return the name of the licensee, or null when the program is not licensed
   */
  static String getLicensee() {
    return isLicensed() ? licensee : null;
  }

  /**
   * @return true if a verified licence record is in force
   */
  public static boolean isLicensed() {
    return licensee != null && !isExpired();
  }

  /**
   * @return true if the program runs as the demo
   */
  public static boolean isDemo() {
    return !isLicensed();
  }

  /**
   * @return true if a verified licence record has passed its expiry date
   */
  public static boolean isExpired() {
    // The expiry is checked on every call, so a licence lapses while the program runs; a record
    // without a date never expires.
    return licensee != null && expiryDate != null && expiryDate.before(new Date());
  }

  /**
   * @return true if the licence allows sending edits to the synth
   */
  public static boolean isValid() {
    return isLicensed();
  }

  /**
   * @return true if the licence allows exporting to the synth
   */
  public static boolean isExportEnabled() {
    return isLicensed();
  }

  /**
   * @return true if the licence allows exporting to the synth
   */
  public static boolean canExport() {
    return isLicensed();
  }

  /**
   * @return true if the licence allows adding to the library
   */
  public static boolean isLibraryEnabled() {
    return isLicensed();
  }

  /**
   * @return true if the licence allows adding to the library
   */
  public static boolean canUseLibrary() {
    return isLicensed();
  }

}
