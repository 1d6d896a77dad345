/*
 * Writes an icon's images through whichever Image I/O writer is registered for the "ico" suffix.
 * The file and output stream overloads each wrap their target in a narrower stream, delegate, and
 * flush before closing, so all three end in the image output stream overload, which drives the
 * writer's sequence calls.
 */
package ch.rhj.image;

import ch.rhj.lang.EX;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageOutputStream;

public class Icons {

	public static void write (Icon icon, File output) throws IOException {

		try (FileOutputStream fos = new FileOutputStream(output)) {

			write(icon, fos);
			fos.flush();
		}
	}

	public static void write (Icon icon, OutputStream output) throws IOException {

		try (ImageOutputStream ios = ImageIO.createImageOutputStream(output)) {

			write(icon, ios);
			ios.flush();
		}
	}

	public static void write (Icon icon, ImageOutputStream output) throws IOException {

		Iterator<ImageWriter> writers = ImageIO.getImageWritersBySuffix("ico");

		if (!writers.hasNext()) {

			throw new IOException("format not supported");
		}

		ImageWriter writer = writers.next();

		if (writer == null) {

			throw new IOException("format not supported");
		}

		try {

			ImageWriteParam imageWriteParam = writer.getDefaultWriteParam();

			IIOMetadata streamMetadata = writer.getDefaultStreamMetadata(imageWriteParam);

			// The writer needs its output before prepareWriteSequence, and every image must be
			// handed to writeToSequence between that call and endWriteSequence.
			writer.setOutput(output);
			writer.prepareWriteSequence(streamMetadata);

			icon.stream()
			.map(image -> new IIOImage(image, null, null))
			.forEach(EX.consumer(image -> writer.writeToSequence(image, null)));

			writer.endWriteSequence();
		}
		finally {

			// Disposing in finally releases the writer even when a write fails.
			writer.dispose();
		}
	}
}
