/*
 * Mutable holder pairing a category ID with a role string, with no validation; both fields start
 * as null.
 */
package com.seldatix.disaManager.database.info;

public class CategoryInfo {
	private String categoryID;
	private String role;

	public String getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}
}
