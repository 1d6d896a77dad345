/*
 * Holds the version that forms part of the native metadata format name.
 */
package ch.rhj.image.ico;

public class IcoConstants {

	public static final String VERSION = "0.2.0";
}
