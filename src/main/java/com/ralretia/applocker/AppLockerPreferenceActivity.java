/*
 * Builds a settings screen from an XML preference layout and attaches handlers to its entries:
 * sharing, opening other screens, an about dialog, a recovery-answer dialog and a password-change
 * dialog. Two stores are used: the private "applock_perferance" SharedPreferences file, held in a
 * static field that the static action-bar helper also reads, and the default SharedPreferences,
 * whose "service_enabled" key starts or stops DetectorService through a listener registered at the
 * end of onCreate. Password changes go through AppLockerPreference, and the change dialog enables
 * its new-password fields only while the typed old password exactly matches the stored one. Nested
 * preference screens get a custom action bar, and the start and stop lifecycle hooks report to
 * Google Analytics.
 */
package com.ralretia.applocker;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralretia.history.MainActivity;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.lockscreen.MyService;

public class AppLockerPreferenceActivity extends ActionBarActivity {	

	AppLockerPreference appLockerPreference;
	
	private static final String TAG = "Settings";
	/**
	 * Written by the password dialog's listeners and read by verifyPassword, so these keep their
	 * values between keystrokes and between openings of the dialog.
	 */
	String oldPassword, newPassword;
	
	int count = 3;

	Button submit_ANS;
	private static final String MyPREFERENCES = "applock_perferance";
	/**
	 * Id passed to showDialog and matched in onCreateDialog; any other id gets no dialog.
	 */
	int MY_DIALOG = 1;
	/**
	 * Static so the static initializeActionBar can read "Locked List" from it; it is assigned in
	 * onCreate, so that helper must only run after an instance has been created.
	 */
	static SharedPreferences  applockPref;
	
		

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	    
	    /* Custom action bar */
	    ralretia_ActionBar();
	    
	    // Get tracker.
        ((AppLockerApplication) getApplication()).getTracker(
            AppLockerApplication.TrackerName.APP_TRACKER);
	    // app_name is a static field of ActionBarActivity, so this sets the title on the one view
	    // that field refers to.
	    ActionBarActivity.app_name.setText(R.string.settings);
		// Must come before every findPreference below, since those lookups read the hierarchy
		// inflated here.
		addPreferencesFromResource(R.xml.preferences);
		applockPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		// Parsed as ARGB: alpha 0x50 is 80 of 255, so the divider is about 31% opaque.
		ColorDrawable divider = new ColorDrawable(Color.parseColor("#500670A0"));
		appLockerPreference = new AppLockerPreference(getApplicationContext());

		getListView().setDivider(divider);
		getListView().setDividerHeight(1);

		Preference Set_partern = getPreferenceManager().findPreference(
				"Set_partern");

		Preference share = getPreferenceManager().findPreference("pref_opt_share");

		share.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference pref) {
				// Sends a plain-text message with the share string through the system chooser, so
				// the user picks the receiving app.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				String text = getString(R.string.share_text);
				intent.putExtra(Intent.EXTRA_TEXT, text);		 
		        intent.putExtra(Intent.EXTRA_SUBJECT, "FileExplorer");
				startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
				
				// Returning false reports the click as not consumed by this listener; the same
				// pattern is used by every click listener here.
				return false;
			}
		});
		
		// Despite the key name, this entry opens the About activity with a custom enter animation.
		Set_partern.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference pref) {
				
				Intent i = new Intent(AppLockerPreferenceActivity.this,
						About.class);
				startActivity(i);
				overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
				return false;
			}
		});

		
		CheckBoxPreference showSplash = (CheckBoxPreference) getPreferenceManager()
				.findPreference("Showsplash");
		showSplash
				.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						// Non-Boolean values are not written to applockPref but are still accepted
						// by the return below.
						if (newValue instanceof Boolean) {
							Boolean val = (Boolean) newValue;

							// Mirrors the checkbox into applockPref under "checked"; commit writes
							// synchronously before the handler returns.
							final SharedPreferences.Editor  editor = applockPref.edit();
							editor.putBoolean("checked", val);
							editor.commit(); // commit changes

						}
						// Returning true lets the checkbox also persist the new value in its own
						// preference store.
						return true;
					}
				});

		
		Preference History = getPreferenceManager()
				.findPreference("History");
		
		History.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference pref) {
				Intent activityChangeIntent = new Intent(AppLockerPreferenceActivity.this, MainActivity.class);
				startActivity(activityChangeIntent);
				overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
				return false;
			}
		});
		
		
		Preference password = findPreference("password");
		password.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference arg0) {
				System.out.println("hello");
				// The deprecated showDialog calls onCreateDialog with this id.
				showDialog(MY_DIALOG);
				return false;
			}
			
		});
		
			
		
		Preference about = getPreferenceManager().findPreference(
				"About_preferance");
		about.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference pref) {

				// A new dialog is built on each click, so its button listeners always refer to
				// this instance.
				final Dialog dialog = new Dialog(AppLockerPreferenceActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.about);
				
				Button contact = (Button) dialog.findViewById(R.id.contactuss);
		        contact.setOnClickListener(new View.OnClickListener() {

		            @Override
		            public void onClick(View v) {   
		                // Opens the contact page in whatever app handles ACTION_VIEW for that URI.
		                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/contact-us/"));
		                startActivity(intent);   
		            }            
		        });
		        
		        
				Button dialogButton = (Button) dialog.findViewById(R.id.ok);
				// if decline button is clicked, close the custom dialog
				dialogButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Close dialog
						dialog.dismiss();
					}
				});

				dialog.show();
				
				return false;
			}
		});

		Preference recovery = getPreferenceManager().findPreference(
				"password_recovery");
		recovery.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference pref) {
				recovery();
				return false;
			}
		});
		// The preference screen writes "service_enabled" to the default shared preferences, so the
		// listener goes there and not on applockPref. The listener is held in a field because
		// SharedPreferences keeps its listeners only weakly referenced.
		PreferenceManager.getDefaultSharedPreferences(this)
				.registerOnSharedPreferenceChangeListener(serviceEnabledListener);
	}

	/**
	 * Created by a field initialiser, so it already exists when onCreate registers it.
	 */
	OnSharedPreferenceChangeListener serviceEnabledListener = new OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
				String key) {
			// Changes to any other key in the default preferences are ignored; a missing value
			// reads as false, which stops the service.
			if (key.equals("service_enabled")) {
				boolean enabled = sharedPreferences.getBoolean(key, false);
				if (enabled) {
					startService();
				} else {
					stopService();
				}
			}
		}
	};

	/**
	 * The no-argument overload delegates to Context.stopService(Intent) for DetectorService.
	 */
	private void stopService() {
		stopService(new Intent(this, DetectorService.class));
	}

	protected void stopMyService() {
		stopService(new Intent(this, MyService.class));
		// A fresh KeyguardLock tagged "IN" is requested and reenableKeyguard is called on it after
		// MyService is stopped.
		KeyguardManager.KeyguardLock keyguardLock = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE))
				.newKeyguardLock("IN");
		keyguardLock.reenableKeyguard();
	}

	protected void startMyService() {
		startService(new Intent(this, MyService.class));
	}

	private void startService() {
		Intent startService = new Intent(this, DetectorService.class);
		startService(startService);
	}

	/**
	 * Takes a View so it can serve as an XML onClick handler; calling overridePendingTransition
	 * right after finish applies the exit animation to this close.
	 */
	public void finishActivity(View v) {

		this.finish();
		overridePendingTransition(R.anim.open_scale_activity, R.anim.close_trans);
	}

	public void sort2(View view) {

	}

	

	/**
	 * The dialog is not cancelable, so the only way out is the submit button with a non-empty
	 * answer.
	 */
	public void recovery() {

		
		final Dialog dialog = new Dialog(AppLockerPreferenceActivity.this);
		dialog.setCancelable(false);
		dialog.setTitle(R.string.question);

		dialog.setContentView(R.layout.help_part);

		submit_ANS = (Button) dialog.findViewById(R.id.submit_Ans);
		final EditText password = (EditText) dialog.findViewById(R.id.ans);

		submit_ANS.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// matches("") is true only for the empty string, so an answer of a single space
				// passes and is stored as " ".
				if (password.getText().toString().matches("")) {
					
					Toast.makeText(AppLockerPreferenceActivity.this,
							"Insert Valid Answer...", Toast.LENGTH_SHORT).show();

				} else {

					// The answer goes to applockPref under "security_question", replacing any
					// earlier answer.
					final SharedPreferences.Editor  editor = applockPref.edit();
					editor.putString("security_question", password.getText()
							.toString()); // Storing string
					editor.commit(); // commit changes

					dialog.dismiss();
				}
			}
		});
		dialog.show();

	}

	@Override
	public Intent onBuildStartFragmentIntent(String fragmentName, Bundle args,
	        int titleRes, int shortTitleRes) {
		// Sets the transition animation before the superclass builds the intent for the fragment
		// screen.
		overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
	    Intent intent = super.onBuildStartFragmentIntent(fragmentName, args, titleRes,
	            shortTitleRes);
	    return intent;
	}

	
	 @Override
	 public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
	    	// The superclass result is not used; this method always returns false.
	    	super.onPreferenceTreeClick(preferenceScreen, preference);	
	    
	    // Commits a transaction that carries only custom animations and no fragment operations.
	    FragmentTransaction transaction = getFragmentManager().beginTransaction();
	    transaction.setCustomAnimations(R.anim.open_scale_activity, R.anim.close_trans);
	    transaction.commit();
	    
	    if (preference instanceof PreferenceScreen) {  
	        initializeActionBar((PreferenceScreen) preference);
	    }  
	    return false;	    
	}

	/** Sets up the action bar for an {@link PreferenceScreen} */ 
	public static void initializeActionBar(PreferenceScreen preferenceScreen) {  
	    // When the clicked screen has no dialog, the helper does nothing.
	    final Dialog dialog = preferenceScreen.getDialog();	 
	    if (dialog != null) {
	    	
	    	dialog.getActionBar();
	    	ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	    	LayoutInflater li = LayoutInflater.from(dialog.getContext());
			View customNav = li.inflate(R.layout.actionbar_cust_listhist, null);
			
			dialog.getActionBar().setCustomView(customNav, lp);
	    	
	        // Show only the custom view in the action bar
	        dialog.getActionBar().setDisplayHomeAsUpEnabled(false);
	        dialog.getActionBar().setDisplayShowHomeEnabled(false);
	        dialog.getActionBar().setDisplayUseLogoEnabled(false);
	        dialog.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	        
	        final TextView app_name = (TextView) customNav.findViewById(R.id.apptit);
   		   	
   		   	app_name.setText(preferenceScreen.getTitle());
   		   	
   		   	TextView hot_list = (TextView) customNav.findViewById(R.id.hotlist_hot);
   	        // The stored int is turned into text by concatenation, so 5 shows as "5", and 0 shows
   	        // when the key is absent.
   	        hot_list.setText(applockPref.getInt("Locked List", 0) + "");
   	        
   	        ImageView back2 = (ImageView) customNav.findViewById(R.id.back);
   	        
			// Without a back image in the custom layout, no dismiss handler is attached and the
			// dialog closes only through other means.
			if (back2 != null) {
		            View.OnClickListener dismissDialogClickListener = new View.OnClickListener() {
		                @Override
		                public void onClick(View v) {
		                    dialog.dismiss();
		                }
		            };

		            // The dismiss handler goes on the widest container found: a LinearLayout
		            // grandparent, otherwise a FrameLayout parent, otherwise the image itself.
		            ViewParent homeBtnContainer = back2.getParent();

		            // The back button may sit inside a FrameLayout
		            if (homeBtnContainer instanceof FrameLayout) {
		                ViewGroup containerParent = (ViewGroup) homeBtnContainer.getParent();

		                if (containerParent instanceof LinearLayout) {
		                    // Make the whole enclosing layout clickable
		                    ((LinearLayout) containerParent).setOnClickListener(dismissDialogClickListener);
		                } else {
		                    // Just set it on the button's container
		                    ((FrameLayout) homeBtnContainer).setOnClickListener(dismissDialogClickListener);
		                }
		            } else {
		                // The 'If all else fails' default case
		                back2.setOnClickListener(dismissDialogClickListener);
		            }
		        }
	    }
	}

	@Override
	public void onBackPressed() {
		// Uses the same finish animations as finishActivity, so both exits look alike.
		Log.d("CDA", "onBackPressed Called");
		this.finish();
		overridePendingTransition(R.anim.open_scale_activity, R.anim.close_trans);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {

		// The dialog is built and shown here and null is returned, so the activity keeps no
		// managed dialog and each tap on the password entry builds a fresh one.
		if (id == MY_DIALOG) {

			LinearLayout.LayoutParams screenSize = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			final View view = inflater
					.inflate(R.layout.dialog_set_custom, null);
			final AlertDialog myDialog = new AlertDialog.Builder(this).create();

			// Zero spacing on all four sides lets the custom layout fill the dialog.
			myDialog.setView(view, 0, 0, 0, 0);
			myDialog.show();
			// Set after show; with it off, the dialog closes only through its buttons.
			myDialog.setCancelable(false);

			final EditText EditText_OldPwd = (EditText) view
					.findViewById(R.id.EditText_OldPwd);
			
			TextView title = (TextView) view.findViewById(R.id.title);
			title.setText("Edit Password");
			final EditText EditText_Pwd1 = (EditText) view
					.findViewById(R.id.EditText_Pwd1);

			final EditText editText_pass_hint = (EditText) view
					.findViewById(R.id.editText_pass_hint);

			final EditText editText_confirm = (EditText) view
					.findViewById(R.id.EditText_Confirm);
			final Button ok = (Button) view.findViewById(R.id.button_ok);

			Button cancel = (Button) view.findViewById(R.id.button_Cancel);

			// Enable the new password fields only once the old password is correct
			EditText_OldPwd.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Each keystroke copies the whole field into oldPassword and rechecks it. With
					// a stored password of "1234", typing "123" keeps the fields disabled, "1234"
					// enables them, and "12345" disables them again.
					oldPassword = EditText_OldPwd.getText().toString();
					if (verifyPassword()) {
						EditText_Pwd1.setEnabled(true);
						editText_pass_hint.setEnabled(true);
						editText_confirm.setEnabled(true);
						ok.setEnabled(true);
					} else {
						EditText_Pwd1.setEnabled(false);
						editText_pass_hint.setEnabled(false);
						editText_confirm.setEnabled(false);
						ok.setEnabled(false);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					newPassword = EditText_Pwd1.getText().toString();

					// An empty new password shows an error on the field and leaves the dialog
					// open.
					if (newPassword.equals("")) {
						EditText_Pwd1.setError("Re-Enter your Password");
						return;
					} else {

						// Compares confirmation and new password exactly and case-sensitively; on
						// a match the password and the hint are both saved, and the hint may be
						// empty.
						if (editText_confirm
								.getText()
								.toString()
								.equals(EditText_Pwd1.getText().toString())) {

							appLockerPreference.savePassword(newPassword);
							appLockerPreference
									.savePassword_Hint(editText_pass_hint
											.getText().toString());
							Log.e(TAG, editText_pass_hint.getText().toString());
							myDialog.dismiss();
							Toast.makeText(getApplicationContext(),
									"Password Changed", 2000).show();
						} else {
							Toast.makeText(getApplicationContext(),
									"Both Password doesn't Match", 2000).show();
							return;
						}

					}
					// Runs only once the password is saved; an empty or unmatched one keeps the
					// dialog open to be corrected. OK then ends the dialog and clears the fields.
					myDialog.cancel();
					// Clearing the old-password field fires onTextChanged with "", which fails
					// verifyPassword and disables the new-password fields and OK again.
					EditText_OldPwd.setText("");
					EditText_Pwd1.setText("");

				}
			});

			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Closes the dialog without saving anything.
					myDialog.dismiss();

				}
			});

		}
		return null;

	}
	
	/**
	 * Returns false while the old-password field has never changed (oldPassword is still null).
	 * Otherwise it does an exact, case-sensitive compare with the stored password, so a null
	 * stored password never matches.
	 */
	public boolean verifyPassword() {
		if (oldPassword == null)
			return false;
		String password2 = AppLockerPreference.getInstance(
				AppLockerPreferenceActivity.this).getPassword();
		boolean flag = oldPassword.equals(password2);
		return flag;
	}
	
	 @Override
	  public void onStart() {
	    super.onStart();
	    // Paired with the stop report in onStop so the analytics library can measure time spent on
	    // this screen.
	    GoogleAnalytics.getInstance(this).reportActivityStart(this); 
	  }

	  @Override
	  public void onStop() {
	    super.onStop();
	    GoogleAnalytics.getInstance(this).reportActivityStop(this); 
	  }


}
