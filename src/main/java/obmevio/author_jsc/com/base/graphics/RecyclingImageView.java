/*
 * An ImageView subclass that adds no behaviour; its three constructors only pass their arguments
 * on, so it can be created in code or inflated from layout XML.
 */
package obmevio.author_jsc.com.base.graphics;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView used for list row avatars.
 */
public class RecyclingImageView extends ImageView {
    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
