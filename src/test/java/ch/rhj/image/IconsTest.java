/*
 * Checks the bytes of an icon file, from Icons.write and from ImageIO's "ico" writer. A
 * little-endian header of six bytes (reserved 0, type 1, image count) is followed by one
 * sixteen-byte entry per image, then by each image's PNG data, back to back. The tests read
 * entries through a ByteBuffer and decode each PNG to check its size.
 */
package ch.rhj.image;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IconsTest {

	@TempDir
	Path directory;

	@Test
	void writesEachImageAsPngBehindHeaderAndIndex () throws IOException {

		// 300 is larger than a byte can hold, to show how the entries store a large side.
		int[][] sizes = { { 16, 16 }, { 32, 300 }, { 300, 24 } };
		File file = directory.resolve("three.ico").toFile();

		Icons.write(new Icon(Image.create(16, 16), Image.create(32, 300), Image.create(300, 24)), file);

		byte[] bytes = Files.readAllBytes(file.toPath());
		ByteBuffer buffer = header(bytes, 3);
		// PNG data begins after the 6-byte header and three 16-byte entries, at 54.
		int offset = 6 + 3 * 16;

		for (int i = 0; i < 3; i++) {

			int entry = 6 + i * 16;
			// Bytes 8 to 11 of an entry give the PNG length, used both to slice the PNG out and to
			// move offset on.
			int size = buffer.getInt(entry + 8);

			// A side of 300 is expected as 0 (300 % 300), while 16, 32 and 24 are expected
			// unchanged.
			assertEquals(sizes[i][0] % 300, buffer.get(entry) & 0xFF);
			assertEquals(sizes[i][1] % 300, buffer.get(entry + 1) & 0xFF);
			assertEquals(1, buffer.getShort(entry + 4));
			assertEquals(32, buffer.getShort(entry + 6));
			assertEquals(offset, buffer.getInt(entry + 12));

			BufferedImage png = ImageIO.read(new ByteArrayInputStream(bytes, offset, size));

			assertEquals(sizes[i][0], png.getWidth());
			assertEquals(sizes[i][1], png.getHeight());

			offset += size;
		}

		// The last PNG must end where the file ends.
		assertEquals(bytes.length, offset);
	}

	@Test
	void imageIoWritesOneImageFile () throws IOException {

		ByteArrayOutputStream output = new ByteArrayOutputStream();

		assertTrue(ImageIO.write(Image.create(20, 10), "ico", output));

		byte[] bytes = output.toByteArray();
		ByteBuffer buffer = header(bytes, 1);

		// With one image the data starts at 6 + 16 = 22 and fills the rest of the stream.
		assertEquals(22, buffer.getInt(6 + 12));
		assertEquals(bytes.length - 22, buffer.getInt(6 + 8));
		assertEquals(20, ImageIO.read(new ByteArrayInputStream(bytes, 22, bytes.length - 22)).getWidth());
	}

	private static ByteBuffer header (byte[] bytes, int count) {

		ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);

		assertEquals(0, buffer.getShort(0));
		assertEquals(1, buffer.getShort(2));
		assertEquals(count, buffer.getShort(4));

		return buffer;
	}
}
