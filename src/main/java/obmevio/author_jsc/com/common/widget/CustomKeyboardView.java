/*
 * Inflates a numeric keypad layout and turns clicks on its ten digit keys and its delete key into
 * KeyboardListener calls. The view registers itself as the click handler for every key and, in
 * onClick, maps the clicked view's id to a digit. Clicks made before a listener is set are
 * dropped. CustomInputView implements KeyboardListener, so it can be passed to
 * setDigitClickListener to receive these calls.
 */
package obmevio.author_jsc.com.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import obmevio.author_jsc.com.R;

/**
 * 自定义键盘
 */

public class CustomKeyboardView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private KeyboardListener digitListener;

    public CustomKeyboardView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Each key view must exist in the layout under these ids, since the findViewById results are
     * used without a null check.
     */
    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_custom_keyboard, this, true);
        view.findViewById(R.id.layout_num_0).setOnClickListener(this);
        view.findViewById(R.id.layout_num_1).setOnClickListener(this);
        view.findViewById(R.id.layout_num_2).setOnClickListener(this);
        view.findViewById(R.id.layout_num_3).setOnClickListener(this);
        view.findViewById(R.id.layout_num_4).setOnClickListener(this);
        view.findViewById(R.id.layout_num_5).setOnClickListener(this);
        view.findViewById(R.id.layout_num_6).setOnClickListener(this);
        view.findViewById(R.id.layout_num_7).setOnClickListener(this);
        view.findViewById(R.id.layout_num_8).setOnClickListener(this);
        view.findViewById(R.id.layout_num_9).setOnClickListener(this);
        view.findViewById(R.id.layout_num_detele).setOnClickListener(this);
    }


    /**
     * Maps each id to the digit of the same value, e.g. a click on layout_num_7 calls onDigit(7);
     * ids not listed fall through with no effect.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.layout_num_0:
                if (digitListener != null) digitListener.onDigit(0);
                break;
            case R.id.layout_num_1:
                if (digitListener != null) digitListener.onDigit(1);
                break;
            case R.id.layout_num_2:
                if (digitListener != null) digitListener.onDigit(2);
                break;
            case R.id.layout_num_3:
                if (digitListener != null) digitListener.onDigit(3);
                break;
            case R.id.layout_num_4:
                if (digitListener != null) digitListener.onDigit(4);
                break;
            case R.id.layout_num_5:
                if (digitListener != null) digitListener.onDigit(5);
                break;
            case R.id.layout_num_6:
                if (digitListener != null) digitListener.onDigit(6);
                break;
            case R.id.layout_num_7:
                if (digitListener != null) digitListener.onDigit(7);
                break;
            case R.id.layout_num_8:
                if (digitListener != null) digitListener.onDigit(8);
                break;

            case R.id.layout_num_9:
                if (digitListener != null) digitListener.onDigit(9);
                break;
            case R.id.layout_num_detele:
                if (digitListener != null) digitListener.onDelete();
                break;
        }

    }


    /**
     * Receives one onDigit call per digit key press, with a value from 0 to 9, and one onDelete
     * call per press of the delete key.
     */
    public interface KeyboardListener {
        void onDigit(int digit);

        void onDelete();
    }

    /**
     * Replaces any previous listener; passing null makes key clicks do nothing.
     */
    public void setDigitClickListener(KeyboardListener listener) {
        digitListener = listener;
    }

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }


}
