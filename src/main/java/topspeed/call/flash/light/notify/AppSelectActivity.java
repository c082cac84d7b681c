/*
 * Lets the user choose among launchable apps, saving the choices as a JSON list of AppEntry under
 * "apps_list" in the "data1" preferences. On create, a background task loads the saved list, drops
 * entries whose package is gone and writes it back. It then queries launcher activities and
 * publishes each one as an AppItem, which the UI thread inserts into the list with saved choices
 * ahead of the rest. Tapping a row flips its flag, rebuilds the saved list from the listed rows
 * and commits it at once.
 */
package topspeed.call.flash.light.notify;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;

public class AppSelectActivity extends AppCompatActivity {
/**
 * Gets replaced by the loader when saved JSON exists, and is rebuilt from row flags on each tap.
 */
private ArrayList<AppEntry> selectedApps = new ArrayList<AppEntry>();
/**
 * Assigned in onCreate before the loader starts, and the loader reads it.
 */
private static SharedPreferences prefs;
	
	/**
	 * The same list object the adapter shows, so every change here needs notifyDataSetChanged to
	 * appear.
	 */
	private ArrayList<AppItem> installedApps = new ArrayList<AppItem>();
	private AppListAdapter adapter;
	private ListView appList;
	private TextView statusText, toggleHint, countText;
	private SharedPreferences.Editor prefsEditor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uuyeeeayauoaeoua);
		
		prefs  = getSharedPreferences("data1", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		findViewById(R.id.aeauyeeuuaouauyy).setOnClickListener(clickListener);
		findViewById(R.id.yeeyaoaoyyeoayyo).setOnClickListener(clickListener);
		
		countText = findViewById(R.id.yeeoeuoaeueuyeey);
		
		toggleHint = findViewById(R.id.euuaeoueeeyauuaa);
		
		statusText = findViewById(R.id.oeyueuaoyaaaueey);
		
		appList = findViewById(R.id.eyaueyaaoeuyauuu);
		adapter = new AppListAdapter(this, 0, installedApps);
		appList.setAdapter(adapter);
		
		new LoadAppsTask(this).execute();
		
		appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(installedApps.get(position).isSelected()) {
					installedApps.get(position).setSelected(false);  
				}
				else {
					int count = 0;
					for (Iterator<AppItem> iterator  = installedApps.iterator(); iterator.hasNext();) {
						if(iterator.next().isSelected()) {
							count++;
						}
					}
					installedApps.get(position).setSelected(true);
				}
				adapter.notifyDataSetChanged();
				
				// Each listed row's entry is set from its check mark on each tap. Saved apps that the
				// loader has not listed yet stay as they are.
				for (Iterator<AppItem> iterator  = installedApps.iterator(); iterator.hasNext();) {
					AppItem app = iterator.next();
					// Each row's entry is removed and then added back only if checked, so checked
					// entries move to the end; example: saved [A, B] with rows A checked, B
					// unchecked, C checked gives [B, A], then [A], then [A, C].
					selectedApps.remove(app.toAppEntry());
					if(app.isSelected()) {
						selectedApps.add(app.toAppEntry());
					}
				}
				updateCount();
				
				// An empty choice is stored as null, so on the next load the null check skips
				// parsing.
				if(selectedApps.isEmpty()) {
					prefsEditor.putString("apps_list", null);
					prefsEditor.commit();
					}
				else {
					prefsEditor.putString("apps_list", new Gson().toJson(selectedApps));
					prefsEditor.commit();
				}
			}
		});
	}
	
	/**
	 * Runs the preference cleanup and the package query off the UI thread, then hands each row to
	 * onProgressUpdate.
	 */
	private class LoadAppsTask extends AsyncTask<Object, AppItem, Void> {

		private AppSelectActivity activity;

		private LoadAppsTask(AppSelectActivity activity) {
			this.activity = activity;
			
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Object... params) {
			
			String json = prefs.getString("apps_list", null);
			
			if(json != null) {
				selectedApps = new Gson().fromJson(json, new TypeToken<ArrayList<AppEntry>>(){}.getType());
				// The loop walks a copy because it removes entries from selectedApps, and removing
				// from the list being iterated would throw ConcurrentModificationException.
				ArrayList<AppEntry> selectedAppCopy = new ArrayList<AppEntry>();
				selectedAppCopy.addAll(selectedApps);
				
				// drop saved apps that are no longer installed
				for (Iterator<AppEntry> iterator  = selectedAppCopy.iterator(); iterator.hasNext();) {
					AppEntry app = iterator.next();
					if (!isPackageInstalled(app.getPackageName())) {
						selectedApps.remove(app);
					}
				}
				
				if(selectedApps.isEmpty()) {
					prefsEditor.putString("apps_list", null);
					prefsEditor.commit();
					}
				else {
					prefsEditor.putString("apps_list", new Gson().toJson(selectedApps));
					prefsEditor.commit();
				}
				
			}
			
			PackageManager packageManager = getApplicationContext().getPackageManager();
			
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// Only activities in the launcher category are listed, so an app with no launcher
			// entry never appears as a row.
			ArrayList<ResolveInfo> pkgAppsList = (ArrayList<ResolveInfo>) getApplicationContext().getPackageManager().queryIntentActivities(mainIntent, 0);
		
			installedApps.clear();
			
			for (Iterator<ResolveInfo> iterator  = pkgAppsList.iterator(); iterator.hasNext();) {
				ResolveInfo resInfo = iterator.next();
				
				AppItem ainfo = new AppItem();
				ainfo.setName(resInfo.loadLabel(packageManager).toString());
				// A bundled drawable is set first so the row still has an icon if loadIcon throws;
				// that exception is swallowed.
				ainfo.setIcon(getResources().getDrawable(R.drawable.uoaoeeyooueuuoyo));
				try {
					ainfo.setIcon(resInfo.loadIcon(packageManager));
				}
				catch (Exception ignored) {
				
				}
				ainfo.setPackageName(resInfo.activityInfo.packageName);
				// Each item reaches onProgressUpdate on the UI thread, so rows appear one by one
				// while the query goes on.
				publishProgress(ainfo);
			
			}
				
				
			return null;
		}
		
		@Override
		protected void onProgressUpdate(AppItem... values) {
			super.onProgressUpdate(values);
			
			AppItem ainfo = values[0];
			
			updateCount();
			
			// selected apps are placed before the unselected ones
			if(selectedApps.contains(ainfo.toAppEntry())) {
				ainfo.setSelected(true);
				if(!installedApps.isEmpty()) {	
					// The scan reads a snapshot while the insert goes into the live list.
					ArrayList<AppItem> installedAppCopy = new ArrayList<AppItem>();
					installedAppCopy.addAll(installedApps);
					int i = 0;
					for (i = 0; i < installedAppCopy.size(); i++) {
						if (!installedAppCopy.get(i).isSelected()) {
							installedApps.add(i, ainfo);
							break;
						}
					}
					if(i == installedAppCopy.size()) {
						installedApps.add(ainfo);
					}
				}
				else {
					installedApps.add(0, ainfo);
				}
			}
			else {
				installedApps.add(ainfo);
				}
			
			
			adapter.notifyDataSetChanged();
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}
	
	private boolean isPackageInstalled(String packagename) {
		try {
			// Any exception, such as NameNotFoundException for a removed package, counts as not
			// installed.
			getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.aeauyeeuuaouauyy:
				finish();
				break;

			case R.id.yeeyaoaoyyeoayyo:
				openNotificationSettings();
				break;
			
			}

		}
	};
	
	@Override
	protected void onResume() {
		// Reads the service's static flag on every resume, so the on/off labels refresh after
		// returning from the settings screen.
		if(FlashNotificationService.serviceRunning) {
			toggleHint.setText(getString(R.string.tab_to_turn_off));
			toggleHint.setBackgroundColor(ColorUtils.getColor(this, R.color.lollipop_seekbar_bg));
			statusText.setText(getString(R.string.on));
			statusText.setBackgroundColor(ColorUtils.getColor(this, R.color.status_on));
		}
		else {
			toggleHint.setText(getString(R.string.tab_to_turn_on));
			toggleHint.setBackgroundColor(ColorUtils.getColor(this, R.color.lollipop_seekbar_bg));
			statusText.setText(getString(R.string.off));
			statusText.setBackgroundColor(ColorUtils.getColor(this, R.color.status_off));
		}
		
		super.onResume();
	}

	private void openNotificationSettings() {
		try {
			// Falls back to the accessibility settings screen when nothing handles the
			// notification listener settings action.
			this.startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 0);
		} catch (ActivityNotFoundException e) {
			this.startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), 0);
		}
	}
	
	private void updateCount() {
		if (countText != null && selectedApps != null) {
			// Shows the number of saved entries, or blank when there are none; example: three
			// entries show "3".
			countText.setText((selectedApps.size() > 0 ? selectedApps.size() + "" : ""));
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
}
