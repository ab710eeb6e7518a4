/*
 * Gives four rows that each download one kind of data from the server: contacts, timeline events,
 * received records and given records. Each row's click handler shows a loading dialog and calls
 * the matching repository sync with a callback. That callback closes the dialog and shows a toast
 * only when the result reports failure. The four branches share the same shape and differ only in
 * the repository and result type.
 */
package obmevio.author_jsc.com.profile;

import android.os.Bundle;
import android.view.View;

import java.util.List;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.base.ui.header.HeaderParam;
import obmevio.author_jsc.com.core.ui.BaseActivity;
import obmevio.author_jsc.com.common.net.http.ApiResult;
import obmevio.author_jsc.com.common.net.http.ResultCallback;
import obmevio.author_jsc.com.database.model.ContactUserInfo;
import obmevio.author_jsc.com.database.model.GiveInfo;
import obmevio.author_jsc.com.database.model.ReceiveInfo;
import obmevio.author_jsc.com.database.model.TimelineEvent;
import obmevio.author_jsc.com.home.chart.GiveInfoRepo;
import obmevio.author_jsc.com.home.chart.ReceiveInfoRepo;
import obmevio.author_jsc.com.home.chart.TimelineEventRepo;
import obmevio.author_jsc.com.profile.contact.ContactRepository;

/**
 * 下载数据
 */

public class DataDownloadUI extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_data_download);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.layout_down_contact).setOnClickListener(this);
        findViewById(R.id.layout_down_timeline).setOnClickListener(this);
        findViewById(R.id.layout_down_receive_info).setOnClickListener(this);
        findViewById(R.id.layout_down_give_info).setOnClickListener(this);
        initHeader(HeaderParam.ICON, HeaderParam.TEXT, HeaderParam.NONE);
        getHeader().getTitleView().setText("下载数据");
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. An id outside the four cases falls out of the
        // switch with no effect.
        switch (v.getId()) {
            case R.id.layout_down_contact:

                // The dialog is shown before the request starts. It stays up until the callback
                // runs, since nothing else here dismisses it.
                this.showLoading("正在下载，请稍后...");

                // The contact sync is given 0L as its first argument and a callback typed to a
                // list of ContactUserInfo. A successful result shows no message here.
                ContactRepository.syncContactsFromNet(0L, new ResultCallback<List<ContactUserInfo>>() {
                    @Override
                    public void onResult(ApiResult<List<ContactUserInfo>> result) {
                        // The dialog is dismissed on every result; a failure is also told.
                        DataDownloadUI.this.dismissLoading();
                        if (!result.isSuccess()) {
                            DataDownloadUI.this.showToast("下载失败");
                        }
                    }
                });

                break;
            case R.id.layout_down_timeline:

                // Shown before the timeline request, so repeated taps each open the dialog again
                // while earlier requests are still pending.
                this.showLoading("正在下载，请稍后...");
                // Same pattern as the contact sync: the dialog closes on every result.
                TimelineEventRepo.syncTimelineEventsFromNet(new ResultCallback<List<TimelineEvent>>() {
                    @Override
                    public void onResult(ApiResult<List<TimelineEvent>> result) {
                        DataDownloadUI.this.dismissLoading();
                        if (!result.isSuccess()) {
                            DataDownloadUI.this.showToast("下载失败");
                        }
                    }
                });

                break;
            case R.id.layout_down_receive_info:

                // The received-records download follows the contact flow: dialog first, then a
                // repository sync whose callback closes it.
                this.showLoading("正在下载，请稍后...");

                // Same pattern: the dialog closes on every result.
                ReceiveInfoRepo.syncReceiveListFromNet(new ResultCallback<List<ReceiveInfo>>() {
                    @Override
                    public void onResult(ApiResult<List<ReceiveInfo>> result) {
                        DataDownloadUI.this.dismissLoading();
                        if (!result.isSuccess()) {
                            DataDownloadUI.this.showToast("下载失败");
                        }
                    }
                });

                break;
            case R.id.layout_down_give_info:

                // The given-records download is the last of the four and differs from the others
                // only in its repository and item type.
                this.showLoading("正在下载，请稍后...");
                // Same pattern: the dialog closes on every result.
                GiveInfoRepo.syncGiveListFromNet(new ResultCallback<List<GiveInfo>>() {
                    @Override
                    public void onResult(ApiResult<List<GiveInfo>> result) {
                        DataDownloadUI.this.dismissLoading();
                        if (!result.isSuccess()) {
                            DataDownloadUI.this.showToast("下载失败");
                        }
                    }
                });

                break;
        }
    }
}
