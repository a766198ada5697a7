// Stand-in for Flickr: the REST photo search on api.flickr.com and the photo files on
// farm1.staticflickr.com. The photos are the rows of data/gallerypicker/flickr/photos.csv, each with
// its image <id>.png. A search returns, in file order, the photos whose title and tags hold every
// word of "text" and whose licence is in the "license" list (all licences when it is absent). Photo
// files: <server>/<id>_<secret>_q.jpg is a 150 px square crop, _c.jpg the whole image, both as
// JPEG; they are sent as application/octet-stream, because a desktop JVM's URL.getContent() turns
// an image/jpeg answer into an AWT image source where Android gives the stream.
package standin;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public class FlickrPhotos implements StandInServer.Host {

    private static final int ID = 0, OWNER = 1, SECRET = 2, SERVER = 3, LICENSE = 4, TITLE = 5, TAGS = 6;

    @Override
    public StandInServer.Answer answer(String path, Map<String, String> query) throws IOException {
        if (path.equals("/services/rest/") && "flickr.photos.search".equals(query.get("method"))) {
            return search(query.getOrDefault("text", ""), query.get("license"));
        }
        String[] parts = path.split("/");
        if (parts.length == 3 && parts[2].matches("[^_]+_[^_]+_[qc]\\.jpg")) {
            String[] name = parts[2].substring(0, parts[2].length() - ".jpg".length()).split("_");
            for (String[] row : photos()) {
                if (row[ID].equals(name[0]) && row[SECRET].equals(name[1]) && row[SERVER].equals(parts[1])) {
                    return new StandInServer.Answer(200, "application/octet-stream", jpeg(row[ID], name[2].equals("q")));
                }
            }
        }
        return StandInServer.Answer.notFound(path);
    }

    private static List<String[]> photos() throws IOException {
        return StandInServer.rows("gallerypicker/flickr/photos.csv");
    }

    private static StandInServer.Answer search(String text, String licenses) throws IOException {
        List<String> allowed = licenses == null ? null : Arrays.asList(licenses.split(","));
        StringBuilder json = new StringBuilder();
        int total = 0;
        for (String[] row : photos()) {
            String words = (" " + row[TITLE] + " " + row[TAGS] + " ").toLowerCase(Locale.ROOT);
            boolean match = allowed == null || allowed.contains(row[LICENSE]);
            for (String word : text.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
                match &= words.contains(" " + word + " ");
            }
            if (!match) continue;
            json.append(total++ == 0 ? "" : ",").append("{\"id\":").append(StandInServer.quote(row[ID]))
                    .append(",\"owner\":").append(StandInServer.quote(row[OWNER]))
                    .append(",\"secret\":").append(StandInServer.quote(row[SECRET]))
                    .append(",\"server\":").append(StandInServer.quote(row[SERVER]))
                    .append(",\"farm\":1,\"title\":").append(StandInServer.quote(row[TITLE]))
                    .append(",\"ispublic\":1,\"isfriend\":0,\"isfamily\":0}");
        }
        return StandInServer.Answer.json("{\"photos\":{\"page\":1,\"pages\":1,\"perpage\":100,\"total\":" + total
                + ",\"photo\":[" + json + "]},\"stat\":\"ok\"}");
    }

    private static byte[] jpeg(String id, boolean square) throws IOException {
        BufferedImage image = ImageIO.read(new File(StandInServer.dataDir(), "gallerypicker/flickr/" + id + ".png"));
        int side = Math.min(image.getWidth(), image.getHeight());
        int w = square ? 150 : image.getWidth(), h = square ? 150 : image.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        if (square) {
            int x = (image.getWidth() - side) / 2, y = (image.getHeight() - side) / 2;
            g.drawImage(image, 0, 0, w, h, x, y, x + side, y + side, null);
        } else {
            g.drawImage(image, 0, 0, null);
        }
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(out, "jpg", bytes);
        return bytes.toByteArray();
    }
}
