// Stand-in for libpag (org.libpag.PAGFile): a .pag file opened from a local path or the assets. The native
// decoder can't run here, so the file's replaceable layers are those the app put in; it is never drawn.
package org.libpag;

import android.content.res.AssetManager;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PAGFile extends PAGComposition {
    private final String path;
    private final List<PAGImage> images = new ArrayList<>();
    private final List<PAGText> texts = new ArrayList<>();

    private PAGFile(String path) { this.path = path; }

    /** Opens a local file; null when it doesn't exist (as libpag answers for URLs and missing files). */
    public static PAGFile Load(String path) {
        if (path == null || !new File(path).isFile()) return null;
        return new PAGFile(path);
    }

    public static PAGFile Load(AssetManager manager, String fileName) {
        try (InputStream in = manager.open(fileName)) {
            return new PAGFile("assets://" + fileName);
        } catch (Exception e) {
            return null;
        }
    }

    public String path() { return path; }

    public int numImages() { return images.size(); }

    public int numTexts() { return texts.size(); }

    public void replaceImage(int index, PAGImage image) {
        if (index >= 0 && index < images.size()) images.set(index, image);
    }

    public PAGText getTextData(int index) {
        return index >= 0 && index < texts.size() ? texts.get(index) : new PAGText();
    }

    public void replaceText(int index, PAGText text) {
        if (index >= 0 && index < texts.size()) texts.set(index, text);
    }
}
