/*
 * Inflates a row with a title, optional content text and an arrow, filled from the title and
 * content XML attributes. The arrow follows the view's clickable state, which is checked at
 * construction and again whenever a click listener is set.
 */
package obmevio.author_jsc.com.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import obmevio.author_jsc.com.R;

public class DebugItemView extends RelativeLayout {
    private TextView titleView;
    private TextView contentView;
    private ImageView arrowView;

    public DebugItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_debug_item, this, true);
        titleView = (TextView) findViewById(R.id.debug_item_title);
        contentView = (TextView) findViewById(R.id.debug_item_content);
        arrowView = (ImageView) findViewById(R.id.debug_item_arrow);

        // Attributes are read after inflation because the setters write into the child views;
        // recycle hands the TypedArray back for reuse.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DebugItemView);
        setTitle(array.getString(R.styleable.DebugItemView_title));
        setContent(array.getString(R.styleable.DebugItemView_content));
        array.recycle();
        updateArrowVisibility();
    }

    public void setContent(String content) {
        contentView.setText(content);
        // Null or empty content removes the text view from the layout instead of leaving a blank
        // gap.
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // A non-null listener makes the view clickable, so the arrow shows after this call.
        super.setOnClickListener(l);
        updateArrowVisibility();
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public DebugItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    //点击状态
    private void updateArrowVisibility() {
        arrowView.setVisibility(isClickable() ? View.VISIBLE : View.GONE);
    }
}
