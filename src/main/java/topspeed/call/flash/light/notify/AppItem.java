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

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}

	public Drawable getIcon()
	{
		return icon;
	}

	public void setIcon(Drawable icon)
	{
		this.icon = icon;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	/**
	 * The mirror of AppEntry.toAppItem(): the icon is dropped and the selection flag is copied over.
	 */
	public AppEntry toAppEntry()
	{
		AppEntry appEntry = new AppEntry(this.name, this.packageName);
		appEntry.setSelected(this.selected);
		return appEntry;
	}
}
