/*
 * Response wrapper holding a status code, an error flag, a message and a GetLikesData payload.
 */
package com.jaltanex.sherlynchopra.models;

public class GetLikes {

	public int status_code;
	public boolean error;
	public String message;
	public GetLikesData data;
}
