/*
 * Song selection on the synth side, tagged with SONG_FLAVOR. It can be built empty, from a
 * SongCollection, from tree paths, or from a synth and an int array, and it adds a name lookup.
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.tree.NodeSelection;
import belroTia.MotifSynth;
import app.song.SongCollection;

public class MotifSongSelection extends NodeSelection {

    public static final DataFlavor SONG_FLAVOR = 
	new DataFlavor(
	    MotifSongSelection.class , 
	    "Motif Song Selection" );
    public static final DataFlavor FLAVOR = SONG_FLAVOR;

    
    public MotifSongSelection() {
	super( "Song" );
	flavors[0] = SONG_FLAVOR;
    }

    public MotifSongSelection( SongCollection c ) {
	// The collection comes first here, which picks the superclass's collection-and-label overload.
	super( c , "Song" );
	flavors[0] = SONG_FLAVOR;
    }

    public MotifSongSelection( TreePath[] paths ) {
	super( "Song" , paths );
	flavors[0] = SONG_FLAVOR;
    }

    public MotifSongSelection( MotifSynth synth , int[] i ) {
	// synth.getSongs() is the source collection.
	super( "Song" , synth.getSongs() , i );
	flavors[0] = SONG_FLAVOR;
    }

    // the selected song with this name (the key a pasted song is matched by), or null
    public final common.tree.Node find( String name ) {
	return findByName( name );
    }
}
