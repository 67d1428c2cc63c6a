/*
 * Holds one city's id, name and municipality flag for the location picker.
 */
package com.lanvotra.paomo.activity;

class CityItem {
    int cityId;
    String cityName;
    int isMunicipality;
    final LoactionSelectActivity activity;

    CityItem(LoactionSelectActivity activity) {
        this.activity = activity;
    }
}
