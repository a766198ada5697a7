// Stand-in for the photo search APIs of Unsplash and Pixabay and their image hosts (Flickr's is
// FlickrPhotos). A search answers with the photos of data/photos.csv that have a tag equal to a word of the query, in the
// JSON shape of that API; the image hosts serve data/photos/<name>.png. Images go out as
// application/octet-stream, because on the JVM URL.getContent() gives no stream for image/*.
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PhotoSearch {

    /** One row of photos.csv. */
    private static class Photo {
        final String name;
        final String id;
        final List<String> tags;
        final String author;

        Photo(String[] row) {
            name = row[0].trim();
            id = row[1].trim();
            tags = Arrays.asList(row[2].trim().toLowerCase(Locale.ROOT).split("\\s+"));
            author = row[3].trim();
        }

        String slug() {
            return author.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "");
        }
    }

    private static List<Photo> matching(String query) throws IOException {
        List<String> words = Arrays.asList(query.trim().toLowerCase(Locale.ROOT).split("\\s+"));
        List<Photo> found = new ArrayList<>();
        for (String[] row : StandInServer.rows("photos.csv")) {
            Photo photo = new Photo(row);
            for (String word : words) {
                if (photo.tags.contains(word)) {
                    found.add(photo);
                    break;
                }
            }
        }
        return found;
    }

    /** api.unsplash.com/search/photos?query=... */
    static StandInServer.Answer unsplash(String path, Map<String, String> query) throws IOException {
        if (!path.equals("/search/photos")) return StandInServer.Answer.notFound(path);
        List<Photo> photos = matching(query.getOrDefault("query", ""));
        StringBuilder results = new StringBuilder();
        for (Photo photo : photos) {
            if (results.length() > 0) results.append(',');
            String image = "https://images.unsplash.com/photo-" + photo.name;
            results.append("{\"id\":").append(StandInServer.quote(photo.id))
                    .append(",\"urls\":{\"thumb\":").append(StandInServer.quote(image + "?w=200"))
                    .append(",\"regular\":").append(StandInServer.quote(image + "?w=1080"))
                    .append("},\"user\":{\"name\":").append(StandInServer.quote(photo.author))
                    .append(",\"links\":{\"html\":").append(StandInServer.quote("https://unsplash.com/@" + photo.slug()))
                    .append("}}}");
        }
        return StandInServer.Answer.json("{\"total\":" + photos.size() + ",\"total_pages\":1,\"results\":[" + results + "]}");
    }

    /** pixabay.com/api/?q=... */
    static StandInServer.Answer pixabay(String path, Map<String, String> query) throws IOException {
        if (!path.equals("/api/")) return StandInServer.Answer.notFound(path);
        List<Photo> photos = matching(query.getOrDefault("q", ""));
        StringBuilder hits = new StringBuilder();
        for (Photo photo : photos) {
            if (hits.length() > 0) hits.append(',');
            String image = "https://cdn.pixabay.com/photo/" + photo.name;
            hits.append("{\"id\":").append(photo.id)
                    .append(",\"pageURL\":").append(StandInServer.quote("https://pixabay.com/photos/" + photo.name + "-" + photo.id + "/"))
                    .append(",\"tags\":").append(StandInServer.quote(String.join(", ", photo.tags)))
                    .append(",\"previewURL\":").append(StandInServer.quote(image + "_150.png"))
                    .append(",\"webformatURL\":").append(StandInServer.quote(image + "_640.png"))
                    .append(",\"user\":").append(StandInServer.quote(photo.author))
                    .append('}');
        }
        return StandInServer.Answer.json("{\"total\":" + photos.size() + ",\"totalHits\":" + photos.size() + ",\"hits\":[" + hits + "]}");
    }

    private static final Pattern UNSPLASH_IMAGE = Pattern.compile("/photo-([a-z0-9]+)");
    private static final Pattern PIXABAY_IMAGE = Pattern.compile("/photo/([a-z0-9]+)_\\d+\\.png");

    static StandInServer.Answer unsplashImage(String path, Map<String, String> query) throws IOException {
        return image(UNSPLASH_IMAGE.matcher(path), path);
    }

    static StandInServer.Answer pixabayImage(String path, Map<String, String> query) throws IOException {
        return image(PIXABAY_IMAGE.matcher(path), path);
    }

    private static StandInServer.Answer image(Matcher matcher, String path) throws IOException {
        if (!matcher.matches()) return StandInServer.Answer.notFound(path);
        File file = new File(StandInServer.dataDir(), "photos/" + matcher.group(1) + ".png");
        if (!file.isFile()) return StandInServer.Answer.notFound(path);
        return new StandInServer.Answer(200, "application/octet-stream", Files.readAllBytes(file.toPath()));
    }
}
