package stickerdata;

/**
 * One entry of the sticker catalogue: name, icon and the category JSON's url, each relative to the
 * catalogue's base; the catalogue's "imagebase1" is the base of the icon previews.
 */
public class StickerCategory {
	private String icon;
	private String name;
	private String url;
	private String baseUrl;
	private String thumbnailBaseUrl;
	private String imageBase2;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getThumbnailBaseUrl() {
		return thumbnailBaseUrl;
	}

	public void setImageBase1(String imageBase1) {
		this.thumbnailBaseUrl = imageBase1;
	}

	public void setImageBase2(String imageBase2) {
		this.imageBase2 = imageBase2;
	}
}
