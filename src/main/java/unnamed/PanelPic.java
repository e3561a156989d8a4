/*
 * Swing panel that paints its image field at the top-left corner after the normal background.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

public class PanelPic extends JPanel {
		   public Image image;

		    @Override
		    public void paintComponent(Graphics g) {
		      super.paintComponent(g);
		      g.drawImage(image, 0, 0, null);
		    }
}
