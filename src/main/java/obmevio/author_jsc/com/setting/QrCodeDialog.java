/*
 * Builds a centered, full-width dimmed dialog that shows one of two QR images, chosen by qrType,
 * and closes when the user taps outside it.
 */
package obmevio.author_jsc.com.setting;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import obmevio.author_jsc.com.R;

public class QrCodeDialog extends Dialog {
    ImageView qrImage;
    ImageView groupQrImage;
    /**
     * SettingUI passes 1 for the customer-service row and 2 for the group row.
     */
    public QrCodeDialog(Activity context,Integer qrType) {
        super(context, R.style.DimDialogStyle);
        setContentView(LayoutInflater.from(context).inflate(
                R.layout.dialog_weichat_2d, null, false));

        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);



        qrImage = (ImageView)findViewById(R.id.qr);
        groupQrImage = (ImageView)findViewById(R.id.qr2);
        // Comparing the Integer with == 1 unboxes it, so a null qrType throws
        // NullPointerException. Any value other than 1 or 2 leaves both images at their layout
        // visibility.
        if(qrType == 1){ //客服
            qrImage.setVisibility(View.VISIBLE);
            groupQrImage.setVisibility(View.GONE);
        }else if(qrType == 2){    //QQ群 引导
            qrImage.setVisibility(View.GONE);
            groupQrImage.setVisibility(View.VISIBLE);
        }
        setCanceledOnTouchOutside(true);// 点击外的地外退出

    }
}
