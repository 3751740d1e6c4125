/*
 * Renders table cells with blue text for entries that the library reports as referenced and black
 * text for all others. It paints its own fill behind selected cells. The selection flag is stored
 * in getTableCellRendererComponent and read in paintComponent, so painting relies on that call
 * having run first for the same cell. The reference test maps the view row to a model row and
 * fetches the entry from the project collection that matches the table's kind.
 */
package belroTia.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import clipboard.MotifLibrary;
import common.table.TableKind;
import common.tree.Node;
import common.core.Settings;

final class EntryCellRenderer extends DefaultTableCellRenderer
{
    /**
     * Written for each cell in getTableCellRendererComponent and read in paintComponent to decide
     * whether to fill the background.
     */
    private boolean selected = false;
    /**
     * Fill colour for selected cells. The constructor sets it only when translucent selection is
     * on, and each render call replaces it.
     */
    private Color highlight;
    private ObjectTable table;

    public EntryCellRenderer(ObjectTable table)
    {
        this.table = table;
        // With translucent selection, the table's selection colour is copied with alpha 128, which
        // is about half transparent. The renderer is also made non-opaque, so Swing does not paint
        // its default background.
        if (Settings.translucentSelection)
        {
            Color sel = table.getSelectionBackground();
            this.highlight = new Color(
                sel.getRed(), sel.getGreen(), sel.getBlue(), 128);
            setOpaque(false);
        }
        else
            setOpaque(true);
    };

    @Override
    public final Component getTableCellRendererComponent
        (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        this.selected = isSelected;
        // The superclass sets the text and its default colours first, and the foreground chosen
        // below then overrides its text colour.
        super.getTableCellRendererComponent(
            table, value, isSelected, hasFocus, row, column);
        Color colour;
        if (isElementReferenced(row))
            colour = Color.blue;
        else
            colour = Color.black;
        setForeground(colour);
        this.highlight = Color.yellow;
        return this;
    }

    @Override
    public final void paintComponent(Graphics g)
    {
        int w, h;
        if (this.selected)
        {
            g.setColor(this.highlight);
            w = this.getWidth();
            h = this.getHeight();
            g.fillRect(0, 0, w, h);
        }
        super.paintComponent(g);
    }

    private boolean isElementReferenced(int row)
    {
        // Converts the view row to a model row so that a sorted or filtered table checks the right
        // entry. For example, if view row 0 shows model row 5, child 5 is looked up.
        int modelRow = this.table.convertRowIndexToModel(row);
        TableKind kind = ((MotifTableModel2)this.table.model).getTableType();
        switch (kind)
        {
            case AUTHOR_TABLE:
            {
                // Authors are looked up by the unconverted row
                Node element = this.table.project.getAuthors().get(row);
                return MotifLibrary.isReferenced(element);
            }
            case VOICE_TABLE:
            {
                Node element = this.table.project.getVoices().getChild(modelRow);
                return MotifLibrary.isReferenced(element);
            }
            case DRUM_VOICE_TABLE:
            {
                Node element = this.table.project.getDrumVoices().getChild(modelRow);
                return MotifLibrary.isReferenced(element);
            }
            case PLUGIN_VOICE_TABLE:
            {
                Node element = this.table.project.getPluginVoices().getChild(modelRow);
                return MotifLibrary.isReferenced(element);
            }
            case PERFORMANCE_TABLE:
            {
                Node element = this.table.project.getPerformances().getChild(modelRow);
                return MotifLibrary.isReferenced(element);
            }
            case ARPEGGIO_TABLE:
            {
                Node element = this.table.project.getArpeggios().getChild(modelRow);
                return MotifLibrary.isReferenced(element);
            }
            case PATTERN_TABLE:
            {
                Node element = this.table.project.getPatterns().getChild(modelRow);
                return MotifLibrary.isReferenced(element);
            }
            case SONG_TABLE:
            {
                Node element = this.table.project.getSongs().getChild(modelRow);
                return MotifLibrary.isReferenced(element);
            }
            case MIXING_VOICE_TABLE:
            {
                Node element = this.table.project.getMixingVoices().getChild(modelRow);
                return MotifLibrary.isReferenced(element);
            }
            case WAVE_TABLE:
            {
                Node element = this.table.project.getWaves().getChild(modelRow);
                return MotifLibrary.isReferenced(element);
            }
            // Kinds without a case here, such as the file, multi, master and song chain tables,
            // are never drawn as referenced.
            default:
                return false;
        }
    }
}
