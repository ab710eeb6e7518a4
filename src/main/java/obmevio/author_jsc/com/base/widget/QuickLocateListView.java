/*
 * Draws 27 labels, A to Z then #, in equal-height rows and turns touches into label changes.
 * onTouchEvent maps the finger's y to a row, selectLetter stores it and tells the listener only
 * when it changes, and onDraw paints that row red. selected returns to -1 when the finger lifts or
 * the gesture is cancelled.
 */
package obmevio.author_jsc.com.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter bar beside a contact list: A to Z and #, top to bottom. Touching or sliding over it
 * reports the letter under the finger.
 */
public class QuickLocateListView extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * onTouchStarted when the finger goes down, onLetterSelected each time it reaches another
     * letter, onTouchReleased when it lifts.
     */
    public interface OnLetterTouchListener {
        void onLetterSelected(String letter);

        void onTouchStarted();

        void onTouchReleased();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterTouchListener listener;
    /**
     * -1 means no row is selected.
     */
    private int selected = -1;

    public QuickLocateListView(Context context) {
        super(context);
    }

    public QuickLocateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickLocateListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTouchingLetterChangedListener(OnLetterTouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float rowHeight = (float) getHeight() / LETTERS.length;
        // The text size is 80% of the smaller of row height and width, so each glyph fits its
        // cell.
        paint.setTextSize(Math.min(rowHeight * 0.8f, width * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == selected ? Color.RED : Color.DKGRAY);
            float x = (width - paint.measureText(LETTERS[i])) / 2;
            // Ascent is negative, so this centres the glyph vertically within row i.
            float y = rowHeight * i + (rowHeight - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Scales y to a row: y=270 on a 540-px view gives 13, which is N. The next line clamps it
        // because a drag can leave the view.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onTouchStarted();
                }
                selectLetter(index);
                break;
            case MotionEvent.ACTION_MOVE:
                selectLetter(index);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selected = -1;
                invalidate();
                if (listener != null) {
                    listener.onTouchReleased();
                }
                break;
        }
        // Returning true keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    private void selectLetter(int index) {
        // Moving within one row does not notify the listener again.
        if (index == selected) {
            return;
        }
        selected = index;
        invalidate();
        if (listener != null) {
            listener.onLetterSelected(LETTERS[index]);
        }
    }
}
