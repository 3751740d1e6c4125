package common;

/**
 * The listener a tree edit may be given (TreeEdit.listener): it is told
 * before and after the edit changes the tree.
 */
public interface ChangeListener2 extends EditListener {

} // ChangeListener2
