/*
 * Holds a name with an image and an optional selected-state image, which the two-argument
 * constructor leaves null.
 */
package unnamed;

public final class NamedImage {
	public String name;
	public Image2 image;
	public Image2 selectedImage;

	public NamedImage(String name, Image2 image) {
		this.name = name;
		this.image = image;
		this.selectedImage = null;
	}

	public NamedImage(String name, Image2 image, Image2 selectedImage) {
		this.name = name;
		this.image = image;
		this.selectedImage = selectedImage;
	}
}
