/*
 * Holds a static, non-final integer resource id for the star rating layout.
 */
package ly.count.android.sdk;

public final class R$layout {

    public static int star_rating_layout = 0x78020000;
}
