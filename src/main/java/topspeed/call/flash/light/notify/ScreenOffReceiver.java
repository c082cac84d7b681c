/*
 * Stops the blinker returned by TorchBlinker.getInstance when the screen turns off; other actions
 * are ignored.
 */
package topspeed.call.flash.light.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenOffReceiver extends BroadcastReceiver
{
	private TorchBlinker flashBlinker;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
		{
			flashBlinker = TorchBlinker.getInstance();
			flashBlinker.stop();
		}
	}

}
