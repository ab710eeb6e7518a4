/*
 * Dialog that inflates the red-packet layout with the dimmed dialog style, sits centred across the
 * full screen width and closes on a tap outside it.
 */
package obmevio.author_jsc.com.setting;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;

import obmevio.author_jsc.com.R;

/**
 * 红包二维码对话框
 */
public class RedPacketDialog extends Dialog {
    public RedPacketDialog(Activity context) {
        super(context, R.style.DimDialogStyle);
        setContentView(LayoutInflater.from(context).inflate(
                R.layout.dialog_red_packet, null, false));

        getWindow().setGravity(Gravity.CENTER);
        // The width fills the window and the height follows the content; the changed attributes
        // only apply once written back with setAttributes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        setCanceledOnTouchOutside(true);// 点击外的地外退出
    }
}
