package com.lanvotra.paomo.fragment;

/**
 * Declares no methods. ProfileFragment holds one only as a field, which it clears in onDetach().
 */
public interface ProfileCallback {
}
