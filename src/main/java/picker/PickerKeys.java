/*
 * Names the string keys for the picker's options: the screen title, the Flickr and top-background
 * tabs with their icons and background image, landscape mode, the multi-selection done button,
 * multi-selection itself and the minimum and maximum photo counts. Each is a plain public static
 * string.
 */
package picker;

public class PickerKeys {
    public static String titleKey = "title_of_screen";
    public static String flickrEnableKey = "flickr_enable";
    public static String topBackgroundEnableKey = "top_background_enable";
    public static String flickrSearchIconKey = "flickr_search_icon";
    public static String galleryTabSelectedIconKey = "selected_icon_for_gallery_tab";
    public static String topBackgroundTabSelectedIconKey = "selected_icon_for_top_background_tab";
    public static String topBackgroundImageKey = "bg_image_of_top_background";
    public static String landscapeKey = "landscape";
    public static String multiSelectionDoneButtonSelectorKey = "selector_for_mutliselection_done_btn";
    public static String minPhotoKey = "min_photo";
    public static String maxPhotoKey = "max_photo";
    public static String multiSelectionKey = "multi_selection";
}
