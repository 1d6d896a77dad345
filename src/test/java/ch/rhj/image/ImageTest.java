/*
 * Checks that paint draws on the image itself and returns it, and that of scales a source onto a
 * canvas of the given type and size.
 */
package ch.rhj.image;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ImageTest {

	@Test
	void paintDrawsInPlace () {

		Image image = Image.create(4, 4);

		assertSame(image, image.paint(g -> {

			g.setColor(Color.RED);
			g.fillRect(0, 0, 4, 4);
		}));
		assertEquals(Color.RED.getRGB(), image.getRGB(2, 2));
	}

	@Test
	void ofScalesOntoArgbCanvas () {

		// Each corner gets its own colour; scaled to 8 by 8, each should fill one quadrant, so the
		// result's corners show whether the layout held.
		Image source = Image.create(2, 2, BufferedImage.TYPE_INT_RGB);

		source.setRGB(0, 0, Color.RED.getRGB());
		source.setRGB(1, 0, Color.GREEN.getRGB());
		source.setRGB(0, 1, Color.BLUE.getRGB());
		source.setRGB(1, 1, Color.WHITE.getRGB());

		Image image = Image.of(source, BufferedImage.TYPE_INT_ARGB, 0, 0, 8, 8);

		assertEquals(BufferedImage.TYPE_INT_ARGB, image.getType());
		assertEquals(8, image.getWidth());
		// Color.getRGB includes full alpha, so these checks also need the ARGB result to be opaque
		// at its corners.
		assertEquals(Color.RED.getRGB(), image.getRGB(0, 0));
		assertEquals(Color.GREEN.getRGB(), image.getRGB(7, 0));
		assertEquals(Color.BLUE.getRGB(), image.getRGB(0, 7));
		assertEquals(Color.WHITE.getRGB(), image.getRGB(7, 7));
	}
}
