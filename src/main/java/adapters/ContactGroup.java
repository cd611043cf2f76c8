package adapters;

import android.graphics.drawable.Drawable;

/**
 * One row of the running-apps list: the app's label, its icon and its memory text.
 */
public class ContactGroup {

	private String groupName;
	private Drawable bitmap;
	private String mem;

	public ContactGroup(String groupName, Drawable bitmap, String mem) {
		this.groupName = groupName;
		this.bitmap = bitmap;
		this.mem = mem;
	}

	public String getGroupName() {
		return groupName;
	}

	public Drawable getBitmap() {
		return bitmap;
	}

	public String getMem() {
		return mem;
	}
}
