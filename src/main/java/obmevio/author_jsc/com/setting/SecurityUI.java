/*
 * Security lock settings screen with two actions: a row that opens InputOldPsdUI to change the
 * password, and an image that turns the security switch on or off in SystemSettings. The image's
 * selected state follows the stored switch; initViews sets it when the screen opens and onClick
 * sets it again after each toggle.
 */
package obmevio.author_jsc.com.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.core.ui.BaseActivity;
import obmevio.author_jsc.com.base.ui.header.HeaderParam;
import obmevio.author_jsc.com.data.prefs.SystemSettings;

public class SecurityUI extends BaseActivity implements View.OnClickListener {
    private ImageView switchImg;

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_modify_code) {
            // Goes to the old-password check first; the new password can only be entered after
            // that screen accepts the old one.
            Intent intent = new Intent(SecurityUI.this,InputOldPsdUI.class);
           startActivity(intent);
        } else if (id == R.id.security_switch_img) {//安全锁开启和关闭
            // Flips the stored value, then reads it back, so the image shows what SystemSettings
            // holds rather than a local guess.
            SystemSettings.setSecuritySwitch(!SystemSettings.isSecuritySwitch());
            switchImg.setSelected(SystemSettings.isSecuritySwitch());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_security_code);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.layout_modify_code).setOnClickListener(this);
        findViewById(R.id.security_switch_img).setOnClickListener(this);
        initHeader(HeaderParam.ICON, HeaderParam.TEXT, HeaderParam.NONE);
        getHeader().getTitleView().setText("安全锁");
        // The same view already got the click listener above; the field keeps a reference so
        // onClick can update its selected state.
        switchImg = (ImageView) findViewById(R.id.security_switch_img);
        switchImg.setSelected(SystemSettings.isSecuritySwitch());
    }
}
