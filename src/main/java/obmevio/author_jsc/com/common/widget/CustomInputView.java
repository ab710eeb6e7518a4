/*
 * Collects a six-digit code from keyboard callbacks, writing each digit into one of six TextViews
 * and keeping the digits in a parallel list. currentIndex marks the slot that the next digit or
 * delete acts on, and it stops at 5 rather than moving past the last slot. When the sixth digit
 * arrives, the joined string goes to the InputCompleteListener.
 */
package obmevio.author_jsc.com.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import obmevio.author_jsc.com.R;

public class CustomInputView extends LinearLayout implements CustomKeyboardView.KeyboardListener {

    private List<TextView> textViews;
    private List<Integer> inputValues; //输入的值
    private Context context;
    /**
     * Slot to write next; it stays at 5 once the last slot is reached, so onDelete clears slot 5
     * without stepping back.
     */
    private int currentIndex = 0; //当前索引

    public CustomInputView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }


    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_custom_input, this, true);
        textViews = new ArrayList<>();
        inputValues = new ArrayList<>();
        textViews.add(0, (TextView) view.findViewById(R.id.input_tx_1));
        textViews.add(1, (TextView) view.findViewById(R.id.input_tx_2));
        textViews.add(2, (TextView) view.findViewById(R.id.input_tx_3));
        textViews.add(3, (TextView) view.findViewById(R.id.input_tx_4));
        textViews.add(4, (TextView) view.findViewById(R.id.input_tx_5));
        textViews.add(5, (TextView) view.findViewById(R.id.input_tx_6));
    }

    @Override
    public void onDigit(int key) {
        Log.d("CustomInputView", "onDigitClik key=" + key + ",mCurrentIndex=" + currentIndex);
        // A full code ignores further digits until one is deleted.
        if (inputValues.size() >= 6) {
            return;
        }
        if (currentIndex >= 0 && currentIndex < 6) {
            TextView textView = textViews.get(currentIndex);
            textView.setText(key + "");
            inputValues.add(currentIndex, key);
            if (currentIndex < 5)
                currentIndex++;
        }
        this.invalidate();
        // Fires on every add that brings the list to six values, including re-entering the last
        // digit after a delete; the listener must be set before then.
        if (inputValues.size() == 6) {
            inputListener.onInputComplete(getInputString());
        }
    }

    /**
     * Joins digits in list order, e.g. [4, 0, 7] gives "407"; with no input the result is an empty
     * string.
     */
    public String getInputString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < inputValues.size(); i++) {
            sb.append(String.valueOf(inputValues.get(i)));
        }
        return sb.toString();
    }

    public interface InputCompleteListener {
        public void onInputComplete(String content);
    }

    private InputCompleteListener inputListener;


    public void setInputListener(InputCompleteListener inputListener) {
        this.inputListener = inputListener;
    }

    public CustomInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @Override
    public void onDelete() {
        Log.d("CustomInputView", "onDeteleClick ,mCurrentIndex=" + currentIndex);
        // Example: with three digits entered, currentIndex is 3, so delete moves it to 2, blanks
        // slot 2 and removes the third value. With six digits the index is already 5, so slot 5 is
        // cleared in place.
        if (inputValues.size() != 6) {
            if (currentIndex > 0) {
                currentIndex--;
            }
        }
        if (currentIndex >= 0 && currentIndex < 6) {
            TextView textView = textViews.get(currentIndex);
            textView.setText("");
            // Guards the empty case, where slot 0 is blanked but no value is removed.
            if (inputValues.size() > 0)
                inputValues.remove(currentIndex);
        }
        this.invalidate();
    }
}
