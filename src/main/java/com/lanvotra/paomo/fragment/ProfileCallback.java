package com.lanvotra.paomo.fragment;

/**
 * Declares no methods. ProfileFragment holds one only as a field, which it clears in q().
 */
public interface ProfileCallback {
}
