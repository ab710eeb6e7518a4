/*
 * Creates or edits a timeline event: start opens it empty with ui_tag 1, and startForEdit passes a
 * serialized event with ui_tag 2. loadData fills the name, remark and date views from that event,
 * or makes a new event dated now. A picked date comes back from DatePickerFragment as message
 * 100013, and setEventDate keeps it until saving. The header's right button checks the name and
 * calls saveEvent, which submits a new event or saves an edited one. The screen closes only when
 * message 103001 arrives.
 */
package obmevio.author_jsc.com.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Date;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.core.ui.BaseActivity;
import obmevio.author_jsc.com.common.util.DateUtils;
import obmevio.author_jsc.com.core.util.DeviceInfo;
import obmevio.author_jsc.com.base.ui.header.HeaderParam;
import obmevio.author_jsc.com.common.widget.DatePickerFragment;
import obmevio.author_jsc.com.database.model.TimelineEvent;
import obmevio.author_jsc.com.home.chart.TimelineEventRepo;

public class AddEventUI extends BaseActivity
        implements View.OnClickListener {
    private TimelineEvent event;
    private Date eventDate;
    private TextView dateText;
    private EditText nameEdit;
    private EditText remarkEdit;
    /**
     * 1 means a new event and 2 an edit. A missing extra reads as 1.
     */
    private int uiTag;

    private int[] messageCodes = new int[]{
            103001,
            100013
    };

    public static void start(Context context) {
        Intent starter = new Intent(context, AddEventUI.class);
        starter.putExtra("ui_tag", 1);
        context.startActivity(starter);
    }

    public static void startForEdit(Context context, TimelineEvent event) {
        Intent starter = new Intent(context, AddEventUI.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("event", event);
        starter.putExtras(bundle);
        starter.putExtra("ui_tag", 2);
        context.startActivity(starter);
    }

    @Override
    protected void loadData() {
        // Writes to views that initViews looks up, so initViews must have run first.
        uiTag = getIntent().getIntExtra("ui_tag", 1);
        event = (TimelineEvent) getIntent().getSerializableExtra("event");
        // An edit request that carries no event falls into the else branch and gets a fresh event.
        // uiTag stays 2, so saveEvent will save it rather than submit it.
        if (uiTag == 2 && null != event) {
            nameEdit.setText(event.getEventName());
            remarkEdit.setText(event.getRemark());
            Date date = new Date(event.getEventTime());
            dateText.setText(DateUtils.format(date, "yyyy-MM-dd"));
        } else {
            event = new TimelineEvent();
            long time = System.currentTimeMillis();
            event.setEventTime(time);
            // Example: at 1700000000000 ms the id becomes "1700000000000". For a new event (uiTag
            // 1), saveEvent replaces it with a generated unique id.
            event.setEventID(time + "");
            Date now = new Date(time);
            dateText.setText(DateUtils.format(now, "yyyy-MM-dd"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_input_tx: {
                DatePickerFragment newFragment = new DatePickerFragment();
                newFragment.show(getDialogFragmentManager(), "choose_event_date");
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_add_event);
        registerMessages(messageCodes);
    }

    @Override
    public void onHeaderRightButtonClick(View v) {
        String eventName = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(eventName)) {
            showToast("事件不能为空");
        } else {
            saveEvent();
        }
    }

    @Override
    protected void initViews() {
        initHeader(HeaderParam.ICON,
                HeaderParam.TEXT,
                HeaderParam.TEXT);
        getHeader().getTitleView().setText("添加收礼账本");
        getHeader().getRightView().setText("确定");
        dateText = (TextView) findViewById(R.id.time_input_tx);
        nameEdit = (EditText) findViewById(R.id.event_name_ed);
        remarkEdit = (EditText) findViewById(R.id.remark_ed);
        dateText.setOnClickListener(this);
    }

    @Override
    protected boolean handleMessage(Message msg) {
        switch (msg.what) {

            case 103001: {
                finish();
                break;
            }

            case 100013: {
                // This local shadows the field of the same name; the field is set inside
                // setEventDate.
                Date eventDate = (Date) msg.obj;
                setEventDate(eventDate);
                break;
            }
        }
        // Handled codes also go on to the base class.
        return super.handleMessage(msg);
    }

    private void saveEvent() {
        String name = nameEdit.getText().toString().trim();
        String remark = remarkEdit.getText().toString().trim();
        event.setEventName(name);
        event.setRemark(remark);
        // If no date was picked, the event keeps the time set in loadData: now, or the original
        // time when editing.
        if (null != eventDate) {
            event.setEventTime(eventDate.getTime());
        }
        // New events are flagged offline and given a fresh unique id before being submitted. Edits
        // keep their id and are saved.
        if (uiTag == 1) {
            event.setIsOffLineData(true);
            event.setEventID(DeviceInfo.createUniqueId());
            TimelineEventRepo.submitTimelineEvent(event);
        } else {
            TimelineEventRepo.saveTimelineEvent(event);
        }
    }

    /**
     * Only stores the date and updates the text. The event's time changes when saveEvent runs.
     */
    public void setEventDate(Date date) {
        this.eventDate = date;
        dateText.setText(DateUtils.format(eventDate, "yyyy-MM-dd"));
    }
}
