/*
 * Debug screen with two separate forms, each checking its trimmed input and then calling a MiscApi
 * endpoint. A phone and code pair goes to verifyPhoneCode, and a phone plus a whole number goes to
 * addUserVipInfo. In onClick, the button ids but_1 and but_2 pick the form. Each result callback
 * is moved onto the UI thread before it dismisses loading or shows a toast. A successful code
 * closes the screen, while the second form stays open for more entries.
 */
package obmevio.author_jsc.com.setting.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.api.MiscApi;
import obmevio.author_jsc.com.base.ui.header.HeaderParam;
import obmevio.author_jsc.com.common.net.http.ApiResult;
import obmevio.author_jsc.com.common.net.http.ResultCallback;
import obmevio.author_jsc.com.util.thread.ThreadUtils;
import obmevio.author_jsc.com.core.ui.BaseActivity;

public class AddVerftyCodeUI extends BaseActivity
    implements
    View.OnClickListener {

  private EditText phoneEditText;
  private EditText codeEditText;
  private Button cerBut;
  private EditText pnumEditText;
  private EditText pmonEditText;
  private Button monBut;

  /**
   * Launches this screen from the given context; HiddenEnterDialog calls it once the typed text
   * matches.
   */
  public static void start(final Context context) {
    final Intent it = new Intent(context, AddVerftyCodeUI.class);
    context.startActivity(it);
  }

  @Override
  public void onClick(final View button) {
    switch (button.getId()) {
      case R.id.but_1:
        addCode();
        break;
      case R.id.but_2:
        addPMon();
        break;
      default:
        break;
    }

  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ui_add_verftycode);
  }

  /**
   * Binds both forms: phone_ed1 and verftycode_ed feed addCode through but_1, and phone_ed2 and
   * pMon feed addPMon through but_2, with this activity as the click listener for both buttons.
   */
  @Override
  protected void initViews() {
    initHeader(HeaderParam.ICON, HeaderParam.TEXT, HeaderParam.NONE);
    getHeader().getTitleView().setText("添加Code");
    phoneEditText = (EditText) findViewById(R.id.phone_ed1);
    codeEditText = (EditText) findViewById(R.id.verftycode_ed);
    cerBut = (Button) findViewById(R.id.but_1);
    cerBut.setOnClickListener(this);
    pnumEditText = (EditText) findViewById(R.id.phone_ed2);
    pmonEditText = (EditText) findViewById(R.id.pMon);
    monBut = (Button) findViewById(R.id.but_2);
    monBut.setOnClickListener(this);
  }

  /**
   * Stops with a toast at the first empty field, checking the phone before the code, so no request
   * is sent unless both fields are non-empty.
   */
  public void addCode() {
    String phoneStr = phoneEditText.getText().toString().trim();
    if (TextUtils.isEmpty(phoneStr)) {
      showToast("手机不能为空");
      return;
    }

    String codeStr = codeEditText.getText().toString().trim();
    if (TextUtils.isEmpty(codeStr)) {
      showToast("code不能为空");
      return;
    }

    MiscApi.verifyPhoneCode(phoneStr, codeStr, new ResultCallback<Void>() {

      @Override
      public void onResult(final ApiResult<Void> result) {
        // The callback is not assumed to run on the main thread, so dismissing the loading state,
        // the toasts and finish are all posted there.
        ThreadUtils.runOnUiThread(new Runnable() {

          @Override
          public void run() {
            dismissLoading();
            if (result.isSuccess()) {
              showToast("添加成功");
              finish();
            } else {
              showToast("添加失败");
            }
          }
        });
      }

    });
  }

  public void addPMon() {
    String phoneStr = pnumEditText.getText().toString().trim();
    if (TextUtils.isEmpty(phoneStr)) {
      showToast("手机不能为空");
      return;
    }

    String pmStr = pmonEditText.getText().toString().trim();
    if (TextUtils.isEmpty(pmStr)) {
      showToast("mPmon不能为空");
      return;
    }

    // The second field is parsed as a decimal int with Integer.valueOf before the request is
    // built.
    MiscApi.addUserVipInfo(phoneStr, Integer.valueOf(pmStr), new ResultCallback<Void>() {

      @Override
      public void onResult(final ApiResult<Void> result) {
        ThreadUtils.runOnUiThread(new Runnable() {

          @Override
          public void run() {
            dismissLoading();
            if (result.isSuccess()) {
              showToast("添加成功");
            } else {
              showToast("添加失败");
            }
          }
        });
      }

    });

  }

}
