/*
 * Finishes an avatar download for a RecommendCardView. On success it copies the downloaded file to
 * the avatar cache path and shows it on the card. Success and failure both clear the card's
 * avatarLoading flag, so loadAvatar can start another download later.
 */
package com.lanvotra.paomo.view;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.lanvotra.paomo.Paomo;

import java.io.File;

import org.apache.http.Header;

class AvatarDownloadCallback extends FileAsyncHttpResponseHandler
{
	final RecommendCardView owner;
	final File downloadFile;
	final File avatarFile;
	
	AvatarDownloadCallback(RecommendCardView rv, File file, File download, File avatar)
	{
		super(file);
		owner = rv;
		downloadFile = download;
		avatarFile = avatar;
	}
	
    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) 
    {
        // Download successful.
    	owner.avatarLoading = false;
        // If the copy fails, the card keeps the default image that loadAvatar set before the
        // download began.
        if (Paomo.copyFile(downloadFile.getAbsolutePath(), avatarFile.getAbsolutePath()))
        	owner.recommendView.setDrawbleImage(Paomo.loadDrawable(avatarFile));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) 
    {
    	owner.avatarLoading = false;
		// Download failed.
    }
}
