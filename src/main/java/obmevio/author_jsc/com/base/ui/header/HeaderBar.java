package obmevio.author_jsc.com.base.ui.header;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import obmevio.author_jsc.com.R;

/**
 * The common header of a screen (layout common_header), included by every screen layout that sets
 * up a header. The screen picks what each slot shows with HeaderParam values and fills the texts
 * through the getters.
 */
public class HeaderBar {
    private final View headerLayout;
    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private final ImageView rightIconView;

    /**
     * @param root a view that contains the included header, or the header layout itself
     */
    public HeaderBar(View root) {
        headerLayout = root.findViewById(R.id.common_header_layout);
        leftView = (TextView) headerLayout.findViewById(R.id.common_back_left);
        titleView = (TextView) headerLayout.findViewById(R.id.common_header_title);
        rightView = (TextView) headerLayout.findViewById(R.id.common_header_right_text);
        rightIconView = (ImageView) headerLayout.findViewById(R.id.common_header_right_icon);
    }

    /**
     * Shows or hides the slots. The left ICON is a back arrow; a right ICON shows the image view
     * instead of the right text.
     */
    public void setStyle(int left, int title, int right) {
        headerLayout.setVisibility(View.VISIBLE);
        leftView.setVisibility(left == HeaderParam.NONE ? View.GONE : View.VISIBLE);
        if (left == HeaderParam.ICON) {
            leftView.setText("‹");
        }
        titleView.setVisibility(title == HeaderParam.NONE ? View.GONE : View.VISIBLE);
        rightView.setVisibility(right == HeaderParam.TEXT ? View.VISIBLE : View.GONE);
        rightIconView.setVisibility(right == HeaderParam.ICON ? View.VISIBLE : View.GONE);
    }

    public void setOnLeftClickListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    /** The right text and the right icon share one listener. */
    public void setOnRightClickListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
        rightIconView.setOnClickListener(listener);
    }

    public View getHeaderLayout() {
        return headerLayout;
    }

    public TextView getLeftView() {
        return leftView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getRightView() {
        return rightView;
    }

    public ImageView getRightIconView() {
        return rightIconView;
    }
}
