package ch.rhj.image.ico;

/**
 * Only its class name is referenced as the metadata format class name.
 */
public class IcoMetadataFormat {
}
