package topspeed.call.flash.light.notify;

/**
 * Stored as JSON by SettingsStore. Gson uses field names as keys, so renaming a field drops that
 * value from saved lists.
 */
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

	public String getAdiiName()
	{
		return name;
	}

	public void setAdiiName(String name)
	{
		this.name = name;
	}

	public String getAdiiPackageName()
	{
		return packageName;
	}

	public void setAdiiPackageName(String packageName)
	{
		this.packageName = packageName;
	}

	public boolean isAdiiSelected()
	{
		return selected;
	}

	public void setAdiiSelected(boolean selected)
	{
		this.selected = selected;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Equal only when both package name and name match. A null package name is never equal.
		return (this.packageName != null && this.packageName
				.equals(((AppEntry) obj).getAdiiPackageName())
				&& this.name.equals(((AppEntry) obj).getAdiiName()));
	}

	/**
	 * The icon is left null and the selection flag is copied over.
	 */
	public AppItem toAppInfo()
	{
		AppItem appItem = new AppItem(this.name, this.packageName);
		appItem.setAdiIcon(null);
		appItem.setSelected1(this.isAdiiSelected());
		return appItem;
	}
}
