/*
 * Mutable category record whose category accessors read and write typeID and typeName, alongside a
 * separate id field.
 */
package com.renririo.models;

public class CategoryModel
{
	/**
	 * id is independent of typeID: getCategoryID returns typeID, never id.
	 */
	private int id;
	private int typeID;
	private String typeName;
	

	/**
	 * The two-argument constructor fills typeID and typeName but leaves id at 0.
	 */
	public CategoryModel(int categoryID, String categoryName) 
	{
		this.typeID=categoryID;
		this.typeName=categoryName;
	}

	public CategoryModel() 
	{
	}

	public int getCategoryID() {
		return typeID;
	}

	public void setCategoryID(int categoryID) {
		this.typeID = categoryID;
	}

	public String getCategoryName() {
		return typeName;
	}

	public void setCategoryName(String categoryName) {
		this.typeName = categoryName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	
	
}
