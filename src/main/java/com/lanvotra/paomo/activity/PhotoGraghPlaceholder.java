/*
 * An empty package-private class with no fields or methods.
 */
package com.lanvotra.paomo.activity;

class PhotoGraghPlaceholder {
}
