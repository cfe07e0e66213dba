package unnamed;

/**
 * A name with its image and an optional selected-state image, which stays null with the
 * two-argument constructor.
 */
public final class NamedImage {
	public String name;
	public ImageDecoder image;
	public ImageDecoder selectedImage;

	public NamedImage(String name, ImageDecoder image) {
		this.name = name;
		this.image = image;
		this.selectedImage = null;
	}

	public NamedImage(String name, ImageDecoder image, ImageDecoder selectedImage) {
		this.name = name;
		this.image = image;
		this.selectedImage = selectedImage;
	}
}
