/*
 * Debug screen listing the package name, the version, the first install time, the current server
 * base URL, the server order setting and whether logging is on, with four rows that open dialogs
 * when tapped. initViews binds the rows, sets this activity as their click listener and fills each
 * from AppInfo, ApiUrls, SystemSettings and Logger; onClick picks a dialog by view id. Choosing a
 * preset server saves it and restarts the app, while the order and log choices only update their
 * row in place. The server order is stored as the string "1" or "2", and initViews and
 * showServerOrderDialog must agree on that mapping.
 */
package obmevio.author_jsc.com.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.Date;
import java.util.Locale;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.core.ui.BaseActivity;
import obmevio.author_jsc.com.base.ui.header.HeaderParam;
import obmevio.author_jsc.com.base.widget.AlertBuilder;
import obmevio.author_jsc.com.common.widget.DebugItemView;
import obmevio.author_jsc.com.data.prefs.SystemSettings;
import obmevio.author_jsc.com.setting.debug.AppRestarter;
import obmevio.author_jsc.com.setting.debug.HiddenEnterDialog;
import obmevio.author_jsc.com.setting.debug.RemoteIpDialog;
import obmevio.author_jsc.com.util.app.AppInfo;
import obmevio.author_jsc.com.util.runtime.BaseApplication;
import obmevio.author_jsc.com.common.util.DateUtils;
import obmevio.author_jsc.com.config.ApiUrls;
import obmevio.author_jsc.com.log.Logger;

public class DebugUI extends BaseActivity implements View.OnClickListener {

    private DebugItemView packageNameItem;
    private DebugItemView versionItem;
    private DebugItemView installTimeItem;
    private DebugItemView serverItem;
    private DebugItemView serverOrderItem;
    private DebugItemView logItem;
    private DebugItemView hiddenEnterItem;


    /**
     * 刷新日志输出状态
     */
    private void refreshLogState() {
        // Re-reads Logger's flag on each call instead of caching it, so the row shows what
        // showLogDialog just set.
        String logState = Logger.isEnabled() ? "是" : "否";
        logItem.setContent(logState);
    }

    @Override
    public void onClick(View v) {

        // Each branch compares against a layout id; a tap on any other view does nothing.
        if (v.getId() == R.id.debug_server) {
            showServerDialog();
        } else if (v.getId() == R.id.debug_server_order) {
            showServerOrderDialog();
        } else if (v.getId() == R.id.debug_log) {
            showLogDialog();
        } else if (v.getId() == R.id.hidden_enter) {
            new HiddenEnterDialog(DebugUI.this).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews looks its ids up in this layout, so the layout must be set first.
        setContentView(R.layout.ui_debug);
    }

    @Override
    protected void initViews() {
        packageNameItem = findViewById(R.id.debug_package_name);
        versionItem = findViewById(R.id.debug_version);
        installTimeItem = findViewById(R.id.debug_first_install_time);
        serverItem = findViewById(R.id.debug_server);
        serverOrderItem = findViewById(R.id.debug_server_order);
        logItem = findViewById(R.id.debug_log);
        hiddenEnterItem = findViewById(R.id.hidden_enter);

        serverItem.setOnClickListener(this);
        serverOrderItem.setOnClickListener(this);
        logItem.setOnClickListener(this);
        hiddenEnterItem.setOnClickListener(this);

        // Header with an icon, a text title and nothing on the right; the title is set on the next
        // line.
        initHeader(HeaderParam.ICON, HeaderParam.TEXT, HeaderParam.NONE);
        getHeader().getTitleView().setText("应用信息");

        packageNameItem.setContent(AppInfo.getPackageName(this));
        int versionCode = AppInfo.getVersionCode(this);
        String version = AppInfo.getVersionName(this);
        // Positional placeholders: version name "1.2" and code 5 give "versionName:1.2
        // versionCode:5".
        versionItem.setContent(String.format(Locale.getDefault(),
                "versionName:%1$s  versionCode:%2$s", version, versionCode));

        // The install time is wrapped in a Date, so it is read as epoch milliseconds and shown to
        // the second.
        installTimeItem.setContent(DateUtils.format(new Date(AppInfo.getFirstInstallTime(this)),
                "yyyy-MM-dd HH:mm:ss"));
        serverItem.setContent(ApiUrls.resolveBaseUrl());


        String serverOrder = SystemSettings.getServerIpOrder();
        // Only the stored value "2" shows local-first; null, empty, "1" or any other value shows
        // cloud-first.
        if (!TextUtils.isEmpty(serverOrder) && "2".equals(serverOrder)) {
            serverOrderItem.setContent("本地优先");
        } else {
            serverOrderItem.setContent("云端优先");
        }


        refreshLogState();
    }

    public void showLogDialog() {
        // Index 0 turns logging on and index 1 turns it off, so this order must match the which
        // check below.
        String[] items = new String[] { "是", "否" };


        AlertBuilder builder = new AlertBuilder(this);
        builder.setTitle("是否打印日志");
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (which == 0) {
                    Logger.setEnabled(true);
                } else {
                    Logger.setEnabled(false);
                }

                // Refreshes the row after the change so it shows the new state without leaving the
                // screen.
                refreshLogState();
            }
        });

        AlertDialog dialog = builder.create();
        // Tapping outside closes the dialog without changing logging.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void showServerDialog() {
        // Two preset base URLs and a custom entry; the preset strings are repeated in the switch
        // below, so both places must change together.
        String[] items = new String[] { "http://192.168.3.4:8022",
                "http://www.server.example:18181","自定义"
        };

        AlertBuilder builder = new AlertBuilder(this);
        // The title shows the URL as resolved when the dialog opens, before any choice is made.
        builder.setTitle("当前ip:" + ApiUrls.resolveBaseUrl());

        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case 0:
                        SystemSettings.setRemoteIp("http://192.168.3.4:8022");
                        // The app restarts right after saving, so the new address is used from a
                        // fresh start.
                        AppRestarter.restart(BaseApplication.getAppContext());
                        break;
                    case 1:
                        SystemSettings.setRemoteIp(
                                "http://www.server.example:18181");
                        AppRestarter.restart(BaseApplication.getAppContext());
                        break;
                    case 2:
                        // The custom entry opens RemoteIpDialog, which takes over from here;
                        // nothing is saved in this branch.
                        new RemoteIpDialog(DebugUI.this).show();
                        break;
                }
                // Runs for every choice, so the list closes even when RemoteIpDialog has just
                // opened.
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    public void showServerOrderDialog() {
        String[] items = new String[] { "云端优先", "本地优先" };

        AlertBuilder builder = new AlertBuilder(this);
        // Shows the current URL as the title, not the current order.
        builder.setTitle("当前ip:" + ApiUrls.resolveBaseUrl());

        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case 0:
                        // "1" means cloud-first and "2" local-first; initViews reads the value the
                        // same way, so these strings must stay in step.
                        SystemSettings.setServerIpOrder("1");
                        serverOrderItem.setContent("云端优先");
                        break;
                    case 1:
                        SystemSettings.setServerIpOrder("2");
                        serverOrderItem.setContent("本地优先");
                        break;
                }
                dialog.dismiss();
            }
        });

        builder.create().show();
    }
}
