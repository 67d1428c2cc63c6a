// Stand-in for photoview PhotoViewAttacher.OnPhotoTapListener (obfuscated name k): a = onPhotoTap.
package uk.co.senab.photoview;

import android.view.View;

public interface k {

	void a(View view, float x, float y);
}
