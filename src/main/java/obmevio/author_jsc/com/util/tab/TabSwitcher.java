/*
 * Switches between tabs that each host one fragment in a shared container. Callers pass a list of
 * TabItems, each holding a fragment class, arguments and a tag, and then select a tab by tag or by
 * index. Selection hides the fragment shown before, then either shows the target fragment if the
 * FragmentManager already holds it under its tag or instantiates and adds it. Afterwards it
 * notifies a Selectable fragment and the registered listener. The current tag is the only state
 * kept between calls.
 */
package obmevio.author_jsc.com.util.tab;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class TabSwitcher {
    public interface Selectable {
        /**
         * Called on the fragment each time its tab becomes current, including the first time it is
         * added.
         */
        void onSelected();
    }

    public interface OnTabChangedListener {
        void onTabChanged(Fragment fragment, int position);
    }

    public static class TabItem {
        private String tag;
        private Class<? extends Fragment> fragmentClass;
        private Bundle args;

        public TabItem(Class<? extends Fragment> fragmentClass, Bundle args, String tag) {
            this.fragmentClass = fragmentClass;
            this.args = args;
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }

        public Fragment createFragment(Context context) {
            // The fragment is created reflectively from its class name, with the stored arguments
            // attached.
            return Fragment.instantiate(context, fragmentClass.getName(), args);
        }
    }

    private Context context;
    private FragmentManager fragmentManager;
    private List<TabItem> tabs;
    private int containerId;
    private String currentTag;
    private OnTabChangedListener listener;

    public TabSwitcher(Context context, FragmentManager fragmentManager, List<TabItem> tabs, int containerId) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.tabs = tabs;
        this.containerId = containerId;
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        this.listener = listener;
    }

    public void selectTab(String tag) {
        // When no tab has the given tag, nothing happens.
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getTag().equals(tag)) {
                selectTabAt(i);
                break;
            }
        }
    }

    public void selectTabAt(int index) {
        // An index outside the list makes List.get throw before any transaction starts.
        String tag = tabs.get(index).getTag();
        Fragment last = null;
        // On the first call there is no current tag, so nothing is hidden.
        if (!TextUtils.isEmpty(currentTag)) {
            if (currentTag.equals(tag)) {
                // Reselecting the current tab returns early, with no callbacks.
                return;
            }
            last = fragmentManager.findFragmentByTag(currentTag);
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (last != null) {
            ft.hide(last);
        }
        // 已存在的页面直接复用，否则新建并以 tag 添加到容器
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            ft.show(fragment);
        } else {
            fragment = tabs.get(index).createFragment(context);
            ft.add(containerId, fragment, tag);
        }
        currentTag = tag;
        // commit only schedules the transaction, so onSelected and the listener may run before the
        // fragment is attached or visible.
        ft.commit();
        if (fragment instanceof Selectable) {
            ((Selectable) fragment).onSelected();
        }
        if (listener != null) {
            listener.onTabChanged(fragment, index);
        }
    }
}
