/*
 * Holds process-wide state and shared data types for the app. Static fields carry screen flags,
 * search filters, paging counters and the currently open article from one activity to another, so
 * every reader sees whatever value was written last, from anywhere. The nested Parcelable row
 * classes move list items through a Parcel, and each one reads its fields in exactly the order it
 * writes them. Three singletons, created on the first getInstance call and kept in static fields,
 * hold sign-up form data, Dropbox session helpers and the user's journal selection. DropboxInfo
 * saves an access token pair in SharedPreferences and later builds a session from it.
 */
package com.utility.renririo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

import java.util.ArrayList;

import org.apache.http.client.HttpClient;

public class Constants {

	public static int ProxyCount;
	/**
	 * Shared by every caller; it stays null until some code assigns it.
	 */
	public static HttpClient httpclient;
	/**
	 * Ends in a slash, so a path segment can be appended to it directly.
	 */
	public static final String crocodocBaseURL = "https://crocodoc.com/view/";
	public static boolean wsCallfromFragment = false;
	public static boolean institutionNotselected = false;
	public static boolean fromSelectInstitution = false;
	/**
	 * A boxed Boolean that starts at false, so reading it as a plain boolean works until someone
	 * stores null in it.
	 */
	public static Boolean sortByPubDate = false;
	/**
	 * Not initialized here, so it starts at the Java default of false.
	 */
	public static boolean SEARCHEDARTICLEISSAVED;
	public static boolean articlesavedState = false;
	public static boolean isFromArticleDetail = false;
	public static String institution;
	public static String mobileGUID = "";
	/**
	 * These two distinct values let a caller that compares strings with equals tell a fresh result
	 * set from a page being appended.
	 */
	public static final String NEW_SEARCHRESULTS = "new_searchresults";
	public static final String LOADMORE_RESULTS = "loadmore_results";
	public static final String URLv3 = "https://www.medreader.example/services/ws_mobile_v3.asmx";
	public static final String pubmedURL = "http://www.ncbi.nlm.nih.gov/pubmed/";
	/**
	 * Not final, unlike the URL constants, so it can be reassigned at runtime.
	 */
	public static String appGUID = "YOUR_APP_GUID";
	// Article ID using for get all articles detail

	public static int ArticleID = 0;
	public static String articleTitle = "0";
	/**
	 * The codes used are 0, 1, 2, 4 and 7; a new code must not reuse any of them, or the cases
	 * become indistinguishable.
	 */
	public static final int MEDSTREAMACTIVITY = 0;
	public static final int MYPAGEARTICLEACTIVITY = 1;
	public static final int FAVOURITEARTICLEACTIVITY = 2;
	public static final int LOGOUT = 4;
	public static final int FROM_PROGRESS_UPDATE = 7;
	public static int WebserviceTimeOut = 1000000;
	/**
	 * Boxed like sortByPubDate; it is initialized so that unboxing does not fail before the first
	 * assignment.
	 */
	public static Boolean LoadJournalsWebService = false;
	public static String articleID = "0";
	public static String SearchTitle = "";
	public static String SearchAuthor = "";
	public static String SearchJournal = "";
	public static String Title = "";
	public static String ImagePath = "";
	public static String JournalsTV = "";
	public static String articleType = "a";

	// /////MEDSTREAM Parmeters
	public static final String DEFAULT = "default";
	/**
	 * Each filter is a display label paired with an id or a flag. The defaults pair the "All …"
	 * labels with id 0 and years 0, so a label should be changed together with its id.
	 */
	public static String SpecialtyFilter = "All Specialties";
	public static int SpecialtyFilterId = 0;
	public static String ArticleTypeFilter = "All Article Types";
	public static int ArticleTypeFilterId = 0;
	public static String FormatFilter = "All Formats";
	public static boolean PdfFormatFilter = false;
	public static boolean FreePdfFormatFilter = false;
	public static String YearsFilter = "All Years";
	public static int StartYear = 0;
	public static int EndYear = 0;
	
	public static boolean fromAddEditJournalActivity = false;
	public static boolean FIRST_TIME_LOGIN = false;
	public static boolean CHANGE_INSTITUTION = false;
	public static int proxy_Type=0;
	/**
	 * The only flag here that defaults to true; a reader sees true until something clears it.
	 */
	public static boolean isFromSignup=true;

	// Get Registration period Mode
	public static class GetGraduationConstants {

		/**
		 * Mode values run from 1 to 4, so an int that still holds its default of 0 matches none of
		 * them.
		 */
		public static final int GRAD_MODE = 1;
		public static final int GRAD_TRAINING_MODE = 2;
		public static final int OTHER_MODE = 3;
		public static final int ADMISSION_MODE = 4;
	}

	/**
	 * Static fields, so a single article's share data exists per process and the next write
	 * replaces it.
	 */
	public static class GetTwitterShareConstants {

		public static int msArticleId;
		public static String msTitle;
		public static String msUrl;
	}

	// Hard Coded Views
	public static class FavrouiteArticleView {

		/**
		 * Paging starts at 1 with 20 items per page; being static, the page number persists across
		 * screens until code resets it.
		 */
		public static int pagenum = 1;
		public static int pagelen = 20;

		/**
		 * The constructor reads an int followed by two strings, in the same order that
		 * writeToParcel writes them; reordering only one side would swap Title and PublishedOn on
		 * arrival.
		 */
		public static class FavrouiteUnitView implements Parcelable {

			public int ArticleID;
			public String Title;
			public String PublishedOn;

			public FavrouiteUnitView() {

			}

			public FavrouiteUnitView(Parcel in) {

				ArticleID = in.readInt();
				Title = in.readString();
				PublishedOn = in.readString();

			}

			@Override
			public int describeContents() {
				// Returning 0 declares that the parcel contains no file descriptors.
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeInt(ArticleID);
				dest.writeString(Title);
				dest.writeString(PublishedOn);
			}

			/**
			 * Android finds this through reflection, so it has to stay public, static, final and
			 * named CREATOR.
			 */
			public static final Parcelable.Creator<FavrouiteUnitView> CREATOR = new Parcelable.Creator<Constants.FavrouiteArticleView.FavrouiteUnitView>() {

				@Override
				public FavrouiteUnitView createFromParcel(Parcel source) {
					return new FavrouiteUnitView(source);
				}

				@Override
				public FavrouiteUnitView[] newArray(int size) {
					return new FavrouiteUnitView[size];
				}
			};

		}
	}

	/**
	 * keywords is the only instance field in this class; all the paging state is static and
	 * shared.
	 */
	public static class MyPageArticleView {

		public static String JournalName;
		public static long journalID;
		public static int pagenum = 1;
		public static int pagelen = 20;
		/**
		 * Holds the literal text of an XML Schema nil attribute rather than any search words.
		 */
		public String keywords = "xsi:nil=\"true\"";

		/**
		 * Same parcel layout as FavrouiteUnitView: an int, then Title, then PublishedOn.
		 */
		public static class UnitView implements Parcelable {

			public int ArticleID;
			public String Title;
			public String PublishedOn;

			public UnitView() {

			}

			public UnitView(Parcel in) {

				ArticleID = in.readInt();
				Title = in.readString();
				PublishedOn = in.readString();

			}

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeInt(ArticleID);
				dest.writeString(Title);
				dest.writeString(PublishedOn);
			}

			public static final Parcelable.Creator<UnitView> CREATOR = new Parcelable.Creator<Constants.MyPageArticleView.UnitView>() {

				@Override
				public UnitView createFromParcel(Parcel source) {
					return new UnitView(source);
				}

				@Override
				public UnitView[] newArray(int size) {
					return new UnitView[size];
				}
			};

		}
	}

	/**
	 * A category row whose parcel layout is the int id followed by the name.
	 */
	public static class SpecialistView implements Parcelable {

		public int CategoryID;
		public String CategoryName;

		public SpecialistView() {

		}

		public SpecialistView(Parcel in) {

			CategoryID = in.readInt();
			CategoryName = in.readString();

		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(CategoryID);
			dest.writeString(CategoryName);
		}

		public static final Parcelable.Creator<SpecialistView> CREATOR = new Parcelable.Creator<Constants.SpecialistView>() {

			@Override
			public SpecialistView createFromParcel(Parcel source) {
				return new SpecialistView(source);
			}

			@Override
			public SpecialistView[] newArray(int size) {
				return new SpecialistView[size];
			}
		};

	}

	/**
	 * The bitmap goes into the parcel with its pixels, so its size counts toward the Binder
	 * transaction limit whenever the object is sent in an Intent.
	 */
	public static class SpecialistDetailView implements Parcelable {

		public int JournalID;
		public String JournalName;
		public Bitmap bitmap;

		public SpecialistDetailView() {

		}

		public SpecialistDetailView(Parcel in) {

			JournalID = in.readInt();
			JournalName = in.readString();
			// The Bitmap class loader lets the parcel create the Bitmap; a null bitmap written by
			// writeParcelable comes back as null.
			bitmap = in.readParcelable(Bitmap.class.getClassLoader());

		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(JournalID);
			dest.writeString(JournalName);
			dest.writeParcelable(bitmap, flags);
		}

		public static final Parcelable.Creator<SpecialistDetailView> CREATOR = new Parcelable.Creator<SpecialistDetailView>() {

			@Override
			public SpecialistDetailView createFromParcel(Parcel source) {
				return new SpecialistDetailView(source);
			}

			@Override
			public SpecialistDetailView[] newArray(int size) {
				return new SpecialistDetailView[size];
			}
		};

	}

	public static class ExpertDetailView {

		public static int CategoryID;
		public static int pagenum = 1;
		public static int pagelen = 20;

		/**
		 * Parcel order is three strings, a long, a string, then the bitmap. ID has to stay
		 * writeLong/readLong on both sides, or every field after it would be read at the wrong
		 * offset.
		 */
		public static class ExpertDetailUnitView implements Parcelable {
			public String CreatedAt;
			public String Text;
			public String HTMLText;
			public long ID;
			public String Name;
			public Bitmap bitmap;

			public ExpertDetailUnitView() {

			}

			public ExpertDetailUnitView(Parcel in) {

				CreatedAt = in.readString();
				Text = in.readString();
				HTMLText = in.readString();
				ID = in.readLong();
				Name = in.readString();
				bitmap = in.readParcelable(Bitmap.class.getClassLoader());

			}

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(CreatedAt);
				dest.writeString(Text);
				dest.writeString(HTMLText);
				dest.writeLong(ID);
				dest.writeString(Name);
				dest.writeParcelable(bitmap, flags);
			}

			public static final Parcelable.Creator<ExpertDetailUnitView> CREATOR = new Parcelable.Creator<Constants.ExpertDetailView.ExpertDetailUnitView>() {

				@Override
				public ExpertDetailUnitView createFromParcel(Parcel source) {
					return new ExpertDetailUnitView(source);
				}

				@Override
				public ExpertDetailUnitView[] newArray(int size) {
					return new ExpertDetailUnitView[size];
				}
			};

		}
	}

	public static class SearchableResultsView {

		/**
		 * Stays null until a search assigns it, so readers have to handle that case.
		 */
		public static String query = null;
		public static int pagenum = 1;
		public static int pagelen = 20;

		/**
		 * Five fields travel in declaration order: the id, then four strings.
		 */
		public static class SearchableResultsUnitView implements Parcelable {
			public int ArticleID;
			public String Title;
			public String PublishedOn;
			public String AbstractContains;
			public String JournalName;

			public SearchableResultsUnitView() {

			}

			public SearchableResultsUnitView(Parcel in) {

				ArticleID = in.readInt();
				Title = in.readString();
				PublishedOn = in.readString();
				AbstractContains = in.readString();
				JournalName = in.readString();

			}

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeInt(ArticleID);
				dest.writeString(Title);
				dest.writeString(PublishedOn);
				dest.writeString(AbstractContains);
				dest.writeString(JournalName);
			}

			public static final Parcelable.Creator<SearchableResultsUnitView> CREATOR = new Parcelable.Creator<Constants.SearchableResultsView.SearchableResultsUnitView>() {

				@Override
				public SearchableResultsUnitView createFromParcel(Parcel source) {
					return new SearchableResultsUnitView(source);
				}

				@Override
				public SearchableResultsUnitView[] newArray(int size) {
					return new SearchableResultsUnitView[size];
				}
			};

		}
	}

	/**
	 * A generic id/value pair; the parcel holds the int first and the string second.
	 */
	public static class TrainingView implements Parcelable {

		public int Id;
		public String Val;

		public TrainingView() {

		}

		public TrainingView(Parcel in) {

			Id = in.readInt();
			Val = in.readString();

		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(Id);
			dest.writeString(Val);
		}

		public static final Parcelable.Creator<TrainingView> CREATOR = new Parcelable.Creator<Constants.TrainingView>() {

			@Override
			public TrainingView createFromParcel(Parcel source) {
				return new TrainingView(source);
			}

			@Override
			public TrainingView[] newArray(int size) {
				return new TrainingView[size];
			}
		};

	}

	/**
	 * Same id/value layout as TrainingView.
	 */
	public static class InstitutionView implements Parcelable {

		public int Id;
		public String Val;

		public InstitutionView() {

		}

		public InstitutionView(Parcel in) {

			Id = in.readInt();
			Val = in.readString();

		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(Id);
			dest.writeString(Val);
		}

		public static final Parcelable.Creator<InstitutionView> CREATOR = new Parcelable.Creator<Constants.InstitutionView>() {

			@Override
			public InstitutionView createFromParcel(Parcel source) {
				return new InstitutionView(source);
			}

			@Override
			public InstitutionView[] newArray(int size) {
				return new InstitutionView[size];
			}
		};

	}

	public static class SpecialtyView implements Parcelable {

		/**
		 * Package-private, unlike Val, so only classes in this package can read the id directly.
		 */
		int Id;
		public String Val;

		public SpecialtyView() {

		}

		public SpecialtyView(Parcel in) {

			Id = in.readInt();
			Val = in.readString();

		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(Id);
			dest.writeString(Val);
		}

		public static final Parcelable.Creator<SpecialtyView> CREATOR = new Parcelable.Creator<Constants.SpecialtyView>() {

			@Override
			public SpecialtyView createFromParcel(Parcel source) {
				return new SpecialtyView(source);
			}

			@Override
			public SpecialtyView[] newArray(int size) {
				return new SpecialtyView[size];
			}
		};

	}

	/**
	 * Both fields are package-private, so code outside this package can only build or parcel these
	 * rows.
	 */
	public static class OtherSpecialtyView implements Parcelable {

		int Id;
		String Val;

		public OtherSpecialtyView() {

		}

		public OtherSpecialtyView(Parcel in) {

			Id = in.readInt();
			Val = in.readString();

		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(Id);
			dest.writeString(Val);
		}

		public static final Parcelable.Creator<OtherSpecialtyView> CREATOR = new Parcelable.Creator<Constants.OtherSpecialtyView>() {

			@Override
			public OtherSpecialtyView createFromParcel(Parcel source) {
				return new OtherSpecialtyView(source);
			}

			@Override
			public OtherSpecialtyView[] newArray(int size) {
				return new OtherSpecialtyView[size];
			}
		};

	}

	public static class MyPageView implements Parcelable {

		public int JournalID;
		public String JournalName;
		/**
		 * A boxed Boolean, so it can hold null as well as true or false.
		 */
		public Boolean isInLibrary;

		public MyPageView() {

		}

		public MyPageView(Parcel in) {

			JournalID = in.readInt();
			JournalName = in.readString();
			// writeValue tags the value with its type, so null, true and false each come back as
			// written. For example, null is read back as null rather than false. The default class
			// loader is enough for Boolean.
			isInLibrary = (Boolean)in.readValue(null);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(JournalID);
			dest.writeString(JournalName);
			dest.writeValue(isInLibrary);
		}

		public static final Parcelable.Creator<MyPageView> CREATOR = new Parcelable.Creator<MyPageView>() {

			@Override
			public MyPageView createFromParcel(Parcel source) {
				return new MyPageView(source);
			}

			@Override
			public MyPageView[] newArray(int size) {
				return new MyPageView[size];
			}
		};

	}

	/**
	 * Every field is static, so only one article's detail exists at a time, and loading another
	 * article overwrites it. Strings other than ArticleID start as null.
	 */
	public static class ArticleDetailView {

		public static boolean IsSaved;
		public static boolean isNews;
		public static boolean PdfFree;
		public static String ArticleID = "0";
		public static String Title;
		public static String PublishedOn;
		public static String Views;
		public static String Likes;
		public static String CommentCount;
		public static String Abstract;
		public static String ArticleDetailURL;
		public static String PdfURL;
		public static String ViewAvailabilityAtInstitutionUrl;
		public static String CitationTextComplete;
		public static String SourceURL;
		public static String URL;
		public static String ExternalID;
		public static String FullName;
		public static String JournalName;
		public static String ShareURL;
	}

	/**
	 * Sign-up data gathered over several screens into one process-wide instance, reached through
	 * getInstance.
	 */
	public static class RegisterUserData {

		private RegisterUserData() {
		}

		private static RegisterUserData registerUserData;

		/**
		 * Creates the instance on the first call and returns that same object on every later call.
		 */
		public static RegisterUserData getInstance() {
			if (registerUserData == null) {
				registerUserData = new RegisterUserData();
			}
			return registerUserData;

		}

		private String FirstName;
		private String LastName;
		private String Email;
		private String Password;
		/**
		 * These two start as empty strings. setOtherProfession ignores null, so OtherProfession
		 * never becomes null, but setMyInstitution stores whatever it is given.
		 */
		private String MyInstitution = "";
		private String OtherProfession = "";
		/**
		 * The int fields stay at 0 until they are set.
		 */
		private int Institution;
		private int TrainingLevel;
		private int PrimarySpecialty;
		private int StartMedSchool;
		private int EndMedSchool;
		private int EndResidency;
		private ArrayList<Integer> OtherSpecialties = new ArrayList<Integer>();

		public void setFirstName(String FirstName) {
			this.FirstName = FirstName;
		}

		public String getFirstName() {
			return this.FirstName;
		}

		public void setLastName(String LastName) {
			this.LastName = LastName;
		}

		public String getLastName() {
			return this.LastName;
		}

		public void setEmail(String Email) {
			this.Email = Email;
		}

		public String getEmail() {
			return this.Email;
		}

		public void setPassword(String Password) {
			this.Password = Password;
		}

		public String getPassword() {
			return this.Password;
		}

		public void setMyInstitution(String MyInstitution) {
			this.MyInstitution = MyInstitution;
		}

		public String getMyInstitution() {
			return this.MyInstitution;
		}

		public void setOtherProfession(String OtherProfession) {
			if (OtherProfession != null) {
				this.OtherProfession = OtherProfession;
			}
		}

		public String getOtherProfession() {
			return this.OtherProfession;
		}

		public void addOtherSpecialties(int OtherSpecialties) {
			this.OtherSpecialties.add(OtherSpecialties);
		}

		/**
		 * remove(int) removes by position and returns the element it took out. With [5, 9] and
		 * index 1, it returns 9 and leaves [5]; an index outside the list throws.
		 */
		public int getAndRemoveOtherSpecialtiesbyIndex(int index) {
			return this.OtherSpecialties.remove(index);
		}

		public boolean getAndRemoveOtherSpecialtiesbyId(int id) {
			// The cast selects remove(Object), which drops the first element equal to id. With [5,
			// 9] and id 9, it returns true and leaves [5]. Without the cast, 9 would be treated as
			// an index and throw.
			return this.OtherSpecialties.remove((Integer) id);
		}

		public int getOtherSpecialtiesCount() {
			return this.OtherSpecialties.size();
		}

		public void setInstitution(int Institution) {
			this.Institution = Institution;
		}

		public int getInstitution() {
			return this.Institution;
		}

		public void setTrainingLevel(int TrainingLevel) {
			this.TrainingLevel = TrainingLevel;
		}

		public int getTrainingLevel() {
			return this.TrainingLevel;
		}

		public void setPrimarySpecialty(int PrimarySpecialty) {
			this.PrimarySpecialty = PrimarySpecialty;
		}

		public int getPrimarySpecialty() {
			return this.PrimarySpecialty;
		}

		public void setStartMedSchool(int StartMedSchool) {
			this.StartMedSchool = StartMedSchool;
		}

		public int getStartMedSchool() {
			return this.StartMedSchool;
		}

		public void setEndMedSchool(int EndMedSchool) {
			this.EndMedSchool = EndMedSchool;
		}

		public int getEndMedSchool() {
			return this.EndMedSchool;
		}

		public void setEndResidency(int EndResidency) {
			this.EndResidency = EndResidency;
		}

		public int getEndResidency() {
			return this.EndResidency;
		}

		/**
		 * Returns the singleton's own list, so changes made through it change the stored data.
		 */
		public ArrayList<Integer> getOtherSpecialties() {
			return OtherSpecialties;
		}

		public void setOtherSpecialties(ArrayList<Integer> otherSpecialties) {
			// Stores the caller's list as given, so later changes the caller makes to that list
			// show up here.
			OtherSpecialties = otherSpecialties;
		}

	}

	/**
	 * Contains Dropbox details and login keys
	 * 
	 */
	public static class DropboxInfo {

		final static public String APP_KEY = "YOUR_DROPBOX_APP_KEY";
		final static public String APP_SECRET = "YOUR_DROPBOX_APP_SECRET";
		/**
		 * Must be assigned before logOut is called, because logOut reads its session directly.
		 */
		public static DropboxAPI<AndroidAuthSession> mApi;

		private static DropboxInfo mDropboxInfo;

		private DropboxInfo() {
		}

		/**
		 * Lazily creates the single instance on first use.
		 */
		public static DropboxInfo getInstance() {
			if (mDropboxInfo == null) {
				mDropboxInfo = new DropboxInfo();
				return mDropboxInfo;
			} else
				return mDropboxInfo;

		}

		public final static Session.AccessType ACCESS_TYPE = Session.AccessType.DROPBOX;

		/**
		 * Unlinks the live session before it wipes the stored token pair, so that no saved
		 * credentials remain for buildSession to use afterwards.
		 */
		public void logOut(Context c) {
			// Remove credentials from the session
			Constants.DropboxInfo.mApi.getSession().unlink();

			// Clear our stored keys
			clearKeys(c);
		}

		/**
		 * If getKeys finds a complete stored pair, the session is built already holding that
		 * token; otherwise it is built without a token and still needs to be authenticated.
		 */
		public AndroidAuthSession buildSession(Context c) {
			AppKeyPair appKeyPair = new AppKeyPair(Constants.DropboxInfo.APP_KEY,
					Constants.DropboxInfo.APP_SECRET);
			AndroidAuthSession session;

			String[] stored = getKeys(c);
			if (stored != null) {
				AccessTokenPair accessToken = new AccessTokenPair(stored[0],
						stored[1]);
				session = new AndroidAuthSession(appKeyPair,
						Constants.DropboxInfo.ACCESS_TYPE, accessToken);
			} else {
				session = new AndroidAuthSession(appKeyPair,
						Constants.DropboxInfo.ACCESS_TYPE);
			}

			return session;
		}

		public final static String ACCOUNT_PREFS_NAME = "prefs";
		public final static String ACCESS_KEY_NAME = "ACCESS_KEY";
		public final static String ACCESS_SECRET_NAME = "ACCESS_SECRET";

		/**
		 * Mode 0 is private access. An array is returned only when both values exist, so if one is
		 * missing the pair counts as absent and the method returns null.
		 */
		public String[] getKeys(Context c) {
			SharedPreferences prefs = c.getSharedPreferences(
					ACCOUNT_PREFS_NAME, 0);
			String key = prefs.getString(ACCESS_KEY_NAME, null);
			String secret = prefs.getString(ACCESS_SECRET_NAME, null);
			if (key != null && secret != null) {
				String[] ret = new String[2];
				ret[0] = key;
				ret[1] = secret;
				return ret;
			} else {
				return null;
			}
		}

		/**
		 * commit writes synchronously. Under SharedPreferences rules a null key or secret removes
		 * that entry, after which getKeys returns null.
		 */
		public void storeKeys(String key, String secret, Context c) {
			// Save the access key for later
			SharedPreferences prefs = c.getSharedPreferences(
					ACCOUNT_PREFS_NAME, 0);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString(ACCESS_KEY_NAME, key);
			edit.putString(ACCESS_SECRET_NAME, secret);
			edit.commit();
		}

		/**
		 * clear empties the whole preferences file, not only the two token entries, so anything
		 * else stored under the same file name is lost as well.
		 */
		public void clearKeys(Context c) {
			SharedPreferences prefs = c.getSharedPreferences(
					ACCOUNT_PREFS_NAME, 0);
			SharedPreferences.Editor edit = prefs.edit();
			edit.clear();
			edit.commit();
		}
	}

	/**
	 * @category Class for select my journal screen
	 * */
	public static class CustomJournalList {

		/**
		 * The single instance, created on the first getInstance call and kept for the rest of the
		 * process.
		 */
		private static CustomJournalList mCustomJournalList;

		/**
		 * @category SELECTEDDATA Contains the data of selected journals in Select
		 *           my journal screen
		 **/
		private ArrayList<MyPageView> SELECTEDDATA = new ArrayList<Constants.MyPageView>();

		/**
		 * @category default constructor set to private
		 * */
		private CustomJournalList() {

		}

		public static CustomJournalList getInstance() {
			if (mCustomJournalList == null) {
				mCustomJournalList = new CustomJournalList();
				return mCustomJournalList;

			} else {
				return mCustomJournalList;
			}
		}

		/**
		 * Hands out the live list, so callers that change it change the shared selection.
		 */
		public ArrayList<MyPageView> getSelectedData() {
			return SELECTEDDATA;
		}

		/**
		 * Replaces the reference, so a list the caller keeps becomes the shared state.
		 */
		public void setSelectedData(ArrayList<MyPageView> data) {

			SELECTEDDATA = data;

		}

		/**
		 * No duplicate check is made, so the same journal can be added more than once.
		 */
		public void addInSelectedData(MyPageView selecteditem) {
			SELECTEDDATA.add(selecteditem);
		}

		/**
		 * Removes by position and shifts later items left; an index outside the list throws.
		 */
		public void removeFromSelectedData(int index) {

			SELECTEDDATA.remove(index);
		}

	}

}
