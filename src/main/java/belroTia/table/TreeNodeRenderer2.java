/*
 * Tree cell renderer that colours node labels: blue for the node the tree's device reports as
 * current, red for empty placeholder items, and black otherwise, with yellow selection colours.
 */
package belroTia.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import common.core.Settings;
import d.arpeggio.EmptyArpeggio;
import app.song.EmptySong;
import app.wave.EmptyWave;
import mixing.voice.EmptyMixingVoice;
import motif.pattern.EmptyPattern;
import common.tree.Node;

final class TreeNodeRenderer2 extends DefaultTreeCellRenderer
{
   private MotifTree tree;
   
   public TreeNodeRenderer2(MotifTree tree)
   {
      this.tree = tree;
      
      // With transparent rows, the non-selection background gets alpha 0 and the label stops
      // painting its background, so the tree's own background shows through.
      if (Settings.transparentRows)
      {
         Color c = tree.getBackground();
         setBackgroundNonSelectionColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), 0));
         setOpaque(false);
      }
   }

   @Override
   public Component getTreeCellRendererComponent(JTree motifTree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
   {
      super.getTreeCellRendererComponent(motifTree, value, sel, expanded, leaf, row, hasFocus);

      // Every value in the tree must be a Node, or the cast throws ClassCastException; when the
      // tree has no device, no node counts as current.
      Node node = (Node)value;
      boolean isCurrent = (tree.device != null) ? tree.device.isCurrent(node) : false;
      
      // The same renderer instance is returned for every cell, so each branch sets the foreground;
      // otherwise the colour from the previous cell would carry over.
      if (isCurrent)
      {
         setForeground(Color.blue);
      }
      else
      {
         boolean isEmpty = (value instanceof EmptyArpeggio)   ||
                           (value instanceof EmptyPattern)    ||
                           (value instanceof EmptySong)       ||
                           (value instanceof EmptyMixingVoice) ||
                           (value instanceof EmptyWave);

         if (isEmpty) { setForeground(Color.red); }
         else { setForeground(Color.black); }
      }

      setBackgroundSelectionColor(Color.yellow);
      setBorderSelectionColor(Color.yellow);
      return this;
   }
}
