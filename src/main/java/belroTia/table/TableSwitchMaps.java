/*
 * Declares a final, package-private class with no fields, constructors or methods.
 */
package belroTia.table;

final class TableSwitchMaps {
}
