/*
 * Shows a full-width popup with three time-filter options plus cancel and confirm buttons, and
 * reports the chosen option to a listener. Tapping an option only moves the selection highlight
 * and sets the pending mType/mLabel pair. Nothing is sent until the confirm button is pressed,
 * which passes that pair to OnFilterSelectedListener and then dismisses the popup. Cancel
 * dismisses without calling the listener but does not reset the pending pair, so getLabel
 * afterwards returns the last tapped option's label even if it was never confirmed.
 */
package obmevio.author_jsc.com.home.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.log.Logger;

/**
 * 首页时间筛选窗口
 */
public class FilterTimePopWindow extends PopupWindow implements View.OnClickListener {
    private Context mContext;

    private TextView mAllView;
    private TextView mYearView;
    private TextView mMonthView;
    private TextView mCancelView;
    private TextView mOkView;

    /**
     * Defaults match the "all" option, so confirming without tapping any row reports type 1 with
     * this label.
     */
    private String mLabel = "全部时间";
    /**
     * Type codes set in onClick are 1 for the all row, 3 for the year row and 2 for the month row,
     * so they do not follow the row order.
     */
    private int mType = 1;

    /**
     * The listener may be null; confirming then only dismisses the popup.
     */
    public FilterTimePopWindow(Context context, int screenWidth, OnFilterSelectedListener listener) {
        super(context);
        mContext = context;
        mOnFilterSelectedListener = listener;
        initView();
    }

    private void initView() {

        // Inflated with a null parent, so the layout root's own size params are dropped and the
        // popup width and height set below decide the size.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_filter_quantum_popview, null);

        setContentView(itemView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.pop_window_bg));
        // The interceptor only logs the touch action; returning false leaves the event to the
        // popup's normal handling.
        setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.logDebugTagged("FilterTimePopView", "onTouch " + event.getAction());
                return false;
            }
        });

        mAllView = (TextView) itemView.findViewById(R.id.tv_filter_all);
        mYearView = (TextView) itemView.findViewById(R.id.tv_filter_year);
        mMonthView = (TextView) itemView.findViewById(R.id.tv_filter_month);
        mCancelView = (TextView) itemView.findViewById(R.id.btn_cancel);
        mOkView = (TextView) itemView.findViewById(R.id.btn_ok);

        // All five views share this one listener, and onClick tells them apart by view id.
        mAllView.setOnClickListener(this);
        mYearView.setOnClickListener(this);
        mMonthView.setOnClickListener(this);
        mCancelView.setOnClickListener(this);
        mOkView.setOnClickListener(this);
    }

    /**
     * Returns the label of the last tapped option, confirmed or not; it starts as the "all" label.
     */
    public String getLabel() {
        return mLabel;
    }

    @Override
    public void onClick(View v) {
        // Example: tapping the year row highlights only that row and sets mType to 3 with its
        // label; pressing OK then calls onSelected(3, label) and dismisses.
        switch (v.getId()) {
            case R.id.btn_ok:
                // 回调选择监听
                if (mOnFilterSelectedListener != null) {
                    mOnFilterSelectedListener.onSelected(mType,mLabel);
                }
                // Dismissed after the callback, so the listener runs while the popup is still
                // showing.
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.tv_filter_all:
                // Each option case clears the other two rows' selected state, so after any tap
                // exactly one row looks selected.
                mAllView.setSelected(true);
                mYearView.setSelected(false);
                mMonthView.setSelected(false);
                mLabel = "全部时间";
                mType = 1;
                break;
            case R.id.tv_filter_year:
                mAllView.setSelected(false);
                mYearView.setSelected(true);
                mMonthView.setSelected(false);
                mLabel = "按年分析";
                mType = 3;
                break;
            case R.id.tv_filter_month:
                mAllView.setSelected(false);
                mYearView.setSelected(false);
                mMonthView.setSelected(true);
                mLabel = "按月分析";
                mType = 2;
                break;
            default:
                break;
        }
    }

    /*--------------------------------------interface-------------------------------*/
    private OnFilterSelectedListener mOnFilterSelectedListener;

    /**
     * 回调接口
     */
    public interface OnFilterSelectedListener {
        /**
         * 选择
         * @param mType
         * @param mLabel
         */
        void onSelected(int mType, String mLabel);
    }
}
