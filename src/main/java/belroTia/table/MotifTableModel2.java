/*
 * Presents one of fourteen kinds of library entry at a time as a Swing table model, with the
 * columns, headers and row source picked by the selected table kind. Every TableModel call (column
 * count, names, values, editability, writes) switches on currentTable and routes to the matching
 * collection on the owning MotifLibrary. Because of that, the header arrays, getValueAt,
 * setValueAt, isCellEditable and the get...Column methods must agree on each kind's column
 * positions. setTableType changes the kind and fires a structure change before asking the owner to
 * refresh. Writes go through inherited row setters of TableModelView, whose constructor receives
 * the undo support.
 */
package belroTia.table;

import common.RowCounter;
import clipboard.ArpeggioEntry;
import clipboard.DrumVoiceEntry;
import clipboard.MasterEntry;
import clipboard.MixingVoiceEntry;
import clipboard.MotifLibrary;
import clipboard.MultiEntry;
import clipboard.PatternEntry;
import clipboard.PerformanceEntry;
import clipboard.PluginVoiceEntry;
import clipboard.SongChainEntry;
import clipboard.SongEntry;
import clipboard.VoiceEntry;
import clipboard.WaveEntry;
import motif.parts.CategoryNames;
import app.arpeggio.ArpeggioCategory;

import javax.swing.undo.UndoableEditSupport;
import common.data.EntryCollection;
import common.tree.Node;
import common.table.TableKind;
import common.tree.node.Author;
import common.table.TableModelView;
import common.tree.node.ExtractableFile;

/**
 * Holds a single current table kind that every view method reads, so a JTable bound to this model
 * shows whichever collection was last selected.
 */
public final class MotifTableModel2 extends TableModelView
{

    //=== Instance Variables =========================================================================

    private MotifLibrary owner;
	/**
	 * Selects which collection and column layout every method uses; it starts as VOICE_TABLE and
	 * must not be null, because a switch on a null enum throws NullPointerException.
	 */
	private TableKind currentTable;


    //=== Constants Arrays ===========================================================================
    
    private final String[] simpleHeaders =
    {
        "Name", "Rating", "Comment", "Author", "Source"
    };

    /**
     * Used only by MASTER_TABLE; the Type column at index 1 is filled from getDisplayName and is
     * neither editable nor written by setValueAt.
     */
    private final String[] masterHeaders =
    {
            "Name", "Type", "Rating", "Comment", "Author", "Source"
    };

    /**
     * Shared by WAVE_TABLE and ARPEGGIO_TABLE, with the category first and the name at index 1,
     * matching getNameColumn returning 1 for them.
     */
    private final String[] categoryHeaders =
    {
            "Category", "Name", "Rating", "Comment", "Author", "Source"
    };

    /**
     * Shared by the five voice-like kinds; seven columns, with Source at index 6 read-only.
     */
    private final String[] voiceHeaders =
    {
            "Category", "Subcategory", "Name", "Rating", "Comment", "Author", "Source"
    };

    /**
     * Used by FILE_TABLE; column 4 is filled from getPath, and getSourceColumn returns -1 for
     * files, so Path is not reported as a source column.
     */
    private final String[] fileHeaders =
    {
            "File Name", "Rating", "Comment", "Author", "Path"
    };

    /**
     * Three columns only; getAuthorColumn returns -1 for this table.
     */
    private final String[] authorHeaders =
    {
            "Author", "Rating", "Comment"
    };

    /**
     * The kinds offered, in the order filled by the constructor; getTableCount and indexOfTable
     * read it.
     */
    private TableKind[] tables;

    
    /**
     * The reported class depends on neither currentTable nor the column index.
     */
    @Override
    public final Class getColumnClass(final int column)
    {
        return String.class;
    }

	/**
     * The number of columns in the table depends on the kind of entry being displayed
     * 
     * @see javax.swing.table.TableModel#getColumnCount()
     */
	public final int getColumnCount()
	{
		// Each group of kinds shares one header array, so the count is that array's length: 7 for
		// PERFORMANCE_TABLE, 6 for WAVE_TABLE, 3 for AUTHOR_TABLE.
		switch (currentTable)
		{
        case VOICE_TABLE:
        case DRUM_VOICE_TABLE:
        case PLUGIN_VOICE_TABLE:
        case MIXING_VOICE_TABLE:
        case PERFORMANCE_TABLE:
            {
                return voiceHeaders.length;
            }
        case MULTI_TABLE:
        case PATTERN_TABLE:
        case SONG_TABLE:
        case SONG_CHAIN_TABLE:
            {
                return simpleHeaders.length;
            }

        case MASTER_TABLE:
            {
                return masterHeaders.length;
            }
        case WAVE_TABLE:
        case ARPEGGIO_TABLE:
            {
                return categoryHeaders.length;
            }
        case FILE_TABLE:
            {
                return fileHeaders.length;
            }
        case AUTHOR_TABLE:
            {
                return authorHeaders.length;
            }

        // Shouldn't get here
        default:
            {
                // A kind outside the fourteen handled here yields no columns.
                return 0;
            }
        }
	}

    /**
     * Returns the entry at the given row of the current table.
     */
    public final Node getNode(final int index)
    {
        // FILE_TABLE and AUTHOR_TABLE call get rather than getNode on their collections; the index
        // is used as given, with no view-to-model conversion here.
        switch(currentTable)
        {
            case VOICE_TABLE:
                return owner.getVoices().getNode(index);

            case DRUM_VOICE_TABLE:
                return owner.getDrumVoices().getNode(index);

            case PLUGIN_VOICE_TABLE:
                return owner.getPluginVoices().getNode(index);

            case MIXING_VOICE_TABLE:
                return owner.getMixingVoices().getNode(index);

            case PERFORMANCE_TABLE:
                return owner.getPerformances().getNode(index);

            case MULTI_TABLE:
                return owner.getMultis().getNode(index);

            case PATTERN_TABLE:
                return owner.getPatterns().getNode(index);

            case SONG_TABLE:
                return owner.getSongs().getNode(index);

            case SONG_CHAIN_TABLE:
                return owner.getSongChains().getNode(index);

            case MASTER_TABLE:
                return owner.getMaster().getNode(index);

            case WAVE_TABLE:
                return owner.getWaves().getNode(index);

            case ARPEGGIO_TABLE:
                return owner.getArpeggios().getNode(index);

            case FILE_TABLE:
                return owner.getFiles().get(index);

            case AUTHOR_TABLE:
                return owner.getAuthors().get(index);

        }
        // A kind with no case gives null rather than throwing.
        return null;
    }
    
    /**
     * Returns the header of the given column for the current table.
     */

    public final String getColumnName(final int col)
    {
        // col is used directly as an array index, so it must be below getColumnCount; for example
        // MASTER_TABLE with col 1 gives "Type", while col 6 would throw
        // ArrayIndexOutOfBoundsException.
        switch (currentTable)
        {
            case VOICE_TABLE:
            case DRUM_VOICE_TABLE:
            case PLUGIN_VOICE_TABLE:
            case MIXING_VOICE_TABLE:
            case PERFORMANCE_TABLE:
                return voiceHeaders[col];

            case MULTI_TABLE:
            case PATTERN_TABLE:
            case SONG_TABLE:
            case SONG_CHAIN_TABLE:
                return simpleHeaders[col];

            case MASTER_TABLE:
                return masterHeaders[col];

            case WAVE_TABLE:
            case ARPEGGIO_TABLE:
                return categoryHeaders[col];

            case FILE_TABLE:
                return fileHeaders[col];

            case AUTHOR_TABLE:
                return authorHeaders[col];

            default:
                // Unlisted kinds get a visible marker header instead of an exception.
                return "*** Error";
        }
    }
	
	/**
	 * Counts the kinds in tables, fourteen after construction, not the rows of the current table.
	 */
	public final int getTableCount()
	{
		return tables.length;
	}
	
	
	/**
     * @see javax.swing.table.TableModel#getRowCount()
     */
	public final int getRowCount()
	{
		// Each kind's row count is the child count of the same owner collection that getNode and
		// getValueAt index into, so rows 0 to count-1 are the indexes a JTable passes to them.
		switch(currentTable)
		{
            case VOICE_TABLE:
                return owner.getVoices().getChildCount();
            case DRUM_VOICE_TABLE:
                return owner.getDrumVoices().getChildCount();
            case PLUGIN_VOICE_TABLE:
                return owner.getPluginVoices().getChildCount();
            case MIXING_VOICE_TABLE:
                return owner.getMixingVoices().getChildCount();
            case PERFORMANCE_TABLE:
                return owner.getPerformances().getChildCount();
            case MULTI_TABLE:
                return owner.getMultis().getChildCount();
            case PATTERN_TABLE:
                return owner.getPatterns().getChildCount();
            case SONG_TABLE:
                return owner.getSongs().getChildCount();
            case SONG_CHAIN_TABLE:
                return owner.getSongChains().getChildCount();
            case MASTER_TABLE:
                return owner.getMaster().getChildCount();
            case WAVE_TABLE:
                return owner.getWaves().getChildCount();
            case ARPEGGIO_TABLE:
                return owner.getArpeggios().getChildCount();
            case FILE_TABLE:
                return owner.getFiles().getChildCount();
            case AUTHOR_TABLE:
                return owner.getAuthors().getChildCount();
		}
		
		// Unlisted kinds show an empty table.
		return 0;
	}
    
    /**
     * Set only by the constructor and by setTableType.
     */
    @Override
    public final TableKind getTableType()
	{
		return currentTable;
	}
	
	/**
	 * Linear search by identity over tables; enum constants are singletons, so == suffices. With
	 * MIXING_VOICE_TABLE current the result is 10, because this array's order differs from the
	 * order the switches list kinds in.
	 */
	public final int indexOfTable()
	{
		for(int i=0;i<tables.length;i++)
		{
			if (tables[i] == currentTable) return i;
		}
		
		// Reached when setTableType was given a kind not present in tables.
		return -1;
	}
	
	/**
	 * Hands out the field itself, so a caller writing into the array changes what indexOfTable and
	 * getTableCount see.
	 */
	public final TableKind[] getTables()
	{
		return tables;
	}
	
	// Returns the datum at the given row and column of the current table
	public final Object getValueAt(final int requestedRow, final int requestedCol)
	{
        // Each branch fetches the row's entry from the current kind's collection, then maps
        // requestedCol to a getter in the order of that kind's header array.
        switch (currentTable)
        {
            case VOICE_TABLE:
            	VoiceEntry voice;
            	
            	// If the collection gives no entry for this row, the cell reads as null rather
            	// than throwing.
            	if ((voice = owner.getVoices().get(requestedRow)) == null) return null;
            	
                switch (requestedCol)
                {
                    // For the voice-like kinds the first two columns are read from getDisplayName
                    // and getDetailedName, while setValueAt writes those same columns as category
                    // and subcategory indexes.
                    case 0: return voice.getDisplayName();
                    case 1: return voice.getDetailedName();
                    case 2: return voice.getName();
                    case 3: return voice.getRating();
                    case 4: return voice.getComment();
                    case 5: return voice.getAuthor();
                    case 6: return voice.getSource();
                    // Columns past the header length return a marker string rather than null or an
                    // exception.
                    default: return "*** Invalid Column Number";
                }
            
            case DRUM_VOICE_TABLE:
            	DrumVoiceEntry drumKit;
            	
            	if ((drumKit = owner.getDrumVoices().get(requestedRow)) == null) return null;
            	
                switch (requestedCol)
                {
                    case 0: return drumKit.getDisplayName();
                    case 1: return drumKit.getDetailedName();
                    case 2: return drumKit.getName();
                    case 3: return drumKit.getRating();
                    case 4: return drumKit.getComment();
                    case 5: return drumKit.getAuthor();
                    case 6: return drumKit.getSource();
                    default: return "*** Invalid Column Number";
                }

            case PLUGIN_VOICE_TABLE:
            	PluginVoiceEntry pluginVoice;
            	
            	if ((pluginVoice = owner.getPluginVoices().get(requestedRow)) == null) return null;
            	
                switch (requestedCol)
                {
                    case 0: return pluginVoice.getDisplayName();
                    case 1: return pluginVoice.getDetailedName();
                    case 2: return pluginVoice.getName();
                    case 3: return pluginVoice.getRating();
                    case 4: return pluginVoice.getComment();
                    case 5: return pluginVoice.getAuthor();
                    case 6: return pluginVoice.getSource();
                    default: return "*** Invalid Column Number";
                }

            case MIXING_VOICE_TABLE:
            	MixingVoiceEntry mixingVoice;
            	
            	if ((mixingVoice = owner.getMixingVoices().get(requestedRow)) == null) return null;
            	
                switch (requestedCol)
                {
                    case 0: return mixingVoice.getDisplayName();
                    case 1: return mixingVoice.getDetailedName();
                    case 2: return mixingVoice.getName();
                    case 3: return mixingVoice.getRating();
                    case 4: return mixingVoice.getComment();
                    case 5: return mixingVoice.getAuthor();
                    case 6: return mixingVoice.getSource();
                    default: return "*** Invalid Column Number";
                }
            
            case PERFORMANCE_TABLE:
                PerformanceEntry performance;
                
                if ((performance = owner.getPerformances().get(requestedRow)) == null)     return null;
                
                switch (requestedCol)
                {
                    case 0: return performance.getDisplayName();
                    case 1: return performance.getDetailedName();
                    case 2: return performance.getName();
                    case 3: return performance.getRating();
                    case 4: return performance.getComment();
                    case 5: return performance.getAuthor();
                    case 6: return performance.getSource();
                    default: return "*** Invalid Column Number";
                }
            
            case MULTI_TABLE:
                MultiEntry multi;

                if ((multi = owner.getMultis().get(requestedRow)) == null)    return null;

                switch (requestedCol)
                {
                    // The simple kinds have no category columns, so the name sits at index 0, as
                    // getNameColumn reports.
                    case 0: return multi.getName();
                    case 1: return multi.getRating();
                    case 2: return multi.getComment();
                    case 3: return multi.getAuthor();
                    case 4: return multi.getSource();
                    default: return "*** Invalid Column Number";
                }

            case PATTERN_TABLE:
                PatternEntry pattern;

                if ((pattern = owner.getPatterns().get(requestedRow)) == null)    return null;

                switch (requestedCol)
                {
                    case 0: return pattern.getName();
                    case 1: return pattern.getRating();
                    case 2: return pattern.getComment();
                    case 3: return pattern.getAuthor();
                    case 4: return pattern.getSource();
                    default: return "*** Invalid Column Number";
                }

            case SONG_TABLE:
                SongEntry song;

                if ((song = owner.getSongs().get(requestedRow)) == null)    return null;

                switch (requestedCol)
                {
                    case 0: return song.getName();
                    case 1: return song.getRating();
                    case 2: return song.getComment();
                    case 3: return song.getAuthor();
                    case 4: return song.getSource();
                    default: return "*** Invalid Column Number";
                }

            case SONG_CHAIN_TABLE:
                SongChainEntry songChain;

                if ((songChain = owner.getSongChains().get(requestedRow)) == null)    return null;

                switch (requestedCol)
                {
                    case 0: return songChain.getName();
                    case 1: return songChain.getRating();
                    case 2: return songChain.getComment();
                    case 3: return songChain.getAuthor();
                    case 4: return songChain.getSource();
                    default: return "*** Invalid Column Number";
                }

            case MASTER_TABLE:
                MasterEntry master;

                if ((master = owner.getMaster().get(requestedRow)) == null)    return null;

                switch (requestedCol)
                {
                    // Master rows put the name first and the display name in the Type column at
                    // index 1.
                    case 0: return master.getName();
                    case 1: return master.getDisplayName();
                    case 2: return master.getRating();
                    case 3: return master.getComment();
                    case 4: return master.getAuthor();
                    case 5: return master.getSource();
                    default: return "*** Invalid Column Number";
                }

            case WAVE_TABLE:
                WaveEntry wave;

                if ((wave = owner.getWaves().get(requestedRow)) == null)    return null;

                switch (requestedCol)
                {
                    // Waves and arpeggios show the display name under Category and the name at
                    // index 1.
                    case 0: return wave.getDisplayName();
                    case 1: return wave.getName();
                    case 2: return wave.getRating();
                    case 3: return wave.getComment();
                    case 4: return wave.getAuthor();
                    case 5: return wave.getSource();
                    default: return "*** Invalid Column Number";
                }

            case ARPEGGIO_TABLE:
                ArpeggioEntry arpeggio;

                if ((arpeggio = owner.getArpeggios().get(requestedRow)) == null)    return null;

                switch (requestedCol)
                {
                    case 0: return arpeggio.getDisplayName();
                    case 1: return arpeggio.getName();
                    case 2: return arpeggio.getRating();
                    case 3: return arpeggio.getComment();
                    case 4: return arpeggio.getAuthor();
                    case 5: return arpeggio.getSource();
                    default: return "*** Invalid Column Number";
                }

            case FILE_TABLE:
                ExtractableFile file;

                if ((file = owner.getFiles().get(requestedRow)) == null)    return null;

                switch (requestedCol)
                {
                    // Files end with the path where other kinds have Source.
                    case 0: return file.getName();
                    case 1: return file.getRating();
                    case 2: return file.getComment();
                    case 3: return file.getAuthor();
                    case 4: return file.getPath();
                    default: return "*** Invalid Column Number";
                }

            case AUTHOR_TABLE:
                Author author;

                if ((author = owner.getAuthors().get(requestedRow)) == null)    return null;

                switch (requestedCol)
                {
                    // Authors have only name, rating and comment.
                    case 0: return author.getName();
                    case 1: return author.getRating();
                    case 2: return author.getComment();
                    default: return "*** Invalid Column Number";
                }
            
        }
        
        // Reached only by kinds with no case.
        return null;
	}
	
	/**
	 * Editability depends only on the kind and column, never on rowIndex. Read-only columns:
	 * Source for the voice, simple, master, wave and arpeggio groups, Master's Type, and the file
	 * name and path; author columns are all editable. For PATTERN_TABLE, columns 0 to 3 are
	 * editable and column 4 is not.
	 */
	@Override
    public final boolean isCellEditable(final int rowIndex, final int columnIndex)
	{
		switch(currentTable)
		{
		case VOICE_TABLE:
        case DRUM_VOICE_TABLE:
        case MIXING_VOICE_TABLE:
        case PLUGIN_VOICE_TABLE:
		case PERFORMANCE_TABLE:
		{
            // Columns 0 through 5 are editable, whatever the order of the checks; Source at 6
            // falls through to false.
            if (columnIndex == 2) return true;

            if (columnIndex == 0) return true;

            if (columnIndex == 1) return true;

			if (columnIndex == 4) return true;

            if (columnIndex == 3) return true;

            if (columnIndex == 5) return true;

            return false;
		}
		case MULTI_TABLE:
        case PATTERN_TABLE:
        case SONG_TABLE:
        case SONG_CHAIN_TABLE:
        {
            if (columnIndex == 0) return true;

            if (columnIndex == 2) return true;

            if (columnIndex == 1) return true;

            if (columnIndex == 3) return true;

            return false;
        }

		case MASTER_TABLE:
		{
            if (columnIndex == 0) return true;

            if (columnIndex == 3) return true;

            if (columnIndex == 2) return true;

            if (columnIndex == 4) return true;

            return false;
		}

		case WAVE_TABLE:
		case ARPEGGIO_TABLE:
		{
            if (columnIndex == 1) return true;

            if (columnIndex == 0) return true;

            if (columnIndex == 3) return true;

            if (columnIndex == 2) return true;

            if (columnIndex == 4) return true;

            return false;
		}

		case FILE_TABLE:
        {
            if (columnIndex == 3) return true;

            if (columnIndex == 2) return true;

            if (columnIndex == 1) return true;

            return false;
        }

        // Every author column is editable, including the name.
        case AUTHOR_TABLE:
        {
            if (columnIndex == 0) return true;

            if (columnIndex == 2) return true;

            if (columnIndex == 1) return true;

            return false;
        }
		
		}
		
		// Unlisted kinds are fully read-only.
		return false;
	}

	// Finds the next row after the given one whose category matches; files and authors are not searched
	@Override
    public final int nextMatchingCategoryRow(final int from)
    {
    	// Assigned only in the twelve entry-collection cases; every other kind returns before the
    	// loop, so the loop never sees it unassigned.
    	EntryCollection entries;
    
    	switch (currentTable)
    	{
            case VOICE_TABLE:
                entries = owner.getVoices();
                break;

            case DRUM_VOICE_TABLE:
                entries = owner.getDrumVoices();
                break;

            case PLUGIN_VOICE_TABLE:
                entries = owner.getPluginVoices();
                break;

            case MIXING_VOICE_TABLE:
                entries = owner.getMixingVoices();
                break;

            case PERFORMANCE_TABLE:
                entries = owner.getPerformances();
                break;

            case MULTI_TABLE:
                entries = owner.getMultis();
                break;

            case PATTERN_TABLE:
                entries = owner.getPatterns();
                break;

            case SONG_TABLE:
                entries = owner.getSongs();
                break;

            case SONG_CHAIN_TABLE:
                entries = owner.getSongChains();
                break;

            case MASTER_TABLE:
                entries = owner.getMaster();
                break;

            case WAVE_TABLE:
                entries = owner.getWaves();
                break;

            case ARPEGGIO_TABLE:
                entries = owner.getArpeggios();
                break;

            case FILE_TABLE:
                owner.getFiles();

            case AUTHOR_TABLE:
                owner.getAuthors();

            default:
        		return -1;
    	}
		
		// The search starts strictly after from, so from = -1 scans from row 0 and from = last row
		// returns -1 at once; there is no wrap-around to earlier rows. Each row's category goes to
		// RowCounter.matches and the first true result wins.
		for(int i=from+1;i<entries.getChildCount();i++)
		{
			Node entry;

    		if (RowCounter.matches((entry = entries.nodeAt(i)).getCategory())) return i;
		}
		
		return -1;
	}

	// Finds the next row after the given one whose name matches; files and authors are not searched
	@Override
    public final int nextMatchingRow(final int from)
    {
    	EntryCollection entries;
		
		switch (currentTable)
		{
            case VOICE_TABLE:
                entries = owner.getVoices();
                break;

            case DRUM_VOICE_TABLE:
                entries = owner.getDrumVoices();
                break;

            case PLUGIN_VOICE_TABLE:
                entries = owner.getPluginVoices();
                break;

            case MIXING_VOICE_TABLE:
                entries = owner.getMixingVoices();
                break;

            case PERFORMANCE_TABLE:
                entries = owner.getPerformances();
                break;

            case MULTI_TABLE:
                entries = owner.getMultis();
                break;

            case PATTERN_TABLE:
                entries = owner.getPatterns();
                break;

            case SONG_TABLE:
                entries = owner.getSongs();
                break;

            case SONG_CHAIN_TABLE:
                entries = owner.getSongChains();
                break;

            case MASTER_TABLE:
                entries = owner.getMaster();
                break;

            case WAVE_TABLE:
                entries = owner.getWaves();
                break;

            case ARPEGGIO_TABLE:
                entries = owner.getArpeggios();
                break;

            case FILE_TABLE:
                owner.getFiles();

            case AUTHOR_TABLE:
                owner.getAuthors();

            default:
        		return -1;
		}
		
		// Same scan as nextMatchingCategoryRow but testing getName; with from = 3 and matches true
		// only at rows 2 and 7, the result is 7, since row 2 lies before the start.
		for(int i=from+1;i<entries.getChildCount();i++)
		{
			Node entry;

            if (RowCounter.matches((entry = entries.nodeAt(i)).getName())) return i;
		}
		
		return -1;
	}

	//=== Methods =====================================================================================


    public MotifTableModel2(MotifLibrary owner, UndoableEditSupport undo)
	{
        // The superclass receives the library and undo support; owner is also kept here because
        // every accessor reads its collections.
        super(owner, undo);
        this.owner = owner;

        owner.usagesOf(this);

        // Fourteen slots, one per handled kind; this order, not the enum's, defines indexOfTable's
        // positions.
        tables = new TableKind[14];

        tables[0] = TableKind.VOICE_TABLE;
        tables[1] = TableKind.DRUM_VOICE_TABLE;
        tables[2] = TableKind.PLUGIN_VOICE_TABLE;
        tables[3] = TableKind.PERFORMANCE_TABLE;
        tables[4] = TableKind.MULTI_TABLE;
        tables[5] = TableKind.MASTER_TABLE;
        tables[6] = TableKind.ARPEGGIO_TABLE;
        tables[7] = TableKind.PATTERN_TABLE;
        tables[8] = TableKind.SONG_TABLE;
        tables[9] = TableKind.SONG_CHAIN_TABLE;
        tables[10] = TableKind.MIXING_VOICE_TABLE;
        tables[11] = TableKind.WAVE_TABLE;
        tables[12] = TableKind.FILE_TABLE;
        tables[13] = TableKind.AUTHOR_TABLE;

        // currentTable must be set before any TableModel call, since every switch reads it.
        currentTable = tables[0];

    }
	
    /**
     * A structure change rather than a data change is fired because column count and headers
     * differ between kinds, so the JTable rebuilds its columns; owner.refresh runs after that.
     * newTable need not be in tables (indexOfTable then gives -1), but null would make the next
     * switch throw.
     */
    @Override
    public final void setTableType(final TableKind newTable)
	{
		currentTable = newTable;
		fireTableStructureChanged();
		owner.refresh();
	}
	

	/**
	 * Each column index is read in the current kind's header order; unhandled columns, such as
	 * Source, are ignored silently. Values are cast per column: names, comments, categories and
	 * author names must be Strings, and ratings an Integer. This method fires no table event
	 * itself.
	 */
	@Override
    public final void setValueAt(final Object value, final int requestedRow, final int requestedCol)
	{
        switch(currentTable)
		{

		case VOICE_TABLE:
		case DRUM_VOICE_TABLE:
		case MIXING_VOICE_TABLE:
        case PLUGIN_VOICE_TABLE:
		case PERFORMANCE_TABLE:
		{
            switch(requestedCol)
            {
            case 0:
            {
                int category;

                // Category text becomes an index through CategoryNames; the wave table uses the
                // same lookup, while arpeggios use ArpeggioCategory.
                category = CategoryNames.categoryIndex((String)value);

                setCategoryIndex(requestedRow, category);

                break;
            }

            case 1:
            {
                int subcategory;

                // The subcategory index is resolved against the row's current category, so when
                // both change the category must be written first; writing Subcategory before
                // Category would look the subcategory up under the old category.
                subcategory = CategoryNames.subCategoryIndex(getNode(requestedRow).getCategory(), (String)value);

                setSubCategoryIndex(requestedRow, subcategory);

                break;
            }

            case 2:
            {
                setName(requestedRow, (String) value);

                break;
            }

            case 3:
            {
                // (int)(Integer) casts, then unboxes: a null value throws NullPointerException and
                // a non-Integer throws ClassCastException.
                setRating(requestedRow, (int)(Integer) value);

                break;
            }

            case 4:
            {
                setComment(requestedRow, (String) value);

                break;
            }

            case 5:
            {
                Author author;

                // The author is chosen by name from the library's author collection; an unknown
                // name leaves the row unchanged. useAuthor runs before the row receives the
                // author's id.
                if ((author = (Author)owner.getAuthors().find((String)value)) != null)
                {
                    useAuthor(author, true);
                    setAuthor(requestedRow, author.getId());
                }

                break;
            }

            }
        // Without this break, control would fall into the MULTI_TABLE group and apply the same
        // value again under that group's column meanings.
        break;
        }
        
		case MULTI_TABLE:
        case PATTERN_TABLE:
        case SONG_TABLE:
        case SONG_CHAIN_TABLE:
        {
            switch (requestedCol)
            {
            case 0:
                setName(requestedRow, (String)value);
                break;

            case 1:
                setRating(requestedRow, (int)(Integer)value);
                break;

            case 2:
                setComment(requestedRow, (String)value);
                break;

            case 3:
                Author author;

                if ((author = (Author)owner.getAuthors().find((String)value)) != null)
                {
                    useAuthor(author, true);
                    setAuthor(requestedRow, author.getId());
                }

                break;
            }

		break;
		}

		case MASTER_TABLE:
        {
            // Column 1 (Type) and column 5 (Source) have no case, so writes to them do nothing.
            switch (requestedCol)
            {
            case 0:
                setName(requestedRow, (String)value);
                break;

            case 2:
                setRating(requestedRow, (int)(Integer)value);
                break;

            case 3:
                setComment(requestedRow, (String)value);
                break;

            case 4:
                Author author;

                if ((author = (Author)owner.getAuthors().find((String)value)) != null)
                {
                    useAuthor(author, true);
                    setAuthor(requestedRow, author.getId());
                }

                break;
            }
        break;
        }
        
		case WAVE_TABLE:
        {
            switch (requestedCol)
            {
            case 0:
                int category;

                category = CategoryNames.categoryIndex((String) value);

                setCategoryIndex(requestedRow, category);

                break;

            case 1:
                // For waves the name is column 1, after the category.
                String connector = (String)value;

                setName(requestedRow, connector);

                break;

            case 2:
                setRating(requestedRow, (int)(Integer)value);
                break;

            case 3:
                setComment(requestedRow, (String)value);
                break;

            case 4:
                Author authorFour;

                if ((authorFour = (Author)owner.getAuthors().find((String)value)) != null)
                {
                    useAuthor(authorFour, true);
                    setAuthor(requestedRow, authorFour.getId());
                }

                break;
            }
        break;
        }

		case ARPEGGIO_TABLE:
        {
            switch (requestedCol)
            {
            case 0:
                // Arpeggio categories are resolved by ArpeggioCategory, not CategoryNames.
                setCategoryIndex(requestedRow, ArpeggioCategory.indexOfCategory((String) value));

                break;

            case 1:
                String connector = (String)value;

                setName(requestedRow, connector);

                break;

            case 2:
                setRating(requestedRow, (int)(Integer)value);
                break;

            case 3:
                setComment(requestedRow, (String)value);
                break;

            case 4:
                Author authorFour;

                if ((authorFour = (Author)owner.getAuthors().find((String)value)) != null)
                {
                    useAuthor(authorFour, true);
                    setAuthor(requestedRow, authorFour.getId());
                }

                break;
            }
        break;
        }

        case FILE_TABLE:
        {
            // Column 0 (File Name) and column 4 (Path) are never written; isCellEditable also
            // reports them read-only.
            switch (requestedCol)
            {
            case 1:
                setRating(requestedRow, (int)(Integer)value);
                break;

            case 2:
                setComment(requestedRow, (String)value);
                break;

            case 3:
                Author auth;

                if ((auth = (Author)owner.getAuthors().find((String)value)) != null)
                {
                    useAuthor(auth, true);
                    setAuthor(requestedRow, auth.getId());
                }
                break;
            }
        break;
        }

        case AUTHOR_TABLE:
        {
            // Author rows are updated by name, rating and comment through the same row setters as
            // entries, with no author lookup.
            switch (requestedCol)
            {
            case 0:
                setName(requestedRow, (String)value);
                break;

            case 1:
                setRating(requestedRow, (int)(Integer)value);
                break;

            case 2:
                setComment(requestedRow, (String)value);
                break;
            }
        break;
        }

		}

	}
	
    @Override
    public final int getNameColumn()
	{
		// Position of the Name header in the current kind's array: 2 for voices, 1 for waves and
		// arpeggios, 0 elsewhere; -1 for unlisted kinds.
		switch(currentTable)
		{
		case VOICE_TABLE:
		case DRUM_VOICE_TABLE:
        case PLUGIN_VOICE_TABLE:
		case MIXING_VOICE_TABLE:
		case PERFORMANCE_TABLE:
			return 2;
		case MULTI_TABLE:
        case PATTERN_TABLE:
        case SONG_TABLE:
        case SONG_CHAIN_TABLE:
			return 0;
		case MASTER_TABLE:
			return 0;
		case WAVE_TABLE:
        case ARPEGGIO_TABLE:
			return 1;
		case FILE_TABLE:
			return 0;
        case AUTHOR_TABLE:
            return 0;

		}

		return -1;
	}
	
    @Override
    public final int getRatingColumn()
	{
		// MASTER_TABLE, WAVE_TABLE and ARPEGGIO_TABLE give 2 because each has one extra column
		// before Rating.
		switch(currentTable)
		{
		case VOICE_TABLE:
		case DRUM_VOICE_TABLE:
		case MIXING_VOICE_TABLE:
        case PLUGIN_VOICE_TABLE:
		case PERFORMANCE_TABLE:
			return 3;
		case MULTI_TABLE:
        case PATTERN_TABLE:
        case SONG_TABLE:
        case SONG_CHAIN_TABLE:
			return 1;
		case MASTER_TABLE:
			return 2;
		case WAVE_TABLE:
        case ARPEGGIO_TABLE:
			return 2;
		case FILE_TABLE:
			return 1;
        case AUTHOR_TABLE:
            return 1;

		}

		return -1;
	}
	
    @Override
    public final int getCommentColumn()
	{
		// The comment column is always one past the rating column, for every handled kind.
		switch(currentTable)
		{
		case VOICE_TABLE:
		case DRUM_VOICE_TABLE:
        case PLUGIN_VOICE_TABLE:
		case MIXING_VOICE_TABLE:
		case PERFORMANCE_TABLE:
			return 4;
		case MULTI_TABLE:
        case PATTERN_TABLE:
        case SONG_TABLE:
        case SONG_CHAIN_TABLE:
			return 2;
		case MASTER_TABLE:
			return 3;
		case WAVE_TABLE:
        case ARPEGGIO_TABLE:
			return 3;
		case FILE_TABLE:
			return 2;
        case AUTHOR_TABLE:
            return 2;

        }

		return -1;
	}
	
    @Override
    public final int getAuthorColumn()
	{
		// AUTHOR_TABLE has no author column of its own, so it gets -1 along with unlisted kinds.
		switch(currentTable)
		{
		case VOICE_TABLE:
		case DRUM_VOICE_TABLE:
        case PLUGIN_VOICE_TABLE:
		case MIXING_VOICE_TABLE:
		case PERFORMANCE_TABLE:
			return 5;
		case MULTI_TABLE:
        case PATTERN_TABLE:
        case SONG_TABLE:
        case SONG_CHAIN_TABLE:
			return 3;
		case MASTER_TABLE:
			return 4;
		case WAVE_TABLE:
        case ARPEGGIO_TABLE:
			return 4;
		case FILE_TABLE:
			return 3;
		}

		return -1;
	}
	
    @Override
    public final int getSourceColumn()
	{
		// FILE_TABLE also returns -1, since its last column holds the path rather than a source;
		// AUTHOR_TABLE has no such column.
		switch(currentTable)
		{
		case VOICE_TABLE:
		case DRUM_VOICE_TABLE:
        case PLUGIN_VOICE_TABLE:
		case MIXING_VOICE_TABLE:
		case PERFORMANCE_TABLE:
			return 6;
		case MULTI_TABLE:
        case PATTERN_TABLE:
        case SONG_TABLE:
        case SONG_CHAIN_TABLE:
			return 4;
		case MASTER_TABLE:
			return 5;
		case WAVE_TABLE:
        case ARPEGGIO_TABLE:
			return 5;
		}

		return -1;
	}

}
