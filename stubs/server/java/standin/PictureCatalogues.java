// Stand-in for the quote-picture catalogues on cdn.example under /PictureQuotes/: the eight category
// catalogues (<catalogue>.json), the famous-people index (FamousPeople/index2.json) and the emoji
// index (Emoji/index.json). They list the rows of data/picturequotes/pictures.csv for their catalogue;
// the pictures are served from data/picturequotes/<catalogue>/ as they are, and under thumbs/ at half
// size. The people and icon lists end with an empty entry: the app reads all entries of these two
// lists but the last.
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PictureCatalogues implements StandInServer.Host {

    static final String PATH = "/PictureQuotes/";

    @Override
    public StandInServer.Answer answer(String path, Map<String, String> query) throws IOException {
        if (!path.startsWith(PATH)) return StandInServer.Answer.notFound(path);
        String rest = path.substring(PATH.length());
        if (rest.equals("FamousPeople/index2.json")) return index("FamousPeople", "people", "picture");
        if (rest.equals("Emoji/index.json")) return index("Emoji", "icons", "icon");
        if (rest.matches("[a-z]+\\.json")) return index(rest.substring(0, rest.length() - ".json".length()), "images", "image");
        String[] parts = rest.split("/");
        boolean thumb = parts.length == 3 && parts[1].equals("thumbs");
        if (parts.length == 2 || thumb) {
            for (String[] row : rows(parts[0])) {
                if (row[1].equals(parts[parts.length - 1])) {
                    File file = new File(StandInServer.dataDir(), "picturequotes/" + parts[0] + "/" + row[1]);
                    return new StandInServer.Answer(200, "image/png", thumb ? StickerLibrary.halfSize(file) : Files.readAllBytes(file.toPath()));
                }
            }
        }
        return StandInServer.Answer.notFound(path);
    }

    /** The rows of pictures.csv for one catalogue: catalogue, image, name, url. */
    private static List<String[]> rows(String catalogue) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String[] row : StandInServer.rows("picturequotes/pictures.csv")) {
            if (row[0].equals(catalogue)) rows.add(row);
        }
        return rows;
    }

    /** {"base":..., <list>:[{<key>:image, "thumbnail":..., "name":..., "url":...}, ...]}; name and url when given. */
    private static StandInServer.Answer index(String catalogue, String list, String key) throws IOException {
        List<String[]> rows = rows(catalogue);
        if (rows.isEmpty()) return StandInServer.Answer.notFound(catalogue);
        StringBuilder json = new StringBuilder("{\"base\":")
                .append(StandInServer.quote("https://cdn.example" + PATH + catalogue + "/")).append(",\"" + list + "\":[");
        String sep = "";
        for (String[] row : rows) {
            json.append(sep).append("{\"" + key + "\":").append(StandInServer.quote(row[1]))
                    .append(",\"thumbnail\":").append(StandInServer.quote("thumbs/" + row[1]));
            if (!row[2].isEmpty()) json.append(",\"name\":").append(StandInServer.quote(row[2]));
            if (!row[3].isEmpty()) json.append(",\"url\":").append(StandInServer.quote(row[3]));
            json.append('}');
            sep = ",";
        }
        if (!list.equals("images")) json.append(",{}");
        return StandInServer.Answer.json(json.append("]}").toString());
    }
}
