// Stand-in for the background-photo catalogues on cdn.example under /backgrounds/topbackgrounds/
// (forests, nature, tajmahal, waterfall). Each catalogue is a folder of data/gallerypicker/backgrounds:
// its JSON lists the folder's PNG files, which are served as they are, and under thumbs/ at half size.
// Its other paths go to PictureCatalogues.
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

public class WebBackgrounds implements StandInServer.Host {

    static final String PATH = "/backgrounds/topbackgrounds/";
    /** The host's other paths: the quote-picture catalogues. */
    private final PictureCatalogues pictures = new PictureCatalogues();

    @Override
    public StandInServer.Answer answer(String path, Map<String, String> query) throws IOException {
        if (!path.startsWith(PATH)) return pictures.answer(path, query);
        String[] parts = path.substring(PATH.length()).split("/");
        if (parts.length == 1 && parts[0].endsWith(".json")) {
            File catalogue = catalogue(parts[0].substring(0, parts[0].length() - ".json".length()));
            return catalogue == null ? StandInServer.Answer.notFound(path) : index(catalogue);
        }
        boolean thumb = parts.length == 3 && parts[1].equals("thumbs");
        File catalogue = parts.length == 2 || thumb ? catalogue(parts[0]) : null;
        File file = catalogue == null ? null : new File(catalogue, parts[parts.length - 1]);
        if (file == null || !Arrays.asList(images(catalogue)).contains(file.getName())) {
            return StandInServer.Answer.notFound(path);
        }
        return new StandInServer.Answer(200, "image/png", thumb ? StickerLibrary.halfSize(file) : Files.readAllBytes(file.toPath()));
    }

    private static File catalogue(String name) {
        File dir = new File(StandInServer.dataDir(), "gallerypicker/backgrounds/" + name);
        return name.matches("[a-z]+") && dir.isDirectory() ? dir : null;
    }

    private static String[] images(File catalogue) {
        String[] names = catalogue.list((dir, name) -> name.endsWith(".png"));
        Arrays.sort(names);
        return names;
    }

    /** The catalogue JSON: base URL of the folder, and each image with its thumbnail, relative to it. */
    private static StandInServer.Answer index(File catalogue) {
        StringBuilder json = new StringBuilder("{\"base\":")
                .append(StandInServer.quote("https://cdn.example" + PATH + catalogue.getName() + "/")).append(",\"images\":[");
        String sep = "";
        for (String name : images(catalogue)) {
            json.append(sep).append("{\"image\":").append(StandInServer.quote(name))
                    .append(",\"thumbnail\":").append(StandInServer.quote("thumbs/" + name)).append('}');
            sep = ",";
        }
        return StandInServer.Answer.json(json.append("]}").toString());
    }
}
