/*
 * Serializable holder for a key, package name, title, content and timestamp, all filled in
 * together by the constructor.
 */
package com.zalvabex.theme;

import java.io.Serializable;

public final class ItemRecord implements Serializable
{
	public String key;
	public String packageName;
	public String title;
	public String content;
	public Long timestamp;

	public ItemRecord(String key, String packageName, String title, String content, Long timestamp)
	{
		this.key = key;
		this.packageName = packageName;
		this.title = title;
		this.content = content;
		this.timestamp = timestamp;
	}
}
