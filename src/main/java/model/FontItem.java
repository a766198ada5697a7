/*
 * Plain holder for a font's name, path and label. Each is set and read through its own accessor
 * with no checks, and all three start null.
 */
package model;

public class FontItem{

    private String name;
    private String path;
    private String label;


    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
