/*
 * Builds the settings screen by binding views in a root view that RenririoBaseActivity holds
 * statically, filling them from a UserInfoModel, and wiring taps to other settings activities, web
 * pages, a logout dialog and Dropbox linking. onCreateView runs initViews and then
 * initClicklisteners, and both read userinfo, so a profile must already be present. Dropbox state
 * is shared through the static Constants.DropboxInfo.mApi. initViews makes sure that API exists,
 * the Dropbox tap starts authentication, and onResume finishes it and stores the token pair when
 * the user comes back. The user's institution and proxy type decide what the proxy section shows.
 */
package com.renririo.fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renririo.LogoutDialog;
import com.renririo.WebviewActivity;
import com.renririo.activities.DefaultPageSelection;
import com.renririo.activities.RenririoBaseActivity;
import com.renririo.activities.NotificationSettings;
import com.renririo.activities.PromoCodeActivity;
import com.renririo.activities.SetUpProxyActivity;
import com.renririo.listeners.UserInfoTaskListener;
import com.renririo.models.UserInfoModel;
import com.docphinapp.R;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.TokenPair;
import com.google.analytics.tracking.android.EasyTracker;
import com.utility.renririo.Constants;
import com.utility.renririo.GetInstitutionTask;

import java.net.URL;

/**
 * Settings screen showing profile details, institution proxy setup, Dropbox linking and links to
 * other settings pages. It fills views owned by RenririoBaseActivity instead of inflating its own
 * layout.
 */
public class SettingsFragment extends Fragment implements UserInfoTaskListener
 {

	private Context context;
	private UserInfoModel userinfo;
	private RelativeLayout setupProxyButton, signoutButton, dropboxSignin,
			promoCodeBtn, termsOfService, privacyPolicy, notificationSettings,
			defaultPageSelection, institutionLayout;
	private TextView fullNameTV, usernameTV, specialityTV;
	/**
	 * Public and static, so any class that reaches it gets the label bound by the latest initViews
	 * call.
	 */
	public static TextView dropboxTV;
	public static TextView institutionTV;
	public static ImageView arrowIcon;

	/**
	 * Keeps the user profile that initViews reads; onCreateView later replaces the context with
	 * the hosting activity.
	 */
	public SettingsFragment(Context context, UserInfoModel userinfo) {
		this.context = context;
		this.userinfo = userinfo;
	}

	/**
	 * Leaves context and userinfo unset, and initViews dereferences userinfo, so a profile must be
	 * present before onCreateView runs.
	 */
	public SettingsFragment() {

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Keeps the fields, including userinfo, when the activity is recreated; context is taken
		// from the current activity.
		setRetainInstance(true);
		context = getActivity();
		EasyTracker.getInstance().setContext(getActivity());

		EasyTracker.getTracker().sendView("Settings");

		// The root view and the proxy controls (settingsTV, setUpLayout, setProxyTV) are static
		// members of RenririoBaseActivity, so this screen changes views that activity holds.
		View rootView = RenririoBaseActivity.settingsRootView;
		initViews(rootView);
		initClicklisteners(rootView);
		return rootView;
	}

	/**
	 * Binds the rows and labels, writes the name, email, institution and specialities, then
	 * chooses the proxy section's content and the Dropbox label.
	 */
	private void initViews(View rootView) {

		setupProxyButton = (RelativeLayout) rootView
				.findViewById(R.id.setupproxyLayout);
		signoutButton = (RelativeLayout) rootView
				.findViewById(R.id.signoutLayout);
		dropboxSignin = (RelativeLayout) rootView
				.findViewById(R.id.dropboxSignoutLayout);
		promoCodeBtn = (RelativeLayout) rootView
				.findViewById(R.id.promocode_layout);
		termsOfService = (RelativeLayout) rootView
				.findViewById(R.id.termsOfService);
		privacyPolicy = (RelativeLayout) rootView
				.findViewById(R.id.privacyPolicy);
		notificationSettings = (RelativeLayout) rootView
				.findViewById(R.id.notification);
		defaultPageSelection = (RelativeLayout) rootView
				.findViewById(R.id.default_selection);

		fullNameTV = (TextView) rootView.findViewById(R.id.fullname);
		usernameTV = (TextView) rootView.findViewById(R.id.username);
		institutionTV = (TextView) rootView.findViewById(R.id.institution);
		specialityTV = (TextView) rootView.findViewById(R.id.speciality);
		dropboxTV = (TextView) rootView.findViewById(R.id.dropboxTV);
		arrowIcon = (ImageView) rootView.findViewById(R.id.setProxyArrowIcon);
		institutionLayout = (RelativeLayout) rootView
				.findViewById(R.id.institutionLayout);

		// Horizontal scrolling together with ScrollingMovementMethod keeps long names, emails and
		// specialities on one line that the user can scroll instead of wrapping.
		fullNameTV.setHorizontallyScrolling(true);
		usernameTV.setHorizontallyScrolling(true);
		specialityTV.setHorizontallyScrolling(true);

		fullNameTV.setMovementMethod(new ScrollingMovementMethod());
		usernameTV.setMovementMethod(new ScrollingMovementMethod());
		specialityTV.setMovementMethod(new ScrollingMovementMethod());

		usernameTV.setText(userinfo.getEmail());
		fullNameTV.setText(userinfo.getFirstName() + " "
				+ userinfo.getLastName());

		// An institution equal to the literal anyType{}, or blank after trimming, shows the
		// un_affiliated string instead; for example "  " trims to length 0 and takes the else
		// branch.
		if ((!(userinfo.getInstitution().equals("anyType{}")))
				&& (!(userinfo.getInstitution().trim().length() == 0))) {
			institutionTV.setText(userinfo.getInstitution());
		} else
			institutionTV.setText(getResources().getString(
					R.string.un_affiliated));

		specialityTV.setText(userinfo.getSpecialities());
		// Stores the raw institution value, not the displayed text, in the shared
		// Constants.institution.
		Constants.institution = userinfo.getInstitution();

		// The proxy section is shown only for a real institution, meaning one that is not Not
		// Affiliated, not anyType{} and not blank; in that case the status reads proxy set or not
		// set.
		if (!userinfo.getInstitution().equals("Not Affiliated")
				&& !userinfo.getInstitution().equals("anyType{}")
				&& !(userinfo.getInstitution().trim().length() == 0)) {

			RenririoBaseActivity.settingsTV.setVisibility(View.VISIBLE);
			RenririoBaseActivity.setUpLayout.setVisibility(View.VISIBLE);
			RenririoBaseActivity.settingsTV
					.setText(R.string.settings_proxy_text);

			// The proxy counts as set once "username" exists in the "RenririoSettings" preferences.
			if (context
					.getApplicationContext()
					.getSharedPreferences("RenririoSettings", Context.MODE_PRIVATE)
					.getString("username", null) == null)
				RenririoBaseActivity.setProxyTV.setText(R.string.proxy_not_set);
			else
				RenririoBaseActivity.setProxyTV.setText(R.string.proxy_set);
			RenririoBaseActivity.setProxyTV.setTextColor(Color.BLACK);
			arrowIcon.setVisibility(View.VISIBLE);
		} else {
			RenririoBaseActivity.settingsTV.setVisibility(View.GONE);
			RenririoBaseActivity.setUpLayout.setVisibility(View.GONE);
			arrowIcon.setVisibility(View.GONE);
		}

		// The proxy type then overrides part of this. Type 7 hides the setup row and shows an HTML
		// VPN message linking to the profile's VPN URL. Type 1 shows the setup row, even when the
		// institution check above hid it. Any other type hides the row and arrow and shows a
		// per-session login message.
		if (userinfo.getProxyTypeID() == 7) {
			RenririoBaseActivity.setUpLayout.setVisibility(View.GONE);
			RenririoBaseActivity.settingsTV
					.setText(Html
							.fromHtml("To access full text articles, please make sure to first open your VPN. For instructions for your institution, <a href=\""
									+ userinfo.getVpnURL() + "\">tap here</a>"));
			// LinkMovementMethod makes the anchor in the HTML text tappable.
			RenririoBaseActivity.settingsTV.setMovementMethod(LinkMovementMethod
					.getInstance());
		} else if (userinfo.getProxyTypeID() == 1) {

			RenririoBaseActivity.setUpLayout.setVisibility(View.VISIBLE);
			RenririoBaseActivity.settingsTV
					.setText(R.string.settings_proxy_text);
		} else {

			RenririoBaseActivity.settingsTV
					.setText("You will be asked to login with your institutional login/password once per Renririo session when you tap to view the full text of an article.");
			RenririoBaseActivity.setUpLayout.setVisibility(View.GONE);
			arrowIcon.setVisibility(View.GONE);
		}

		// Creates the shared DropboxAPI from a session built by DropboxInfo on first use, so the
		// isLinked check below always has a session.
		if (Constants.DropboxInfo.mApi == null) {
			dropboxTV.setText("Setup Dropbox");
			AndroidAuthSession session = Constants.DropboxInfo.getInstance()
					.buildSession(context);
			Constants.DropboxInfo.mApi = new DropboxAPI<AndroidAuthSession>(
					session);
		}
		// When the account is not linked, a freshly built session replaces the API again, so a
		// later startAuthentication starts from a new session.
		if (Constants.DropboxInfo.mApi.getSession().isLinked()) {
			dropboxTV.setText("Dropbox is set");
		} else {
			dropboxTV.setText("Setup Dropbox");
			AndroidAuthSession session = Constants.DropboxInfo.getInstance()
					.buildSession(context);
			Constants.DropboxInfo.mApi = new DropboxAPI<AndroidAuthSession>(
					session);
		}

	}

	/**
	 * Every row starts its screen with context, which onCreateView set to the hosting activity.
	 */
	private void initClicklisteners(View rootView) {
		setupProxyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only proxy type 1 opens SetUpProxyActivity; for any other type the tap does
				// nothing.
				if (userinfo.getProxyTypeID() == 1) {
					Intent intent = new Intent(context,
							SetUpProxyActivity.class);
					startActivity(intent);
				}
			}
		});

		notificationSettings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NotificationSettings.class);
				startActivity(intent);
			}
		});

		defaultPageSelection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DefaultPageSelection.class);
				startActivity(intent);
			}
		});

		promoCodeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PromoCodeActivity.class);
				// Passes the premium flag to PromoCodeActivity under the ispremium extra.
				intent.putExtra("ispremium",
						userinfo.isPremiumUser());
				startActivity(intent);
			}
		});

		signoutButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog alert = new LogoutDialog(context).create();
				alert.show();

			}
		});

		dropboxSignin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A linked session asks before unlinking. Otherwise authentication starts, and
				// onResume completes it when the user returns.
				if (Constants.DropboxInfo.mApi.getSession().isLinked()) {
					// Unlink Dropbox
					showAlert();

				} else {
					Constants.DropboxInfo.mApi.getSession()
							.startAuthentication(context);
					// setLoggedIn changes the label only if isLinked is already true at this
					// point; otherwise the label stays Setup Dropbox.
					setLoggedIn(Constants.DropboxInfo.mApi.getSession()
							.isLinked());
				}
			}
		});

		institutionLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Runs GetInstitutionTask with an empty URL array, so no URL is passed in.
				new GetInstitutionTask(context).execute(new URL[0]);
			}
		});

		termsOfService.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Passes the label under fileName and the page address under url; the privacy row
				// below follows the same pattern.
				Intent intent = new Intent(context, WebviewActivity.class);
				intent.putExtra("fileName", "Terms of Service");
				intent.putExtra("url", "https://www.medreader.example/termsofuse.aspx");
				startActivity(intent);
			}
		});

		privacyPolicy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, WebviewActivity.class);
				intent.putExtra("fileName", "Privacy Policy");
				intent.putExtra("url", "https://www.medreader.example/privacy-policy");
				startActivity(intent);
			}
		});

	}

	/**
	 * Sets only the linked label; a false argument leaves the text unchanged.
	 */
	private void setLoggedIn(boolean loggedIn) {

		if (loggedIn) {
			dropboxTV.setText("Dropbox is set");
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reads mApi without a null check and relies on initViews having created it in
		// onCreateView, which runs before onResume.
		AndroidAuthSession session = Constants.DropboxInfo.mApi.getSession();
		Log.e("settingsfragment", "onResume");
		// Completes a Dropbox authentication started from this screen.
		if (session.authenticationSuccessful()) {
			try {
				// Mandatory call to complete the auth
				session.finishAuthentication();

				// Store it locally in our app for later use
				TokenPair tokens = session.getAccessTokenPair();
				// storeKeys receives the key and the secret separately, together with the context.
				Constants.DropboxInfo.getInstance().storeKeys(tokens.key,
						tokens.secret, context);

			} catch (IllegalStateException e) {
				// An IllegalStateException while finishing authentication shows a short toast with
				// its message, and no keys are stored.
				Toast.makeText(context,
						"Couldn't authenticate with Dropbox:"
								+ e.getLocalizedMessage(), Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	/**
	 * Unlink logs out through DropboxInfo and resets the label to Setup Dropbox. The negative
	 * button, labelled OK, only closes the dialog and leaves the link in place.
	 */
	private void showAlert() {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setMessage(context.getResources().getString(
				R.string.dropbox_unlink_message));
		alertDialog.setPositiveButton("Unlink",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Constants.DropboxInfo.getInstance().logOut(context);
						dropboxTV.setText("Setup Dropbox");
					}
				});

		alertDialog.setNegativeButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		alertDialog.show();
	}

	@Override
	public void userInfoData(UserInfoModel userInfoModel) {

	}

	@Override
	public void userInfofetchFailed() {

	}

}
