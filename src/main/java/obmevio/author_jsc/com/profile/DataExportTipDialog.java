/*
 * Shows a centered, full-width tip dialog with a fixed title and a caller-supplied message. The
 * constructor stores the message and sizes the window, and onCreate later binds the views and
 * fills them in. Tapping the confirm button closes the dialog and reports code 104005 through
 * ErrorReporter.
 */
package obmevio.author_jsc.com.profile;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.core.ui.ErrorReporter;

/**
 * 
 *@功能：数据导出提示对话框
 *
 */
public class DataExportTipDialog extends Dialog implements View.OnClickListener
{
    /**
     * Kept from the constructor because the views that show it only exist once onCreate has run.
     */
    private String message;

    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;
    
    public DataExportTipDialog(Context context, String message)
    {
        super(context,R.style.my_download_dialog);
        setContentView(R.layout.dialog_data_export_tip);
        this.message = message;
        
        // Window attributes are set after setContentView, so the dialog spans the screen width and
        // only grows as tall as its content.
        this.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(lp);
    
    }
    
    @Override
    public void dismiss()
    {
        super.dismiss();
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.positiveButton:
                dismiss();
                // The report is sent after dismiss, so it fires once the dialog is already
                // closing.
                ErrorReporter.report(104005);
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        titleView = (TextView) findViewById(R.id.tip);
        contentView = (TextView) findViewById(R.id.box_content);
        confirmButton = (Button) findViewById(R.id.positiveButton);
        confirmButton.setOnClickListener(this);
        
        // The title is fixed text, while the body always comes from the constructor argument.
        titleView.setText("提示");
        contentView.setText(message);
        
    }
    
}
