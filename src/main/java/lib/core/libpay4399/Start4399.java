package lib.core.libpay4399;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.Timer;
import java.util.TimerTask;

public class Start4399 extends Activity
{

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		
		setContentView(com.dorletor.libpay4399.R.layout.start4399);
		
		Timer timer = new Timer();
		TimerTask tiTimerTask = new TimerTask() {
			
			@Override
			public void run() {
				Start4399.this.finish();
				timer.cancel();
			}
		};
		// The Timer runs on a background thread, finishes this screen after 3000 ms, then ends.
		timer.schedule(tiTimerTask, 3000);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// All keys are consumed, Back included, so the screen cannot be left before the timer
		// ends.
		return true;
	}
	
}
