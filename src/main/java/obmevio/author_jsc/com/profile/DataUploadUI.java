/*
 * Uploads locally held data of four kinds to the server, one row per kind. A tap checks the
 * network, shows a loading dialog and calls the matching API with a new UploadResultCallback,
 * which reports the outcome on the UI thread. Codes 104001 to 104004, registered in onCreate, each
 * start a repository sync from the server for one kind, with no callback.
 */
package obmevio.author_jsc.com.profile;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.api.ContactApi;
import obmevio.author_jsc.com.api.GiveApi;
import obmevio.author_jsc.com.api.ReceiveInfoApi;
import obmevio.author_jsc.com.api.TimelineEventApi;
import obmevio.author_jsc.com.util.thread.ThreadUtils;
import obmevio.author_jsc.com.core.ui.BaseActivity;
import obmevio.author_jsc.com.core.util.NetworkUtils;
import obmevio.author_jsc.com.common.net.http.ApiResult;
import obmevio.author_jsc.com.common.net.http.ResultCallback;
import obmevio.author_jsc.com.base.ui.header.HeaderParam;
import obmevio.author_jsc.com.home.chart.GiveInfoRepo;
import obmevio.author_jsc.com.home.chart.ReceiveInfoRepo;
import obmevio.author_jsc.com.home.chart.TimelineEventRepo;
import obmevio.author_jsc.com.profile.contact.ContactRepository;

/**
 * 数据上传的界面
 */

public class DataUploadUI extends BaseActivity implements View.OnClickListener {

    private int[] messageCodes = new int[]{
            104001,
            104002,
            104003,
            104004
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_data_upload);
        registerMessages(messageCodes);
    }

    @Override
    protected void initViews() {

        findViewById(R.id.layout_upload_contact).setOnClickListener(this);
        findViewById(R.id.layout_upload_timeline).setOnClickListener(this);
        findViewById(R.id.layout_upload_receive_info).setOnClickListener(this);
        findViewById(R.id.layout_upload_give_info).setOnClickListener(this);
        initHeader(HeaderParam.ICON, HeaderParam.TEXT, HeaderParam.NONE);
        getHeader().getTitleView().setText("上传数据");
    }

    /**
     * An inner, non-static class so it can call the activity's dismissLoading and showToast. It
     * posts to the UI thread because the thread running onResult is not fixed by this code.
     */
    public class UploadResultCallback implements ResultCallback<Void> {

        @Override
        public void onResult(final ApiResult<Void> result) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    if (result.isSuccess()) {
                        // A successful result with status 3 shows the server's own message instead
                        // of the generic success text.
                        if (result.getStatus() == 3) {
                            showToast(result.getMessage());
                        } else {
                            showToast("上传成功");
                        }
                    } else {
                        showToast("上传失败");
                    }
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_upload_contact:

                // Without a network, nothing happens: no dialog and no toast. The same check
                // guards each of the four rows.
                if (NetworkUtils.isNetworkAvailable(this)) {

                    this.showLoading("正在上传，请稍等...");
                    ContactApi.uploadOfflineContacts(new UploadResultCallback());
                }

                break;
            case R.id.layout_upload_timeline:

                if (NetworkUtils.isNetworkAvailable(this)) {

                    this.showLoading("正在上传，请稍等...");
                    TimelineEventApi.upEventListInfo(new UploadResultCallback());
                }

                break;
            case R.id.layout_upload_receive_info:

                if (NetworkUtils.isNetworkAvailable(this)) {

                    this.showLoading("正在上传，请稍等...");
                    ReceiveInfoApi.upReceiveListInfo(new UploadResultCallback());
                }

                break;
            case R.id.layout_upload_give_info:

                if (NetworkUtils.isNetworkAvailable(this)) {

                    this.showLoading("正在上传，请稍等...");
                    GiveApi.uploadOfflineGives(new UploadResultCallback());
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected boolean handleMessage(Message msg) {
        // Each registered code maps to one sync: 104001 contacts, 104002 timeline events, 104003
        // received records, 104004 given records. The null callback means no result is handled
        // here.
        switch (msg.what) {

            case 104001:
                ContactRepository.syncContactsFromNet(0L, null);
                break;
            case 104002:
                TimelineEventRepo.syncTimelineEventsFromNet(null);
                break;
            case 104003:
                ReceiveInfoRepo.syncReceiveListFromNet(null);
                break;
            case 104004:
                GiveInfoRepo.syncGiveListFromNet(null);
                break;
        }
        return super.handleMessage(msg);
    }
}
