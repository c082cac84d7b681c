/*
 * Binds a list of AppItem rows to views, each showing the app's label, its icon and a check mark
 * that mirrors the item's selected flag. The adapter keeps the same list object the caller passed
 * in, so rows change when the caller edits that list and calls notifyDataSetChanged.
 */
package topspeed.call.flash.light.notify;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.refactor.library.SmoothCheckBox;

import java.util.ArrayList;

public class AppListAdapter extends ArrayAdapter<AppItem>{

	ArrayList<AppItem> items;
	Context context;
	PackageManager packageManager;
	
	public AppListAdapter(Context context, int textViewResourceId, ArrayList<AppItem> items) {
		super(context, textViewResourceId, items);
		this.items = items;
		this.context = context;
		packageManager = context.getPackageManager();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return ((items != null) ? items.size() : 0);
	}
	
	@Override
	public AppItem getItem(int position) {
		return ((items != null) ? items.get(position) : null);
	}
	
	@Override
	public long getItemId(int position) {
		// The id is just the position, so a row's id shifts when rows are inserted before it.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a fresh row is inflated and searched for its three child views; a recycled view
		// brings back its holder through the tag.
		if(convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.ooaeaoouueaeyyaa, null);
			
			viewHolder = new ViewHolder();
			viewHolder.nameView = convertView.findViewById(R.id.oyuuoeouueuoaoae);
			viewHolder.iconView = convertView.findViewById(R.id.yeueeayaeaeyauya);
			viewHolder.checkBox = convertView.findViewById(R.id.eaeuyoauooeaaeue);
			
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		AppItem app = items.get(position);
		viewHolder.nameView.setText(app.getName());
		viewHolder.iconView.setImageDrawable(app.getIcon());
		if (app.isSelected()) {
			viewHolder.checkBox.setChecked(true);
		}
		else {
			viewHolder.checkBox.setChecked(false);
		}
		// The box does not take the tap itself; selection changes come from the list's item click,
		// and the box only reflects isSelected.
		viewHolder.checkBox.setClickable(false);
		
		return convertView;
	}
	
	private static class ViewHolder {
		TextView nameView;
		ImageView iconView;
		SmoothCheckBox checkBox;
	}
}
