/*
 * Centered, full-width dialog that gates the AddVerftyCodeUI debug screen behind a passphrase. The
 * typed text is trimmed, hashed with Md5Util.md5 and compared to a fixed hex digest.
 */
package obmevio.author_jsc.com.setting.debug;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.core.ui.BaseActivity;
import obmevio.author_jsc.com.data.prefs.Md5Util;

public class HiddenEnterDialog extends Dialog implements View.OnClickListener {

  private EditText mInputView;
  private Button mPositiveView;
  private Button mNegativeView;
  /**
   * Kept as the context used to start AddVerftyCodeUI when the hash matches.
   */
  private BaseActivity mOwner;

  public HiddenEnterDialog(BaseActivity context) {
    super(context, R.style.DimDialogStyle);
    setContentView(R.layout.hidden_enter_dialog);
    getWindow().setGravity(Gravity.CENTER);
    // Width and height are written back to the window attributes after setContentView, so the
    // dialog spans the screen width and wraps its content height.
    WindowManager.LayoutParams attributes = getWindow().getAttributes();
    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
    getWindow().setAttributes(attributes);

    mOwner = context;

    mInputView = (EditText) findViewById(R.id.input_message);
    mPositiveView = (Button) findViewById(R.id.positiveButton);
    mNegativeView = (Button) findViewById(R.id.negativeButton);

    mPositiveView.setOnClickListener(this);
    mNegativeView.setOnClickListener(this);
  }

  @Override
  public void onClick(final View v) {
    switch (v.getId()) {
      case R.id.positiveButton:

        String source = mInputView.getText().toString().trim();
        String res = Md5Util.md5(source);

        // A match only opens the screen and leaves the dialog showing; a mismatch does nothing
        // visible. The empty check stops an empty hash result from being compared.
        if (!TextUtils.isEmpty(res) && res.equals("39a90edee1e501c366a22c84c3af06b3")) {
          AddVerftyCodeUI.start(mOwner);
        }
        break;
      case R.id.negativeButton:

        dismiss();
        break;
      default:
        break;
    }
  }

}
