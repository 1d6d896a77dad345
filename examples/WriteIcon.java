/*
 * Checks for two arguments, loads the first with ImageIO, makes one ARGB Image per size and passes
 * them, in that order, to Icons.write for the second; exit code 2 means wrong usage and 1 an
 * unreadable input.
 */
import ch.rhj.image.Icon;
import ch.rhj.image.Icons;
import ch.rhj.image.Image;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

/**
 * Writes an image, scaled to 16, 32, 48 and 256 pixels square, as one icon file.
 */
public class WriteIcon {

	public static void main (String[] args) throws Exception {

		if (args.length != 2) {

			System.err.println("usage: WriteIcon <image> <icon.ico>");
			System.exit(2);
		}

		File input = new File(args[0]);
		// ImageIO.read gives null when no reader knows the format, so an unreadable file and an
		// unknown format both end at the check below.
		BufferedImage source = input.canRead() ? ImageIO.read(input) : null;

		if (source == null) {

			System.err.println("cannot read an image from " + input);
			System.exit(1);
		}

		Image[] images = IntStream.of(16, 32, 48, 256)
		.mapToObj(size -> Image.of(source, BufferedImage.TYPE_INT_ARGB, 0, 0, size, size))
		.toArray(Image[]::new);

		Icons.write(new Icon(images), new File(args[1]));
	}
}
