/*
 * Holds a post's id, HTML content, creation time, url and author.
 */
package org.ralvatia.android.model;

/**
 * A post; content is HTML.
 */
public class Status {
	public String id;
	public String content;
	public String createdAt;
	public String url;
	public Account account;
}
