/*
 * One grid photo: server id, full URL, and a local path set once it is drawn.
 */
package com.lanvotra.paomo.activity;

class PhotoItem {
	String url;
	String localPath;
	int photoId;
	final PhotoGraghActivity activity;
	
	PhotoItem(PhotoGraghActivity pga){
		this.activity = pga;
	}
}
