/*
 * Holds a static, non-final integer resource id for the rating bar view.
 */
package ly.count.android.sdk;

public final class R$id {

    public static int ratingBar = 0x78010000;
}
