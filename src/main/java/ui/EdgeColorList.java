/*
 * Fills a shared static list once, when the class is first used, with one EdgeColor_PKG per
 * gradient, each built from an array of ARGB colour ints. The list is public and mutable, and its
 * order is what a saved index refers to, so inserting or reordering entries changes which gradient
 * an already stored selection picks.
 */
package ui;

import com.lorratec.app.space.blackwalls.Package.EdgeColor_PKG;

import java.util.ArrayList;

/**
 * The gradients offered in the edge-lighting colour grid. The stored "selected_color" value is an
 * index into this list. Each gradient ends on its first colour so the sweep has no seam.
 */
public class EdgeColorList {
    /**
     * Fifteen entries, so valid saved indices run from 0 to 14.
     */
    public static final ArrayList<EdgeColor_PKG> colors = new ArrayList<>();

    static {
        // Seven stops here; most other entries have three.
        colors.add(new EdgeColor_PKG(new int[]{0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000}));
        colors.add(new EdgeColor_PKG(new int[]{0xFFE029BB, 0xFF5B2EFF, 0xFFE029BB}));
        colors.add(new EdgeColor_PKG(new int[]{0xFF00C6FF, 0xFF0072FF, 0xFF00C6FF}));
        colors.add(new EdgeColor_PKG(new int[]{0xFFFF512F, 0xFFF09819, 0xFFFF512F}));
        colors.add(new EdgeColor_PKG(new int[]{0xFF11998E, 0xFF38EF7D, 0xFF11998E}));
        colors.add(new EdgeColor_PKG(new int[]{0xFFFC466B, 0xFF3F5EFB, 0xFFFC466B}));
        colors.add(new EdgeColor_PKG(new int[]{0xFFF7971E, 0xFFFFD200, 0xFFF7971E}));
        colors.add(new EdgeColor_PKG(new int[]{0xFF8E2DE2, 0xFF4A00E0, 0xFF8E2DE2}));
        colors.add(new EdgeColor_PKG(new int[]{0xFF00F260, 0xFF0575E6, 0xFF00F260}));
        colors.add(new EdgeColor_PKG(new int[]{0xFFFF0099, 0xFF493240, 0xFFFF0099}));
        colors.add(new EdgeColor_PKG(new int[]{0xFFFFFFFF, 0xFF888888, 0xFFFFFFFF}));
        colors.add(new EdgeColor_PKG(new int[]{0xFFFF0000, 0xFF800000, 0xFFFF0000}));
        // Four stops: three distinct colours followed by the repeat of the first.
        colors.add(new EdgeColor_PKG(new int[]{0xFF00FFFF, 0xFFFF00FF, 0xFFFFFF00, 0xFF00FFFF}));
        colors.add(new EdgeColor_PKG(new int[]{0xFFB7F8DB, 0xFF50A7C2, 0xFFB7F8DB}));
        colors.add(new EdgeColor_PKG(new int[]{0xFFF953C6, 0xFFB91D73, 0xFFF953C6}));
    }
}
