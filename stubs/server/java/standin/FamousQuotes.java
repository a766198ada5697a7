// Stand-in for the famous-quotes host (cdn.quotes.example): each person's quote list is computed
// from the rows of data/famous_quotes.tsv that carry the requested file name.
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

class FamousQuotes {

    private static final String PREFIX = "/PictureQuotes/FamousPeople/";

    /** {"quotes":[{"text":...},...]} for /PictureQuotes/FamousPeople/<name>; 404 for an unknown name. */
    static StandInServer.Answer answer(String path, Map<String, String> query) throws IOException {
        if (!path.startsWith(PREFIX)) return StandInServer.Answer.notFound(path);
        String name = path.substring(PREFIX.length());
        StringBuilder json = new StringBuilder();
        for (String line : Files.readAllLines(new File(StandInServer.dataDir(), "famous_quotes.tsv").toPath(), StandardCharsets.UTF_8)) {
            String[] row = line.split("\t", 2);
            if (line.startsWith("#") || row.length < 2 || !row[0].equals(name)) continue;
            json.append(json.length() == 0 ? "" : ",").append("{\"text\":").append(StandInServer.quote(row[1])).append('}');
        }
        if (json.length() == 0) return StandInServer.Answer.notFound(name);
        return StandInServer.Answer.json("{\"quotes\":[" + json + "]}");
    }
}
