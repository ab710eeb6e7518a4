/*
 * Feedback form. initViews builds a header with a red submit text on the right, and tapping it
 * calls submitComment. That method checks the body field, shows a loading indicator and sends the
 * title and body through MiscApi.addFeedback. The callback is posted to the UI thread, where the
 * result decides between finishing with a success toast and staying with a failure toast.
 */
package obmevio.author_jsc.com.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.api.MiscApi;
import obmevio.author_jsc.com.util.thread.ThreadUtils;
import obmevio.author_jsc.com.core.ui.BaseActivity;
import obmevio.author_jsc.com.core.util.ValidationUtil;
import obmevio.author_jsc.com.common.net.http.ApiResult;
import obmevio.author_jsc.com.common.net.http.ResultCallback;
import obmevio.author_jsc.com.base.ui.header.HeaderParam;

public class SubmitCommentActivity extends BaseActivity {
    private EditText titleEdit;//标题
    private EditText contentEdit;//意见反馈正文

    /**
     * Returns false for every message and passes none of them to the base class.
     */
    @Override
    protected boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_comment);
    }

    @Override
    public void onHeaderRightButtonClick(View view) {
        submitComment();
    }

    @Override
    protected void initViews() {
        titleEdit = (EditText) findViewById(R.id.edt_title);
        contentEdit = (EditText) findViewById(R.id.edt_content);

        initHeader(HeaderParam.ICON, HeaderParam.TEXT, HeaderParam.TEXT);
        getHeader().getTitleView().setText("意见反馈");
        getHeader().getRightView().setText("提交");
        getHeader().getRightView().setTextColor(Color.parseColor("#FF0000"));

    }

    public void submitComment() {
        // The upload goes ahead only when validateNotEmpty returns false for the body field. The
        // title is not checked, so it may be sent empty.
        if (!ValidationUtil.validateNotEmpty(Color.RED, "不能为空", contentEdit)) {
            showLoading("正在上传");
            // Both fields are trimmed, so leading and trailing blanks are never sent.
            MiscApi.addFeedback(titleEdit.getText().toString().trim(),
                    contentEdit.getText().toString().trim(),
                    new ResultCallback<Void>() {
                        @Override
                        public void onResult(final ApiResult<Void> result) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The loading indicator is dismissed first so that it goes
                                    // away on both outcomes.
                                    dismissLoading();
                                    if (result.isSuccess()) {
                                        showToast("意见反馈成功");
                                        finish();
                                    } else {
                                        // On failure the activity stays open with the typed text
                                        // intact, so the user can resubmit.
                                        showToast("意见反馈失败");
                                    }
                                }
                            });

                        }
                    });
        }
    }
}
