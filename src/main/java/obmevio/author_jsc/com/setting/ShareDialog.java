/*
 * A bottom-anchored, full-width dimmed sheet with four share icons. The constructor sets up the
 * window, initialises the share SDK through ShareHelper and binds each icon to onClick. A tap
 * looks up the matching ShareSDK platform and passes its name to ShareHelper.shareToPlatform. The
 * dialog is not dismissed there.
 */
package obmevio.author_jsc.com.setting;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.config.services.ShareHelper;

public class ShareDialog extends Dialog implements View.OnClickListener {

    public ShareDialog(Activity context) {
        super(context, R.style.DimDialogStyle);
        setContentView(R.layout.dialog_share_driver);

        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        // This runs before the listeners are bound, so the SDK is set up before any icon can be
        // tapped.
        ShareHelper.initShareSdk(context);

        findViewById(R.id.share_ic_wechat).setOnClickListener(this);
        findViewById(R.id.share_ic_wechat_moments).setOnClickListener(this);
        findViewById(R.id.share_ic_qq).setOnClickListener(this);
        findViewById(R.id.share_ic_qzone).setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.share_ic_wechat:
                // The platform object is fetched only to read its name, which is what
                // ShareHelper.shareToPlatform takes.
                ShareHelper.shareToPlatform(ShareSDK.getPlatform(Wechat.NAME).getName());
                break;
            case R.id.share_ic_wechat_moments:
                ShareHelper.shareToPlatform(ShareSDK.getPlatform(WechatMoments.NAME).getName());
                break;
            case R.id.share_ic_qq:
                ShareHelper.shareToPlatform(ShareSDK.getPlatform(QQ.NAME).getName());
                break;
            case R.id.share_ic_qzone:
                ShareHelper.shareToPlatform(ShareSDK.getPlatform(QZone.NAME).getName());
                break;
        }
    }

}
