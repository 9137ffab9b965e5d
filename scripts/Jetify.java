// Rewrites a jar's references to the old Android support library to their AndroidX classes, as the
// Android Gradle plugin's Jetifier does (the SmartRefreshLayout AARs on Maven Central still name
// android.support.*). Usage (ASM on the class path): java Jetify.java <in.jar> <out.jar>
import java.io.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class Jetify {
    /**
     * Rows pair an internal-name prefix in slash form with its replacement and are tried top to
     * bottom, first match winning, so the ViewPager row must stay above the broader
     * android/support/v4/view/ row.
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/view/animation/", "androidx/interpolator/view/animation/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/", "androidx/core/widget/"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] m : MAP) {
                    // Only the prefix is swapped:
                    // android/support/v4/view/ViewPager$OnPageChangeListener becomes
                    // androidx/viewpager/widget/ViewPager$OnPageChangeListener.
                    if (name.startsWith(m[0])) return m[1] + name.substring(m[0].length());
                }
                // Unmatched names, such as java/lang/String, come back unchanged.
                return name;
            }
        };
        // The two paths must differ, since opening the output truncates that file before any input
        // is read.
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Reads just the current entry to its end; a directory entry yields an empty array
                // and is still written out.
                byte[] bytes = in.readAllBytes();
                // Every other entry is copied byte for byte.
                if (e.getName().endsWith(".class")) {
                    // With flags 0, ASM recomputes neither frames nor max stack, and renaming
                    // types leaves the values read from the input valid.
                    ClassWriter w = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(w, remapper), 0);
                    bytes = w.toByteArray();
                }
                // A fresh entry carries only the name, so no other metadata of the input entry is
                // copied.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(bytes);
                out.closeEntry();
            }
        }
    }
}
