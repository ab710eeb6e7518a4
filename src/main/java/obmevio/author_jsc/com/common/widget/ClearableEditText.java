/*
 * Extends the platform EditText with a clear button drawn as the right compound drawable, kept
 * beside whatever left drawable is set. Three internal handlers installed at construction drive
 * it. The text watcher and the focus handler show the button only while there is text, and the
 * focus handler hides it when focus is lost. The touch handler treats a tap in the right-edge zone
 * as a clear. Touch and focus listeners the caller sets are stored rather than registered, and the
 * internal handlers forward to them, so both sets of behaviour keep working.
 */
package obmevio.author_jsc.com.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.config.TextWatcherAdapter;

/**
 * 带清除按钮的输入框
 */
public class ClearableEditText extends EditText {
    /**
     * Icon drawn at the right end; its intrinsic width also sets the width of the tap zone in
     * TouchHandler.
     */
    private Drawable clearIcon;
    private Drawable clearIconPressed;
    /**
     * The caller's listeners are held here because the overrides below do not register them;
     * FocusChangeHandler and TouchHandler call them.
     */
    private View.OnTouchListener touchListener;
    private View.OnFocusChangeListener focusListener;
    private boolean smallIcon;

    public ClearableEditText(Context context) {
        super(context);
        initView();
    }

    /**
     * getCompoundDrawables returns left, top, right and bottom in that order, so this keeps the
     * left icon, clears top and bottom, and swaps only the right slot.
     */
    public void setClearIconVisibility(boolean visible) {
        setCompoundDrawables(getCompoundDrawables()[0], null, visible ? clearIcon : null,
                null);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        focusListener = listener;
    }


    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        touchListener = listener;
    }

    /**
     * Loads the small or normal icon pair and shows the icon at once, whatever the text; the next
     * text or focus change sets its visibility again.
     */
    public void setSmallIcon(boolean small) {
        smallIcon = small;
        if (smallIcon) {
            //小号ICon
            clearIcon = getResources().getDrawable(R.mipmap.clearable_edittext_clear_btn_small_normal);
            clearIconPressed = getResources().getDrawable(R.mipmap.clearable_edittext_clear_btn_small_press);

            Drawable startIcon = getCompoundDrawables()[0];
            setCompoundDrawables(startIcon, null, clearIcon, null);
            // TextView takes a drawable's size from its bounds when the drawable is set, so bounds
            // are given here and the drawables are set again to apply them.
            getCompoundDrawables()[2].setBounds(0, 0, clearIcon.getIntrinsicWidth(),
                    clearIcon.getIntrinsicHeight());
            setCompoundDrawables(startIcon, null, clearIcon, null);
        } else {
            clearIcon = getResources().getDrawable(R.mipmap.clearable_edittext_clear_btn_normal);
            clearIconPressed = getResources().getDrawable(R.mipmap.clearable_edittext_clear_btn_press);

            Drawable startIcon = getCompoundDrawables()[0];

            setCompoundDrawables(startIcon, null, clearIcon, null);
            getCompoundDrawables()[2].setBounds(0, 0, clearIcon.getIntrinsicWidth(),
                    clearIcon.getIntrinsicHeight());
            setCompoundDrawables(startIcon, null, clearIcon, null);

        }
    }

    private void initView() {
        // In the layout editor preview no icons are loaded and no handlers are installed.
        if (isInEditMode()) {
            return;
        }
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.mipmap.clearable_edittext_clear_btn_normal);
        }
        if (clearIconPressed == null) {
            clearIconPressed = getResources().getDrawable(R.mipmap.clearable_edittext_clear_btn_press);
        }
        // The icon is installed with bounds and then hidden straight away; it appears only once
        // text and focus call for it.
        setCompoundDrawables(getCompoundDrawables()[0], null, clearIcon, null);
        if (getCompoundDrawables()[2] != null) {
            getCompoundDrawables()[2].setBounds(0, 0, clearIcon.getIntrinsicWidth(),
                    clearIcon.getIntrinsicHeight());
        }
        setClearIconVisibility(false);
        // Calling super bypasses the overrides above, so these handlers are the ones the view
        // actually registers.
        super.setOnTouchListener(new TouchHandler());
        super.setOnFocusChangeListener(new FocusChangeHandler());
        addTextChangedListener(new ClearTextWatcher());
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private class ClearTextWatcher extends TextWatcherAdapter {
        @Override
        public void afterTextChanged(Editable editable) {
            // Runs after every edit, focused or not: a null or empty text hides the icon, and any
            // character shows it.
            setClearIconVisibility(!TextUtils.isEmpty(getText()));
        }
    }

    private class FocusChangeHandler implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Gaining focus shows the icon only if text exists, losing focus always hides it, and
            // the caller's listener is told afterward either way.
            if (hasFocus) {
                setClearIconVisibility(!TextUtils.isEmpty(getText()));
            } else {
                setClearIconVisibility(false);
            }
            if (focusListener != null) {
                focusListener.onFocusChange(view, hasFocus);
            }
        }
    }

    private class TouchHandler implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (getCompoundDrawables()[2] != null) {
                // The tap zone is everything right of the icon's left edge, e.g. width 600, right
                // padding 20 and icon width 48 give x > 532; it is checked only while the icon is
                // shown.
                int iconStartX = getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth();
                boolean touchClearIcon = event.getX() > iconStartX;
                if (touchClearIcon) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        Drawable startIcon = getCompoundDrawables()[0];
                        setCompoundDrawables(startIcon, null, clearIcon, null);
                        setText("");
                    }
                    // Every event in the zone is consumed, so the field does not react and the
                    // caller's listener never sees it; only ACTION_UP clears, and setText fires
                    // the watcher, which hides the icon.
                    return true;
                }
            }
            if (touchListener != null) {
                return touchListener.onTouch(view, event);
            }
            // Returning false lets EditText handle the touch normally.
            return false;
        }
    }
}
