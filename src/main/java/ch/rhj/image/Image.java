/*
 * A BufferedImage painted through a callback that returns the image, and built by drawing another
 * AWT image into a new one, by default TYPE_INT_ARGB.
 */
package ch.rhj.image;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.function.Consumer;

public class Image extends BufferedImage {

	public Image (int width, int height, int imageType) {

		super(width, height, imageType);
	}

	public Image (int width, int height) {

		this(width, height, TYPE_INT_ARGB);
	}

	public Image paint (Consumer<Graphics2D> painter) {

		Graphics2D graphics = createGraphics();

		painter.accept(graphics);
		graphics.dispose();

		return this;
	}

	public static Image create (int width, int height, int imageType) {

		return new Image(width, height, imageType);
	}

	public static Image create (int width, int height) {

		return new Image(width, height);
	}

	public static Image of (java.awt.Image source, int imageType, int x, int y, int w, int h) {

		// drawImage scales the whole source into a w by h rectangle at (x, y): a 64 by 64 source
		// with 0, 0, 32, 32 gives a 32 by 32 reduced copy.
		return create(w, h, imageType).paint(g -> g.drawImage(source, x, y, w, h, null));
	}

	public static Image of (java.awt.Image source, int imageType) {

		return of(source, imageType, 0, 0, source.getWidth(null), source.getHeight(null));
	}

	public static Image of (java.awt.Image source) {

		return of(source, TYPE_INT_ARGB);
	}
}
