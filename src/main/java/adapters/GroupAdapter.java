/*
 * Binds a list of ContactGroup items to rows of the group_list_row layout, showing each item's
 * name, memory text and drawable in white. getCount and getItem read the public data list
 * directly, so the rows follow that list once the adapter is refreshed. Rows are recycled through
 * a ViewHolder kept in each row's tag.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvivio.ultrabetteryoptimizer.R;

import java.util.List;

public class GroupAdapter extends ArrayAdapter<ContactGroup> {
	
	public List<ContactGroup> data;
	private int rowId;
	private Context mContext;
	private boolean isPicker;

	public GroupAdapter(Context context, int textViewResourceId, List<ContactGroup> data) {
	    super(context, textViewResourceId, data);
	    this.mContext = context;
	    this.data = data;
	    this.rowId = textViewResourceId;
	    this.isPicker = true;
	}

	public void setListState(boolean status) {
		this.isPicker = status;
	}


	@Override
	public int getCount() {
	    return data.size();
	}

	@Override
	public ContactGroup getItem(int position) {
	    return data.get(position);
	}

	@Override
	public long getItemId(int position) {      
	    return 0;
	}

	@Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	  ViewHolder holder;
	  // A null convertView means no row can be reused, so one is inflated and its child views are
	  // looked up once. A recycled row takes its holder back from the tag and skips findViewById.
	  if (convertView == null) {
	   holder = new ViewHolder();
	   LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   convertView = vi.inflate(R.layout.group_list_row, null);
	   holder.tvDisplayName = (TextView) convertView.findViewById(R.id.tvGroupName);
	   holder.tvMemory = (TextView) convertView.findViewById(R.id.TvMemoryInfo);
	   holder.ivImage = (ImageView) convertView.findViewById(R.id.contactIcon);

	   convertView.setTag(holder);
	  } else {
	   holder = (ViewHolder) convertView.getTag();
	  } 

	  holder.tvDisplayName.setTextColor(Color.WHITE);
	  holder.tvDisplayName.setText(data.get(position).getGroupName());
	  
	  holder.tvMemory.setTextColor(Color.WHITE);
	  holder.tvMemory.setText(data.get(position).getMem());
	  holder.ivImage.setImageDrawable(data.get(position).getBitmap());
	  
	  return convertView;
}

	  /**
	   * Holds one row's child views so that getView can rebind the row without searching its view
	   * tree again.
	   */
	  static class ViewHolder
	  {
	   TextView tvDisplayName;
	   TextView tvMemberCount;
	   TextView tvMemory;
	   ImageView ivImage;
	  }
}
