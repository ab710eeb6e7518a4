/*
 * Builds the "me" page: a titled screen of eight entry rows, each sending the user to another
 * screen or dialog. onCreateView inflates the layout and registers this fragment as the click
 * listener of every row. onClick then dispatches on the view id. The upload and download rows
 * first check UserSession and open the login screen instead when no user is logged in; the other
 * rows open their target directly.
 */
package obmevio.author_jsc.com.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.core.ui.BaseFragment;
import obmevio.author_jsc.com.base.ui.header.HeaderParam;
import obmevio.author_jsc.com.login.LoginUI;
import obmevio.author_jsc.com.profile.ContactManagerUI;
import obmevio.author_jsc.com.profile.DataDownloadUI;
import obmevio.author_jsc.com.profile.DataExportImportUI;
import obmevio.author_jsc.com.profile.DataUploadUI;
import obmevio.author_jsc.com.profile.contact.UserSession;
import obmevio.author_jsc.com.setting.SettingUI;
import obmevio.author_jsc.com.setting.ShareDialog;
import obmevio.author_jsc.com.setting.SubmitCommentActivity;

/**
 * 我的
 *
 * 功能1.礼往分析 2.管理同步人 3.上传数据 4.下载数据
 * 5.导出/导入数据 6.意见反馈 7.应用分享 8.设置
 *
 */
public class MeFragment extends BaseFragment implements View.OnClickListener{


    @Override
    public void onClick(View v) {
        // Each case id must match one of the rows registered in onCreateView; a click from any
        // other view falls through the switch and does nothing.
        switch (v.getId()){
            case R.id.layout_app_share:
                new ShareDialog(getActivity()).show();
                break;
            case R.id.layout_contact_per_manager:
                ContactManagerUI.start(getActivity(), 1);
                break;
            case R.id.layout_data_download:
                // Downloading needs a logged-in user, so without a session LoginUI is launched and
                // the download screen is not opened; nothing resumes the download after login, so
                // the user must tap again.
                if (UserSession.isLoggedIn()){
                    startActivity(new Intent(getActivity(), DataDownloadUI.class));
                }else {
                    LoginUI.launch(getActivity());
                }
                break;
            case R.id.layout_data_export_import:
                startActivity(new Intent(getActivity(), DataExportImportUI.class));
                break;
            case R.id.layout_data_upload:
                // Same login check as the download row, with the upload screen as the target.
                if (UserSession.isLoggedIn()){
                    startActivity(new Intent(getActivity(), DataUploadUI.class));
                }else {
                    LoginUI.launch(getActivity());
                }
                break;
            case R.id.layout_laiwang_analysis:
                startActivity(new Intent(getActivity(), LaiwangChartUI.class));
                break;
            case R.id.layout_setting:
                startActivity(new Intent(getActivity(), SettingUI.class));
                break;
            case R.id.layout_suggestion_report:
                startActivity(new Intent(getActivity(), SubmitCommentActivity.class));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_me, container, false);
        initHeader(view, HeaderParam.NONE,  HeaderParam.TEXT, HeaderParam.NONE);
        getHeader().getTitleView().setText("我的");

        // Every row id registered here needs a matching case in onClick, otherwise taps on that
        // row are ignored.
        view.findViewById(R.id.layout_laiwang_analysis).setOnClickListener(this);
        view.findViewById(R.id.layout_contact_per_manager).setOnClickListener(this);
        view.findViewById(R.id.layout_data_upload).setOnClickListener(this);
        view.findViewById(R.id.layout_data_download).setOnClickListener(this);
        view.findViewById(R.id.layout_data_export_import).setOnClickListener(this);
        view.findViewById(R.id.layout_suggestion_report).setOnClickListener(this);
        view.findViewById(R.id.layout_app_share).setOnClickListener(this);
        view.findViewById(R.id.layout_setting).setOnClickListener(this);
        return view;
    }
}
