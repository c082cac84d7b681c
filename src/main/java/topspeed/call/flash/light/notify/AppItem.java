package topspeed.call.flash.light.notify;

import android.graphics.drawable.Drawable;

/**
 * One row of the app picker: an installed launcher app with its icon and check state.
 */
public class AppItem
{
	private String name;
	private String packageName;
	private Drawable icon;
	private boolean selected;

	public AppItem()
	{
	}

	public AppItem(String name, String packageName)
	{
		this.name = name;
		this.packageName = packageName;
	}

	public String getAdiName()
	{
		return name;
	}

	public void setAdiName(String name)
	{
		this.name = name;
	}

	public void setAdiPackageName(String packageName)
	{
		this.packageName = packageName;
	}

	public Drawable getAdiIcon()
	{
		return icon;
	}

	public void setAdiIcon(Drawable icon)
	{
		this.icon = icon;
	}

	public boolean isSelected1()
	{
		return selected;
	}

	public void setSelected1(boolean selected)
	{
		this.selected = selected;
	}

	/**
	 * The mirror of AppEntry.toAppInfo(): the icon is dropped and the selection flag is copied over.
	 */
	public AppEntry toAppInfo()
	{
		AppEntry appEntry = new AppEntry(this.name, this.packageName);
		appEntry.setAdiiSelected(this.selected);
		return appEntry;
	}
}
