/*
 * Sets a mixing voice's volume, pan and effect together as one undoable edit, and selects the
 * given multi part afterwards. The constructor reads the three current values as the undo state,
 * so it must run before the new values are applied.
 */
package app.edit;

import common.tree.Node;
import common.undo.TreeEdit;
import mixing.voice.MixingVoice;
import motif.multi.MultiPart;

public final class SetPerformancePartVoiceCommand extends TreeEdit{
	
    private MultiPart editor = null;
    private MixingVoice part = null;
    private int newVoiceA;
    private int newVoiceB;
    private int newVoiceC;
    private int oldVoiceA;
    private int oldVoiceB;
    private int oldVoiceC;
    

    //------------------------------------------------------- 
    // constructor
    //------------------------------------------------------- 
    /**
     * Constructor
     * @param editor エディタ
     * @param target パート
     * @param voiceA 音色A
     * @param voiceB 音色B
     * @param voiceC 音色C
     */
    public SetPerformancePartVoiceCommand( MultiPart editor, MixingVoice target, int voiceA, int voiceB, int voiceC) {
        super();
        this.editor = editor;
        this.part = target;
        parent = target.getParent();
        nodes = new Node[ 1 ];
        nodes[ 0 ] = target;

        // voiceA, voiceB and voiceC map to volume, pan and effect in that order, and the old
        // fields follow the same order.
        oldVoiceA = this.part.getVolume();
        oldVoiceB = this.part.getPan();
        oldVoiceC = this.part.getEffect();

        newVoiceA = voiceA;
        newVoiceB = voiceB;
        newVoiceC = voiceC;
        this.presentationName = "set Performance Part Voice";
    }
    

    //------------------------------------------------------- 
    //interface implementation
    //------------------------------------------------------- 
    /**
     * Undo
     */
    public final void undo(){
        this.part.setVolume( oldVoiceA );
        this.part.setPan( oldVoiceB );
        this.part.setEffect( oldVoiceC );
        // Selection goes to the editor node, not to nodes[0], which is the voice.
        super.selectNode( this.editor );
    }

    
    /**
     * Redo
     */
    public final void redo(){
        // Redo writes the constructor arguments unchanged, in the same setter order as undo.
        this.part.setVolume( newVoiceA );
        this.part.setPan( newVoiceB );
        this.part.setEffect( newVoiceC );
        super.selectNode( this.editor );
    }
}
