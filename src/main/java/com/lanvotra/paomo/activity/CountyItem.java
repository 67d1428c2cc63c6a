/*
 * Holds one county's id and name for the location picker.
 */
package com.lanvotra.paomo.activity;

class CountyItem {
    int countyId;
    String countyName;
    final LoactionSelectActivity activity;

    CountyItem(LoactionSelectActivity activity) {
        this.activity = activity;
    }
}
