/*
 * Declares a marker interface with no methods for this view package.
 */
package com.lanvotra.paomo.view;

public interface ChoiceMarker 
{
}
