package app.theme;

/**
 * Styleable attribute ids; the array holds exactly one entry.
 */
public abstract class ThemeAttrs {
    // Styleable attribute resource ids
    public static final int[] attrIds = {2130969018};
}
