package obmevio.author_jsc.com.base.ui.header;

/**
 * What a header slot shows, passed to initHeader as (left, title, right).
 */
public class HeaderParam {
    /** The slot is hidden. */
    public static final int NONE = 0;
    /** The slot shows text, set by the screen through the header's views. */
    public static final int TEXT = 1;
    /** The slot shows an icon: a back arrow on the left, an image on the right. */
    public static final int ICON = 2;
}
