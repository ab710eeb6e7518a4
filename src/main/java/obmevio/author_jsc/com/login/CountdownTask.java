/*
 * TimerTask that VerifyPhoneUI schedules once per second. Each run posts a CountdownTick to the
 * activity's UI thread, because views must not be touched from the Timer thread. The tick reads
 * and decrements mRemaining, which is shared between the two classes.
 */
package obmevio.author_jsc.com.login;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    /*------------------------------------变量或常量---------------------------------------*/
    int mRemaining = 60;                               //默认时长为60秒
    final VerifyPhoneUI owner;                    //验证手机号界面
    /*----------------------------------------初始化-------------------------------------*/
    CountdownTask(VerifyPhoneUI owner) {
        this.owner = owner;
    }

    /*-----------------------------------------实现接口-------------------------------------*/
    @Override
    public void run() {
        owner.runOnUiThread(new CountdownTick(this));
    }
}
