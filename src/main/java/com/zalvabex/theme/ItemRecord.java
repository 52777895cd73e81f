package com.zalvabex.theme;

import java.io.Serializable;

/**
 * Serializable value holder. All fields are public and may be null, and timestamp is boxed.
 */
public final class ItemRecord implements Serializable
{
	public String title;
	public String url;
	public String description;
	public String label;
	public Long timestamp;

	public ItemRecord(String title, String url, String description, String label, Long timestamp)
	{
		this.title = title;
		this.url = url;
		this.description = description;
		this.label = label;
		this.timestamp = timestamp;
	}
}
