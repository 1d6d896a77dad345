package ch.rhj.image.ico;

import java.util.Locale;

import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.spi.ImageWriterSpi;
import javax.imageio.stream.ImageOutputStream;

/**
 * Registers IcoImageWriter with ImageIO, through META-INF/services.
 */
public class IcoImageWriterSpi extends ImageWriterSpi {

	public IcoImageWriterSpi () {

		super("ch.rhj", IcoConstants.VERSION, new String[] { "ico" }, new String[] { "ico" },
			new String[] { "image/vnd.microsoft.icon" }, IcoImageWriter.class.getName(),
			new Class<?>[] { ImageOutputStream.class }, null,
			false, null, null, null, null,
			true, IcoMetadata.NATIVE_METADATA_FORMAT_NAME, IcoMetadataFormat.class.getName(), null, null);
	}

	/**
	 * Each image is stored as PNG, so an image can be encoded when a PNG writer can encode it.
	 */
	@Override
	public boolean canEncodeImage (ImageTypeSpecifier type) {

		return ImageIO.getImageWriters(type, "png").hasNext();
	}

	@Override
	public ImageWriter createWriterInstance (Object extension) {

		return new IcoImageWriter(this);
	}

	@Override
	public String getDescription (Locale locale) {

		return "MS icon";
	}
}
