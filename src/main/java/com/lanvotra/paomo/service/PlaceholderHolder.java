/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lanvotra.paomo.service;

class PlaceholderHolder {
}
