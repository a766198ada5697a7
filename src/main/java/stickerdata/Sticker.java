package stickerdata;

/**
 * One sticker of a category: the image and its preview address, both read from the category JSON.
 */
public class Sticker {
	private String imageUrl;
	private String thumbnailUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
}
