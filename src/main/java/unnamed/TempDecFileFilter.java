/*
 * Filename filter that accepts only names starting with temp_dec_, whatever the directory.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class TempDecFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File file, String name) {
        return name.startsWith("temp_dec_");
    }
}
