package com.soltebex.sqllite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * A dialog that browses folders from external storage down: a folder to enter, ".." to go up.
 * The "FileSave" mode also holds a file name, which starts as Default_File_Name. OK hands the
 * chosen path to the listener: the folder, and the name after it when the name isn't empty.
 */
public class SimpleFileDialog {

	public interface SimpleFileDialogListener {
		void onChosenDir(String chosenDir);
	}

	public String Default_File_Name = "";

	private final Context context;
	private final String mode;
	private final SimpleFileDialogListener listener;
	private File dir = Environment.getExternalStorageDirectory();
	private final ArrayList<String> entries = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private TextView title;

	public SimpleFileDialog(Context context, String mode, SimpleFileDialogListener listener) {
		this.context = context;
		this.mode = mode;
		this.listener = listener;
	}

	public void chooseFile_or_Dir() {
		title = new TextView(context);
		title.setPadding(16, 16, 16, 16);
		final EditText name = new EditText(context);
		name.setText(Default_File_Name);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, entries);
		showEntries();

		AlertDialog.Builder builder = new AlertDialog.Builder(context).setCustomTitle(title)
				.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String entry = entries.get(which);
						dir = entry.equals("..") ? dir.getParentFile() : new File(dir, entry);
						showEntries();
					}
				}).setNegativeButton("Cancel", null)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String chosen = dir.getPath();
						if (mode.equals("FileSave") && name.getText().length() > 0) {
							chosen += File.separator + name.getText();
						}
						listener.onChosenDir(chosen);
					}
				});
		if (mode.equals("FileSave")) {
			builder.setView(name);
		}
		builder.show();
	}

	/** Lists the folders in dir, with ".." first where there is a folder above. */
	private void showEntries() {
		entries.clear();
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					entries.add(file.getName());
				}
			}
		}
		Collections.sort(entries);
		if (dir.getParentFile() != null) {
			entries.add(0, "..");
		}
		title.setText(dir.getPath());
		adapter.notifyDataSetChanged();
	}
}
