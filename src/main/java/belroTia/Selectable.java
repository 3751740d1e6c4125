/*
 * Declares one query, isAvailable, for implementing types to answer.
 */
package belroTia;

public interface Selectable {

    public boolean isAvailable();

}
