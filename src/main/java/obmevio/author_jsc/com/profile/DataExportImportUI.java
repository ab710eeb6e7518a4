/*
 * Exports and imports the user's data file, and offers a legacy export and migration for older
 * data. Export and import need a logged-in session, otherwise the login screen opens. Export
 * writes synchronously through DataExportImportManager and then shows the saved path. Import picks
 * a file with LFilePickerActivity and runs importData on a pool thread while a loading dialog is
 * shown. That dialog closes only when message 102007 or 102008 reaches handleMessage, which is why
 * onCreate registers both codes.
 */
package obmevio.author_jsc.com.profile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.util.thread.FixedThreadPool;
import obmevio.author_jsc.com.core.ui.BaseActivity;
import obmevio.author_jsc.com.base.ui.header.HeaderParam;
import obmevio.author_jsc.com.base.widget.AlertBuilder;
import obmevio.author_jsc.com.login.LoginUI;
import obmevio.author_jsc.com.profile.contact.DataExportImportManager;
import obmevio.author_jsc.com.profile.contact.UserSession;
import obmevio.author_jsc.com.setting.debug.RapidClickListener;

/**
 * 数据导出导入界面
 */
public class DataExportImportUI extends BaseActivity implements View.OnClickListener {

    /**
     * The codes registered in onCreate. They must match the cases in handleMessage, or import
     * results never close the loading dialog.
     */
    private int[] messageCodes = new int[]{
            102007,
            102008,
    };

    private RelativeLayout oldImportLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_data_export_import);
        registerMessages(messageCodes);
    }

    @Override
    protected boolean handleMessage(Message msg) {
        // 102007 means import success. 102008 means failure, and its obj, when present, is cast to
        // String and shown as the message.
        switch (msg.what) {
            case 102007:
                showToast("导入数据成功");
                dismissLoading();
                break;
            case 102008:

                Object obj = msg.obj;

                if (obj != null) {

                    showToast((String) obj);
                } else {

                    showToast("导入数据失败");
                }
                dismissLoading();
                break;
        }
        // Both handled codes and any others still pass on to the base class.
        return super.handleMessage(msg);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.layout_data_export).setOnClickListener(this);
        findViewById(R.id.layout_data_import).setOnClickListener(this);
        findViewById(R.id.layout_old_data_export).setOnClickListener(this);
        oldImportLayout = (RelativeLayout) findViewById(R.id.layout_old_data_import);
        oldImportLayout.setOnClickListener(this);

        // A rapid-tap sequence on the root view, as judged by RapidClickListener with these
        // arguments, makes the legacy import row visible.
        findViewById(R.id.layout_root_view).setOnClickListener(new RapidClickListener(500, 10) {
            @Override
            public void onRapidClick(View v) {
                oldImportLayout.setVisibility(View.VISIBLE);
            }
        });

        initHeader(HeaderParam.ICON, HeaderParam.TEXT, HeaderParam.NONE);
        getHeader().getTitleView().setText("数据导入导出");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_data_export:
                // Export is offered only to a logged-in user. The tip dialog with the file
                // location appears only when the export reports success, and a failure shows
                // nothing here.
                if (UserSession.isLoggedIn()) {
                    boolean success = DataExportImportManager.exportCurrentData();
                    if (success) {
                        new DataExportTipDialog(this, "文件导出位置在：" + DataExportImportManager.getCurrentExportPath()).show();
                    }
                } else {
                    LoginUI.launch(this);
                }

                break;

            case R.id.layout_data_import:

                if (UserSession.isLoggedIn()) {
                    // Opens the file picker with REQUEST_FILE_PICK, so onActivityResult can tell
                    // its result apart.
                    startActivityForResult(new Intent(this, LFilePickerActivity.class), REQUEST_FILE_PICK);
                } else {
                    LoginUI.launch(this);
                }
                break;

            case R.id.layout_old_data_export:

                // The legacy export has no login check, unlike the current-data export.
                boolean success = DataExportImportManager.exportOldData();
                if (success) {
                    new DataExportTipDialog(this, "文件导出位置在：" + DataExportImportManager.getOldExportPath()).show();
                }


                break;
            case R.id.layout_old_data_import:
                showOldImportDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The request code shared by the picker launch and the result check in onActivityResult.
     */
    public static int REQUEST_FILE_PICK = 1000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick continues. The picker's finishWithPath always puts "path" into
        // the intent it returns with RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == REQUEST_FILE_PICK) {
            final String path = data.getStringExtra("path");
            Log.i("LeonFilePicker", path);
            // The dialog opened here is closed only in handleMessage on 102007 or 102008.
            this.showLoading("正在导入数据");

            // The import runs on the shared fixed pool, off the UI thread, so a large file does
            // not block the screen.
            FixedThreadPool.getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    DataExportImportManager.importData(path);
                }
            });

        }
    }

    /**
     * 加载旧数据的导入方式
     */
    public void showOldImportDialog() {

        // Index 0 is "是". Only that choice starts the migration, while "否" or a tap outside the
        // dialog just closes it.
        String[] options = new String[]{"是", "否"};
        AlertBuilder builder = new AlertBuilder(this);
        builder.setTitle("是否要把老版本(低于1.7)数据导入");
        builder.setItems(options, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    DataExportImportManager.migrateOldData();
                }
            }
        });

        final AlertDialog menuDialog = builder.create();
        menuDialog.setCanceledOnTouchOutside(true);
        menuDialog.show();
    }
}
