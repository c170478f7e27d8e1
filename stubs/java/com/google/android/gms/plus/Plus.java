// Stand-in for Google+ sign-in: the API and scope that the client asks for.
package com.google.android.gms.plus;

public class Plus {

	public static final String API = "Plus.API";
	public static final String SCOPE_PLUS_LOGIN = "Plus.SCOPE_PLUS_LOGIN";
}
