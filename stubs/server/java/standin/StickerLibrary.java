// Stand-in for the sticker library host (cdn3.stickerlib.example). Its catalogue is built from the
// folders of data/stickers: each folder is a category, its icon.png the category icon and its other
// PNG files the stickers. The files are served as they are, and under thumbs/ at half size.
package standin;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class StickerLibrary implements StandInServer.Host {

    static final String BASE = "https://cdn3.stickerlib.example/stickers/v1/";
    private static final String ICON = "icon.png";

    @Override
    public StandInServer.Answer answer(String path, Map<String, String> query) throws IOException {
        if (!path.startsWith("/stickers/v1/")) return StandInServer.Answer.notFound(path);
        String rest = path.substring("/stickers/v1/".length());
        if (rest.equals("start1.json")) return index();
        boolean thumb = rest.startsWith("thumbs/");
        if (thumb) rest = rest.substring("thumbs/".length());
        String[] parts = rest.split("/");
        if (!thumb && parts.length == 1 && rest.endsWith(".json")) {
            File category = category(rest.substring(0, rest.length() - ".json".length()));
            return category == null ? StandInServer.Answer.notFound(path) : stickers(category);
        }
        File category = parts.length == 2 ? category(parts[0]) : null;
        if (category == null || !(parts[1].equals(ICON) || stickerNames(category).contains(parts[1]))) {
            return StandInServer.Answer.notFound(path);
        }
        File file = new File(category, parts[1]);
        return new StandInServer.Answer(200, "image/png", thumb ? halfSize(file) : Files.readAllBytes(file.toPath()));
    }

    private static File[] categories() {
        File[] dirs = new File(StandInServer.dataDir(), "stickers").listFiles(File::isDirectory);
        if (dirs == null) return new File[0];
        Arrays.sort(dirs);
        return dirs;
    }

    private static File category(String name) {
        for (File dir : categories()) {
            if (dir.getName().equals(name)) return dir;
        }
        return null;
    }

    private static List<String> stickerNames(File category) {
        List<String> names = new ArrayList<>();
        String[] files = category.list((dir, name) -> name.endsWith(".png") && !name.equals(ICON));
        if (files != null) names.addAll(Arrays.asList(files));
        names.sort(null);
        return names;
    }

    /** The catalogue: one entry per category folder, icons and category JSONs relative to base. */
    private static StandInServer.Answer index() {
        StringBuilder json = new StringBuilder("{\"base\":").append(StandInServer.quote(BASE))
                .append(",\"imagebase1\":").append(StandInServer.quote(BASE + "thumbs/"))
                .append(",\"categories\":[");
        String sep = "";
        for (File dir : categories()) {
            String name = dir.getName();
            json.append(sep).append("{\"icon\":").append(StandInServer.quote(name + "/" + ICON))
                    .append(",\"name\":").append(StandInServer.quote(name))
                    .append(",\"url\":").append(StandInServer.quote(name + ".json")).append('}');
            sep = ",";
        }
        return StandInServer.Answer.json(json.append("]}").toString());
    }

    /** One category: its sticker files, relative to the category's own base. */
    private static StandInServer.Answer stickers(File category) {
        StringBuilder json = new StringBuilder("{\"base\":")
                .append(StandInServer.quote(BASE + category.getName() + "/")).append(",\"stickers\":[");
        String sep = "";
        for (String name : stickerNames(category)) {
            json.append(sep).append("{\"url\":").append(StandInServer.quote(name)).append('}');
            sep = ",";
        }
        return StandInServer.Answer.json(json.append("]}").toString());
    }

    static byte[] halfSize(File file) throws IOException {
        BufferedImage image = ImageIO.read(file);
        int w = Math.max(1, image.getWidth() / 2), h = Math.max(1, image.getHeight() / 2);
        BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = small.createGraphics();
        g.drawImage(image, 0, 0, w, h, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(small, "png", out);
        return out.toByteArray();
    }
}
