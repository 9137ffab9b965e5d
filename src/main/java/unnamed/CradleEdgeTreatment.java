/*
 * Draws one shape edge as a straight line with a circular notch cut around a point near its
 * centre, joined to the line by two small corner arcs. interpolation blends from a flat edge at 0
 * to the full notch at 1. The edge stays straight when fabDiameter is 0 or when the notch circle
 * would not reach the edge. The remaining methods read and write the geometry that getEdgePath
 * uses.
 */
package unnamed;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.ShapePath;

public class CradleEdgeTreatment extends EdgeTreatment implements Cloneable {
    public float fabDiameter;
    public float roundedCornerRadius;
    public float fabCradleMargin;
    public float cradleVerticalOffset;
    public float horizontalOffset;

    /**
     * The vertical offset goes through its setter, so a negative value makes construction throw.
     */
    public CradleEdgeTreatment(float roundedCornerRadius, float fabCradleMargin,
                               @FloatRange(from = 0) float cradleVerticalOffset) {
        this.roundedCornerRadius = roundedCornerRadius;
        this.fabCradleMargin = fabCradleMargin;
        setCradleVerticalOffset(cradleVerticalOffset);
        this.horizontalOffset = 0;
    }

    @Override
    public void getEdgePath(float length, float center, float interpolation, @NonNull ShapePath shapePath) {
        float fabDiameter = this.fabDiameter;
        // fabDiameter starts at 0, so the edge is a plain line until setFabDiameter is called.
        if (fabDiameter == 0) {
            shapePath.lineTo(length, 0);
        } else {
            // The notch radius is half of fabDiameter plus roundedCornerRadius, e.g. 56 and 4 give
            // 32.
            float roundedCornerRadius = this.roundedCornerRadius * 2 + fabDiameter;
            float roundedCornerRadius2 = roundedCornerRadius / 2f;
            float fabCradleMargin = this.fabCradleMargin * interpolation;
            // horizontalOffset moves the notch sideways from the centre the shape supplies.
            float center2 = center + horizontalOffset;
            // The offset moves from the notch radius at interpolation 0 to cradleVerticalOffset at
            // 1, e.g. radius 32, offset 8 and interpolation 0.5 give 20.
            float cradleVerticalOffset2 =
                    (cradleVerticalOffset() * interpolation) + ((1 - interpolation) * roundedCornerRadius2);
            // The notch circle is centred this far above the edge, so a ratio of 1 or more means
            // it never crosses the edge.
            if ((cradleVerticalOffset2 / roundedCornerRadius2) >= 1f) {
                shapePath.lineTo(length, 0);
                return;
            }
            float verticalOffsetRatio = cradleVerticalOffset2 + fabCradleMargin;
            // Each corner arc is centred margin below the edge and tangent to the notch, so its
            // centre is radius plus margin from the notch centre; e.g. radius 32, margin 17 and
            // offset 8 give √(49²−25²) ≈ 42.1.
            float distanceFromCenterSquared =
                    (roundedCornerRadius2 + fabCradleMargin) * (roundedCornerRadius2 + fabCradleMargin) -
                            verticalOffsetRatio * verticalOffsetRatio;
            float missingXOffset = (float) Math.sqrt(distanceFromCenterSquared);
            float cradleLeftEdge = center2 - missingXOffset;
            float cradleRightEdge = center2 + missingXOffset;
            // The angle at the tangent point is atan of horizontal over vertical distance between
            // the two arc centres.
            float cornerInsideAngle =
                    (float) Math.toDegrees(Math.atan(missingXOffset / verticalOffsetRatio));
            float insideAngle = 90 - cornerInsideAngle;
            shapePath.lineTo(cradleLeftEdge, 0);
            float arcRectDiameter = fabCradleMargin * 2;
            shapePath.addArc(
                    cradleLeftEdge - fabCradleMargin,
                    0,
                    cradleLeftEdge + fabCradleMargin,
                    arcRectDiameter,
                    270,
                    cornerInsideAngle);
            // The notch arc starts at 90 + cornerInsideAngle degrees and sweeps
            // −2·cornerInsideAngle through its lowest point, meeting both corner arcs at their
            // tangent points.
            shapePath.addArc(
                    center2 - roundedCornerRadius2,
                    -roundedCornerRadius2 - cradleVerticalOffset2,
                    center2 + roundedCornerRadius2,
                    roundedCornerRadius2 - cradleVerticalOffset2,
                    180 - insideAngle,
                    (insideAngle * 2) - 180);
            shapePath.addArc(
                    cradleRightEdge - fabCradleMargin,
                    0,
                    cradleRightEdge + fabCradleMargin,
                    arcRectDiameter,
                    270 - cornerInsideAngle,
                    cornerInsideAngle);
            shapePath.lineTo(length, 0);
        }
    }

    // Getters and setters.
    public float cradleVerticalOffset() {
        return cradleVerticalOffset;
    }

    /**
     * Returns roundedCornerRadius.
     */
    public float cradleVerticalOffset2() {
        return this.roundedCornerRadius;
    }

    public float fabCradleMargin2() {
        return this.fabCradleMargin;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public float fabDiameter() {
        return this.fabDiameter;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public float horizontalOffset2() {
        return this.horizontalOffset;
    }

    /**
     * Negative offsets throw; zero is allowed.
     */
    public void setCradleVerticalOffset(@FloatRange(from = 0) float val) {
        if (val < 0) {
            throw new IllegalArgumentException("cradleVerticalOffset must be positive.");
        }
        this.cradleVerticalOffset = val;
    }

    public void setRoundedCornerRadius(float roundedCornerRadius) {
        this.roundedCornerRadius = roundedCornerRadius;
    }

    public void setFabCradleMargin(float fabCradleMargin) {
        this.fabCradleMargin = fabCradleMargin;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setFabDiameter(float fabDiameter) {
        this.fabDiameter = fabDiameter;
    }

    public void setHorizontalOffset(float val) {
        horizontalOffset = val;
    }
}
