/*
 * Reads two kinds of optional styled attribute from a TypedArray, each with a caller-supplied
 * fallback used when the attribute gives nothing.
 */
package app.styling;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class StyleAttributesKt {
    // Returns the dimension converted from pixels to scaled units, or the fallback when unset.
    public static final float getScaledDimension(TypedArray typedArray, int attrIndex, float fallbackSize) {
        Intrinsics.checkParameterIsNotNull(typedArray, "$this$getDimensionFontSize");
        if (typedArray.hasValue(attrIndex)) {
            Intrinsics.checkParameterIsNotNull(typedArray, "$this$getDimensionPixelSize");
            float pixelSize = typedArray.hasValue(attrIndex) ? typedArray.getDimensionPixelSize(attrIndex, 0) : 0.0f;
            Resources resources = Resources.getSystem();
            Intrinsics.checkExpressionValueIsNotNull(resources, "Resources.getSystem()");
            // Divides the whole-pixel size by the system display's scaledDensity rather than by
            // the array's own resources; 42 px at a scaledDensity of 2.625 gives 16.
            return pixelSize / resources.getDisplayMetrics().scaledDensity;
        }
        return fallbackSize;
    }

    public static final Drawable getDrawableOrDefault(TypedArray typedArray, int attrIndex, Drawable fallbackDrawable) {
        Intrinsics.checkParameterIsNotNull(typedArray, "$this$getDrawable");
        Drawable attrDrawable = typedArray.getDrawable(attrIndex);
        // A null from getDrawable, as for an unset attribute, selects the fallback, which may
        // itself be null.
        if (attrDrawable == null) {
            attrDrawable = fallbackDrawable;
        }
        return attrDrawable;
    }
}
