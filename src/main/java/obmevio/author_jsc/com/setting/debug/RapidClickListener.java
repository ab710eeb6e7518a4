/*
 * Calls onRapidClick once enough clicks arrive, each within intervalMillis of the click before it.
 */
package obmevio.author_jsc.com.setting.debug;

import android.view.View;

public abstract class RapidClickListener implements View.OnClickListener {

    private int requiredClicks;
    private int clickCount;
    private long lastClickTime;
    private int intervalMillis;

    public RapidClickListener(int intervalMillis, int requiredClicks) {
        this.intervalMillis = intervalMillis;
        this.requiredClicks = requiredClicks;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastClickTime <= intervalMillis) {
            clickCount++;

            // With an interval of 500 and 3 required clicks, taps at 0, 300 and 700 ms count 1, 2
            // and 3, firing on the third. The count is not reset, so a fourth quick tap fires
            // again.
            if (clickCount >= requiredClicks) {
                onRapidClick(v);
            }
        } else {
            clickCount = 1;
        }

        lastClickTime = currentTime;
    }

    public abstract void onRapidClick(View v);
}
