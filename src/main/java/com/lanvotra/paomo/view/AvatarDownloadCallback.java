package com.lanvotra.paomo.view;

import com.lanvotra.paomo.Paomo;

import java.io.File;

import org.apache.http.Header;

class AvatarDownloadCallback extends com.a.a.a.o
{
	final RecommendCardView owner;
	final File downloadFile;
	final File avatarFile;
	
	AvatarDownloadCallback(RecommendCardView rv, File passValue, File download, File avatar)
	{
		super(passValue);
		owner = rv;
		downloadFile = download;
		avatarFile = avatar;
	}
	
    @Override
    public void a(int statusCode, Header[] headers, File file) 
    {
        // Download successful.
    	owner.avatarLoading = false;
        // The avatar is shown only if processing the download into the cache file succeeds.
        // Otherwise the placeholder stays.
        if (Paomo.copyFile(downloadFile.getAbsolutePath(), avatarFile.getAbsolutePath()))
        	owner.recommendView.setDrawbleImage(Paomo.loadDrawable(avatarFile));
    }

    @Override
    public void a(int statusCode, Header[] headers, Throwable throwable, File file) 
    {
    	owner.avatarLoading = false;
		// Download failed.
    }
}
