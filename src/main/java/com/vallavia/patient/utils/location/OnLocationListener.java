/*
 * Callback base class with empty defaults, so callers override only the location events they need.
 */
package com.vallavia.patient.utils.location;

import com.vallavia.patient.module.address.model.Address;

public abstract class OnLocationListener {
    public void onLocationStart() {
    }

    public void onLocationSuccess(Address address) {
    }

    public void onLocationFail() {
    }
}
