package obmevio.author_jsc.com.setting;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.core.ui.BaseActivity;
import obmevio.author_jsc.com.log.Logger;
import obmevio.author_jsc.com.util.app.AppInfo;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView versionText;
    private TextView copyrightText;

    @Override
    protected void loadData() {
        String version = AppInfo.getVersionName(this);
        // The version is logged before it is shown, so a null result still reaches the log.
        Logger.logDebugTagged("AboutActivity", "version="+version);
        versionText.setText(version);
        copyrightText.setText("示例作者 版权所有");
    }

    @Override
    protected boolean handleMessage(Message message) {
        // Returning false leaves every message unhandled here.
        return false;
    }



    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

    }

    @Override
    protected void initViews() {
        versionText = findViewById(R.id.tv_apk_version);
        copyrightText = findViewById(R.id.banquanName);
    }
}
