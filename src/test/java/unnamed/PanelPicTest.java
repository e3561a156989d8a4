/*
 * Paints PanelPic over a 20×20 image already filled red and checks that the black 10×10 image
 * lands at the top left, while the rest of the area is cleared to white.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class PanelPicTest {
	@Test
	public void paintsTheImageAtTopLeftOverAClearedBackground() {
		PanelPic panel = new PanelPic();
		panel.setSize(20, 20);
		panel.setBackground(Color.WHITE);
		panel.image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		BufferedImage screen = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		Graphics g = screen.getGraphics();
		// what an earlier paint left behind
		g.setColor(Color.RED);
		g.fillRect(0, 0, 20, 20);
		panel.paintComponent(g);
		assertEquals(Color.BLACK.getRGB(), screen.getRGB(5, 5));
		assertEquals(Color.WHITE.getRGB(), screen.getRGB(15, 15));
	}
}
