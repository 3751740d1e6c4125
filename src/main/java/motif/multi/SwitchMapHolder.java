/*
 * Declares an empty, package-private final class that has no members.
 */
package motif.multi;

final class SwitchMapHolder {
}
