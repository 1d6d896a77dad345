/*
 * Encodes a sequence of images as one icon file. writeToSequence only collects images, and
 * endWriteSequence encodes each as PNG into a byte buffer, then writes, little-endian, a 6-byte
 * header, one 16-byte directory entry per image and the PNG data in the same order. The
 * single-image write runs the three sequence steps itself. Collected images stay listed after
 * endWriteSequence until the next prepareWriteSequence.
 */
package ch.rhj.image.ico;

import java.awt.image.RenderedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteOrder;
import java.util.ArrayList;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageWriterSpi;
import javax.imageio.stream.ImageOutputStream;

/**
 * A writer for the MS icon file format supporting multiple images.
 */
public class IcoImageWriter extends ImageWriter {

	private static final int HEADER_SIZE = 6;
	private static final int ENTRY_SIZE = 16;

	/**
	 * writeIndex pairs images and their PNG encodings by index, so createBuffers must fill buffers
	 * first.
	 */
	private final ArrayList<IIOImage> images = new ArrayList<>();
	private final ArrayList<byte[]> buffers = new ArrayList<>();

	public IcoImageWriter (ImageWriterSpi originatingProvider) {

		super(originatingProvider);
	}

	@Override
	public IIOMetadata getDefaultStreamMetadata (ImageWriteParam param) {

		return null;
	}

	@Override
	public IIOMetadata getDefaultImageMetadata (ImageTypeSpecifier imageType, ImageWriteParam param) {

		return new IcoMetadata();
	}

	@Override
	public IIOMetadata convertStreamMetadata (IIOMetadata inData, ImageWriteParam param) {

		return null;
	}

	@Override
	public IIOMetadata convertImageMetadata (IIOMetadata inData, ImageTypeSpecifier imageType, ImageWriteParam param) {

		return null;
	}

	@Override
	public boolean canWriteRasters () {

		return false;
	}

	@Override
	public boolean canWriteSequence () {

		return true;
	}

	@Override
	public void prepareWriteSequence (IIOMetadata streamMetadata) throws IOException {

		images.clear();
		buffers.clear();
	}

	@Override
	public void endWriteSequence () throws IOException {

		// getOutput must be an ImageOutputStream set through setOutput before this call.
		ImageOutputStream stream = (ImageOutputStream) getOutput();

		stream.setByteOrder(ByteOrder.LITTLE_ENDIAN);

		try {

			createBuffers();
			writeHeader(stream);
			writeIndex(stream);
			writeImages(stream);

			stream.flush();
		}
		finally {

			buffers.clear();
		}
	}

	@Override
	public void writeToSequence (IIOImage image, ImageWriteParam param) throws IOException {

		images.add(image);
	}

	@Override
	public void write (IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param) throws IOException {

		prepareWriteSequence(streamMetadata);
		writeToSequence(image, param);
		endWriteSequence();
	}

	private void createBuffers () throws IOException {

		for (IIOImage image : images) {

			ByteArrayOutputStream output = new ByteArrayOutputStream();

			ImageIO.write(image.getRenderedImage(), "png", output);
			buffers.add(output.toByteArray());
		}
	}

	private void writeHeader (ImageOutputStream stream) throws IOException {

		// Reserved zero, then type 1 for icons, then the image count.
		stream.writeShort(0);
		stream.writeShort(1);
		stream.writeShort(images.size());
	}

	private void writeIndex (ImageOutputStream stream) throws IOException {

		// Image data starts after the header and all entries: with three images the first PNG sits
		// at 6 + 3 * 16 = 54, and one of 1000 bytes moves the next offset to 1054.
		int offset = HEADER_SIZE + images.size() * ENTRY_SIZE;
		int n = images.size();

		for (int i = 0; i < n; i++) {

			IIOImage image = images.get(i);

			RenderedImage rendered = image.getRenderedImage();

			int width = rendered.getWidth();
			int height = rendered.getHeight();
			int size = buffers.get(i).length;

			// A size byte holds at most 255, so larger sizes are written as 0, the value the
			// format uses for 256.
			if (width > 255) {

				width = 0;
			}

			if (height > 255) {

				height = 0;
			}

			stream.write(width);
			stream.write(height);
			// Colour count 0 for no palette and a reserved zero byte, then one plane and 32 bits
			// per pixel.
			stream.write(0);
			stream.write(0);
			stream.writeShort(1);
			stream.writeShort(32);
			stream.writeInt(size);
			stream.writeInt(offset);

			offset += size;
		}
	}

	private void writeImages (ImageOutputStream stream) throws IOException {

		for (byte[] buffer : buffers) {

			stream.write(buffer);
		}
	}
}
