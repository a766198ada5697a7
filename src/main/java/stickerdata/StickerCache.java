package stickerdata;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Downloaded sticker data kept for the life of the process: the catalogue's categories, and one
 * map per opened category from its name to its stickers.
 */
public class StickerCache {
	public static ArrayList<StickerCategory> categories;
	public static ArrayList<HashMap<String, ArrayList<Sticker>>> stickerMaps = new ArrayList<HashMap<String, ArrayList<Sticker>>>();
}
