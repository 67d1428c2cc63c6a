/*
 * Declares an interface with no methods, so it places no contract on implementers.
 */
package com.lanvotra.paomo.fragment;

public interface ContactsCallback {
}
