/*
 * Holds a PhotoGraghActivity as a ChoiceMarker and declares no methods of its own.
 */
package com.lanvotra.paomo.activity;

import com.lanvotra.paomo.view.ChoiceMarker;

class PhotoGraghCallback implements ChoiceMarker{

	final PhotoGraghActivity activity;

	PhotoGraghCallback(PhotoGraghActivity photoGraghActivity){
		activity = photoGraghActivity;
	}
}
