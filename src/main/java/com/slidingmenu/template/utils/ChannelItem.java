/*
 * Plain holder for four strings about a channel entry, written through setters and read through
 * getters; nothing is checked, so a field never set reads as null.
 */
package com.slidingmenu.template.utils;

public class ChannelItem{
	private String channelId,videoTitle,liveBroadcastContent,channelImageUrl;
	public String getVideoTitle() {
		return videoTitle;
	}
	public String getLiveBroadcastContent() {
		return liveBroadcastContent;
	}
	
	public String getChannelImageUrl() {
		return channelImageUrl;
	}
	
	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}
	public void setLiveBroadcastContent(String liveBroadcastContent) {
		this.liveBroadcastContent = liveBroadcastContent;
	}
	
	public void setChannelImageUrl(String channelImageUrl) {
		this.channelImageUrl = channelImageUrl;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public String getChannelId() {
		return channelId;
	}

	


}
