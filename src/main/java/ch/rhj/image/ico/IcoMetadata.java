/*
 * Describes one icon image as read-only Image I/O metadata: the public width, height, bitsPerPixel
 * and an optional palette are shown as a native tree under a versioned format name and, through
 * IIOMetadata's standard tree, as Chroma, Data, Dimension and Transparency nodes. The fields are
 * set by direct assignment, while setFromTree, mergeTree and reset all throw
 * IllegalStateException. palette holds three bytes per entry in blue, green, red order, and
 * paletteSize counts entries.
 */
package ch.rhj.image.ico;

import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataFormatImpl;
import javax.imageio.metadata.IIOMetadataNode;

import org.w3c.dom.Node;

public class IcoMetadata extends IIOMetadata implements Cloneable {

	public static final String NATIVE_METADATA_FORMAT_NAME = "ch_rhj_image_ico_" + IcoConstants.VERSION;

	public int width, height;
	public short bitsPerPixel;

	/**
	 * Whenever paletteSize is above zero, palette must be non-null and hold at least 3 *
	 * paletteSize bytes, as both tree builders read that many.
	 */
	public byte[] palette = null;
	public int paletteSize;

	public IcoMetadata () {

		// true declares the standard format supported; the native format class name is that of
		// IcoMetadataFormat, and no extra formats are declared.
		super(true, NATIVE_METADATA_FORMAT_NAME, IcoMetadataFormat.class.getName(), null, null);
	}

	@Override
	public boolean isReadOnly () {

		return true;
	}

	@Override
	public Node getAsTree (String formatName) {

		if (NATIVE_METADATA_FORMAT_NAME.equals(formatName)) {

			return getNativeTree();
		}

		if (IIOMetadataFormatImpl.standardMetadataFormatName.equals(formatName)) {

			return getStandardTree();
		}

		// Reached for any other name, null included.
		throw new IllegalArgumentException("metadata format '" + formatName + "' not supported");
	}

	@Override
	public void setFromTree (String formatName, Node root) throws IIOInvalidTreeException {

		throw new IllegalStateException("metadata is read-only");
	}

	@Override
	public void mergeTree (String formatName, Node root) throws IIOInvalidTreeException {

		throw new IllegalStateException("metadata is read-only");
	}

	@Override
	public void reset () {

		throw new IllegalStateException("metadata is read-only");
	}

	@Override
	protected IIOMetadataNode getStandardChromaNode () {

		IIOMetadataNode
		result = new IIOMetadataNode("Chroma"),
		colorSpaceTypeNode = new IIOMetadataNode("ColorSpaceType"),
		numChannelsNode = new IIOMetadataNode("NumChannels"),
		paletteNode = new IIOMetadataNode("Palette");

		colorSpaceTypeNode.setAttribute("name", "RGB");
		result.appendChild(colorSpaceTypeNode);

		numChannelsNode.setAttribute("value", "4");
		result.appendChild(numChannelsNode);

		int i, j;

		// Each entry consumes three bytes, masked to 0 to 255: with palette {10, 20, -1} and
		// paletteSize 1 the entry has index 0, blue 10, green 20, red 255. The Palette node is
		// added even when empty.
		for (i = 0, j = 0; i < paletteSize; i++) {

			IIOMetadataNode entryNode = new IIOMetadataNode("PaletteEntry");

			int
			blue = palette[j++] & 0xFF,
			green = palette[j++] & 0xFF,
			red = palette[j++] & 0xFF;

			entryNode.setAttribute("index", Integer.toString(i));
			entryNode.setAttribute("blue", Integer.toString(blue));
			entryNode.setAttribute("green", Integer.toString(green));
			entryNode.setAttribute("red", Integer.toString(red));

			paletteNode.appendChild(entryNode);
		}

		result.appendChild(paletteNode);

		return result;
	}

	@Override
	protected IIOMetadataNode getStandardDataNode () {

		IIOMetadataNode
		result = new IIOMetadataNode("Data"),
		bitsPerSampleNode = new IIOMetadataNode("BitsPerSample");

		// Each of the four channels that the chroma node reports gets a quarter of bitsPerPixel.
		String bitsPerSample = Integer.toString(bitsPerPixel / 4);

		// With bitsPerPixel 32 the value is "8 8 8 8"; the division truncates, so 24 gives "6 6 6
		// 6" and a fresh instance "0 0 0 0".
		bitsPerSampleNode.setAttribute("value", String.join(" ", bitsPerSample, bitsPerSample, bitsPerSample, bitsPerSample));
		result.appendChild(bitsPerSampleNode);

		return result;
	}

	@Override
	protected IIOMetadataNode getStandardDimensionNode () {

		IIOMetadataNode
		result = new IIOMetadataNode("Dimension"),
		imageOrientationNode = new IIOMetadataNode("ImageOrientation");

		// Each image is stored top-down, as PNG.
		imageOrientationNode.setAttribute("value", "Normal");
		result.appendChild(imageOrientationNode);

		return result;
	}

	@Override
	protected IIOMetadataNode getStandardTransparencyNode () {

		IIOMetadataNode
		result = new IIOMetadataNode("Transparency"),
		alphaNode = new IIOMetadataNode("Alpha");

		// The fourth channel is alpha, not premultiplied, as PNG keeps it.
		alphaNode.setAttribute("value", "nonpremultiplied");
		result.appendChild(alphaNode);

		return result;
	}

	@Override
	public IcoMetadata clone () {

		try {

			// The copy is shallow, so it shares the palette array; since the class is Cloneable,
			// Object.clone does not throw here.
			return (IcoMetadata) super.clone();
		}
		catch (CloneNotSupportedException e) {

			return null;
		}
	}

	private Node getNativeTree () {

		IIOMetadataNode
		root = new IIOMetadataNode(NATIVE_METADATA_FORMAT_NAME),
		widthNode = new IIOMetadataNode("Width"),
		heightNode = new IIOMetadataNode("Height"),
		bitsPerPixelNode = new IIOMetadataNode("BitsPerPixel");

		// Each value is kept both as a boxed user object and as its decimal string.
		widthNode.setUserObject(width);
		widthNode.setNodeValue(Integer.toString(width));

		heightNode.setUserObject(height);
		heightNode.setNodeValue(Integer.toString(height));

		bitsPerPixelNode.setUserObject(bitsPerPixel);
		bitsPerPixelNode.setNodeValue(Short.toString(bitsPerPixel));

		root.appendChild(widthNode);
		root.appendChild(heightNode);
		root.appendChild(bitsPerPixelNode);

		// Unlike the chroma node, the native tree has a Palette node only when there are entries
		// to list.
		if (palette != null && paletteSize > 0) {

			IIOMetadataNode paletteNode = new IIOMetadataNode("Palette");
			root.appendChild(paletteNode);

			int i, j;

			// Entries get Blue, Green and Red children in the byte order of the palette array.
			for (i = 0, j = 0; i < paletteSize; i++) {

				IIOMetadataNode entryNode = new IIOMetadataNode("PaletteEntry");

				int
				blue = palette[j++] & 0xFF,
				green = palette[j++] & 0xFF,
				red = palette[j++] & 0xFF;

				IIOMetadataNode
				blueNode = new IIOMetadataNode("Blue"),
				greenNode = new IIOMetadataNode("Green"),
				redNode = new IIOMetadataNode("Red");

				blueNode.setUserObject(blue);
				blueNode.setNodeValue(Integer.toString(blue));

				greenNode.setUserObject(green);
				greenNode.setNodeValue(Integer.toString(green));

				redNode.setUserObject(red);
				redNode.setNodeValue(Integer.toString(red));

				entryNode.appendChild(blueNode);
				entryNode.appendChild(greenNode);
				entryNode.appendChild(redNode);

				paletteNode.appendChild(entryNode);
			}
		}

		return root;
	}
}
