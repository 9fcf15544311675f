/*
 * Builds the rows of a list of apps from two parallel arrays, display names and package names,
 * paired by position. Each row shows the app's installed icon, its name and its package. Tapping a
 * row asks the package manager for that package's launch intent and starts it, then reports the
 * outcome in a toast.
 */
package com.ralretia.applocker.uttiliy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralretia.applocker.R;
import com.ralretia.applocker.taskmgr.DetailProcess;

public class LockedListAdapter extends BaseAdapter {

	Context context;
	DetailProcess dp;
	private PackageManager pm;
	String[] result;
	String[] result_pack;
	/**
	 * Static, so each new adapter replaces the inflater that all instances share; the constructor
	 * sets it before any getView call.
	 */
	private static LayoutInflater inflater = null;
	int[] imageId;
	ListView listView;

	public class Holder {
		ImageView img;
		TextView tv;
		TextView pack;
	}

	/**
	 * packagename must be at least as long as prgmNameList, because getCount uses only the names
	 * while getView indexes both arrays by position.
	 */
	public LockedListAdapter(Context cc, String[] prgmNameList,
			String[] packagename) {
		result = prgmNameList;
		result_pack = packagename;
		context = cc;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return result.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not a name; callers read the row's data from the arrays.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		View rowView;

		// A new row is inflated on every call and convertView is not used, so each row gets its
		// own Holder and views.
		rowView = inflater.inflate(R.layout.single_app_div, null);
		holder.tv = (TextView) rowView.findViewById(R.id.textView1);
		holder.pack = (TextView) rowView.findViewById(R.id.textView2);
		holder.img = (ImageView) rowView.findViewById(R.id.imageView1);
		try {
			holder.img.setImageDrawable(this.context.getPackageManager()
					.getApplicationIcon(result_pack[position]));

		} catch (PackageManager.NameNotFoundException image_err) {
			// A package that is no longer installed falls back to the launcher icon, which is set
			// as the background rather than as the image.
			image_err.printStackTrace();
			holder.img.setBackgroundResource(R.drawable.launcher_icon);
		}

		holder.tv.setText(result[position]);
		holder.pack.setText(result_pack[position]);
		rowView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				start();
			}

			private void start() {
				Intent launchIntent = null;
				try {

					// getLaunchIntentForPackage yields null for a package with no launchable
					// activity. Any exception from the lookup or the start lands in the catch,
					// which shows the error in a toast instead of the success message.
					launchIntent = context
							.getPackageManager()
							.getLaunchIntentForPackage(result_pack[position]);
					context.startActivity(launchIntent);
					Toast.makeText(
							context,
							"Please be patient until " + result[position]
									+ " is opening", Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(
							context,
							"Error "
									+ e.toString(),
							Toast.LENGTH_LONG).show();
				}

			}
		});

		return rowView;
	}

}
