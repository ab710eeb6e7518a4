/*
 * Draws a vertical picker that shows visibleCount rows of text, enlarges the row crossing the
 * centre band, and lets the user drag or fling the rows to choose one. Each Item keeps a committed
 * top position plus a temporary scrollOffset. Touch moves only set that offset, while settle,
 * setOffset and animateSettle commit it through Item.move. Flings and the settle animation run on
 * new threads that move items and send what==1 messages, so the handler invalidates on the thread
 * that created it. Chosen rows reach the OnSelectListener through onSelect after settling and
 * through onScrolled while dragging.
 */
package obmevio.author_jsc.com.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import obmevio.author_jsc.com.R;

public class WheelView extends View {

    private OnSelectListener selectListener;

    /**
     * Worker threads from fling and animateSettle iterate this list while the UI thread may clear
     * and refill it; copy-on-write iterators walk a snapshot, so this does not throw
     * ConcurrentModificationException.
     */
    private List<Item> items = new CopyOnWriteArrayList<Item>();
    /**
     * setData stores the caller's list itself, and rebuildItems reads it again on every rebuild.
     */
    private ArrayList<String> data = new ArrayList<String>();
    /**
     * Used only to centre text horizontally; it stays 0 until the first measure pass.
     */
    private float viewWidth;

    private long touchDownTime = 0;
    /**
     * Maximum milliseconds between ACTION_DOWN and ACTION_UP for the release to count as a fling.
     */
    private long scrollDuration = 400;
    /**
     * Minimum drag distance in pixels for the release to count as a fling.
     */
    private int flingThreshold = 100;
    private float normalTextSize = 14;
    private float selectedTextSize = 22;
    private int itemHeight = 50;
    private int visibleCount = 7;
    private int normalColor = Color.BLACK;
    private int selectedColor = Color.RED;
    /**
     * Equals visibleCount * itemHeight, but it is recomputed only in the constructors and
     * readAttributes, not when either field changes later.
     */
    private float visibleHeight;
    private boolean enabled = true;
    private boolean autoCorrect = true;
    /**
     * Set while rebuildItems refills the list so that drawItems skips the frame.
     */
    private boolean suppressDraw = false;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                invalidate();
            }
        }
    };

    /**
     * 点击高亮数据
     */
    public static interface OnSelectListener {

        /**
         * Invoked when a wheel item is selected.
         *
         * @param id   item's id
         * @param text item's caption
         */
        public void onSelect(int id, String text);

        /**
         * Invoked when a wheel item is currently selected.
         *
         * @param id   item's id
         * @param text item's caption
         */
        public void onScrolled(int id, String text);
    }

    /*
    * 构造方法
    * */
    public WheelView(Context context) {
        super(context);
        // With the defaults this is 7 * 50 = 350, so the centre slot's top edge is at 175 - 25 =
        // 150, where item 3 starts.
        visibleHeight = visibleCount * itemHeight;
        rebuildItems();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // On this path itemHeight defaults to 32 rather than the field's 50, unless the layout
        // sets unitHeight.
        readAttributes(context, attrs);
        rebuildItems();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        rebuildItems();
    }

    /**
     * Get size of data list.用于获取数据的大小
     *
     * @return int size of list
     */
    public int getListSize() {
        return items == null ? 0 : items.size();
    }

    /**
     * 选中条目的position
     *
     * @return selected item's index
     */
    public int getSelected() {
        // Returns the first selected row in list order. Two rows can be selected at once: with
        // itemHeight 50 and a 30 px drag down, item 2's top is at 130 and item 3's at 180, and
        // both touch the centre band.
        for (Item item : items)
            if (item.isSelected()) return item.index;
        return -1;
    }

    /**
     * Get selected item's text.
     *
     * @return selected item's text
     */
    public String getSelectedText() {
        for (Item item : items)
            if (item.isSelected()) return item.text;
        return "";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawItems(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super's measurement is kept while the measured width is 0.
        viewWidth = getMeasuredWidth();
        if (viewWidth == 0) return;
        setMeasuredDimension(getMeasuredWidth(), visibleCount * itemHeight);
    }

    private int touchDownY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventY, deltaY, absDeltaY;

        /// 如果滚轮选择器被设置成不可操作的直接返回
        if (!enabled) {
            // Returns true, so the disabled view still consumes the gesture and nothing scrolls.
            return true;
        }

        eventY = (int) event.getY();
        /// 根据事件区分action flag
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every move offset is measured from this point, not from the previous event, so
                // scrollOffset always holds the whole drag.
                touchDownY = (int) event.getY();
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                deltaY = eventY - touchDownY;
                scrollItems(deltaY);
                notifyScrolling();
                break;
            case MotionEvent.ACTION_UP:
                deltaY = eventY - touchDownY;
                absDeltaY = Math.abs(deltaY);
                // A release counts as a fling only if it comes within 400 ms and after more than
                // 100 px; for example, 120 px in 300 ms flings, while 120 px in 500 ms only
                // settles.
                if (System.currentTimeMillis() - touchDownTime < scrollDuration && absDeltaY > flingThreshold)
                    fling(eventY - touchDownY);
                else
                    settle(eventY - touchDownY);
                // This runs as soon as the fling thread starts, before its animation ends.
                snapToSelection();
                break;
        }
        return true;
    }

    /**
     * 用于给滚轮选择器设置数据
     *
     * @param data A list of items in String
     */
    public void setData(ArrayList<String> data) {
        // Rebuilding places item 0 at the top of the view, so no row is centred on purpose until
        // setDefault is called.
        this.data = data;
        rebuildItems();
    }

    /**
     * 设置滚轮选择器的默认值
     */
    public void setDefault(int i) {
        if (i > items.size() - 1) return;
        // Shifts every row by item i's distance from the centre slot; from a fresh list with
        // itemHeight 50, i = 2 has position 100, so all rows move by +50 and item 2 lands at 150.
        setOffset((int) items.get(i).distanceFromCenter());
    }

    /**
     * 设置滚轮选择器可用和不可用
     */
    public void setEnable(boolean val) {
        enabled = val;
    }

    /**
     * 选择监听
     * Set a callback to be invoked when a wheel item is selected.
     *
     * @param listener A WheelView.OnselectListener
     */
    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    private void settle(int dy) {
        // Stays 0 when no row is selected, so the animation then moves nothing.
        int settleDy = 0;

        // Dragging down searches from the top and dragging up from the bottom. In the 30 px
        // example, item 2 (at 130, distance +20) wins over item 3, and the rows then ease 20 px
        // down so that item 2 sits at 150.
        if (dy > 0)
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isSelected()) {
                    settleDy = (int) items.get(i).distanceFromCenter();
                    if (selectListener != null) selectListener.onSelect(items.get(i).index, items.get(i).text);
                    break;
                }
            }
        else
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).isSelected()) {
                    settleDy = (int) items.get(i).distanceFromCenter();
                    if (selectListener != null) selectListener.onSelect(items.get(i).index, items.get(i).text);
                    break;
                }
            }


        // This commits the drag. Because scrollOffset normally already equals dy, position +
        // scrollOffset stays the same, and settleDy, which was measured first, is still correct.
        for (Item item : items)
            item.move(dy);

        animateSettle(settleDy);
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    private void setOffset(int offset) {
        // Moves every row at once and clears any drag offset.
        if (items != null)
            for (Item item : items)
                item.move(offset);
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    /**
     * On a worker thread, scrolls on from the drag up to three rows further in 10 px steps every
     * 5 ms. With itemHeight 50 the last step is 140 px past the drag, which is then settled on the
     * UI thread.
     */
    private synchronized void fling(final int delta) {

        // The loop runs on a new thread, so it redraws through scrollItemsAsync and the handler
        // rather than invalidate().
        new Thread(new Runnable() {
            @Override
            public void run() {
                int cur = Math.abs(delta);
                // The first step repeats the drag offset itself, and the loop stops once the next
                // step would reach three rows beyond it.
                while (cur < Math.abs(delta) + itemHeight * 3) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    scrollItemsAsync(delta > 0 ? cur : cur * -1);
                    cur = cur + 10;
                }
                // Undoes the final +10 so that end equals the last offset that was applied, with
                // the drag's sign.
                final int end = delta > 0 ? cur - 10 : (cur - 10) * -1;
                // Posted to the handler so that settle, its listener call and snapToSelection run
                // on the handler's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        settle(end);
                        snapToSelection();
                    }
                });
            }
        }).start();

    }

    /**
     * Moves all rows by delta one pixel at a time, about 2 ms per pixel on a new thread, and then
     * reports the row left in the centre.
     */
    private synchronized void animateSettle(final int delta) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starting at |delta| + 1 with a pre-decrement gives exactly |delta| one-pixel
                // steps, and none when delta is 0.
                int cur = Math.abs(delta) + 1;
                int dir = delta > 0 ? 1 : -1;
                while (--cur > 0) {
                    for (Item item : items) {
                        item.move(1 * dir);
                    }
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // cur is 0 here, so this adds nothing to position and only clears each row's
                // scrollOffset.
                for (Item item : items) {
                    item.move(cur * dir);
                }
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Posted so that onSelect is called on the handler's thread after the animation,
                // which can repeat the call already made in settle.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (Item item : items) {
                            if (item.isSelected()) {
                                if (selectListener != null) selectListener.onSelect(item.index, item.text);
                                break;
                            }
                        }
                    }
                });
            }
        }).start();
    }


    private synchronized void drawItems(Canvas canvas) {
        if (suppressDraw) return;
        try {
            for (Item item : items)
                item.draw(canvas);
        } catch (Exception e) {
        }
    }

    private void snapToSelection() {

        // Acts only when no row touches the centre band, which happens after dragging past either
        // end of the list.
        if (!autoCorrect || items.isEmpty()) return;

        for (Item item : items)
            if (item.isSelected()) return;

        // A negative distance means the first row lies below the centre, so the list moves up by
        // that amount; for example, item 0 at 200 gives -50 and ends at 150. Otherwise the last
        // row is brought to the centre.
        int minDistanceFromCenter = (int) items.get(0).distanceFromCenter();
        if (minDistanceFromCenter < 0)
            setOffset(minDistanceFromCenter);
        else setOffset((int) items.get(items.size() - 1).distanceFromCenter());

        for (Item item : items) {
            if (item.isSelected()) {
                if (selectListener != null) selectListener.onSelect(item.index, item.text);
                break;
            }
        }

    }

    private void rebuildItems() {
        suppressDraw = true;
        items.clear();
        for (int i = 0; i < data.size(); ++i) {
            Item item = new Item();
            item.index = i;
            item.text = data.get(i);
            item.offset = 0;
            // Rows are stacked from the top of the view with no gap, and item i's top edge is at i
            // * itemHeight.
            item.position = itemHeight * i;
            items.add(item);
        }

        suppressDraw = false;
    }

    /**
     * Same as scrollItems, but it is callable off the UI thread because the redraw goes through
     * the handler.
     */
    private void scrollItemsAsync(int dy) {
        for (Item item : items) {
            item.setScrollOffset(dy);
        }
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    private void scrollItems(int dy) {
        for (Item item : items) {
            item.setScrollOffset(dy);
        }
        invalidate();
    }


    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelView);

        // getDimension returns pixels, so 32 is used as pixels when unitHeight is absent.
        itemHeight = (int) a.getDimension(R.styleable.WheelView_unitHeight, 32);
        normalTextSize = a.getDimension(R.styleable.WheelView_normalTextSize, 14);
        selectedTextSize = a.getDimension(R.styleable.WheelView_selectedTextSize, 22);
        visibleCount = a.getInt(R.styleable.WheelView_itemNumber, 7);
        normalColor = a.getColor(R.styleable.WheelView_normalTextColor, Color.BLACK);
        selectedColor = a.getColor(R.styleable.WheelView_selectedTextColor, Color.RED);
        // these attributes are read but not used
        a.getColor(R.styleable.WheelView_lineColor, Color.BLACK);
        a.getColor(R.styleable.WheelView_borderColor, 0xFFDADADA);
        a.getDimension(R.styleable.WheelView_lineHeight, 2);
        a.getDimension(R.styleable.WheelView_dividerWidth, 40);
        a.getDimension(R.styleable.WheelView_maskHeight, 48);
        autoCorrect = a.getBoolean(R.styleable.WheelView_noEmpty, true);
        enabled = a.getBoolean(R.styleable.WheelView_enable, true);

        a.recycle();
        // This must follow the reads of itemHeight and visibleCount, because every centre and
        // visibility test uses it.
        visibleHeight = visibleCount * itemHeight;
    }

    /**
     * Called on every move event, and it can call onScrolled twice when two rows both touch the
     * centre band.
     */
    private void notifyScrolling() {
        if (selectListener == null)
            return;
        for (Item item : items) {
            if (item.isSelected())
                selectListener.onScrolled(item.index, item.text);
        }
    }

    /**
     * 选项
     */
    private class Item {

        public int index = 0;
        public String text = "";
        /**
         * A horizontal shift added to the text x position; the code shown always sets it to 0.
         */
        public int offset = 0;
        public int position = 0;
        /**
         * The uncommitted drag offset; move() clears it, and setScrollOffset replaces it rather
         * than adding to it.
         */
        public int scrollOffset = 0;
        /*
        * 画笔
        * */
        private Paint paint;
        /*
        * 文本边框
        * */
        private Rect textBounds;

        /*
        * 绘制图形
        * */
        public void draw(Canvas canvas) {

            // The Paint and Rect are created on the first draw and then reused for every frame.
            if (paint == null) {
                paint = new Paint();
                paint.setAntiAlias(true);
            }
            if (textBounds == null) textBounds = new Rect();

            if (isSelected()) {
                paint.setColor(selectedColor);
                float distance = distanceFromCenter();
                distance = distance > 0 ? distance : distance * -1;
                // The size grows linearly toward the centre: with sizes 14 and 22 and itemHeight
                // 50, distance 0 gives 22 and distance 25 gives 18. A selected row is never 50 px
                // away, so the size stays above normalTextSize.
                float  textSize = normalTextSize + (selectedTextSize - normalTextSize) * (1f - distance / itemHeight);
                paint.setTextSize(textSize);
            } else {
                paint.setColor(normalColor);
                paint.setTextSize(normalTextSize);
            }

            // The bounds are measured before the visibility test because isVisible reads
            // textBounds.
            paint.getTextBounds(text, 0, text.length(), textBounds);

            if (!isVisible()) return;

            canvas.drawText(text,
                    offset + viewWidth / 2 - textBounds.width() / 2,
                    position + scrollOffset + itemHeight / 2 + textBounds.height() / 2, paint);
        }

        /**
         * 项目移动
         * Called when item has moved
         *
         * @param offsetY int
         */
        public synchronized void move(int offsetY) {
            // The drag offset is dropped rather than added, so callers commit a drag by passing
            // the same dy, as settle does.
            scrollOffset = 0;
            position += offsetY;
        }

        public float distanceFromCenter() {
            // itemHeight / 2 uses integer division, so with an odd itemHeight the centre moves up
            // by half a pixel.
            float centerY = (visibleHeight / 2 - itemHeight / 2);
            return centerY - (position + scrollOffset);
        }

        public boolean isSelected() {
            // The three cases are: the top edge inside the centre band, the bottom edge inside it,
            // or the row covering it. The band is inset 2 px on each side, which with height 350
            // and rows of 50 gives 152 to 198.
            if (position + scrollOffset >= visibleHeight / 2 - itemHeight / 2 + 2 &&
                    position + scrollOffset <= visibleHeight / 2 + itemHeight / 2 - 2)
                return true;

            if (position + scrollOffset + itemHeight >= visibleHeight / 2 - itemHeight / 2 + 2 &&
                    position + scrollOffset + itemHeight <= visibleHeight / 2 + itemHeight / 2 - 2)
                return true;

            if (position + scrollOffset <= visibleHeight / 2 - itemHeight / 2 + 2 &&
                    position + scrollOffset + itemHeight >= visibleHeight / 2 + itemHeight / 2 - 2)
                return true;

            return false;
        }

        public boolean isVisible() {
            if (position + scrollOffset > visibleHeight) return false;
            // Hides rows whose top is below the view or whose text baseline is above the top edge.
            if (position + scrollOffset + itemHeight / 2 + textBounds.height() / 2 < 0) return false;
            return true;
        }

        public void setScrollOffset(int scrollOffset) {
            this.scrollOffset = scrollOffset;
        }

    }

}
