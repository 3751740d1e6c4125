/*
 * Redo for a move that converts a master effect unit into a DrumVoiceInsertUnit through
 * ClipboardOps; undo is inherited from MoveEdit. The converted unit goes to the target tree at
 * targetIndexes[0], a prepared clone returns to the parent at sourceIndexes[0], and both models
 * then fire a change event.
 */
package app.edit;

import app.drum.DrumVoiceInsertUnit;
import common.tree.Node;
import common.undo.MoveEdit;
import motif.performance.MasterEffectUnit;
import belroTia.paste.ClipboardOps;
import motif.parts.InsertEffect;

/**
 * SwapEditRhythmCommand
 */
public final class SwapEditRhythmCommand extends MoveEdit{

	//---------------------------------------------------------------------------
	// Constructor
	//---------------------------------------------------------------------------
	/**
	 * Constructor
	 * @param perfElement
	 * @param perfEffect
	 */
	public SwapEditRhythmCommand( Node perfElement, Node perfEffect ){
		super(perfElement, perfEffect );
	}
	

	//---------------------------------------------------------------------------
	// Command
	//---------------------------------------------------------------------------
	/**
	 * 操作を再実行します.
	 */
	public final void redo(){
		Node copy;
		copy = ( Node )this.nodes[ 0 ].clone();
		copy.prepareCopy();
		// nodes[0] must be both a MasterEffectUnit and an InsertEffect, or one of the two casts
		// below throws ClassCastException.
		DrumVoiceInsertUnit converted;
		// EffectBlock 版のオーバーロードを選ぶためのキャスト
		converted = ClipboardOps.toDrumVoiceInsertUnit(( InsertEffect )( MasterEffectUnit )this.nodes[ 0 ]);
		this.target.attachAt( converted, this.targetIndexes[ 0 ] );
		this.parent.attachAt( copy, this.sourceIndexes[ 0 ] );
		this.parent.getModel().fireNodeChanged( copy, copy );
		this.target.getModel().fireNodeChanged( converted, converted );
	}
}
