/*
 * Main screen: onCreate sets the ui_main layout, and initViews then finds the four tab labels in
 * it and builds a TabSwitcher over four fragments shown in R.id.main_container. Labels and
 * fragments are listed in the same order, so one index names both. selectTab keeps them in step:
 * it asks the switcher to show that fragment and marks only that label as selected. A label click
 * is mapped back to its index, and the first tab is shown as soon as the views are set up.
 */
package obmevio.author_jsc.com.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.core.ui.BaseActivity;
import obmevio.author_jsc.com.util.tab.TabSwitcher;

/**
 * 主界面：账本、送礼、来往、我的 四个标签页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private TabSwitcher tabSwitcher;
    /**
     * The tab bar, in the same order as the tabs given to tabSwitcher.
     */
    private TextView[] tabViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_main);
    }

    @Override
    protected void initViews() {
        tabViews = new TextView[]{
                (TextView) findViewById(R.id.tab_timeline),
                (TextView) findViewById(R.id.tab_give),
                (TextView) findViewById(R.id.tab_contacts),
                (TextView) findViewById(R.id.tab_me),
        };
        for (TextView tabView : tabViews) {
            tabView.setOnClickListener(this);
        }

        List<TabSwitcher.TabItem> tabs = new ArrayList<>();
        tabs.add(new TabSwitcher.TabItem(TimelineFragment.class, null, "timeline"));
        tabs.add(new TabSwitcher.TabItem(GiveGiftFragment.class, null, "give"));
        tabs.add(new TabSwitcher.TabItem(ContactListFragment.class, null, "contacts"));
        tabs.add(new TabSwitcher.TabItem(MeFragment.class, null, "me"));
        tabSwitcher = new TabSwitcher(this, getSupportFragmentManager(), tabs, R.id.main_container);

        // 默认显示账本
        selectTab(0);
    }

    /**
     * Shows the tab's fragment and marks its label as selected.
     */
    private void selectTab(int index) {
        tabSwitcher.selectTabAt(index);
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
        }
    }

    @Override
    public void onClick(View v) {
        // Matches by reference, so only the four labels registered in initViews select a tab; any
        // other view is ignored.
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i] == v) {
                selectTab(i);
                break;
            }
        }
    }
}
