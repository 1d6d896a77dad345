package ch.rhj.image;

import java.util.stream.Stream;

/**
 * The images of an icon, in the order they are written.
 */
public class Icon {

	private final Image[] images;

	public Icon (Image... images) {

		this.images = images;
	}

	public Stream<Image> stream () {

		return Stream.of(images);
	}
}
