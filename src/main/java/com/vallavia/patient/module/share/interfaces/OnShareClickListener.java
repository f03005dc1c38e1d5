/*
 * Base class for share-pick callbacks; onShareClick does nothing unless overridden.
 */
package com.vallavia.patient.module.share.interfaces;

import com.vallavia.patient.module.share.model.Share;

public abstract class OnShareClickListener {

    public void onShareClick(Share share) {
    }

}
