/*
 * Activity that lets the user export app data to external storage, either as a raw copy of a
 * database file or through an XML exporter. Both export buttons first need mounted external
 * storage and a destination folder in the static m_chosen. With no folder chosen, they open the
 * folder dialog instead, and its callback fills m_chosen. Each export runs in its own AsyncTask,
 * which shows a progress dialog before the work and a toast after it. A count in the custom action
 * bar opens a popup that lists locked apps read from TinyDB.
 */
package com.soltebex.sqllite;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ralretia.applocker.ActionBarActivity;
import com.ralretia.applocker.AppLockerApplication;
import com.ralretia.applocker.R;
import com.ralretia.applocker.TinyDB;
import com.ralretia.applocker.uttiliy.LockedListAdapter;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class ManageData extends Activity{

	/**
	 * Opened in onCreate and read only there, for the count shown in the action bar.
	 */
	SharedPreferences mPref;
	
	private Button exportDbToSdButton;
	private Button exportDbXmlToSdButton;

	private Button chose;
	private PopupWindow pwindo;
	  Button btnClosePopup;
	  ListView lv;
	    Context context;
	    TextView chosenDirView;
	ActionBarActivity Popup ;
	private AppLockerApplication application = (AppLockerApplication)this.getApplication();
	/**
	 * Destination folder shared by every instance for as long as the class stays loaded. The empty
	 * string means none has been chosen yet, and only calldir's callback changes it.
	 */
	static String m_chosen="";

	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	    	
			super.onCreate(savedInstanceState);

			
			((AppLockerApplication) getApplication()).getTracker(
					AppLockerApplication.TrackerName.APP_TRACKER);
// Replaces the standard action bar content with a custom view whose title and count are filled in
// below.
ActionBar mActionBar = getActionBar();
LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
final View customActionBarView = mInflater.inflate(
        R.layout.actionbar_cust_listhist,
        null);


mActionBar.setCustomView(customActionBarView,new ActionBar.LayoutParams(
        ActionBar.LayoutParams.MATCH_PARENT,
        ActionBar.LayoutParams.MATCH_PARENT));

mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
mActionBar.setDisplayHomeAsUpEnabled(false);

mActionBar.setDisplayShowHomeEnabled(false);
mActionBar.setDisplayUseLogoEnabled(false);
TextView title=(TextView)customActionBarView.findViewById(R.id.apptit);
title.setText("Export All");	

mPref = getSharedPreferences("applock_perferance", Context.MODE_PRIVATE);
final TextView hot_list=(TextView)customActionBarView.findViewById(R.id.hotlist_hot);
// Shows the stored count, or 0 when the key is absent; concatenating with the empty string turns
// the int into text.
hot_list.setText(mPref.getInt("Locked List",0)+"");

// Tapping the count opens the locked-app popup.
hot_list.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
    initiatePopupWindow();
    }
});


		// Must run before the findViewById calls below, which return null until this layout is
		// set.
		setContentView(R.layout.managedata);
	
		exportDbToSdButton = (Button) findViewById(R.id.exportdbtosdbutton);
	      chosenDirView = (TextView)findViewById(R.id.editFile); 
		
		exportDbToSdButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isExternalStorageAvail()) {

					// matches("") is true only for an empty string. Any chosen path, even one that
					// no longer exists, goes straight to the export.
					if(m_chosen.matches("")){
						calldir();	
					}
					else{
						// The task gets no arguments; it reads m_chosen itself on its background
						// thread.
						new ExportDatabaseFileTask().execute();
					}


				} else {
					Toast.makeText(
							ManageData.this,
							"External storage is not available, unable to export data.",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		
		exportDbXmlToSdButton = (Button) findViewById(R.id.exportdbxmltosdbutton);
		exportDbXmlToSdButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isExternalStorageAvail()) {
					if(m_chosen.matches("")){
						calldir();	
					}
					else{
						// The two strings arrive as args[0] and args[1] and are handed to
						// DataXmlExporter as the database name and the export file name.
						new ExportDataAsXmlTask().execute("exampledb", "AIApplocker History");
					}
					
				} else {
					Toast.makeText(
							ManageData.this,
							"External storage is not available, unable to export data.",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		chose=(Button)findViewById(R.id.chose);
		chose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //on chose button click open custome dialog box 
                calldir();
            }
        });
	}
	 /**
	  * Opens the save-mode file dialog. Cancelling leaves m_chosen unchanged, since only the
	  * listener writes it.
	  */
	 protected void calldir() {
	        SimpleFileDialog FileSaveDialog =  new SimpleFileDialog(this, "FileSave",
	                new SimpleFileDialog.SimpleFileDialogListener() {
	            @Override
	            public void onChosenDir(String chosenDir) {
	                // The code in this function will be executed when the dialog OK button is pushed
	                m_chosen = chosenDir ;
	                Toast.makeText(ManageData.this, "Chosen File Dir is: " +
	                		m_chosen, Toast.LENGTH_SHORT).show();
	                chosenDirView.setText("Chosen File Dir is: "+ m_chosen);
	            } 
	        });

	        FileSaveDialog.Default_File_Name = "";
	        FileSaveDialog.chooseFile_or_Dir();
	    }
	/**
	 * Adds nothing to the default. m_chosen survives a recreated activity because it is static,
	 * not through the Bundle.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle saveState) {
		super.onSaveInstanceState(saveState);
	}

	/**
	 * Only MEDIA_MOUNTED counts; a read-only mount and every other state give false.
	 */
	private boolean isExternalStorageAvail() {
		boolean state = false;

		String extStorageState = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
			state = true;
		}
		return state;
	}
	
	/**
	 * Copies the raw database file into m_chosen and reports true or false to onPostExecute.
	 */
	private class ExportDatabaseFileTask extends
			AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog = new ProgressDialog(
				ManageData.this);

		// can use UI thread here
		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("Exporting database...");
			this.dialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... args) {


			// The app's own "MyNotes" database file. The copy keeps that file name.
			File dbFile = getDatabasePath("MyNotes");
		

			// Creates the folder and any missing parents. If that fails, createNewFile below
			// throws and the task returns false.
			File exportDir = new File(m_chosen);
			if (!exportDir.exists()) {
				exportDir.mkdirs();
			}
			// Example: with m_chosen "/sdcard/Backup", the copy goes to /sdcard/Backup/MyNotes.
			File file = new File(exportDir, dbFile.getName());

			try {
				
				// Returns false without error when the file already exists. The FileOutputStream
				// opened in copyFile then truncates and overwrites it.
				file.createNewFile();
				this.copyFile(dbFile, file);
				return true;
			} catch (IOException e) {
				Log.e("AndroidLessons", e.getMessage(), e);
				return false;
			}
		}

		// can use UI thread here
		protected void onPostExecute(final Boolean success) {
			// Dismisses only if the dialog is still on screen, so a dialog already closed some
			// other way is left alone.
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			// Every failure, whatever the IOException, shows the same folder message.
			if (success) {
				Toast.makeText(ManageData.this, "Export successful!",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ManageData.this, "Please select Destination Folder before Export",
						Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Copies the whole file through channels. Both are closed in finally, even when the
		 * destination can't be opened or the transfer throws.
		 */
		void copyFile(File src, File dst) throws IOException {
			FileChannel inChannel = new FileInputStream(src).getChannel();
			FileChannel outChannel = null;
			try {
				outChannel = new FileOutputStream(dst).getChannel();
				inChannel.transferTo(0, inChannel.size(), outChannel);
			} finally {
				if (inChannel != null)
					inChannel.close();
				if (outChannel != null)
					outChannel.close();
			}
		}
	}

	/**
	 * Exports through DataXmlExporter rather than copying a file. The String result carries the
	 * failure text.
	 */
	private class ExportDataAsXmlTask extends AsyncTask<String, Void, String> {
		private final ProgressDialog dialog = new ProgressDialog(
				ManageData.this);

		// can use UI thread here
		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("Exporting database as XML...");
			this.dialog.show();
		}

		@Override
		protected String doInBackground(final String... args) {

			
			// The export runs here, off the UI thread; its error message, or null, goes to
			// onPostExecute.
			String dbName = args[0];
			String exportFileName = args[1];
			return doinbg(dbName, exportFileName);
		}
		
		/**
		 * Returns null once the file is written, or the message of the IOException that stopped it.
		 */
		protected String doinbg(String dbName, String exportFileName){
			DataXmlExporter dm = new DataXmlExporter();
			try {
				
				dm.export(dbName, exportFileName);
				
			} catch (IOException e) {
				Log.e("AndroidLessons", e.getMessage(), e);
				return e.getMessage();
			}
			return null;
		}

		// can use UI thread here
		protected void onPostExecute(final String errMsg) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			// Only null counts as success. Otherwise the exporter's message is appended to the
			// toast text.
			if (errMsg == null) {
				Toast.makeText(ManageData.this, "Export successful!",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ManageData.this, "Please select Destination Folder before Export - " + errMsg,
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	

	/**
	 * Its View parameter fits an android:onClick handler. The transition override follows finish()
	 * so that it applies to this exit.
	 */
	public void finishActivity(View v) {
		finish();
		overridePendingTransition(R.anim.open_scale_activity, R.anim.close_trans);

	}
	/**
	 * Only shows a toast; nothing else is opened.
	 */
	public void sort2(View view){

		Toast toast = Toast.makeText(ManageData.this, "Help Activity", Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Paired with onStop so the analytics library sees each period in which this screen is
	 * visible.
	 */
	@Override
	public void onStart() {
	    super.onStart();
	    GoogleAnalytics.getInstance(this).reportActivityStart(this);
	  }

	  @Override
	  public void onStop() {
	    super.onStop();
	    GoogleAnalytics.getInstance(this).reportActivityStop(this);
	  }

	/**
	 * Dims the screen and shows a focusable popup near the top right. It then fills the popup's
	 * list from the locked-app data saved in TinyDB. Any exception in these steps is printed and
	 * swallowed.
	 */
	private void initiatePopupWindow() {
		 try {
		
             // We need to get the instance of the LayoutInflater, use the context of this activity
			 this.getWindow().getDecorView().setBackgroundColor(Color.parseColor("#95000000"));
             LayoutInflater inflater = (LayoutInflater) this
                     .getSystemService(LAYOUT_INFLATER_SERVICE);
             // Inflate the view from a predefined XML layout
             View layout = inflater.inflate(R.layout.locked_app_list,
                     (ViewGroup) findViewById(R.id.popup_element));
             // create a 300px width and 500px height PopupWindow
             pwindo = new PopupWindow(layout, 300, 500, true);
             pwindo.setAnimationStyle(R.style.Animation);
             pwindo.setSplitTouchEnabled(true);
             // display the popup at the top right
             pwindo.showAtLocation(layout, Gravity.TOP|Gravity.RIGHT, 0, 109);
             pwindo.setOutsideTouchable(true);
             // Every dismissal, by close(), back or a tap outside, undoes the dim here.
             pwindo.setOnDismissListener(new PopupWindow.OnDismissListener() {
                 public void onDismiss() {
                     getWindow().getDecorView().setBackgroundColor(Color.parseColor("#FFFFFF"));
                 }
             });
             // The close button dismisses through close(), which fires the dismiss listener set
             // above.
             btnClosePopup = (Button) layout.findViewById(R.id.btn_close_popup);
             btnClosePopup.setOnClickListener(cancel_button_click_listener);

             context=this;
             TinyDB tinydb =new TinyDB(getBaseContext());
             // Names and package names are kept as two separate lists, under "MyUsers" and "icon".
             // Both are passed on as arrays in their stored order.
             ArrayList<String>  names=tinydb.getList("MyUsers");
             Log.e("EEEEEEE",""+tinydb.getList("MyUsers"));
             Log.e("ICON",""+tinydb.getList("icon"));
            ArrayList<String>  packages=tinydb.getList("icon");
            
             String[] nameArray = new String[names .size()];
             // Given an array of the exact size, toArray fills and returns that same array.
             nameArray = names .toArray(nameArray);

             // print
             for(String s : nameArray)
             {
                 System.out.println(s);
             }
             String[] packageArray = new String[packages.size()];
             packageArray = packages.toArray(packageArray);

             // print
             for(String s : packageArray)
             {
                 System.out.println("package"+s);
                 // Throws NameNotFoundException for a package that is not installed. Its row
                 // still shows, and the adapter gives it the launcher icon.
                 try {
                     Drawable icon=getPackageManager().getApplicationIcon(s);
                     Log.e("icon id",""+icon);
                 } catch (PackageManager.NameNotFoundException e) {
                     e.printStackTrace();
                 }
             }
             lv = (ListView)layout.findViewById(R.id.listView1);
              lv.setAdapter(new LockedListAdapter(this, nameArray, packageArray));
            

         } catch (Exception e) {
            e.printStackTrace();
         }
}
/**
* Closes the popup window
*/
void close() {
  // Only the popup's own button calls this, so pwindo has been created by then.
  pwindo.dismiss();
}

/**
* Event for button inside the pop up windows
*/
private View.OnClickListener cancel_button_click_listener = new View.OnClickListener()  {
 // The listener field is built with the activity, before initiatePopupWindow attaches it to the
 // close button.
 public void onClick(View v) {
        close();

     }
    };
}
