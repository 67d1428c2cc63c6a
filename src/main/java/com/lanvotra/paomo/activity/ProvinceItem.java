/*
 * Holds one province's id and name for the location picker.
 */
package com.lanvotra.paomo.activity;

class ProvinceItem {
    int provinceId;
    String provinceName;
    final LoactionSelectActivity activity;

    ProvinceItem(LoactionSelectActivity activity) {
        this.activity = activity;
    }
}
