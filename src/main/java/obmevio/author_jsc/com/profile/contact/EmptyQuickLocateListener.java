/*
 * A listener for QuickLocateListView letter touches in which every callback does nothing, for
 * places that need a listener but react to no touch events.
 */
package obmevio.author_jsc.com.profile.contact;

import obmevio.author_jsc.com.base.widget.QuickLocateListView;

public class EmptyQuickLocateListener implements QuickLocateListView.OnLetterTouchListener {
    @Override
    public void onLetterSelected(String letter) {

    }

    @Override
    public void onTouchStarted() {

    }

    @Override
    public void onTouchReleased() {

    }
}
