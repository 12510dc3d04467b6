/*
 * Lets the user type a promotion code, sends it to the claim web service and shows an alert that
 * describes the result. A call to onClick sets a flag and starts the request. The service reports
 * back through PromotionCodeSuccess, which shows the dialog only while that flag is set and then
 * clears it. The dialog's text and buttons depend on the success value and on the premium flag
 * read from the launching intent. Users who are not premium get an option to open a web page where
 * they can activate premium.
 */
package com.renririo.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renririo.WebviewActivity;
import com.renririo.listeners.PromotionCodeListener;
import com.renririo.webservices.PremiumUserPromotion_Claim;
import com.docphinapp.R;
import com.utility.renririo.RenririoUtilities;

/**
 * Implements PromotionCodeListener so the claim request can report its outcome back to this
 * activity.
 */
public class PromoCodeActivity  extends Activity implements PromotionCodeListener
{
	private Button submitButton;
	private EditText promoCodeValue;
	private TextView promocodeDiscription;
	private PremiumUserPromotion_Claim premiumUserPromotionClaim;
	/**
	 * submitButtonClicked decides whether a success callback may show a dialog. premiumUser comes
	 * from the "ispremium" intent extra.
	 */
	private Boolean submitButtonClicked, premiumUser;
	private String promoCodeMessage,alertTitle;
	private int promotionFreeMonthCount;
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views looked up in initViews must exist in this layout, because findViewById returns
		// null for ids that are missing from it.
		setContentView(R.layout.share_renririo_layout);
		initViews();
	}
	/**
	 * initialization of views & data. 
	 */
	private void initViews()
	{
		getActionBar().setDisplayHomeAsUpEnabled(true);
		View v_line1=(ImageView)findViewById(R.id.add_contacts_icon);
		v_line1.setVisibility(View.GONE);
		promocodeDiscription	= (TextView) findViewById(R.id.sharing_benifit_txt);
		// The layout's email field is reused as the entry box for the promotion code.
		promoCodeValue			= (EditText) findViewById(R.id.email_ids);
		submitButton			= (Button) findViewById(R.id.send_button);
		submitButtonClicked=false;
		// If the extra is missing the value defaults to false, so the dialog branches treat the
		// user as not premium.
		premiumUser = getIntent().getBooleanExtra("ispremium", false);



		promocodeDiscription.setText("Please enter your promotion code.");
		submitButton.setText("Submit");
		}

		/**
		 * Click Listeners. 
		 */
		public void onClick(View v){
			Log.d("","Hiiiiiiiiiii");
			// The flag is set before the request starts, so the success callback knows that a
			// dialog is wanted.
			submitButtonClicked=true;
			getPromotionCode();
		}


		/**
		 * Webservice call made to claim the premium promotion code.
		 */
		private void getPromotionCode(){
			Log.v("EditText", promoCodeValue.getText().toString());
			// This progress dialog is dismissed in PromotionCodeSuccess before the result dialog
			// appears.
			RenririoUtilities.showProgressDialog(this, "Loading.. ");
			String promoCode = promoCodeValue.getText().toString();
			// The claim request is started by constructing the service object, with this activity
			// passed as both the context and the listener.
			premiumUserPromotionClaim = new PremiumUserPromotion_Claim(this, promoCode, this);

		}

		/* (non-Javadoc)
		 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
		 */
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId())
			{
			// The home arrow closes the screen, and control still falls through to the superclass
			// handler.
			case android.R.id.home:finish();
			break;
			}
			return super.onOptionsItemSelected(item);
		}

		/**
		 * Webservice call made to claim the premium promotion code successfuly. 
		 */
		@Override
		public void PromotionCodeSuccess(String message, Boolean isPremium, int promotionFreeMonthCount) {
			Log.d("","Succcesssss");
			
			RenririoUtilities.dismissProgressDialog();
			this.promotionFreeMonthCount=promotionFreeMonthCount;
			// The dialog appears only after a click. Clearing the flag afterwards stops a later
			// callback from showing a second dialog.
			if(submitButtonClicked)
			{
				showPromotionCodeDialog(message,isPremium);
				submitButtonClicked=false;
			}



		}

		/**
		 * Displaying the alert dialog box based on the response of webservice call. 
		 * @param message (Response Message)
		 * @param success (If the webservice call successed(true) or failed(false) )
		 */
		private void showPromotionCodeDialog(String message, Boolean success){
			// prepare the dialog box

			Dialog dialog = new Dialog(PromoCodeActivity.this);
			Log.e("isPremium", "premium"+premiumUser);
			// Each branch below sets the builder's message and buttons, and the dialog is created
			// and shown once at the end.
			AlertDialog.Builder builder = new AlertDialog.Builder(PromoCodeActivity.this);
			// set the message to display
			if(success)
			{
				// There are four outcomes. Success for a premium user shows OK. Success for a
				// non-premium user shows Not Now and Activate. A failure for a non-premium user
				// who already claimed the code also offers Activate. Any other case shows the
				// server's message.
				if(premiumUser){
					promoCodeMessage = "The promotion has been applied to your account.";
					alertTitle = "Success";
					builder.setMessage(promoCodeMessage)
					.setTitle(alertTitle)
					.setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
				}else{
					promoCodeMessage = "The promotion has been applied to your account, however you must activate Examplify Premium to access these new features.";
					alertTitle = "Success";
					builder.setMessage(promoCodeMessage)
					.setTitle(alertTitle)
					.setCancelable(false)
					.setPositiveButton("Not Now", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					})
					.setNegativeButton("Activate", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							// Activate opens WebviewActivity and passes a page address in the
							// "url" extra and a title in the "fileName" extra.
							Intent myIntent = new Intent(PromoCodeActivity.this, WebviewActivity.class);
							myIntent.putExtra("url", "https://www.premium-portal.example/go-premium-earn-cme");
							myIntent.putExtra("fileName", "Examplify");
							startActivity(myIntent);
						}});
				}
			}
			else if(!premiumUser && message.contains("You have already claimed the promotion.")){

				promoCodeMessage ="You have already claimed this promotion code. However, you must activate Examplify Premium to access these new features.";
				builder.setMessage(promoCodeMessage)
				.setCancelable(false)
				.setPositiveButton("Not Now", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				})
				.setNegativeButton("Activate", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						Intent myIntent = new Intent(PromoCodeActivity.this, WebviewActivity.class);
						myIntent.putExtra("url", "https://www.premium-portal.example/go-premium-earn-cme");
						myIntent.putExtra("fileName", "Examplify");
						startActivity(myIntent);
					}});
			}
			else 
			{
				Log.e("Message=", "message"+message);
				promoCodeMessage = message;
				// For example, a server message that contains "However, you must" is shortened to
				// a plain "already claimed" notice.
				if(message.contains("However, you must"))
					promoCodeMessage="You have already claimed this promotion code.";
				builder.setMessage(promoCodeMessage).setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				}); 
			}
			// create alert dialog
			AlertDialog alertDialog = builder.create();
			// show it
			alertDialog.show();
		}
		/**
		 * Webservice call made to claim the premium promotion code  failed.
		 */
		@Override
		public void PromotionCodeFailed() {
			// A failure is only logged here. No dialog is shown.
			Log.d("","Failure");
		}
	}
