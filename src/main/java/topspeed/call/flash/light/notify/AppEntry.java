/*
 * Holds one app picked for flash alerts: a display name, a package name and a selection flag that
 * starts false. FlashNotificationService matches notification packages against saved entries, and
 * toAppItem copies an entry into an AppItem.
 */
package topspeed.call.flash.light.notify;

public class AppEntry
{
	private String name;
	private String packageName;
	private boolean selected;

	public AppEntry(String name, String packageName)
	{
		this.name = name;
		this.packageName = packageName;
		selected = false;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getPackageName()
	{
		return packageName;
	}

	public void setPackageName(String packageName)
	{
		this.packageName = packageName;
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
	 * Two entries are equal only when this entry's package name is non-null and both the package
	 * name and the name match; the selection flag plays no part.
	 */
	@Override
	public boolean equals(Object obj)
	{
		return (this.packageName != null && this.packageName
				.equals(((AppEntry) obj).getPackageName())
				&& this.name.equals(((AppEntry) obj).getName()));
	}

	public AppItem toAppItem()
	{
		AppItem appItem = new AppItem(this.name, this.packageName);
		appItem.setIcon(null);
		appItem.setSelected(this.isSelected());
		return appItem;
	}
}
