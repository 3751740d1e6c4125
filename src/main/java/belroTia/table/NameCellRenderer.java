/*
 * Renders the name column of the table pane. Text is blue when the row's item is the document's
 * current item for the table's kind, red for empty placeholder slots of five kinds, and black
 * otherwise; a selected cell also gets a fill in highlightColor painted under the default text.
 * The selected flag is stored by getTableCellRendererComponent and read by paintComponent, so each
 * render call must come before that cell's painting, as Swing's renderer stamping does.
 */
package belroTia.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import d.arpeggio.EmptyArpeggio;
import mixing.voice.EmptyMixingVoice;
import motif.pattern.EmptyPattern;
import app.song.EmptySong;
import app.wave.EmptyWave;
import common.tree.Node;
import common.core.Settings;
import common.table.TableKind;

final class NameCellRenderer extends DefaultTableCellRenderer
{
	/**
	 * Selection state of the cell most recently rendered; paintComponent reads it.
	 */
	private boolean selected = false;
	private Color highlightColor;
	private VoiceTablePane table;

	public NameCellRenderer(VoiceTablePane table)
	{
		super();
		this.table = table;
		if (Settings.translucentSelection)
		{
			// use a translucent selection color :
			Color selectionBackground = table.getSelectionBackground();
			// Same RGB as the table's selection background with alpha 128 of 255, about half
			// opaque; the label is made non-opaque so the row background shows through.
			this.highlightColor = new Color(
					selectionBackground.getRed(),
					selectionBackground.getGreen(),
					selectionBackground.getBlue(),
					128);
			setOpaque(false);
		}
		else
			setOpaque(true);
	}

	@Override
	public final Component getTableCellRendererComponent
	(
		JTable					table,
		Object					value,
		boolean 				selected,
		boolean 				hasFocus,
		int 					row,
		int 					column
	)
	{
		this.selected = selected;
		super.getTableCellRendererComponent(table, value, selected, hasFocus, row, column);
		// Picks the collection matching the table kind and asks the document whether the row's
		// item is current; kinds not listed, such as multi or master tables, give false and fall
		// through to the empty-slot check. Arpeggios are fetched with getArpeggio rather than
		// getItem.
		if 
		(
		   (
			(MotifTableModel)this.table.model).getTableType() == TableKind.VOICE_TABLE
		   ? this.table.document.isCurrent(this.table.document.getVoiceCollection().getItem(row))
		   : 	 
		   ((MotifTableModel)this.table.model).getTableType() == TableKind.DRUM_VOICE_TABLE
		   ? this.table.document.isCurrent(this.table.document.getDrumVoiceCollection().getItem(row))
		   :
		   ((MotifTableModel)this.table.model).getTableType() == TableKind.PLUGIN_VOICE_TABLE
		   ? this.table.document.isCurrent(this.table.document.getPluginVoiceCollection().getItem(row))
		   :
		   ((MotifTableModel)this.table.model).getTableType() == TableKind.MIXING_VOICE_TABLE
		   ? this.table.document.isCurrent(this.table.document.getMixingVoiceCollection().getItem(row))
		   :
		   ((MotifTableModel)this.table.model).getTableType() == TableKind.ARPEGGIO_TABLE
		   ? this.table.document.isCurrent(this.table.document.getArpeggioCollection().getArpeggio(row))
		   :
		   
		   ((MotifTableModel)this.table.model).getTableType() == TableKind.PERFORMANCE_TABLE
		   ? this.table.document.isCurrent(this.table.document.getPerformanceCollection().getItem(row))
		   :
		   ((MotifTableModel)this.table.model).getTableType() == TableKind.WAVE_TABLE // waveTable
		   ? this.table.document.isCurrent(this.table.document.getWaveCollection().getItem(row))
 		   :
		   ((MotifTableModel)this.table.model).getTableType() == TableKind.SONG_TABLE 		
		   ? this.table.document.isCurrent(this.table.document.getSongCollection().getItem(row))
		   :
		   ((MotifTableModel)this.table.model).getTableType() == TableKind.PATTERN_TABLE 		
		   ? this.table.document.isCurrent(this.table.document.getPatternCollection().getItem(row))
		   
		   :
		   false
		)
			setForeground(Color.blue);
		else
		{
			// empty slots are shown in red
			Node node = this.table.getItemAt(row);
			// Only these five placeholder classes turn red; any other node gets black text.
			if (node instanceof EmptyArpeggio
					|| node instanceof EmptyPattern
					|| node instanceof EmptySong
					|| node instanceof EmptyMixingVoice
					|| node instanceof EmptyWave)
				setForeground(Color.red);
			else
				setForeground(Color.black);
				
		}
		
		highlightColor = Color.yellow;
		return this;
	}

	@Override
	public final void paintComponent(Graphics g) 
	{
		// Fills the whole cell before the superclass paints, so the text is drawn on top of the
		// fill; unselected cells get no fill.
		if (this.selected)
		{
			g.setColor(this.highlightColor);
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		super.paintComponent(g);
	}
}
