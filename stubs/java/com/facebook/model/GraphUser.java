// Stand-in for the Graph API's user object.
package com.facebook.model;

public interface GraphUser {
	String getId();

	String getName();
}
