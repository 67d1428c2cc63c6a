/*
 * Holds one school's id and name for the location picker.
 */
package com.lanvotra.paomo.activity;

class SchoolItem {
    int schoolId;
    String schoolName;
    final LoactionSelectActivity activity;

    SchoolItem(LoactionSelectActivity activity) {
        this.activity = activity;
    }
}
