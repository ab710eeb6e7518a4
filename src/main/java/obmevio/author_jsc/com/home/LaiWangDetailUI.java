/*
 * Shows one contact's gift history. Every received and given record becomes a LaiwangDetailInfo
 * row, and the rows are sorted by DetailTimeComparator and handed to the adapter. Three totals are
 * shown above the list. initViews reads the contact id and name and creates an empty adapter, and
 * loadData, which needs both, queries the records through ContactRecords, sums the amounts and
 * fills the views. Received rows take their event name from the event table, and given rows from
 * their own description.
 */
package obmevio.author_jsc.com.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.core.ui.BaseActivity;
import obmevio.author_jsc.com.base.widget.WrapHeightListView;
import obmevio.author_jsc.com.database.model.GiveInfo;
import obmevio.author_jsc.com.database.model.ReceiveInfo;
import obmevio.author_jsc.com.database.model.TimelineEvent;
import obmevio.author_jsc.com.db.DaoRouter;
import obmevio.author_jsc.com.home.adapter.LaiwangDetailAdapter;
import obmevio.author_jsc.com.home.chart.ContactRecords;
import obmevio.author_jsc.com.home.chart.DetailTimeComparator;
import obmevio.author_jsc.com.home.model.LaiwangDetailInfo;

public class LaiWangDetailUI extends BaseActivity
        implements View.OnClickListener{
    private WrapHeightListView list;
    private TextView totalText;
    private TextView receiveText;
    private TextView giveText;
    private TextView nameText;
    private List<ReceiveInfo> receiveList = new ArrayList<ReceiveInfo>();
    private List<GiveInfo> giveList = new ArrayList<GiveInfo>();
    /**
     * Holds rows of both kinds. loadData appends to it and never clears it.
     */
    private List<LaiwangDetailInfo> detailList = new ArrayList<LaiwangDetailInfo>();
    /**
     * These totals start at 0 and are never reset. loadData must therefore run once per instance,
     * or the sums and the list would double.
     */
    private int receiveTotal;
    /**
     * Sum of all given amounts, subtracted from receiveTotal for the overall figure.
     */
    private int giveTotal;
    private String contactId;
    private String contactName;
    private LaiwangDetailAdapter adapter;

    public static void start(Context context, String contactId, String contactName) {
        Intent starter = new Intent(context, LaiWangDetailUI.class);
        starter.putExtra("contact_id", contactId);
        starter.putExtra("contact_name", contactName);
        context.startActivity(starter);
    }

    @Override
    protected void loadData() {
        receiveList = ContactRecords.queryReceiveInfosByContactId(contactId);
        for (ReceiveInfo info:receiveList){
            // The amount is added before the event lookup, so records whose event is missing still
            // count toward the total.
            receiveTotal += info.getCashGift();
            LaiwangDetailInfo laiwangInfo = new LaiwangDetailInfo();
            // If no event is found for the record's event id, the row keeps no event name.
            TimelineEvent event = DaoRouter.getDaoSession().getTimelineEventDao().load(info.getEventID());
            if (null != event) {
                laiwangInfo.setEventName(event.getEventName());
            }
            laiwangInfo.setMoney(info.getCashGift());
            laiwangInfo.setTime(info.getTime());
            // A stored null offline flag is shown as false.
            if (null != info.getIsOffLineData()){
                laiwangInfo.setOffLineData(info.getIsOffLineData());
            } else {
                laiwangInfo.setOffLineData(false);
            }
            // Type 1 marks a received row; given rows below get type 2.
            laiwangInfo.setInfoType(1);
            detailList.add(laiwangInfo);
        }
        receiveText.setText(receiveTotal+"");

        giveList = ContactRecords.queryGiveInfosByContactId(contactId);
        for (GiveInfo info:giveList){
            giveTotal += info.getCashGift();
            LaiwangDetailInfo laiwangInfo = new LaiwangDetailInfo();
            laiwangInfo.setEventName(info.getEventDescribe());
            laiwangInfo.setMoney(info.getCashGift());
            laiwangInfo.setTime(info.getTime());
            if (null != info.getIsOffLineData()){
                laiwangInfo.setOffLineData(info.getIsOffLineData());
            } else {
                laiwangInfo.setOffLineData(false);
            }
            laiwangInfo.setInfoType(2);
            detailList.add(laiwangInfo);
        }
        giveText.setText(giveTotal+"");

        // Sorting runs once after both loops, so received and given rows interleave by the
        // comparator's order instead of staying grouped.
        Collections.sort(detailList, DetailTimeComparator.getInstance());
        adapter.setItems(detailList);
        adapter.notifyDataSetChanged();

        // Example: received 200 and 300, with one gift of 600 given, gives 500 − 600 = −100, shown
        // as "-100". The totals are plain int sums.
        int total = receiveTotal - giveTotal;
        totalText.setText(total+"");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back view is the only click handled.
            case R.id.common_back_left:{
                finish();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_laiwang_detail);
    }

    @Override
    protected void initViews() {
        list = (WrapHeightListView)findViewById(R.id.laiwang_detail_list);
        totalText = (TextView)findViewById(R.id.total_result);
        receiveText = (TextView) findViewById(R.id.laiwang_receive_result);
        giveText = (TextView)findViewById(R.id.laiwang_give_result);
        nameText = (TextView)findViewById(R.id.detail_name);
        findViewById(R.id.common_back_left).setOnClickListener(this);

        // The contact is read here so that loadData, which runs later, can query by its id.
        contactName = getIntent().getStringExtra("contact_name");
        contactId = getIntent().getStringExtra("contact_id");

        nameText.setText(contactName);
        // The adapter starts with no data, and loadData fills it.
        adapter = new LaiwangDetailAdapter(this, null);
        list.setAdapter(adapter);
    }
}
