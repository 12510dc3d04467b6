/*
 * Shows a list that mixes saved articles and saved folders, inflating a separate row layout for
 * each kind and giving every row an options dialog that removes, moves, shares or renames it. Each
 * option starts a web-service call with this adapter or its host as listener, and the callbacks
 * edit data and refresh the list. The fields position, folder, folderName, articleID and folderID
 * carry the target row from the tap to those later callbacks. So tapForOptionViews must run before
 * any dialog button or callback reads them. The static flags isFromRemoveFolder and removeFolderID
 * expose an in-progress folder removal to other classes.
 */
package com.renririo.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renririo.activities.RenririoBaseActivity;
import com.renririo.activities.SavedArticlesActivity;
import com.renririo.activities.SelectFolderActivity;
import com.renririo.fragments.SavedArticlesFragment;
import com.renririo.listeners.ArticleDetailListener;
import com.renririo.listeners.ArticleSavedListener;
import com.renririo.listeners.SavedArticleFolderDeleteListener;
import com.renririo.listeners.SavedArticleFolderRenameListener;
import com.renririo.listeners.SavedArticleFolderSuccessListener;
import com.renririo.models.SavedArticleFolderModel;
import com.renririo.webservices.ArticleSaveToFolder;
import com.renririo.webservices.ArticleUnsaveFromFolder;
import com.renririo.webservices.SavedArticleFolder_Delete;
import com.renririo.webservices.SavedArticleFolder_GetAllForFolder;
import com.renririo.webservices.SavedArticleFolder_Rename;
import com.renririo.webservices.UnSaveArticle;
import com.docphinapp.R;
import com.utility.renririo.ArticleDetailTask;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;
import com.utility.renririo.SavedCommentsTask;

import java.util.ArrayList;

public class SavedArticlesListAdapter extends BaseAdapter implements ArticleSavedListener,
		SavedArticleFolderDeleteListener, SavedArticleFolderRenameListener {

	/**
	 * Article id of the row whose remove option was tapped; the unsave and re-save calls in the
	 * dialogs read it later.
	 */
	private int articleID;

	private Context context;

	private ArrayList<SavedArticleFolderModel> data;

	private LayoutInflater mInflater;

	/**
	 * Static, so it is shared by every adapter instance; it is set true when a folder removal
	 * starts and cleared by callDeleteFolderAlert and callDeleteFolder.
	 */
	public static boolean isFromRemoveFolder = false;

	/**
	 * Id of the folder whose contents are fetched before a removal; static like the flag above.
	 */
	public static int removeFolderID;

	/**
	 * Marks that a removal step is running, so the next no-argument articleSavedSucess call only
	 * clears it instead of prompting again.
	 */
	boolean isRemoveArticle;

	/**
	 * Static and replaced on every getView and setData call, so it only ever holds the views of
	 * the row bound last.
	 */
	public static ViewHolder holder;

	/**
	 * Model of the row being bound; getView overwrites it on each call, so only getView reads it.
	 */
	private SavedArticleFolderModel pos;

	private SavedArticlesFragment fragment;

	boolean item_selected_flag[];

	private SavedArticlesSpinnerAdapter adapter;

	/**
	 * Row index whose options dialog was opened last; dialog buttons and async callbacks use it
	 * long after getView has moved on.
	 */
	private int position;

	/**
	 * Folder row targeted by delete or rename; it is set before the service call and read in
	 * deleteStatus and renameFolderResult.
	 */
	private SavedArticleFolderModel folder;
	/**
	 * Folder whose contents this list shows; opening a folder inside SavedArticlesActivity updates
	 * it so later save and unsave calls target that folder.
	 */
	private int folderID = 0;

	/**
	 * Name typed in the rename dialog, applied to the model only after the server answers
	 * "Success".
	 */
	private String folderName;

	/**
	 * Labels in the order remove, move, share; tapForOptionViews maps them onto the remove, move
	 * and rename buttons for article rows.
	 */
	public String[] savedArticleOptions = { "Remove from Saved", "Move to Folder", "Share via Email" };

	public String[] folderOptions = { "Remove Folder", "Move Folder", "Rename Folder" };

	/**
	 * When false, the move option shows a toast instead of opening the folder picker.
	 */
	boolean hasFolder;

	/**
	 * Used where a fragment hosts the list; the fragment receives article detail results and
	 * folder removals.
	 */
	public SavedArticlesListAdapter(Context context, ArrayList<SavedArticleFolderModel> data,
			SavedArticlesFragment fragment, boolean hasFolder, int folderId) {
		setData(data);
		this.mInflater = LayoutInflater.from(context);
		holder = new ViewHolder();
		this.context = context;
		this.fragment = fragment;
		this.hasFolder = hasFolder;
		isRemoveArticle = false;
		this.folderID = folderId;

	}

	/**
	 * Leaves fragment null, so deleteStatus then casts context to SavedArticlesActivity, which
	 * must therefore be the host.
	 */
	public SavedArticlesListAdapter(Context context, ArrayList<SavedArticleFolderModel> data, boolean hasFolder,
			int folderId) {
		setData(data);

		this.mInflater = LayoutInflater.from(context);
		holder = new ViewHolder();
		this.context = context;
		this.hasFolder = hasFolder;
		isRemoveArticle = false;
		this.folderID = folderId;
		Log.e("folederId", folderId + "");
	}

	/**
	 * Only swaps the list reference; it does not call notifyDataSetChanged itself.
	 */
	public void setData(ArrayList<SavedArticleFolderModel> data) {
		this.data = data;
		holder = new ViewHolder();

	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the index rather than the model, so code that needs the model reads data directly.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Ignores convertView and inflates a fresh view each time, because the two row kinds use
	 * different layouts; every row then gets its own listeners capturing its position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		this.pos = data.get(position);
		holder = new ViewHolder();
		if (!pos.isFolder()) {

			view = mInflater.inflate(R.layout.saved_article_list_layout, null);
			holder.title = (TextView) view.findViewById(R.id.mypage_article_title);
			holder.date = (TextView) view.findViewById(R.id.mypage_article_publishedon);
			holder.articleChildLayout = (RelativeLayout) view.findViewById(R.id.articleLL1);
			holder.articleFreeIcon = (TextView) view.findViewById(R.id.articleFreeIcon);
			holder.pdfIcon = (TextView) view.findViewById(R.id.pdfIcon);

			holder.publicationType = (TextView) view.findViewById(R.id.publicationType);
			holder.publicationTypeLL = (LinearLayout) view.findViewById(R.id.publicationTypeLL);
			holder.optionSpinner = (ImageButton) view.findViewById(R.id.drop_down_options);

			// Passes true to mark an article row in tapForOptionViews.
			holder.optionSpinner.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					tapForOptionViews(true, position);
				}

			});
			holder.articleChildLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.e("clicked", "clicked");
					Constants.isFromArticleDetail = true;

					// Exact class comparison: only SavedArticlesActivity itself receives the
					// detail result as listener; any other host, subclasses included, hands it to
					// fragment.
					if (context.getClass() != SavedArticlesActivity.class) {

						new ArticleDetailTask(context, data.get(position).getArticleID() + "", 0, fragment).execute();
					}

					else
						new ArticleDetailTask(context, data.get(position).getArticleID() + "", 0,
								(ArticleDetailListener) context).execute();
				}
			});

			holder.title.setText(pos.getTitle());

			Log.i("Check publish date", pos.getPublicationDate());
			holder.date.setText(pos.getPublicationDate() + " -- " + pos.getJournalName());

			// "anyType{}" stands for an empty publication type
			if (pos.getPublicationType() != null && !pos.getPublicationType().equals("anyType{}")) {

				holder.publicationType.setText(pos.getPublicationType());
				holder.publicationTypeLL.setVisibility(View.VISIBLE);

			} else {

				holder.publicationTypeLL.setVisibility(View.INVISIBLE);

			}

			// A free PDF shows the free icon; otherwise the PDF icon appears only when a URL
			// exists; with neither, both icons are hidden.
			if (pos.isPdfFree()) {
				holder.articleFreeIcon.setVisibility(View.VISIBLE);
				holder.pdfIcon.setVisibility(View.INVISIBLE);

			} else {
				if (pos.getPdfUrl() != null) {
					holder.articleFreeIcon.setVisibility(View.INVISIBLE);
					holder.pdfIcon.setVisibility(View.VISIBLE);

				} else {
					holder.articleFreeIcon.setVisibility(View.INVISIBLE);
					holder.pdfIcon.setVisibility(View.INVISIBLE);

				}
			}

			// Read articles get greyed title, background and tag colours; unread ones get a white
			// background and blue tag.
			if (pos.isHasRead()) {
				holder.title.setTextColor(context.getResources().getColor(R.color.article_read_title));
				holder.articleChildLayout.setBackgroundColor(context.getResources().getColor(R.color.article_read));
				holder.publicationTypeLL.setBackgroundColor(context.getResources().getColor(R.color.gray_bg));
				holder.publicationType.setTextColor(context.getResources().getColor(R.color.pub_read_text));

			} else {
				holder.articleChildLayout.setBackgroundColor(Color.WHITE);
				holder.publicationType.setTextColor(context.getResources().getColor(R.color.pub_text_color));
				holder.publicationTypeLL.setBackgroundColor(context.getResources().getColor(R.color.text_light_blue));

			}
		} else {
			view = mInflater.inflate(R.layout.saved_articles_folder_item, null);
			holder.title = (TextView) view.findViewById(R.id.folder_name);

			holder.title.setText(pos.getFolderName());
			holder.optionSpinner = (ImageButton) view.findViewById(R.id.drop_down);
			holder.optionSpinner.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					tapForOptionViews(false, position);
				}
			});

			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Outside SavedArticlesActivity, opening a folder starts a new
					// SavedArticlesActivity with the folder id and name. Inside it, the folder
					// loads in place: the footer is hidden, the contents are fetched with the
					// activity as listener, and folderID is updated.
					if (context.getClass() != SavedArticlesActivity.class) {
						Intent intent = new Intent(context, SavedArticlesActivity.class);
						intent.putExtra("parentFolderID", data.get(position).getSavedArticleFolderID());
						intent.putExtra("title", data.get(position).getFolderName());
						((Activity) context).startActivity(intent);
					} else {
						RenririoUtilities.showProgressDialog(context, "Loading.. ");

						SavedArticlesActivity.footerLV.setVisibility(View.GONE);
						((SavedArticlesActivity) context).selectFolder(data.get(position));
						new SavedArticleFolder_GetAllForFolder(context, (SavedArticleFolderSuccessListener) context,
								data.get(position).getSavedArticleFolderID() + "");
						folderID = data.get(position).getSavedArticleFolderID();
					}
				}
			});

		}

		return view;
	}

	/**
	 * When no removal step is running, asks the user to confirm removal. Remove drops the row at
	 * position locally, and Cancel re-saves the article. With isRemoveArticle already set it only
	 * clears the flag. Both paths refresh the list and dismiss the progress dialog.
	 */
	@Override
	public void articleSavedSucess() {
		if (!isRemoveArticle) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
			// Reads the folder path from the first row, so data must hold at least one row here.
			// In RenririoBaseActivity the message always names Saved.
			if (context.getClass() != RenririoBaseActivity.class && data.get(0).getFolderPath() != null)
				alertDialog.setMessage("Do you want to remove this article from " + data.get(0).getFolderPath());
			else
				alertDialog.setMessage("Do you want to remove this article from Saved");
			alertDialog.setPositiveButton("Remove", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					// Uses the position field recorded by tapForOptionViews, not an index captured
					// with the dialog.
					data.remove(data.get(position));

					notifyDataSetChanged();
				}
			});

			alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					// Set before re-saving so the success callback of that save clears the flag
					// instead of showing this dialog again.
					isRemoveArticle = true;

					new ArticleSaveToFolder(SavedArticlesListAdapter.this, context, articleID, folderID);
					dialog.dismiss();
					dialog.cancel();
				}

			});

			alertDialog.show();
		} else {
			isRemoveArticle = false;
		}
		notifyDataSetChanged();
		RenririoUtilities.dismissProgressDialog();
	}

	@Override
	public void articleSavedFailure() {

	}

	/**
	 * Article rows fill every field; folder rows set only title and optionSpinner.
	 */
	public static class ViewHolder {
		public TextView title, date, pdfIcon, articleFreeIcon, publicationType;

		public LinearLayout publicationTypeLL;

		public ImageButton optionSpinner;

		public RelativeLayout articleChildLayout;
	}

	/**
	 * Confirms removal of a folder that still has contents. The progress dialog is dismissed first
	 * so the alert is visible, and Remove sends the delete for the folder at position.
	 */
	public void callDeleteFolderAlert() {

		RenririoUtilities.dismissProgressDialog();

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		isFromRemoveFolder = false;

		alertDialog
				.setMessage("This folder contains articles or folders. Are you sure you want to remove it? This will remove all of the contents as well");
		alertDialog.setPositiveButton("Remove", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				new SavedArticleFolder_Delete(context, data.get(position).getSavedArticleFolderID(),
						SavedArticlesListAdapter.this);
				// Recorded after the request is built; deleteStatus reads it to drop the same
				// model.
				folder = data.get(position);

			}

		});

		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		alertDialog.show();

	}

	/**
	 * Same delete as the confirmed path, but without asking first.
	 */
	public void callDeleteFolder() {
		isFromRemoveFolder = false;
		new SavedArticleFolder_Delete(context, data.get(position).getSavedArticleFolderID(), this);
		folder = data.get(position);
	}

	/**
	 * Ignores the result text: the folder is removed locally and from the host, either the
	 * fragment or, when it is null, SavedArticlesActivity.
	 */
	@Override
	public void deleteStatus(String result) {
		data.remove(folder);

		if (fragment != null) {

			fragment.removeFolder(folder);
		} else {
			((SavedArticlesActivity) context).removeFolder(folder);

		}
		notifyDataSetChanged();
		RenririoUtilities.dismissProgressDialog();

	}

	/**
	 * Only the exact text "Success" applies the typed name; any other message is shown as a toast.
	 * The folder must still be in data, or indexOf returns -1 and get throws.
	 */
	@Override
	public void renameFolderResult(String result_msg) {
		if (result_msg.equals("Success")) {

			data.get(data.indexOf(folder)).setFolderName(folderName);

		}

		else
			RenririoUtilities.showToast(context, result_msg);

		notifyDataSetChanged();

	}

	/**
	 * Prefills the field with the current folder name and shows label as the message; OK sends the
	 * rename with folder's id.
	 */
	private void renameFolderDialog(String label) {
		final EditText textEntryET;

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

		LayoutInflater factory = LayoutInflater.from(context);
		final View textEntryView = factory.inflate(R.layout.dropbox_create_folder_alert, null);
		textEntryET = (EditText) textEntryView.findViewById(R.id.folderName);
		TextView messageTV = (TextView) textEntryView.findViewById(R.id.messageTV);

		textEntryET.setText(folder.getFolderName());

		messageTV.setText(label);

		alertDialog.setView(textEntryView);

		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Stored before the request so renameFolderResult can apply the same text on
				// success.
				folderName = textEntryET.getText().toString();

				new SavedArticleFolder_Rename(context, folder.getSavedArticleFolderID(), textEntryET.getText()
						.toString(), SavedArticlesListAdapter.this);
			}
		});

		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		alertDialog.show();

	}

	/**
	 * A result of "Success" or an empty string only clears isRemoveArticle. Any other result lists
	 * the article's folders and asks whether to remove it from this folder or from all. For
	 * example, "12:Cardio;40:Neuro" builds "Cardio, Neuro, ", and substring trims the last ", " to
	 * give "Cardio, Neuro". Every pair needs a ':' or fold[1] throws.
	 */
	@Override
	public void articleSavedSucess(String Result) {

		RenririoUtilities.dismissProgressDialog();
		Log.e("SavedArticlesListAdapter", "Response ===== " + Result);

		new Dialog(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		if (!Result.equals("Success") && !Result.equals("")) {

			// Result lists the folders as "id:name" pairs separated by ';'
			String folderArticle[] = Result.split(";");
			String folderNames = "";
			for (String folder : folderArticle) {
				String fold[] = folder.split(":");
				folderNames = folderNames + fold[1] + ", ";

			}

			String articleTitle = "";
			if (context.getClass() != RenririoBaseActivity.class && data.get(0).getFolderPath() != null)
				articleTitle = "Remove Article from " + data.get(0).getFolderPath();
			else
				articleTitle = "Remove Article from Saved";
			builder.setMessage(
					"This article is saved in more than one folder. It has been saved in the following folders: "
							+ folderNames.substring(0, folderNames.length() - 2)
							+ ". Would you like to remove the article from this folder only or from all folders? ")
					.setTitle(articleTitle)
					.setCancelable(false)
					.setPositiveButton("This Folder", new DialogInterface.OnClickListener() {
						// Unsaves only from folderID and removes the row locally without waiting
						// for the server.
						public void onClick(DialogInterface dialog, int id) {

							new ArticleUnsaveFromFolder(SavedArticlesListAdapter.this, context, articleID, folderID);
							dialog.dismiss();
							isRemoveArticle = true;
							data.remove(data.get(position));
							notifyDataSetChanged();

						}
					})
					.setNeutralButton("All Folders", new DialogInterface.OnClickListener() {
						// Runs SavedCommentsTask for the article with this adapter as listener,
						// then removes the row locally.
						public void onClick(DialogInterface dialog, int id) {

							SavedCommentsTask savedcommentsTask = new SavedCommentsTask(context, articleID, false,
									SavedArticlesListAdapter.this);
							savedcommentsTask.execute((Void) null, (Void) null, (Void) null);

							dialog.dismiss();
							data.remove(data.get(position));
							notifyDataSetChanged();
							isRemoveArticle = true;
						}
					}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						// Keeps the row and clears the flag so later callbacks prompt normally.
						public void onClick(DialogInterface dialog, int id) {
							isRemoveArticle = false;
							dialog.dismiss();

						}
					});

			AlertDialog alert = builder.create();
			alert.show();

		} else {

			isRemoveArticle = false;
		}
		notifyDataSetChanged();
	}

	/**
	 * Both row kinds share one dialog layout; for article rows (isFromFolder true) the three
	 * buttons are relabelled from savedArticleOptions, while folder rows keep the layout's own
	 * labels. position is recorded before any button can fire.
	 */
	public void tapForOptionViews(boolean isFromFolder, final int position) {

		final Dialog dialog = new Dialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		dialog.setContentView(R.layout.saved_folder_options);
		this.position = position;
		dialog.setCancelable(true);

		Button removeFromSaved = (Button) dialog.findViewById(R.id.remove_from_saved);

		Button moveFolderBtn = (Button) dialog.findViewById(R.id.move_folder);
		Button renameFolderBtn = (Button) dialog.findViewById(R.id.rename_folder);

		if (isFromFolder) {

			removeFromSaved.setText(savedArticleOptions[0]);
			renameFolderBtn.setText(savedArticleOptions[2]);
			moveFolderBtn.setText(savedArticleOptions[1]);
		}

		dialog.show();

		removeFromSaved.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Article row: shows progress and unsaves by article id, with this adapter
				// receiving the result.
				if (isFromFolder) {
					articleID = data.get(position).getArticleID();
					Log.e("folder id", folderID + "");
					RenririoUtilities.showProgressDialog(context, "Removing Article");
					SavedArticlesListAdapter.this.position = position;
					new UnSaveArticle(context, data.get(position).getArticleID(), false, SavedArticlesListAdapter.this);
				} else {

					// Folder row: the contents are fetched first and removeFolderID marks the
					// folder, so the listener can then choose between the confirmed and the direct
					// delete.
					RenririoUtilities.showProgressDialog(context, "Removing Folder..");
					isFromRemoveFolder = true;
					removeFolderID = data.get(position).getSavedArticleFolderID();

					// In RenririoBaseActivity the fragment receives the folder contents. Elsewhere
					// the context must implement SavedArticleFolderSuccessListener.
					if (context.getClass() == RenririoBaseActivity.class)
						new SavedArticleFolder_GetAllForFolder(context, fragment, data.get(position)
								.getSavedArticleFolderID() + "");
					else
						new SavedArticleFolder_GetAllForFolder(context,
								(SavedArticleFolderSuccessListener) context, data.get(position)
										.getSavedArticleFolderID() + "");

				}
				dialog.dismiss();
			}
		});

		moveFolderBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Folder rows send moveFolder true and the folder id under the savedArticleID key;
				// article rows send the saved-article id without moveFolder. Both pass the row's
				// parent folder id.
				if (!isFromFolder) {

					if (hasFolder) {

						Intent intent = new Intent(context, SelectFolderActivity.class);
						intent.putExtra("parentFolderID", data.get(position).getParentFolderID());
						intent.putExtra("savedArticleID", data.get(position).getSavedArticleFolderID() + "");
						intent.putExtra("moveFolder", true);
						context.startActivity(intent);
					} else {
						Toast.makeText(context, "No folders found. Create new folder to move articles to folder",
								Toast.LENGTH_LONG).show();
					}
				} else {
					if (hasFolder) {

						Intent intent = new Intent(context, SelectFolderActivity.class);
						intent.putExtra("parentFolderID", data.get(position).getParentFolderID());
						intent.putExtra("savedArticleID", data.get(position).getSavedArticleID() + "");
						context.startActivity(intent);
					} else {
						Toast.makeText(context, "No folders found. Create new folder to move articles to folder",
								Toast.LENGTH_LONG).show();
					}

				}
				dialog.dismiss();
			}
		});

		renameFolderBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// For article rows this button shares the title and link as HTML through a
				// chooser; for folder rows it records folder and opens the rename dialog.
				if (isFromFolder) {
					Intent i = new Intent(Intent.ACTION_SEND);
					i.putExtra(Intent.EXTRA_SUBJECT, "Found on Medleaf: " + data.get(position).getTitle());
					i.setType("text/html");
					i.putExtra(
							Intent.EXTRA_TEXT,
							Html.fromHtml("Check out this article: "
									+ "<a href='"
									+ data.get(position).getShareUrl()
									+ "'>"
									+ TextUtils.htmlEncode(String.valueOf(data.get(position).getTitle()))
									+ "</a> <br/><br/><i><a href='www.medleaf.example'>Found on Medleaf</a></i>"));
					// If no activity can handle the chooser, the thrown exception is turned into a
					// toast.
					try {
						context.startActivity(Intent.createChooser(i, "Send mail..."));
					} catch (Exception ex) {
						Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
					}
				} else {
					folder = data.get(position);
					renameFolderDialog("Rename Folder");

				}

				dialog.dismiss();
			}
		});

	}
}
