/*
 * Fills the public fields of an IcoMetadata by hand and reads them back through the native tree
 * and the standard ImageIO tree. It then checks the exceptions for an unknown format name and for
 * reset.
 */
package ch.rhj.image.ico;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.imageio.metadata.IIOMetadataFormatImpl;
import javax.imageio.metadata.IIOMetadataNode;

import org.junit.jupiter.api.Test;

class IcoMetadataTest {

	@Test
	void answersNativeAndStandardTrees () {

		IcoMetadata metadata = new IcoMetadata();

		metadata.width = 48;
		metadata.height = 24;
		metadata.bitsPerPixel = 32;
		// Six bytes for paletteSize 2 give three bytes per entry; the checks below read the first
		// byte of an entry as blue and the third as red.
		metadata.palette = new byte[] { 1, 2, 3, (byte) 250, 5, 6 };
		metadata.paletteSize = 2;

		IIOMetadataNode nativeTree = (IIOMetadataNode) metadata.getAsTree(IcoMetadata.NATIVE_METADATA_FORMAT_NAME);

		assertEquals("48", nativeTree.getElementsByTagName("Width").item(0).getNodeValue());
		assertEquals("24", nativeTree.getElementsByTagName("Height").item(0).getNodeValue());
		assertEquals("32", nativeTree.getElementsByTagName("BitsPerPixel").item(0).getNodeValue());
		// (byte) 250 is -6 in Java, but the tree is expected to show 250, so palette bytes count
		// as unsigned.
		assertEquals("250", nativeTree.getElementsByTagName("Blue").item(1).getNodeValue());
		assertEquals("3", nativeTree.getElementsByTagName("Red").item(0).getNodeValue());

		IIOMetadataNode standardTree = (IIOMetadataNode) metadata.getAsTree(IIOMetadataFormatImpl.standardMetadataFormatName);
		IIOMetadataNode entry = (IIOMetadataNode) standardTree.getElementsByTagName("PaletteEntry").item(1);

		assertEquals(2, standardTree.getElementsByTagName("PaletteEntry").getLength());
		assertEquals("1", entry.getAttribute("index"));
		assertEquals("250", entry.getAttribute("blue"));
		assertEquals("6", entry.getAttribute("red"));
		// 32 bits per pixel is expected as four 8-bit samples.
		assertEquals("8 8 8 8", value(standardTree, "BitsPerSample"));
		assertEquals("Normal", value(standardTree, "ImageOrientation"));
		assertEquals("nonpremultiplied", value(standardTree, "Alpha"));

		assertThrows(IllegalArgumentException.class, () -> metadata.getAsTree("unknown"));
		// reset is expected to throw rather than clear the fields.
		assertThrows(IllegalStateException.class, metadata::reset);
	}

	/**
	 * Gives the value attribute of the first element with that name.
	 */
	private static String value (IIOMetadataNode tree, String name) {

		return ((IIOMetadataNode) tree.getElementsByTagName(name).item(0)).getAttribute("value");
	}
}
