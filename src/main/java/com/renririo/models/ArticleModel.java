/*
 * Serializable, mutable record describing one article: identifiers, bibliographic text, URLs, user
 * tags and boolean state flags. Every accessor reads or writes its own field with no validation or
 * copying, so an instance and the objects it holds are shared by reference between callers.
 * Because the class is Serializable, each instance field must stay serializable; a non-null
 * usertag list therefore needs UserTagModel elements that are serializable too, or writing the
 * object fails.
 */
package com.renririo.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ArticleModel implements Serializable
{

	/**
	 * rowIndex and row are separate fields with separate accessors; setting one never changes the
	 * other.
	 */
	private int rowIndex;
	/**
	 * A fixed serialVersionUID keeps a stream written with this class readable after compatible
	 * field changes; altering the number makes existing serialized data fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -1883442628967742748L;
	/**
	 * The doubled Is comes from the field name IsNews; the same pattern gives isIsSaved and
	 * isIsDirty, and any code or library that finds properties by accessor name relies on this
	 * exact spelling.
	 */
	public boolean isIsNews() {
		return IsNews;
	}

	public void setIsNews(boolean isNews) {
		IsNews = isNews;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	/**
	 * Reference-typed fields default to null and boolean fields to false until set, so an article
	 * filled in field by field may be partly empty when read.
	 */
	private String liveLinkDetail;
	private boolean IsNews;
	private int articleID;
	private int journalID;
	private String title;
	public String getInstitutionURl() {
		return institutionURl;
	}

	public void setInstitutionURl(String institutionURl) {
		this.institutionURl = institutionURl;
	}

	private String institutionURl;
	private int articleCategoryID;
	private String journalName;
	private String publicationDate;
	private String volume;
	private String issue;
	private String pages;
	private String publicationType;
	private String authors;
	/**
	 * Spelled Abstract with a capital A because abstract is a Java keyword; the setter parameter
	 * is named abstract_ for the same reason.
	 */
	private String Abstract;
	private String URL;
	private String sourceUrl;
	private String isoAbbr;
	private String externalId;
	private String AuthorsText;
	private String CitationAuthorsText;
	private String ManuscriptId;
	private String PMCID;
	private String pdfUrl;
	/**
	 * articleCategoryID and categoryID are stored separately; neither setter updates the other, so
	 * the two can disagree.
	 */
	private int categoryID;
	private String articleDetailURL;
	private String journalImage;
	/**
	 * alertUserId, forumTopicCount and articleSearchID are plain ints that read 0 until set, with
	 * no range check on negatives.
	 */
	private int alertUserId;
	private int forumTopicCount;
	private int articleSearchID;
	private String shareUrl;
	private int row;
	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	/**
	 * usertag keeps the list passed to setUsertag itself, so later changes the caller makes to
	 * that list show through getUsertag.
	 */
	private ArrayList<UserTagModel> usertag;
	public ArrayList<UserTagModel> getUsertag() {
		return usertag;
	}

	public void setUsertag(ArrayList<UserTagModel> usertag) {
		this.usertag = usertag;
	}

	/**
	 * Landmark ids are plain ints that read 0 when unset, like the other numeric ids in this
	 * class.
	 */
	private int landmarkArticleId;
	private int landmarkArticleCategoryId;

	public String getAbstract() {
		return Abstract;
	}

	public void setAbstract(String abstract_) {
		Abstract = abstract_;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public String getAuthorsText() {
		return AuthorsText;
	}

	public void setAuthorsText(String authorsText) {
		AuthorsText = authorsText;
	}

	public String getPublicationType() {
		return publicationType;
	}

	public void setPublicationType(String publicationType) {
		this.publicationType = publicationType;
	}

	public String getCitationAuthorsText() {
		return CitationAuthorsText;
	}

	public void setCitationAuthorsText(String citationAuthorsText) {
		CitationAuthorsText = citationAuthorsText;
	}

	public String getManuscriptId() {
		return ManuscriptId;
	}

	public void setManuscriptId(String manuscriptId) {
		ManuscriptId = manuscriptId;
	}

	public String getPMCID() {
		return PMCID;
	}

	public void setPMCID(String pMCID) {
		PMCID = pMCID;
	}

	public int getArticleID() {
		return articleID;
	}

	public void setArticleID(int articleID) {
		this.articleID = articleID;
	}

	public int getJournalID() {
		return journalID;
	}

	public void setJournalID(int journalID) {
		this.journalID = journalID;
	}

	public int getArticleCategoryID() {
		return articleCategoryID;
	}

	public void setArticleCategoryID(int articleCategoryID) {
		this.articleCategoryID = articleCategoryID;
	}

	public int getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(int categoryID) {
		this.categoryID = categoryID;
	}

	public int getAlertUserId() {
		return alertUserId;
	}

	public void setAlertUserId(int alertUserId) {
		this.alertUserId = alertUserId;
	}

	public int getForumTopicCount() {
		return forumTopicCount;
	}

	public void setForumTopicCount(int forumTopicCount) {
		this.forumTopicCount = forumTopicCount;
	}

	public int getArticleSearchID() {
		return articleSearchID;
	}

	public void setArticleSearchID(int articleSearchID) {
		this.articleSearchID = articleSearchID;
	}

	

	public int getLandmarkArticleId() {
		return landmarkArticleId;
	}

	public void setLandmarkArticleId(int landmarkArticleId) {
		this.landmarkArticleId = landmarkArticleId;
	}

	public int getLandmarkArticleCategoryId() {
		return landmarkArticleCategoryId;
	}

	public void setLandmarkArticleCategoryId(int landmarkArticleCategoryId) {
		this.landmarkArticleCategoryId = landmarkArticleCategoryId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPublicationDate() {
		return publicationDate;
	}

	public void setPublicationDate(String publicationDate) {
		this.publicationDate = publicationDate;
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	

	public String getLiveLinkDetail() {
		return liveLinkDetail;
	}


	public void setLiveLinkDetail(String liveLinkDetail) {
		this.liveLinkDetail = liveLinkDetail;
	}


	public String getPdfUrl() {
		return pdfUrl;
	}

	public void setPdfUrl(String pdfUrl) {
		this.pdfUrl = pdfUrl;
	}

	public String getIsoAbbr() {
		return isoAbbr;
	}

	public void setIsoAbbr(String isoAbbr) {
		this.isoAbbr = isoAbbr;
	}

	public String getJournalImage() {
		return journalImage;
	}

	public void setJournalImage(String journalImage) {
		this.journalImage = journalImage;
	}

	public String getJournalName() {
		return journalName;
	}

	public void setJournalName(String journalName) {
		this.journalName = journalName;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getIssue() {
		return issue;
	}

	public void setIssue(String issue) {
		this.issue = issue;
	}

	public String getPages() {
		return pages;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

	public String getAuthors() {
		return authors;
	}

	public void setAuthors(String authors) {
		this.authors = authors;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public String getArticleDetailURL() {
		return articleDetailURL;
	}

	public void setArticleDetailURL(String articleDetailURL) {
		this.articleDetailURL = articleDetailURL;
	}

	/**
	 * Static accessor exposing the serialVersionUID constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * PdfFree, Inactive, HasPdf, IsSaved, HasRead and IsDirty are independent flags; no setter
	 * keeps them consistent, so PdfFree can be true while HasPdf is false.
	 */
	private boolean PdfFree;

	public boolean isPdfFree() {
		return PdfFree;
	}

	public void setPdfFree(boolean pdfFree) {
		PdfFree = pdfFree;
	}
	private boolean Inactive;
	public boolean isInactive() {
		return Inactive;
	}

	public void setInactive(boolean inactive) {
		Inactive = inactive;
	}
	private boolean HasPdf;

	public boolean isHasPdf() {
		return HasPdf;
	}

	public void setHasPdf(boolean hasPdf) {
		HasPdf = hasPdf;
	}
	private boolean IsSaved;

	public boolean isIsSaved() {
		return IsSaved;
	}

	public void setIsSaved(boolean isSaved) {
		IsSaved = isSaved;
	}
	private boolean HasRead;

	public boolean isHasRead() {
		return HasRead;
	}

	public void setHasRead(boolean hasRead) {
		HasRead = hasRead;
	}

	/**
	 * IsDirty is only stored and returned here; no other setter in this class touches it when
	 * fields change.
	 */
	private boolean IsDirty;

	public boolean isIsDirty() {
		return IsDirty;
	}

	public void setIsDirty(boolean isDirty) {
		IsDirty = isDirty;
	}



}
