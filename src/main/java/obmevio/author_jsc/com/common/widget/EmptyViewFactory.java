/*
 * Builds a standalone empty-state view by inflating the custom_empty_view_image layout and styling
 * its text; the short overload supplies gray #909090 text at 14sp.
 */
package obmevio.author_jsc.com.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import obmevio.author_jsc.com.R;

public class EmptyViewFactory {
    public static View createEmptyView(Context context, int textResourceId)
    {
        return createEmptyView(context,textResourceId,Color.parseColor("#909090"),14);
    }

    public static View createEmptyView(Context context,int textResourceId,int textColor,int sp)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null parent the view is not attached anywhere and the layout root's layout_
        // attributes are not applied, so the caller must add it to a container.
        View emptyView = inflater.inflate(R.layout.custom_empty_view_image, null);

        ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.layout_empty_image);
        TextView textView = (TextView) emptyView.findViewById(R.id.empty_view_text);
        textView.setText(textResourceId);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,sp);

        return emptyView;
    }
}
