/*
 * Runs on the UI thread for each CountdownTask tick. It updates the verify-phone code button with
 * the seconds left, or restores the button once the count runs out.
 */
package obmevio.author_jsc.com.login;

class CountdownTick implements Runnable {
    /*-------------------------------------常量或变量--------------------------------------*/
    final CountdownTask task;
    /*-------------------------------------初始化--------------------------------------*/
    CountdownTick(CountdownTask task) {
        this.task = task;
    }

    /*--------------------------------------实现接口-------------------------------------*/
    @Override
    public void run() {
        // Starting from 60, the label shows 60 down to 1 over the first 60 ticks. The 61st tick
        // sees 0 and calls resetCodeButton, which also cancels the timer.
        if (task.mRemaining > 0) {
            task.owner.mCodeButton.setText(String.format("重新发送(%d)", task.mRemaining));
        } else {
            task.owner.resetCodeButton();
        }
        // The decrement runs on every tick, including the one that resets the button, so the
        // counter ends at -1.
        task.mRemaining--;
    }
}
