/*
 * Redo for a move that turns an InsertEffectUnit into a PluginInsertEffect through
 * ClipboardOps.toPluginUnit; undo is inherited from MoveEdit. The plugin effect is attached in the
 * target tree and a prepared clone of the source in the parent tree, then both models fire a
 * change event.
 */
package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import motif.performance.InsertEffectUnit;
import belroTia.paste.ClipboardOps;
import motif.plugin.PluginInsertEffect;

/**
 * SwapEditVoiceCommand
 */
public final class SwapEditVoiceCommand extends MoveEdit{

	//---------------------------------------------------------------------------
	// Constructor
	//---------------------------------------------------------------------------
	/**
	 * Constructor
	 * @param parent
	 * @param target
	 */
	public SwapEditVoiceCommand( Node parent, Node target ){
		super( parent, target );
	}
	

	//---------------------------------------------------------------------------
	// Command
	//---------------------------------------------------------------------------
	/**
	 * 操作を再実行します.
	 */
	public final void redo(){
	   PluginInsertEffect converted;
		Node copy;
		
		copy = ( Node )this.nodes[ 0 ].clone();
		copy.prepareCopy();
		// nodes[0] must be an InsertEffectUnit, or this cast throws ClassCastException.
		converted = ClipboardOps.toPluginUnit(( InsertEffectUnit )this.nodes[ 0 ]);
		this.target.attachAt( converted , this.targetIndexes[ 0 ]);
		this.parent.attachAt( copy, this.sourceIndexes[ 0 ]);
		this.parent.getModel().fireNodeChanged( copy, copy );
		this.target.getModel().fireNodeChanged( converted, converted );
	}
}
