// Stand-in for libpag (org.libpag.PAGComposition): the base of a loaded PAG animation. libpag renders with
// its native library, which this JVM host can't load.
package org.libpag;

import android.graphics.Matrix;

public class PAGComposition {
    protected int width = 720;
    protected int height = 1280;
    protected final Matrix matrix = new Matrix();

    public int width() { return width; }

    public int height() { return height; }

    public void setMatrix(Matrix m) { matrix.set(m); }

    public Matrix getTotalMatrix() { return new Matrix(matrix); }
}
