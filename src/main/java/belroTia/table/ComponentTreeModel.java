package belroTia.table;

import javax.swing.tree.TreePath;

import common.node.NodeTreeModelBase;
import common.tree.Node;
import common.tree.NodeModel;

/**
 * Tree model over the nodes of a node model.
 */

public final class ComponentTreeModel 
	extends NodeTreeModelBase
{
	public 
	ComponentTreeModel(NodeModel model)
	{	
		super(model);
	}
		
	/** 
	 * Returns the child of parent at index in the parent's child array.
	 */
	@Override
	public final Object getChild(Object parent, int index) 
	{
		// Arguments must be Node instances, or the cast throws ClassCastException.
		return ((Node)parent).getChildAt(index);
	}

	/** 
	 * Returns the number of children of parent. 
	 */
	@Override
	public final int getChildCount(Object parent) 
	{
		return ((Node)parent).getChildCount();
	}

	/** 
	 * Returns the index of child in parent. 
	 */	
	@Override
	public final int getIndexOfChild(Object parent, Object child) 
	{
		// Returns -1 when either argument is null; otherwise the child's own stored index, with
		// parent unused.
		if (parent == null || child == null)
			return -1;
		else
			return (((Node)child).getIndex());
	}

	/** 
	 * Returns the root of the tree.
	 */
	@Override
	public final Object getRoot()
	{
		return super.getRootNode();
	}
	
	/** 
	 * Returns true if node does not allow children.
	 */
	@Override
	public final boolean isLeaf(Object node) 
	{
		// A node that allows children but has none still shows as expandable.
		if (((Node)node).allowsChildren())
			return false;
		else
			return true;
	}

	/**
	 * Only logs the change.
	 */
	@Override
	public final void valueForPathChanged(TreePath path, Object newValue)
	{
		// Edits made in the tree are printed and never applied to the nodes.
		System.out.println("*** valueForPathChanged : "
				    + path 
					+ " --> " 
					+ newValue); 	
	}	
}
